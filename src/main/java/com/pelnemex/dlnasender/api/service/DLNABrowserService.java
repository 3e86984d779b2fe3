package com.pelnemex.dlnasender.api.service;

import com.pelnemex.dlnasender.xml.SaxServiceDescriptorBinder;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.binding.xml.ServiceDescriptorBinder;

/**
 * 运行 cling 控制点的 Service（DLNAManager 绑定它）。设备的服务描述用宽松的 SaxServiceDescriptorBinder 解析。
 */
public class DLNABrowserService extends AndroidUpnpServiceImpl {

    @Override
    protected UpnpServiceConfiguration createConfiguration() {
        return new AndroidUpnpServiceConfiguration() {
            private final ServiceDescriptorBinder binder = new SaxServiceDescriptorBinder();

            @Override
            public ServiceDescriptorBinder getServiceDescriptorBinderUDA10() {
                return binder;
            }
        };
    }
}
