package com.mirorix.calligraphy.activity

import com.mirorix.calligraphy.dialog.MsgDialog

internal object UserSettingActivityShowAvatarWindowForbitPermissonsClosure3x1x1: (MsgDialog) -> Unit {
    override fun invoke(it: MsgDialog) {

    }
}
