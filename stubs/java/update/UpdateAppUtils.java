// Stand-in for UpdateAppUtils (com.teprinciple:updateapputilsx, not served): holds the settings of an
// app update. An APK can't be downloaded or installed here and the caller gives no Context, so
// update() only logs what would have been offered.
package update;

import android.util.Log;

import model.UiConfig;
import model.UpdateConfig;

public class UpdateAppUtils {

    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();

    private String apkUrl;
    private String updateTitle;
    private String updateContent;
    private UpdateConfig updateConfig = new UpdateConfig();
    private UiConfig uiConfig = new UiConfig();

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        this.updateTitle = title;
        return this;
    }

    public UpdateAppUtils updateContent(String content) {
        this.updateContent = content;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        this.updateConfig = config;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig config) {
        this.uiConfig = config;
        return this;
    }

    public void update() {
        Log.i("UpdateAppUtils", "update offered, not installed here: " + updateTitle + " / " + updateContent
                + " / " + apkUrl + " (force=" + updateConfig.isForce + ", ui=" + uiConfig.uiType + ")");
    }
}
