/*
 * Handles a tap on the avatar chooser by asking PermissionsUtils for storage read and write
 * access, then reacting through its three callbacks. permissonsBefour fills in and shows the
 * ll_tip explanation panel. passPermissons and forbitPermissons both hide it again, so the panel
 * stays up only until one of them runs. When access is granted, the file helper is initialised and
 * the photo picker is opened. When it is refused, a dialog offers to open the system settings.
 */
package com.mirorix.calligraphy.activity

import android.Manifest
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.sydevo.utils.PermissionsUtils
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.dialog.MsgDialog
import com.mirorix.calligraphy.utils.FileUtils

internal class UserSettingChooseAvatarListener(  private val activity: UserSettingActivity ) : View.OnClickListener {
    override fun onClick(view: View?) {
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        PermissionsUtils.getInstance().chekPermissions(activity, false, permissions, object : PermissionsUtils.IPermissionsResult2 {
            override fun passPermissons() {
                val llTip = activity.findViewById<LinearLayout>(R.id.ll_tip)
                llTip.visibility = View.GONE
                // FileUtils.init runs before openPhoto, so whatever it sets up is in place when
                // the picker opens.
                FileUtils.init()
                activity.openPhoto()
            }

            override fun forbitPermissons(type: Int) {
                val llTip = activity.findViewById<LinearLayout>(R.id.ll_tip)
                llTip.visibility = View.GONE
                // The cancel action passes the dialog to UserSettingPermissionDialogCancel.
                MsgDialog.MsgBuild(activity).settitle("权限不足").setCancelListener {
                    UserSettingPermissionDialogCancel(it)
                }.setmessage("此功能需要使用您的相册权限，请到设置中心打开").setYesListener {
                    // 跳转到系统设置页
                    PermissionsUtils.getInstance().startOpenSetting(activity)
                }
                    .show()
            }

            override fun permissonsBefour() {
                val tiptext = activity.findViewById<TextView>(R.id.tv_tip)
                tiptext.setText("读取存储空间/照片权限说明")
                val tiptext2 = activity.findViewById<TextView>(R.id.tv_tip2)
                tiptext2.setText("用于在制作、上传、分享、下载图片和视频等场景中读取和写入相册和文件内容")
                val llTip = activity.findViewById<LinearLayout>(R.id.ll_tip)
                llTip.visibility = View.VISIBLE

            }
        })
    }
}
