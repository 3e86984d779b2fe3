// Stand-in for Cling's AndroidUpnpServiceImpl (cling-core, not served): an Android Service that runs
// one UpnpServiceImpl while it exists; its binder is an AndroidUpnpService. (Under Robolectric a test
// hands this binder to bindService callers with ShadowApplication.setComponentNameAndServiceForBindService.)
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.UpnpServiceImpl;

public class AndroidUpnpServiceImpl extends Service {

    protected UpnpService upnpService;
    protected final Binder binder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        upnpService = new UpnpServiceImpl();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        upnpService.shutdown();
        super.onDestroy();
    }

    protected class LocalBinder extends Binder implements AndroidUpnpService {

        @Override
        public UpnpService get() {
            return upnpService;
        }
    }
}
