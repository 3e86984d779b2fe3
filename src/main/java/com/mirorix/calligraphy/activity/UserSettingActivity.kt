/*
 * Shows the profile screen and replaces the avatar through a capture-or-pick, crop and upload
 * sequence. The stored avatar and nickname fill the views, and the nickname row opens
 * NickSettingActivity. Tapping the avatar opens a bottom dialog. A camera shot returns under
 * request code 1 and a gallery pick under 2; both go to the system crop activity, which returns
 * under 3. A successful crop is uploaded as multipart form data. The photo and crop paths live in
 * fields that survive recreation through onSaveInstanceState and afterCreate.
 */
package com.mirorix.calligraphy.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.PermissionsUtils
import com.sydevo.utils.SPHelper
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.dialog.MsgDialog
import com.mirorix.calligraphy.utils.FileUtils
import com.mirorix.calligraphy.utils.ImageUtils
import com.mirorix.calligraphy.utils.MIUIUtils
import com.mirorix.calligraphy.utils.StringUtils
import com.mirorix.calligraphy.view.PersonalItemView

import java.io.File
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 个人资料
 */
class UserSettingActivity: AbsLoadActivity() {
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_usersetting,null,false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.setMidTitle("个人资料")
        avatarDirPath = FileUtils.getImageFileDir()
        // No separator is added before "crops", so this is a subfolder only when avatarDirPath
        // ends with one, e.g. "/a/img/" gives "/a/img/crops/".
        avatarCropDirPath = avatarDirPath + "crops" + File.separator
        // 相机或裁剪页在前台时本页可能被系统重建，取回重建前的照片和裁剪路径
        avatarFilePath = savedInstanceState?.getString("avatarFilePath")
        avatarCropFilePath = savedInstanceState?.getString("avatarCropFilePath")

        if (!TextUtils.isEmpty(SPHelper.getUserImage())){
            ImageUtils.loadCircleImage(SPHelper.getUserImage(),findViewById<ImageView>(R.id.image_avatar))
        }
        if (!TextUtils.isEmpty(SPHelper.getUserName())){
            findViewById<PersonalItemView>(R.id.piv_nick)
                    .setTvDescribe(SPHelper.getUserName())
        }

