/*
 * OkHttp callback that turns the fetched image bytes into a ShareDialog with urlImage, name and
 * info. A failed call only dismisses the loading dialog, while an error status or a missing body
 * also shows a toast saying the image is empty.
 */
package com.mirorix.calligraphy.activity

import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.utils.ShareDialog

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class VideoDetailsWXQRCodeCallback(
    private val activity: VideoDetailsActivity,
    private val urlImage: String?,
    private val name: String?,
    private val info: String?
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        activity.disMissLoadingDialog()
    }

    override fun onResponse(call: Call, response: Response) {
        // The body is read before switching to the UI thread and is kept only for a 2xx status.
        val bytes = response.body()?.bytes()?.takeIf { response.isSuccessful }
        activity.disMissLoadingDialog()
        activity.runOnUiThread {
            if (bytes != null) {
                // 弹出分享二维码的对话框
                ShareDialog(activity, urlImage, bytes, name, info).showPopupWindow()
            } else {
                ToastUtils.showToast("图片为空")
            }
        }
    }
}
