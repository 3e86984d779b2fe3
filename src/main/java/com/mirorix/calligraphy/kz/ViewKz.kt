/*
 * Guards a view's clicks behind a token check made at click time, not when the listener is set, so
 * a later login takes effect without re-binding, and calling it replaces any earlier click
 * listener.
 */
package com.mirorix.calligraphy.kz

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.sydevo.utils.SPHelper
import com.mirorix.calligraphy.activity.LoginActivity

/**
 * 点击时检查登录：未登录打开登录页，已登录执行 action
 */
fun View.clickCheckLogin(action: () -> Unit) {
    setOnClickListener {
        if (TextUtils.isEmpty(SPHelper.getToken())) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        } else {
            action()
        }
    }
}
