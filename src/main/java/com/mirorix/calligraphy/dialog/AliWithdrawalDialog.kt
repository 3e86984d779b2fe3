/*
 * Shows a fixed-layout dialog with a close icon and a confirm button. Close only dismisses it.
 * Confirm first notifies an optional listener and then dismisses.
 */
package com.mirorix.calligraphy.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.mirorix.calligraphy.R

class AliWithdrawalDialog(context: Context) : Dialog(context, R.style.base_dialog) {
    lateinit var rootView: View
    var clickListener: OnClickListener? = null

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_ali_withdrawal, null, false)
        setContentView(rootView)
        // Click wiring is posted, so it runs once the inflated view is attached; taps before that
        // queued task has run do nothing.
        rootView.post { initData() }
    }

    private fun initData() {

        rootView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        rootView.findViewById<Button>(R.id.btn_yes).setOnClickListener {
            // With no listener set, confirm behaves exactly like close.
            clickListener?.onClick()
            dismiss()
        }
    }

    fun setOnClickListener(clickListener: OnClickListener) {
        this.clickListener = clickListener
    }

    interface OnClickListener {
        fun onClick()
    }
}
