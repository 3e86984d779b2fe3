package com.mirorix.calligraphy.activity

import android.app.AlertDialog

import kotlin.reflect.KMutableProperty0

/**
 * 绑定到 VideoDetailsActivity.shareDialog 的可变属性引用
 */
internal class VideoDetailsShareDialogReference(
    activity: VideoDetailsActivity
) : KMutableProperty0<AlertDialog> by activity::shareDialog
