/*
 * Shows a share popup with a poster page (cover image, title, description and QR code) in a
 * ViewPager, and lets the user save the poster as a PNG or send it to WeChat chat or Moments. Each
 * public constructor stores the share data and builds the QR bitmap, either from a generated link
 * or from supplied bytes, then calls initViewPagerContentView. That call uses rootView and
 * viewPager, which onCreateContentView assigns, so that method must already have run or the
 * lateinit access throws. Saving and image sharing both draw the laid-out raAll container into a
 * bitmap. currentSelectPosition, updated by the page listener, chooses between link sharing and
 * image sharing.
 */
package com.mirorix.calligraphy.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.sydevo.utils.SPHelper
import com.sydevo.utils.ToastUtils
import com.mirorix.calligraphy.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.uuzuche.lib_zxing.activity.CodeUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.abs

import razerdp.basepopup.BasePopupWindow

/**
 * Share popup: shares a rendered poster or a link to WeChat.
 * videoId empty -- the share link points to the video list
 * videoId set -- the share link points to that video's details
 */

class ShareDialog : BasePopupWindow {
    lateinit var rootView: LinearLayout
    lateinit var ll_save_load: LinearLayout
    lateinit var tv_save_load: TextView
    lateinit var ll_wechart: LinearLayout
    lateinit var ll_wechart_pyq: LinearLayout
    lateinit var tv_cancel: TextView
    lateinit var viewPager: ViewPager
    lateinit var ll_tip: LinearLayout
    lateinit var tv_tip: TextView
    lateinit var tv_tip2: TextView
    lateinit var raAll: RelativeLayout
    lateinit var iv_img: ImageView
    lateinit var tv_title1: TextView
    lateinit var tv_title2: TextView
    lateinit var iv_qr: ImageView
    /**
     * Share data set by the constructors; shareUrl stays an empty string in the byte-array
     * constructor, which never assigns it.
     */
    var videoId: String? = ""
    var shareUrl: String? = ""
    var shareDescription: String? = ""
    var shareTitle: String? = ""
    var shareImgUrl: String? = ""
    var shareQRBitmap: Bitmap? = null

    //index of the currently selected page
    var currentSelectPosition = 0

    private constructor(context: Context) : super(context)

    /**
     * The link depends on videoId: an empty or null videoId gives the video-list link with only
     * the user id as pid, while a value such as "abc" gives the details link with pid and vid=abc.
     */
    constructor(context: Context, imgurl: String?, shareTitle: String?, shareDescription: String?, videoId: String?) : this(context) {
        shareImgUrl = imgurl
        this.shareTitle = shareTitle
        this.shareDescription = shareDescription
        this.videoId = videoId
        //link encoded in the QR code
        shareUrl = if (TextUtils.isEmpty(videoId)) {
            "http://share.example/#/video?pid=${SPHelper.getUserId()}"
        } else {
            "http://share.example/#/details?pid=${SPHelper.getUserId()}&vid=$videoId"
        }
        // Encodes shareUrl as a 400 by 400 pixel QR bitmap that the poster page shows.
        shareQRBitmap = CodeUtils.createImage(shareUrl, 400, 400, null)

        initViewPagerContentView()
    }

    /**
     * Uses caller-provided image bytes as the QR code instead of generating one, and leaves
     * videoId and shareUrl at their initial empty values.
     */
    constructor(context: Context,imgurl: String?,bytes: ByteArray, shareTitle: String?, shareDescription: String?) : this(context) {
        shareImgUrl = imgurl
        this.shareTitle = shareTitle
        this.shareDescription = shareDescription
        Log.i("qqqq", ": $shareTitle")
        Log.i("qqqq", ": $shareDescription")
        //QR code image supplied as raw bytes
        shareQRBitmap =  BitmapFactory.decodeByteArray(bytes,0, bytes.size)
        initViewPagerContentView()
    }

    /**
     * Inflates the popup layout, binds the views the other methods use, and wires the buttons:
     * cancel dismisses, save renders the poster to a file, and the two WeChat buttons call shareWX
     * with flag 1 for chat and 0 for Moments.
     */
    override fun onCreateContentView(): View {

        val view = context.layoutInflater.inflate(R.layout.dialog_share_popwindow, null)
        rootView = view.findViewById(R.id.rootView)
        ll_save_load = view.findViewById(R.id.ll_save_load)
        tv_save_load = view.findViewById(R.id.tv_save_load)

        ll_wechart = view.findViewById(R.id.ll_wechart)
        ll_wechart_pyq = view.findViewById(R.id.ll_wechart_pyq)

        tv_cancel = view.findViewById(com.mirorix.mbsf.R.id.tv_cancel)
        viewPager = view.findViewById(R.id.viewPager)
        ll_tip = view.findViewById(com.mirorix.mbsf.R.id.ll_tip)
        tv_tip = view.findViewById(com.mirorix.mbsf.R.id.tv_tip)
        tv_tip2 = view.findViewById(com.mirorix.mbsf.R.id.tv_tip2)

        tv_cancel.setOnClickListener { v: View -> dismiss() }

        ll_save_load.setOnClickListener { v: View -> saveIamge(context, v) }

        ll_wechart.setOnClickListener { v: View -> shareWX(1) }
        ll_wechart_pyq.setOnClickListener { v: View -> shareWX(0) }

        return view
    }

