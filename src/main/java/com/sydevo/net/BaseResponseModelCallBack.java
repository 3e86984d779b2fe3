/*
 * Retrofit callback that turns every outcome into onSuccess, onReqFailure, the login-expired flow
 * or onFailure, each followed by onFinish. Unsuccessful HTTP replies and empty bodies are routed
 * into onFailure with a synthesized exception, so subclasses see one failure path for transport
 * and HTTP errors.
 */
package com.sydevo.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydevo.utils.SPHelper;
import com.sydevo.utils.SPUtils;
import com.sydevo.utils.ToastUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 拆开外层结构：errorCode "0" 交给 onSuccess（data 可能为 null），"4"（未登录）清除登录
 * 并打开登录失效页，其他错误码交给 onReqFailure。最后调用一次 onFinish。
 */
public abstract class BaseResponseModelCallBack<T> implements Callback<BaseResponseModel<T>> {

    private static final String LOGIN_OUT_ACTIVITY = "com.mirorix.calligraphy.activity.DialogLoginOutActivity";

    private final Context mCallContext;
    // 发请求时的 token：同一次过期的登录只提示一次
    private final String mToken = SPHelper.getToken();
    /**
     * Set by this class's onFailure, so onResponse can tell whether onFinish already ran.
     */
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
        // Non-2xx replies become HttpException; a 2xx reply with no body becomes
        // IOException("empty response").
        if (!response.isSuccessful() || body == null) {
            mFinishCalled = false;
            onFailure(call, response.isSuccessful() ? new IOException("empty response") : new HttpException(response));
            // If a subclass overrides onFailure without calling super, the flag stays false and
            // onFinish runs here instead, so it still runs once.
            if (!mFinishCalled) {
                onFinish();
            }
            return;
        }
        // A null code becomes "", which matches neither "0" nor "4" and lands in onReqFailure.
        String code = body.getErrorCode() == null ? "" : body.getErrorCode();
        String msg = body.getErrorInfo() == null ? "" : body.getErrorInfo();
        // The finally block makes onFinish run even if a handler throws; the exception still
        // propagates.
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

    /** 同 StringUtils.isReplayLogin：清除登录并打开 DialogLoginOutActivity */
    private void startLoginOut() {
        // Proceeds when no token was sent or the stored token still matches the one sent; once the
        // stored token differs, this reply is dropped.
        if (!TextUtils.isEmpty(mToken) && !mToken.equals(SPHelper.getToken())) {
            return; // 这个 token 已经被前一个回复清掉并提示过了
        }
        SPUtils.clearLogin();
        if (mCallContext == null) {
            return;
        }
        Intent intent = new Intent();
        // The activity is named by string, so if it is renamed or moved, startActivity fails only
        // at run time.
        intent.setClassName(mCallContext, LOGIN_OUT_ACTIVITY);
        intent.putExtra("isCancel", false);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(mCallContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mCallContext.startActivity(intent);
    }
}
