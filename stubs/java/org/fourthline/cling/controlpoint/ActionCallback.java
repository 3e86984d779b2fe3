// Stand-in for Cling's ActionCallback (cling-core, not served): run() sends the invocation to the
// device that owns the action. Only the in-memory TV (org.fourthline.cling.StandInTv) answers;
// any other device fails with "device not reachable". On an action error the TV's UPnP error code
// is in invocation.getFailure().getErrorCode() and failure(..) gets an HTTP 500 UpnpResponse.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.StandInTv;
import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;

public abstract class ActionCallback implements Runnable {

    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    @Override
    public void run() {
        StandInTv tv = StandInTv.get();
        if (actionInvocation.getAction().getService().getDevice() != tv.getDevice()) {
            failure(actionInvocation, null, "Connection error: device not reachable");
            return;
        }
        try {
            tv.execute(actionInvocation);
        } catch (ActionException e) {
            actionInvocation.setFailure(e);
            failure(actionInvocation, new UpnpResponse(500, "Internal Server Error"),
                    "Error: " + e.getMessage() + " (" + e.getErrorCode() + ")");
            return;
        }
        success(actionInvocation);
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
