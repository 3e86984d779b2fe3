// Stand-in for Cling's AndroidUpnpService (cling-core, not served): what the binder of
// AndroidUpnpServiceImpl offers; get() is the running UPnP stack.
package org.fourthline.cling.android;

import org.fourthline.cling.UpnpService;

public interface AndroidUpnpService {

    UpnpService get();
}
