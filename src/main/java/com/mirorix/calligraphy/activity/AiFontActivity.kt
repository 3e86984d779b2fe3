/*
 * Shows a live OpenCV camera preview and, when the capture button is tapped, copies the next
 * frame, rotates it a quarter turn clockwise, crops it to a centre rectangle, saves it as a JPEG
 * and uploads it as multipart form data. Control runs from onResume through the permission check
 * and OpenCV loading to enabling the camera view. The capture button only sets the volatile isCapt
 * flag, which the frame callback reads and clears. Cropping and saving run in a GlobalScope
 * coroutine, and the upload is then started on the UI thread. A successful upload opens the
 * details screen with the returned works id, while a failure restarts camera setup so the user can
 * shoot again.
 */
package com.mirorix.calligraphy.activity

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sydevo.base.AbsLoadActivity
import com.sydevo.net.BaseResponseModelCallBack
import com.sydevo.net.RetrofitUtils
import com.sydevo.utils.LogUtil
import com.sydevo.utils.PermissionsUtils
import com.sydevo.utils.SPHelper
import com.sydevo.utils.ToastUtils
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.mirorix.calligraphy.NetApi
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.bean.AiFontBean
import com.mirorix.calligraphy.bean.AiUpLoadResultBean
import com.mirorix.calligraphy.dialog.MsgDialog
import com.mirorix.calligraphy.utils.BitmapUtils
import com.mirorix.calligraphy.utils.FileUtils
import java.io.File
import kotlinx.android.synthetic.main.activity_ai_font_xg.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.opencv.android.BaseLoaderCallback
import org.opencv.android.CameraBridgeViewBase
import org.opencv.android.JavaCameraView
import org.opencv.android.LoaderCallbackInterface
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.Rect

/**
 * 拍照识字
 */