        findViewById<RelativeLayout>(R.id.layout_avatar).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                showAvatarWindow()
            }
        })
        findViewById<PersonalItemView>(R.id.piv_nick).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(this@UserSettingActivity,
                    NickSettingActivity::class.java)
                // The reply is matched by result code in onActivityResult, not by this request
                // code.
                startActivityForResult(intent,StringUtils.UserSettingRequest)
            }
        })
    }


    /**
     * Set from the EXIF orientation when a camera result arrives: 0, 90, 180 or 270.
     */
    private var degree = 0   //旋转的角度
    private  var isFromCamera = false // 区分拍照旋转
    /**
     * Assigned in startCrop before the crop activity starts, and read when request code 3 returns.
     */
    private var avatarCropFilePath: String? = null //头像裁剪文件路径

    /**
     * 显示头像修改弹框
     */
    private  fun showAvatarWindow(){
        // A new dialog is built on each tap. The field is lateinit, so onActivityResult checks
        // isInitialized before dismissing, because a recreated activity may never have built one.
        avatarDailog =  AlertDialog.Builder(this,R.style.dialog_common).create()
        val window = avatarDailog.getWindow()
        avatarDailog.show()
        window?.setContentView(R.layout.alertdialog_avatar_set)
        val d = windowManager.defaultDisplay // 为获取屏幕宽、高

        val p = window?.attributes
            ?.also {
                // Screen width plus BOTTOM gravity makes the dialog a full-width sheet along the
                // lower edge.
                it.width = d.width
            } // 获取对话框当前的参数值

        window?.setAttributes(p) // 设置生效

        window?.setGravity(Gravity.BOTTOM) // 设置靠底部对齐
        val chooseItem: RelativeLayout = window?.findViewById(R.id.layout_choose) as RelativeLayout
        val photoItem: RelativeLayout? = window?.findViewById(R.id.layout_photo) as RelativeLayout
        val cancelItem : RelativeLayout? = window?.findViewById(R.id.layout_cancel) as RelativeLayout
        cancelItem?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                avatarDailog.dismiss()
            }

        })
        photoItem?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Storage and camera permissions are requested together; the callbacks choose
                // between opening the camera and explaining a refusal.
                val permissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA")
                PermissionsUtils.getInstance().chekPermissions(this@UserSettingActivity, false, permissions,
                        object : PermissionsUtils.IPermissionsResult2 {
                    // Each outcome hides the ll_tip explanation bar that permissonsBefour shows.
                    override fun passPermissons() {
                        findViewById<LinearLayout>(R.id.ll_tip).visibility = View.GONE
                        openCamera()
                    }

                    // The confirm button opens the system settings page so the user can grant the
                    // permissions by hand; cancel does nothing.
                    override fun forbitPermissons(type: Int) {
                        findViewById<LinearLayout>(R.id.ll_tip).visibility = View.GONE
                        MsgDialog.MsgBuild(this@UserSettingActivity)
                                .settitle("权限不足")
                                .setCancelListener { }
                                .setmessage("此功能必须使用您的相机和存储权限，否则无法正常运行，请到设置中心打开权限")
                                .setYesListener {
                                    PermissionsUtils.getInstance().startOpenSetting(this@UserSettingActivity)
                                }
                                .show()
                    }

                    // Runs before the request and shows a bar in this layout explaining why
                    // storage and camera access are needed.
                    override fun permissonsBefour() {
                        findViewById<TextView>(R.id.tv_tip).text = "读取相机/存储空间/照片权限说明"
                        findViewById<TextView>(R.id.tv_tip2).text =
                                "用于在相机拍照后对其制作、上传、分享、保存图片和视频等场景中读取和写入相册和文件内容"
                        findViewById<LinearLayout>(R.id.ll_tip).visibility = View.VISIBLE
                    }
                })
            }

        })
        chooseItem.setOnClickListener(UserSettingChooseAvatarListener(this))
    }

    private var avatarDirPath: String? = null
    private var avatarCropDirPath: String = ""
    private var avatarFilePath: String? = null
    lateinit var avatarDailog: AlertDialog



    /**
     * 打开相机
     */
    internal fun openCamera() {
        val avatarDir = File(avatarDirPath)
        if (!avatarDir.exists()) {
            avatarDir.mkdirs()
        }
        val file = File(avatarDir, FileUtils.AVATAR_NAME)
        // The path is stored before capture because the request-code-1 branch reopens the file
        // from this field.
        avatarFilePath = file.absolutePath
        FileUtils.startActionCapture(this, file, 1)
    }


    /**
     * 打开本地图片校验头像
     */
    internal fun openPhoto() {
        // Before API 19 the picker uses ACTION_PICK, and from 19 on OPEN_DOCUMENT; on MIUI,
        // ACTION_GET_CONTENT overrides both.
        var photoPickerIntent: Intent
        if (Build.VERSION.SDK_INT < 19) {
            photoPickerIntent = Intent(Intent.ACTION_PICK)
        } else {
            photoPickerIntent = Intent("android.intent.action.OPEN_DOCUMENT")
        }
        if (MIUIUtils.isMIUI()) {
            photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
        }
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // When no app handles the intent, nothing starts and the user gets no message.
        if (photoPickerIntent.resolveActivity(packageManager) != null) {
            this@UserSettingActivity.startActivityForResult(photoPickerIntent, 2)// 打开相册选择头像
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles the nickname page's reply by result code alone, whatever the request code. The
        // intent is passed back to this activity's own caller, and a "nick" extra fills the row.
        if (data != null && resultCode == StringUtils.UserSettingRresultCode){
            setResult(StringUtils.UserSettingRresultCode,data)
            val extras = data?.extras
            if (extras?.getString("nick") != null){
                findViewById<PersonalItemView>(R.id.piv_nick)
                        .setTvDescribe(extras?.getString("nick"))
            }
        }
        // Codes 1, 2 and 3 match the requests launched by openCamera, openPhoto and startCrop.
        when (requestCode) {
            1 -> {
                Log.e("TAG", "拍照完成回调")
                if (resultCode == RESULT_OK) {
                    if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                        Toast.makeText(this@UserSettingActivity, "SD卡不可用", Toast.LENGTH_SHORT).show()
                        return
                    }
                    isFromCamera = true
                    val file = File(avatarFilePath)
                    // EXIF rotation is read only for camera shots; isFromCamera records which
                    // source fed the crop.
                    degree = readPictureDegree(file.absolutePath)
                    val uri = FileUtils.getImageContentUri(this@UserSettingActivity, file)
                    startCrop(uri, 3)
                }
            }
            2 -> {
                Log.e("TAG", "选择完成回调")
                // The dialog stays open while the picker or crop screen shows, and closes here
                // when the result returns.
                if (::avatarDailog.isInitialized) avatarDailog.dismiss()
                if (data != null && resultCode == RESULT_OK) {
                    if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                        ToastUtils.showToast("SD卡不可用")
                        return
                    }
                    isFromCamera = false
                    val uri = data.getData()
                    Log.e("TAG", "uri"+uri)
                    // getData() is asserted non-null, so a picker reply without a URI throws.
                    startCrop(uri!!, 3)
                }
            }
            3 -> {
                Log.e("TAG", "裁剪完成回调")
                if (::avatarDailog.isInitialized) avatarDailog.dismiss()
                if (resultCode == RESULT_OK) {
                    // Uses the path startCrop stored; a success reply with no file written is
                    // caught by the exists check in uploadingAvatar.
                    uploadingAvatar(avatarCropFilePath!!)// 上传头像
                } else {
                    // Any non-OK crop result, including leaving with back, is reported as a
                    // cancelled selection.
                    ToastUtils.showToast("取消选择")
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without these, a recreation while the camera or crop app is in front would lose the
        // paths the result branches read.
        outState.putString("avatarFilePath", avatarFilePath)
        outState.putString("avatarCropFilePath", avatarCropFilePath)
    }

    /**
     * Maps the EXIF orientation tag to degrees. ORIENTATION_ROTATE_90 gives 90. A missing tag
     * defaults to NORMAL and gives 0, as do mirrored values and an IOException. A null path throws
     * NullPointerException, which the catch does not cover.
     */
    fun readPictureDegree(path: String?): Int {
        var degree = 0
        try {
            val exifInterface = ExifInterface(path!!)
            val orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return degree
    }

    /**
     * 头像裁剪
     *
     * @param uri
     * 裁剪图片的uri
     * @param requestCode
     * 裁剪结果的请求码
     */
    private fun startCrop(uri: Uri, requestCode: Int) {
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        val intent = Intent("com.android.camera.action.CROP")
        // Every crop writes the same file name here, so each new crop replaces the last.
        val avatarCropDir = File(avatarCropDirPath)
        if (!avatarCropDir.exists()) {
            avatarCropDir.mkdirs()
        }
        val file = File(avatarCropDir, FileUtils.CROP_AVATAR_NAME)
        avatarCropFilePath = file.absolutePath

        intent.setDataAndType(uri, "image/*")
        // Lets the crop app read content URIs from getImageContentUri or the picker.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra("crop", "true")
        // aspectX aspectY 是宽高的比例,这里设置正方形
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 180)
        intent.putExtra("outputY", 180)
        intent.putExtra("scale", true)
        // With return-data false, the crop is written to this file URI rather than returned in the
        // intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
        intent.putExtra("return-data", false)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true) // no face detection
        startActivityForResult(intent, requestCode)
    }

    /**
     * Sends the cropped file with the stored token; UserSettingAvatarUploadCallback receives the
     * reply along with this activity and the path.
     */
    private fun uploadingAvatar(avatarPath: String) {
        val avatarFile = File(avatarPath)
        if (!avatarFile.exists()) {
            ToastUtils.showToast("取消上传")
            return
        }
        //imagefile类型multipart/form-data用于将图片转化为二进制上
        val parm_image = RequestBody.create(MediaType.parse("multipart/form-data"),
                avatarFile)
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Two parts: "token" from SPHelper, and "mfile", the file bytes named after the file.
        builder.addFormDataPart("token", SPHelper.getToken()).addFormDataPart(
                "mfile", File(avatarPath).name, parm_image)
        // The API receives the list of parts rather than the assembled body.
        val bodyparts = builder.build().parts()

        RetrofitUtils.createApi(NetApi::class.java).uploadUserImage(bodyparts)
                .enqueue(UserSettingAvatarUploadCallback(this@UserSettingActivity,avatarPath,this@UserSettingActivity))
    }
}
