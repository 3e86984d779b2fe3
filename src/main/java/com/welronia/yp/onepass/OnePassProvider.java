package com.welronia.yp.onepass;

import com.welronia.yp.onepass.callback.QPResultCallback;

public interface OnePassProvider {

    String getPhone2();

    void getToken2(String phone, QPResultCallback callback);

    void cancel3();
}
