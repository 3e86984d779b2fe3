package com.pelnemex.dlnasender.api.service;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

/**
 * 运行 cling 控制点的 Service（DLNAManager 绑定它）。
 */
public class DLNABrowserService extends AndroidUpnpServiceImpl {
}
