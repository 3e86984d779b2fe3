package com.sydevo.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydevo.utils.SPUtils;
import com.sydevo.utils.ToastUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Splits the envelope: errorCode "0" goes to onSuccess (data may be null), "4" (not logged in) clears the
 * login and opens the login-expired screen, any other code goes to onReqFailure. onFinish runs once at the end.
 */
public abstract class BaseResponseModelCallBack<T> implements Callback<BaseResponseModel<T>> {

    private static final String LOGIN_OUT_ACTIVITY = "com.mirorix.calligraphy.activity.DialogLoginOutActivity";

    private final Context mCallContext;
    private boolean mFinishCalled;

    public BaseResponseModelCallBack(Context context) {
        mCallContext = context;
    }

    public abstract void onSuccess(T data, String msg);

    public void onReqFailure(String errorCode, String errorMessage) {
        ToastUtils.showToast(errorMessage);
    }

    public void onFinish() {
    }

    @Override
    public void onResponse(Call<BaseResponseModel<T>> call, Response<BaseResponseModel<T>> response) {
        BaseResponseModel<T> body = response.body();
        if (!response.isSuccessful() || body == null) {
            mFinishCalled = false;
            onFailure(call, response.isSuccessful() ? new IOException("empty response") : new HttpException(response));
            if (!mFinishCalled) {
                onFinish();
            }
            return;
        }
        String code = body.getErrorCode() == null ? "" : body.getErrorCode();
        String msg = body.getErrorInfo() == null ? "" : body.getErrorInfo();
        try {
            if ("0".equals(code)) {
                onSuccess(body.getData(), msg);
            } else if ("4".equals(code)) {
                startLoginOut();
            } else {
                onReqFailure(code, msg);
            }
        } finally {
            onFinish();
        }
    }

    @Override
    public void onFailure(Call<BaseResponseModel<T>> call, Throwable t) {
        ToastUtils.showToast("网络请求失败：" + (t.getMessage() != null ? t.getMessage() : t.getClass().getSimpleName()));
        mFinishCalled = true;
        onFinish();
    }

    /** Same as StringUtils.isReplayLogin: clear the login and open DialogLoginOutActivity. */
    private void startLoginOut() {
        SPUtils.clearLogin();
        if (mCallContext == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(mCallContext, LOGIN_OUT_ACTIVITY);
        intent.putExtra("isCancel", false);
        if (!(mCallContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mCallContext.startActivity(intent);
    }
}
