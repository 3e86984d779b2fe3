// Stand-in for UpdateAppUtils' model.UiConfig (com.teprinciple:updateapputilsx, not served): the look
// of the update prompt.
package model;

public class UiConfig {

    public String uiType;
    public String cancelBtnText;
}
