/*
 * Exposes the activity's aliWithdrawalDialog property as a mutable property reference bound to one
 * activity. get and set read and write the field on the receiver, while name, owner and signature
 * describe it as that class's getter.
 */
package com.mirorix.calligraphy.activity

import com.mirorix.calligraphy.dialog.AliWithdrawalDialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class AliWithdrawalDialogReference(receiver: AliWithdrawalActivity):MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as AliWithdrawalActivity).aliWithdrawalDialog
    }

    /**
     * The cast fails for any value that is not an AliWithdrawalDialog.
     */
    override fun set(value: Any?) {
        (receiver as AliWithdrawalActivity).aliWithdrawalDialog = value as AliWithdrawalDialog
    }

    override val name: String
        get() = "aliWithdrawalDialog"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AliWithdrawalActivity::class.java)
    }

    override fun getSignature(): String {
        return "getAliWithdrawalDialog()Lcom/mirorix/calligraphy/dialog/AliWithdrawalDialog;"
    }
}