    /**
     * Fills the poster layout with the image, title, description and QR bitmap, and fills a second
     * link-preview layout with the user's avatar, name, image and title; only the poster view goes
     * to the pager.
     */
    private fun initViewPagerContentView() {


        /**
         * Poster page
         */
        val view = context.layoutInflater.inflate(R.layout.shear_layout_content1, null)
        raAll = view.findViewById(R.id.ra_all)
        iv_img = view.findViewById(R.id.iv_img)
        tv_title1 = view.findViewById(R.id.tv_title1)
        tv_title2 = view.findViewById(R.id.tv_title2)
        iv_qr = view.findViewById(com.mirorix.mbsf.R.id.iv_qr)
        ImageUtils.loadImg(shareImgUrl, iv_img)
        tv_title1.text = shareTitle
        tv_title2.text = shareDescription
        iv_qr.setImageBitmap(shareQRBitmap)

        /**
         * WeChat link preview page
         */
        val linkPreviewView = context.layoutInflater.inflate(R.layout.shear_layout_content2, null)

        /**
         * Only the poster page is shown in the pager
         */
        val views = arrayOf(view)
        // A one-element array gives the adapter a count of 1, so position 0 is the only page it
        // can select.
        initViewPager(views)


        val iv_head_img1 = linkPreviewView.findViewById<ImageView>(R.id.iv_head_img1)
        val tv_wx_title1 = linkPreviewView.findViewById<TextView>(R.id.tv_wx_title1)
        val tv_content1 = linkPreviewView.findViewById<TextView>(R.id.tv_content1)
        val iv_wx_img1 = linkPreviewView.findViewById<ImageView>(R.id.iv_wx_img1)

        // The !! means a missing stored user image throws NullPointerException during
        // construction.
        ImageUtils.loadImg(SPHelper.getUserImage()!!, iv_head_img1)
        ImageUtils.loadImg(shareImgUrl, iv_wx_img1)
        tv_wx_title1.text = shareTitle
        tv_content1.text = shareDescription

        val iv_head_img2 = linkPreviewView.findViewById<ImageView>(R.id.iv_head_img2)
        val tv_user_name = linkPreviewView.findViewById<TextView>(R.id.tv_user_name)
        val iv_wx_img2 = linkPreviewView.findViewById<ImageView>(R.id.iv_wx_img2)
        val tv_wx_title2 = linkPreviewView.findViewById<TextView>(R.id.tv_wx_title2)

        ImageUtils.loadImg(SPHelper.getUserImage()!!, iv_head_img2)
        tv_user_name.text = SPHelper.getUserName()
        ImageUtils.loadImg(shareImgUrl, iv_wx_img2)
        tv_wx_title2.text = shareTitle


    }


