// Stand-in for UpdateAppUtils' model.UpdateConfig (com.teprinciple:updateapputilsx, not served): how
// an update is to be fetched.
package model;

public class UpdateConfig {

    public boolean isForce;
    public boolean checkWifi;
    public boolean isShowNotification;
    public boolean isShowDownloadingToast;
    public int notifyImgRes;
}
