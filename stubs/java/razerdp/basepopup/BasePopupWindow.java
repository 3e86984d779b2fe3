// Stand-in for BasePopup 2.x's BasePopupWindow (com.github.razerdp:BasePopup 2.x, not served; the
// served 3.x has no onCreateContentView): the constructor asks the subclass for its content view at
// once; showPopupWindow() shows it full screen over the activity in a plain android.app.Dialog with a
// transparent background (so a test finds it with ShadowDialog.getLatestDialog()); dismiss() closes it.
package razerdp.basepopup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BasePopupWindow {

    private final Activity context;
    private final Dialog dialog;

    public BasePopupWindow(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        this.context = (Activity) context;
        View contentView = onCreateContentView();
        dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public abstract View onCreateContentView();

    public Activity getContext() {
        return context;
    }

    public void showPopupWindow() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