    /**
     * Turning off child and padding clipping on the root and the pager lets neighbouring pages
     * draw inside the margin area. offscreenPageLimit 2 keeps up to two pages on each side
     * attached, and pageMargin puts 100 pixels between pages.
     */
    private fun initViewPager(viewList: Array<View>) {
        rootView.clipChildren = false
        viewPager.clipChildren = false
        viewPager.clipToPadding = false
        viewPager.adapter = MyPagerAdapter(viewList)

        viewPager.offscreenPageLimit = 2
        viewPager.pageMargin = 100

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                currentSelectPosition = position
                // Saving stays enabled only on page 0, because saveIamge always renders the poster
                // container raAll, whichever page is showing.
                if (currentSelectPosition == 0) {
                    ll_save_load.isEnabled = true
                    tv_save_load.isEnabled = true

                } else {
                    ll_save_load.isEnabled = false
                    tv_save_load.isEnabled = false
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

    /**
     * Adapter showing a fixed list of views
     */
    class MyPagerAdapter(private val viewList: Array<View>) : PagerAdapter() {
        /**
         * The size of the fixed array; the pager never asks for more items.
         */
        override fun getCount(): Int {
            return viewList.size
        }

        /**
         * Adds the pre-inflated view itself and returns it as the page key, so the same View
         * instance is reattached each time instead of being recreated.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(viewList[position])
            return viewList[position]
        }

        /**
         * Removes the view but keeps it in the array for reuse.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * Identity check, matching the view object that instantiateItem returned as its key.
         */
        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view === o
        }
    }

    /**
     * Scales pages down as they move away from the centre
     */
    class ZoomOutPageTransformer : ViewPager.PageTransformer {
        /**
         * Position runs from -1 (one page left) through 0 (centred) to 1 (one page right). Scale
         * is interpolated linearly, for example 0.5 gives 0.9 + 0.101 * 0.5 = 0.9505 with
         * translationX -1.901 pixels, while pages beyond ±1 stay at 0.9.
         */
        override fun transformPage(view: View, position: Float) {
            if (position < -1) {
                view.scaleX = MIN_SCALE
                view.scaleY = MIN_SCALE
            } else if (position <= 1) {
                val scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - abs(position))
                view.scaleX = scaleFactor
                // At exactly position 0 neither branch runs, so translationX keeps whatever value
                // it had before.
                if (position > 0) {
                    view.translationX = (-scaleFactor * 2)
                } else if (position < 0) {
                    view.translationX = (scaleFactor * 2)
                }
                view.scaleY = scaleFactor
            } else {
                view.scaleX = MIN_SCALE
                view.scaleY = MIN_SCALE
            }
        }

        companion object {
            private const val MAX_SCALE = 1.001f
            private const val MIN_SCALE = 0.9f
        }
    }

    /**
     * Flag 0 shares to Moments and any other value shares to chat. On page 1 it sends the link
     * through ShareUtil; otherwise it sends a rendered image of the poster.
     */
    private fun shareWX(flag: Int) {
        if (currentSelectPosition == 1) {
            ShareUtil.shareToWeChat(context, shareTitle, shareDescription, shareUrl, shareImgUrl, flag)
        } else {
            //render the poster layout into a bitmap
            val bitmap =
                    Bitmap.createBitmap(raAll.measuredWidth, raAll.measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            raAll.draw(canvas)
            val image = UMImage(context, bitmap)
            // The same full-size bitmap serves as its own thumbnail.
            val thumb = UMImage(context, bitmap)
            image.setThumb(thumb)
            ShareAction(context)
                    .setPlatform(
                            if (flag == 0) {
                                SHARE_MEDIA.WEIXIN_CIRCLE
                            } else {
                                SHARE_MEDIA.WEIXIN
                            }
                    )
                    .withMedia(image)
                    .setCallback(object : UMShareListener {
                        override fun onStart(platform: SHARE_MEDIA?) {
                        }

                        override fun onResult(platform: SHARE_MEDIA?) {
                        }

                        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                        }

                        override fun onCancel(platform: SHARE_MEDIA?) {
                        }
                    })
                    .share()

        }
    }

    /**
     * Checks that external storage is mounted, writes the rendered poster as a PNG to a new file
     * in the pictures directory, registers it with MediaStore and broadcasts a media scan so
     * galleries see it. Any exception from file creation, drawing or writing is caught and shown
     * as a toast that includes the exception text.
     */
    fun saveIamge(activity: Context, view: View) {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            try {
                val f = createImageFile()
                val fOut = FileOutputStream(f)
                //render the poster layout into a bitmap
                val bitmap =
                    Bitmap.createBitmap(raAll.measuredWidth, raAll.measuredHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                raAll.draw(canvas)

                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                fOut.flush()
                fOut.close()
                view.destroyDrawingCache()

                val contentValues = ContentValues()
                // Registers the existing file by its absolute path under the DATA column rather
                // than writing the image through the resolver.
                contentValues.put(MediaStore.Images.Media.DATA, f.absolutePath)
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png")

                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val uri = Uri.parse("file://" + f.absolutePath)
                intent.setData(uri)
                activity.sendBroadcast(intent)
                ToastUtils.showToast("已将图片保存到相册")
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showToast("生成图片抛出异常" + e)
            }
        } else {
            ToastUtils.showToast("您的手机没有SD卡，无法保存图片")
        }
    }

    /**
     * Creates a timestamped file in the public pictures directory
     * @return the new file
     * @throws IOException if the directory cannot be created
     */
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp =
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        // The timestamp has one-second resolution, so two saves within the same second get the
        // same name, and the second FileOutputStream overwrites the first file.
        val imageFileName = "IMG_$timeStamp.png"
        val storageDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // mkdir creates only the last directory level. If the directory is missing and cannot be
        // created, the IOException ends up in the catch in saveIamge.
        if (!storageDir.exists() && !storageDir.mkdir()) {
            throw IOException()
        }
        val image = File(
                storageDir,
                imageFileName
        )
        return image
    }

    private fun shareWXQR() {}
}
