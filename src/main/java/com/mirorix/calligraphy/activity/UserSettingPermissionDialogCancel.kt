/*
 * Function object that takes a MsgDialog and does nothing when invoked.
 */
package com.mirorix.calligraphy.activity

import com.mirorix.calligraphy.dialog.MsgDialog

internal object UserSettingPermissionDialogCancel: (MsgDialog) -> Unit {
    override fun invoke(it: MsgDialog) {

    }
}
