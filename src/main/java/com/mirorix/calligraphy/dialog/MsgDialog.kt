/*
 * Builds and shows a message dialog with up to three buttons, set up through a chained builder
 * that stores text, listeners and flags. The builder holds its context weakly, so create returns
 * null and show does nothing once that context has been collected. The dialog reads all its
 * settings from the builder in a task posted after inflation. In that task it hides any title,
 * message or button whose text is empty. It wires each button to its callback, followed by an
 * optional dismiss.
 */
package com.mirorix.calligraphy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.mirorix.calligraphy.R
import java.lang.ref.WeakReference

class MsgDialog(context: Context, var build: MsgBuild) : Dialog(context, R.style.base_dialog) {

    lateinit var rootView: View

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_msg_layout, null, false)
        setContentView(rootView)
        rootView.post { initData() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreatePanelView(featureId: Int): View? {
        return super.onCreatePanelView(featureId)
    }

    override fun show() {
        super.show()
    }

    private fun initData() {
        // The builder flag, true by default, controls both back-key and outside-touch
        // cancellation.
        setCancelable(build.isCancelable)
        // An empty title or message is set GONE rather than left blank, so the layout reclaims its
        // space.
        if (build.title.isEmpty()) {
            rootView.findViewById<TextView>(R.id.tv_title).visibility = View.GONE;
        } else {
            rootView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE;
            rootView.findViewById<TextView>(R.id.tv_title).text = build.title
        }
        if (build.message.isEmpty()) {
            rootView.findViewById<TextView>(R.id.tv_message).visibility = View.GONE;
        } else {
            rootView.findViewById<TextView>(R.id.tv_message).visibility = View.VISIBLE;
            rootView.findViewById<TextView>(R.id.tv_message).text = build.message
        }
        if (build.centerTxt.isEmpty()) {
            rootView.findViewById<TextView>(R.id.tv_center).visibility = View.GONE;
        } else {
            rootView.findViewById<TextView>(R.id.tv_center).visibility = View.VISIBLE;
            rootView.findViewById<TextView>(R.id.tv_center).text = build.centerTxt
        }
        // yesTxt starts empty, so the confirm button stays hidden until setYesListener gives it a
        // label, while cancel shows by default with its preset text.
        rootView.findViewById<TextView>(R.id.tv_yes).text = build.yesTxt
        rootView.findViewById<TextView>(R.id.tv_cancel).text = build.cancelTxt
        rootView.findViewById<TextView>(R.id.tv_center).text = build.centerTxt
        if (build.yesTxt.isEmpty())
            rootView.findViewById<TextView>(R.id.tv_yes).visibility = View.GONE
        if (build.cancelTxt.isEmpty())
            rootView.findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        if (build.centerTxt.isEmpty())
            rootView.findViewById<TextView>(R.id.tv_center).visibility = View.GONE
        // With clickDismiss on, cancel also calls Dialog.cancel, so any OnCancelListener set on
        // the dialog is notified, unlike the yes and centre buttons, which only dismiss.
        rootView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            build.mCancelListener?.invoke(this)
            if (build.clickDismiss) {
                this.dismiss()
                this.cancel()
            }
        }
        // Each callback receives this dialog, so with clickDismiss off the callback decides when
        // to close it.
        rootView.findViewById<TextView>(R.id.tv_yes).setOnClickListener {
            build.mYesListener?.invoke(this)
            if (build.clickDismiss) {
                this.dismiss()
            }
        }
        rootView.findViewById<TextView>(R.id.tv_center).setOnClickListener {
            build.mCenterListener?.invoke(this)
            if (build.clickDismiss) {
                this.dismiss()
            }
        }
    }

    /**
     * The dialog keeps this builder and reads it only in its posted setup, so edits made before
     * that task runs still take effect.
     */
    class MsgBuild(context: Context) {
        var title = ""
        var message = ""
        var cancelTxt = "取消"
        var centerTxt = ""
        var yesTxt = ""
        /**
         * Held weakly, so the builder on its own keeps no context reachable; create checks it
         * before building.
         */
        var mcontext = WeakReference<Context>(context)
        var isCancelable: Boolean = true
        var mYesListener: ((MsgDialog) -> Unit)? = null
        var mCancelListener: ((MsgDialog) -> Unit)? = null
        var mCenterListener: ((MsgDialog) -> Unit)? = null
        var clickDismiss = true;//点击按钮是否 dialog自动dismiss
        fun settitle(title: String): MsgBuild {
            this.title = title
            return this
        }

        fun setmessage(messageText: String): MsgBuild {
            this.message = messageText
            return this
        }

        fun setCancelable(cancelable: Boolean): MsgBuild {
            this.isCancelable = cancelable
            return this
        }

        fun setClickDismiss(clickDismiss: Boolean): MsgBuild {
            this.clickDismiss = clickDismiss
            return this
        }

        /**
         * Supplying a yes listener is what makes that button appear, since yesTxt is otherwise
         * empty.
         */
        fun setYesListener(yestext: String = "确定", yesListener: ((MsgDialog) -> Unit)): MsgBuild {
            this.yesTxt = yestext
            this.mYesListener = yesListener
            return this
        }

        fun setCancelListener(cancelText: String = "取消", cancelListener: (MsgDialog) -> Unit): MsgBuild {
            this.cancelTxt = cancelText
            this.mCancelListener = cancelListener
            return this
        }

        /*居中按钮*/
        fun setCenterListener(centerText: String = "重新采集", centerListener: (MsgDialog) -> Unit): MsgBuild {
            this.centerTxt = centerText
            this.mCenterListener = centerListener
            return this
        }

        /**
         * Returns null when the context has been collected, in which case nothing is shown.
         */
        fun show(): MsgDialog? {
            val create = create()
            create?.show()
            return create
        }

        fun create(): MsgDialog? {
            if (mcontext.get() != null) {
                return MsgDialog(mcontext.get()!!, this)
            }
            return null
        }
    }
}