class AiFontActivity : AbsLoadActivity() {
    /**
     * The UI thread sets this flag and the camera frame thread clears it, so volatile keeps each
     * thread seeing the other's write; one tap captures exactly one frame.
     */
    @Volatile
    var isCapt = false
    val TAG = "IdCardActivity"

    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_ai_font_xg, null)
    }

    /**
     * Only hides the title bar and styles the status bar here; OpenCV and the camera are started
     * later, in onResume.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.visibility = View.GONE
        ImmersionBar.with(this).barColor("#2a2a2c").statusBarDarkFont(false).fitsSystemWindows(true).init()
        initData()
    }

    fun initData() {
        camera.setCvCameraViewListener(cvCameraViewListener)
        iv_close.setOnClickListener {
            finish()
        }
        iv_capt.setOnClickListener {
            isCapt = true
        }
        ll_my_production.setOnClickListener {
            MyWorksActivity.open(this)
        }
        tv_1.setOnClickListener {
            AiFontTestActivity.open(this)
        }
        tv_2.setOnClickListener {
            AiDownloadImgActivity.open(this)
        }
        tv_3.setOnClickListener {

        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Runs on every resume, so the permission check and camera enabling repeat whenever the screen
     * comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        initLoadOpenCV()
    }

    /**
     * Stops frame delivery so the camera is released when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        camera?.disableView()
    }

    /**
     * 动态加载OpenCV库
     */
    fun initLoadOpenCV() {
        // passPermissons is the path that starts the camera, and forbitPermissons only shows a
        // dialog pointing to the system settings.
        PermissionsUtils.getInstance().chekPermissions(
            this,
            false,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ),
            object : PermissionsUtils.IPermissionsResult {
                override fun passPermissons() {
                    FileUtils.init()
                    // If the bundled library fails to load, initAsync reports to mLoaderCallback
                    // later; otherwise the callback is called directly with SUCCESS, so both paths
                    // end in the same camera start.
                    if (!OpenCVLoader.initDebug()) {
                        // Handle initialization error
                        OpenCVLoader.initAsync("4.2.0", applicationContext, mLoaderCallback)
                    } else {
                        mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS)
                    }
                }

                override fun forbitPermissons(type: Int) {
                    MsgDialog.MsgBuild(this@AiFontActivity)
                        .settitle("权限不足")
                        .setCancelListener {

                        }
                        .setmessage("此功能必须使用您的相机和存储权限，否则无法正常运行，请到设置中心打开权限")
                        .setYesListener {
                            PermissionsUtils.getInstance().startOpenSetting(this@AiFontActivity)
                        }
                        .show()
                }
            })
    }

    //加载openCV库回调
    private val mLoaderCallback = object : BaseLoaderCallback(this) {
        // Only SUCCESS enables the camera; any other status is ignored, so the preview stays off.
        override fun onManagerConnected(status: Int) {
            when (status) {
                LoaderCallbackInterface.SUCCESS -> {
                    super.onManagerConnected(status)
                    camera.setFocusable(true)
                    // Tells the view that permission was already granted, which the view needs
                    // before enableView opens the camera.
                    camera.setCameraPermissionGranted()
                    camera.enableView()
                }
            }
        }
    }

    var frame_index = 0
    /**
     * Crop area in the coordinates of the rotated frame, computed from the preview view and the
     * frame.
     */
    lateinit var cropRect: Rect
    private val cvCameraViewListener: CameraBridgeViewBase.CvCameraViewListener2 =
        object : CameraBridgeViewBase.CvCameraViewListener2 {
            override fun onCameraViewStarted(width: Int, height: Int) {
                Log.i(TAG, "height:$height,width:$width")
            }

            override fun onCameraViewStopped() {
                Log.i(TAG, "stop")
            }

            // Called on the camera thread for every frame; the returned Mat is what gets drawn, so
            // the preview always shows the unmodified frame.
            override fun onCameraFrame(inputFrame: CameraBridgeViewBase.CvCameraViewFrame?): Mat {
                frame_index += 1
                var mRgba = inputFrame?.rgba() ?: Mat()
                if (isCapt) {
                    isCapt = false
                    // 帧交还相机前先复制，相机会复用该帧
                    val frame = mRgba.clone()
                    // Processing happens off the camera thread so the preview keeps running, and
                    // the coroutine owns the cloned frame and releases it after rotating.
                    GlobalScope.launch {
                        val dst = Mat()
                        // Rotating swaps width and height, so a 1280x720 frame becomes 720x1280,
                        // upright for cropping.
                        Core.rotate(frame, dst, Core.ROTATE_90_CLOCKWISE)
                        frame.release()

                        getXY(dst)

                        dst.release()
                    }
                }
                return mRgba
            }
        }


    /**
     * The rectangle is computed on the first capture and again whenever its height is not
     * positive; otherwise the rectangle from an earlier capture is reused.
     */
    fun getXY(mat: Mat) {
        if (this::cropRect.isInitialized) {
            if (cropRect.height > 0) {
                if (cropRect.height <= 0) {
                    cropRect = BitmapUtils.getCenterPreviewRect(camera, camera, mat)
                }
            } else {
                cropRect = BitmapUtils.getCenterPreviewRect(camera, camera, mat)
            }
        } else {
            cropRect = BitmapUtils.getCenterPreviewRect(camera, camera, mat)
        }
        runMode(mat)
    }


    @Volatile
    var saveImagePath = ""

    /**
     * The bitmap is sized to cropRect because matToBitmap needs the source and the bitmap to have
     * equal dimensions.
     */
    fun runMode(dst: Mat) {
        val bm =
            Bitmap.createBitmap(cropRect.width, cropRect.height, Bitmap.Config.ARGB_8888)
        // The submatrix shares dst's pixels instead of copying them, so it is released right after
        // conversion.
        val resultImg = Mat(dst, cropRect)
        Utils.matToBitmap(resultImg, bm)
        resultImg.release()
        // If saving fails, a toast is shown and the method returns before the camera is disabled,
        // so the preview keeps running for another try.
        saveImagePath = BitmapUtils.saveFile(
            bm,
            "${System.currentTimeMillis()}_car_certifivate.jpg"
        ) ?: run {
            ToastUtils.showToast("图片保存失败，请重新拍摄")
            return
        }
        // Stops the preview once an image is saved, so no more frames arrive during the upload.
        camera.disableView()
        dst.release()
        // The JSON is only logged; the upload reads saveImagePath directly.
        val aiFontBean = AiFontBean()
        aiFontBean.img = saveImagePath
        aiFontBean.type = 0
        val data = Gson().toJson(aiFontBean)
        onSuccerData(data)
    }

    /**
     * 返回成功数据
     */
    fun onSuccerData(json: String) {
        LogUtil.e("数据获取成功", json)
        // This is called from the coroutine, so the loading dialog and the request are moved onto
        // the UI thread.
        runOnUiThread {
            upAiFontImg(saveImagePath)
        }
    }

    /**
     * 返回错误数据
     */
    fun onErrorMsg(errorMsg: String) {
        LogUtil.e("数据获取失败", errorMsg)
    }

    fun upAiFontImg(imgPath: String) {
        // Sends the stored token and the saved image, whose file name is the timestamped name
        // built in runMode.
        val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("token", SPHelper.getToken())
            .addFormDataPart(
                "mfile",
                File(imgPath).name,
                RequestBody.create(MediaType.parse("multipart/form-data"), File(imgPath))
            )
            .build()
        showLoadingDialog("识别中")
        RetrofitUtils.createApi(NetApi::class.java).uploadAiImg(multipartBody.parts())
            .enqueue(object : BaseResponseModelCallBack<AiUpLoadResultBean>(this) {
                override fun onFinish() {
                    disMissLoadingDialog()
                }

                override fun onSuccess(data: AiUpLoadResultBean?, s: String?) {
                    // Opens the details screen with the works id as a string, then finishes so
                    // that Back does not return to the camera.
                    AIFontDetialsActivity.open(this@AiFontActivity, "${data!!.worksId}")
                    finish()
                }

                override fun onReqFailure(errorCode: String?, errorMessage: String?) {
                    ToastUtils.showToast("拍摄不规范请重新拍摄")
                    // runMode disabled the camera view, so the whole setup is run again to restart
                    // the preview.
                    initLoadOpenCV()
                }

            })

    }

}
