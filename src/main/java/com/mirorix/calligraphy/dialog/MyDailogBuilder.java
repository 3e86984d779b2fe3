/*
 * Builds and shows a dialog from an inflated layout, using chained setters. The constructor
 * inflates the view and finds its parts through ViewHolder. The setter and add methods change
 * those views or store options. create() builds the AlertDialog and applies the cancel and
 * keyboard options. show() must come after create(): it displays the dialog, installs the inflated
 * view as the window content, and sizes the window. The cancel and confirm methods share styling
 * logic, so whichever is added second styles both buttons.
 */
package com.mirorix.calligraphy.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirorix.calligraphy.R;

public class MyDailogBuilder {

    public interface OnCancelListener {
        void cancelBtnOnClick(AlertDialog dailog);
    }

    public interface OnConfirmListener {
        void confirmBtnOnClick(AlertDialog mDailog);
    }

    /**
     * Fraction of the screen width used when setWidth is not called.
     */
    private static final float DEFAULT_WIDTH = 0.8f;
    private static final int DEFAULT_GRAVITY = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

    private Context mContext;
    /**
     * Null until create() runs. show() uses it directly, while the default button handlers check
     * it for null and for being shown before dismissing.
     */
    private AlertDialog mDailog;
    private AlertDialog.Builder mBuilder;
    /**
     * Read only when both buttons get styled, so it must be set before the second add method runs.
     * The three-argument addConfirmBtn sets it first.
     */
    private boolean mConfirmWarning = false;
    private boolean mCancelable = true;
    private boolean mEditable = false;
    private float mWidth;
    private int mGravity;

    private View mView;
    private ViewHolder viewHolder;
    private OnCancelListener btnCancelOnClickListener;
    private OnConfirmListener btnConfirmOnClickListener;

    public MyDailogBuilder(Context context) {
        this(context, R.style.dialog_common);
    }

    public MyDailogBuilder(Context context, int style) {
        this.mContext = context;
        this.mBuilder = new AlertDialog.Builder(context, style);
        // Inflated with a null parent, so the layout's root parameters are not applied. show()
        // later installs this view as the window content and sets the width itself.
        this.mView = LayoutInflater.from(context).inflate(R.layout.layout_my_dialog, null);
        this.viewHolder = new ViewHolder(mView);
        this.mWidth = DEFAULT_WIDTH;
        this.mGravity = DEFAULT_GRAVITY;
    }

    public MyDailogBuilder setTitle(String title){
        viewHolder.tvTitle.setVisibility(View.VISIBLE);
        viewHolder.tvTitle.setText(title);
        return this;
    }

    public MyDailogBuilder setContent(String content){
        viewHolder.tvContent.setText(content);
        return this;
    }

