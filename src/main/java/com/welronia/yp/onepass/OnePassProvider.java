/*
 * Contract for a one-click login backend: phone lookup, asynchronous token retrieval,
 * cancellation.
 */
package com.welronia.yp.onepass;

import com.welronia.yp.onepass.callback.QPResultCallback;

public interface OnePassProvider {

    String getPhone();

    void getToken(String phone, QPResultCallback callback);

    void cancel();
}
