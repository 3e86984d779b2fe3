/*
 * After a successful avatar upload, saves the returned image path to preferences, shows it as a
 * circle in image_avatar, sets the activity result with an empty Intent and deletes the local file
 * at avatarPath; onFinish does nothing.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.utils.SPHelper
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.UserUpLoadImgBean
import com.mirorix.calligraphy.utils.ImageUtils
import com.mirorix.calligraphy.utils.StringUtils

import java.io.File

class UserSettingAvatarUploadCallback(
    private val activity: UserSettingActivity,
    private val avatarPath: String,
    context: Context
) : BaseResponseModelCallBack<UserUpLoadImgBean>(context) {

    override fun onSuccess(t: UserUpLoadImgBean?, msg: String?) {
        SPHelper.put(SPHelper.USERIMAGE, t?.img)
        ImageUtils.loadCircleImage(
            t?.img,
            activity.findViewById<ImageView>(R.id.image_avatar)
        )
        ToastUtils.showToast("头像上传成功")
        activity.setResult(StringUtils.UserSettingRresultCode, Intent())

        // Runs only on success, so a failed upload leaves the file at avatarPath in place.
        File(avatarPath).delete()
    }

    override fun onFinish() {
    }
}