    public MyDailogBuilder setCustomView(View view, boolean isClearStyle) {
        // Removes every child of llContent before adding the new view, so repeated calls replace
        // the content rather than stacking views.
        viewHolder.llContent.removeAllViews();
        if(isClearStyle) {
            viewHolder.llRoot.setPadding(0, 0, 0, 0);
            viewHolder.llRoot.setBackground(null);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewHolder.llContent.addView(view, layoutParams);
        return this;
    }

    public MyDailogBuilder addCancelBtn(){
        viewHolder.btnCancel.setVisibility(View.VISIBLE);
        // A default dismiss handler is installed only when no custom listener is stored. This
        // keeps the handler set by the listener overload, which stores its listener before
        // delegating here.
        if (btnCancelOnClickListener == null) {
            viewHolder.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDailog != null && mDailog.isShowing()) {
                        mDailog.dismiss();
                    }
                }
            });
        }
        // Two-button styling is applied by whichever add method runs second. When only one button
        // is shown, it keeps the background from the layout.
        if (viewHolder.btnConfirm.getVisibility() == View.VISIBLE) {
            viewHolder.btnCancel.setBackgroundResource(R.drawable.btn_roundrect_gray_angle10_selector);
            viewHolder.btnConfirm.setBackgroundResource(mConfirmWarning ? R.drawable.btn_roundrect_warnred_angle10_selector : R.drawable.btn_roundrect_blue_angle7_5_selector);
        }
        return this;
    }

    public MyDailogBuilder addCancelBtn(String cancel) {
        viewHolder.btnCancel.setText(cancel);
        return addCancelBtn();
    }

    public MyDailogBuilder addCancelBtn(String cancel, OnCancelListener cancelBtnOnClickListener) {
        // The listener is stored before delegating, so addCancelBtn sees it as non-null and keeps
        // this click handler. The handler reads the field at click time, so a later call with a
        // new listener takes over.
        this.btnCancelOnClickListener = cancelBtnOnClickListener;
        viewHolder.btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnCancelOnClickListener.cancelBtnOnClick(mDailog);
            }
        });
        return addCancelBtn(cancel);
    }

    public MyDailogBuilder addConfirmBtn() {
        viewHolder.btnConfirm.setVisibility(View.VISIBLE);
        if (btnConfirmOnClickListener == null) {
            viewHolder.btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDailog != null && mDailog.isShowing()) {
                        mDailog.dismiss();
                    }
                }
            });
        }
        // Same styling as in addCancelBtn, so adding the buttons in either order gives the same
        // result.
        if (viewHolder.btnCancel.getVisibility() == View.VISIBLE) {
            viewHolder.btnCancel.setBackgroundResource(R.drawable.btn_roundrect_gray_angle10_selector);
            viewHolder.btnConfirm.setBackgroundResource(mConfirmWarning ? R.drawable.btn_roundrect_warnred_angle10_selector : R.drawable.btn_roundrect_blue_angle7_5_selector);
        }
        return this;
    }

    public MyDailogBuilder addConfirmBtn(String confirm) {
        viewHolder.btnConfirm.setText(confirm);
        return addConfirmBtn();
    }

    public MyDailogBuilder addConfirmBtn(String confirm, OnConfirmListener confirmBtnOnClickListener) {
        this.btnConfirmOnClickListener = confirmBtnOnClickListener;
        // The handler reads the stored field when clicked and passes the dialog created by
        // create().
        viewHolder.btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnConfirmOnClickListener.confirmBtnOnClick(mDailog);
            }
        });
        return addConfirmBtn(confirm);
    }

    public MyDailogBuilder addConfirmBtn(String confirm, OnConfirmListener confirmBtnOnClickListener, boolean isWarning) {
        // Set before delegating, so the styling step inside addConfirmBtn picks the warning
        // background when the cancel button is already visible.
        this.mConfirmWarning = isWarning;
        return addConfirmBtn(confirm, confirmBtnOnClickListener);
    }

    public MyDailogBuilder addOtherIcon(int iConStringResId) {
        viewHolder.tvIcon.setVisibility(View.VISIBLE);
        // The id is used as an image resource for the ImageView.
        viewHolder.tvIcon.setImageResource(iConStringResId);
        return this;
    }

    public MyDailogBuilder addOtherIcon(int iConStringResId, int iconColor) {
        this.addOtherIcon(iConStringResId);
        viewHolder.tvIcon.setColorFilter(iconColor);
        return this;
    }

    public MyDailogBuilder setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
        return this;
    }

    public MyDailogBuilder setWidth(float mWidthRadio) {
        // Accepts 0 through 1 inclusive and throws immediately otherwise. For example, 0.5 is
        // accepted, while 1.2 throws here rather than at show().
        if(mWidthRadio<0 || mWidthRadio>1){
            throw new IllegalStateException("宽度必须为0f~1f，表示占屏幕宽度的比例");
        }
        this.mWidth = mWidthRadio;
        return this;
    }

    public MyDailogBuilder setGravity(int gravity) {
        // Stored only; it is applied to the window in show().
        this.mGravity = gravity;
        return this;
    }

    public MyDailogBuilder setEditable(boolean editable){
        this.mEditable = editable;
        return this;
    }

    public MyDailogBuilder create() {
        // Must run before show(), which uses mDailog without a null check. The cancelable and
        // editable options are read only here, so changing them after create() does not affect
        // this dialog.
        mDailog = mBuilder.create();
        mDailog.setCancelable(mCancelable);
        // Only the cancelable case turns on dismissal by touching outside the dialog.
        if (mCancelable) {
            mDailog.setCanceledOnTouchOutside(true);
        }

        // After dismissal the soft keyboard is hidden on the UI thread. The cast requires the
        // constructor's Context to be an Activity; otherwise a ClassCastException is thrown when
        // the dialog is dismissed.
        if (mEditable) {
            mDailog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).
                                    hideSoftInputFromWindow(mDailog.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    });
                }
            });
        }
        return this;
    }

    public AlertDialog show() {
        // The dialog is shown first, so the setContentView call that follows replaces the content
        // AlertDialog installs when it is first shown.
        mDailog.show();
        Window window = mDailog.getWindow();
        window.setContentView(mView);
        WindowManager.LayoutParams lp = window
                .getAttributes();
        window.setGravity(mGravity);
        int windownWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Screen width in pixels times the ratio, truncated. For example, 1080 × 0.8 = 864 pixels.
        // The height is left as the window attributes already hold it.
        lp.width = (int) (windownWidth * mWidth);
        window.setAttributes(lp);
        if (mEditable) {
            // let the dialog's input fields receive focus and the soft keyboard
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return mDailog;
    }

    /**
     * Looks up each view once, with ids drawn from two R classes. An id that is missing from the
     * inflated layout leaves its field null, and any builder method that touches that field then
     * throws NullPointerException.
     */
    static class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        ImageView tvIcon;
        Button btnCancel;
        Button btnConfirm;
        LinearLayout llContent;
        LinearLayout llButtons;
        LinearLayout llRoot;

        ViewHolder(View view) {
            tvIcon = view.findViewById(R.id.tv_icon);
            tvTitle = view.findViewById(com.mirorix.mbsf.R.id.tv_title);
            tvContent = view.findViewById(com.mirorix.mbsf.R.id.tv_content);
            btnCancel = view.findViewById(R.id.btn_cancel);
            btnConfirm = view.findViewById(com.mirorix.mbsf.R.id.btn_confirm);
            llContent = view.findViewById(R.id.ll_content);
            llButtons = view.findViewById(R.id.ll_buttons);
            llRoot = view.findViewById(R.id.ll_root);
        }
    }
}
