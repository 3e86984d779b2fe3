/*
 * Binds the activity's builder property as a mutable property reference. get and set go through
 * the receiver, while name, owner and signature describe the getter that returns an AlertDialog.
 */
package com.mirorix.calligraphy.activity

import android.app.AlertDialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class ConfirmOrderSingPayBuilderReference(receiver: ConfirmOrderSingPayActivity):MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as ConfirmOrderSingPayActivity).builder
    }

    /**
     * Assigning anything other than an AlertDialog throws at the cast.
     */
    override fun set(value: Any?) {
        (receiver as ConfirmOrderSingPayActivity).builder = value as AlertDialog
    }

    override val name: String
        get() = "builder"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ConfirmOrderSingPayActivity::class.java)
    }

    override fun getSignature(): String {
        return "getBuilder()Landroid/app/AlertDialog;"
    }
}
