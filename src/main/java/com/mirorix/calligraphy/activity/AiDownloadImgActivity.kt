/*
 * Saves a bundled sample image to the device gallery. The download button copies an asset to
 * storage through FileUtils, then refreshAlbum registers that copy with MediaStore and the media
 * scanner. The screen hides the shared title bar and uses its own back button under a dark
 * immersive status bar.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sydevo.base.AbsLoadActivity
import com.sydevo.utils.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.utils.FileUtils
import java.io.File
import java.io.FileNotFoundException

class AiDownloadImgActivity : AbsLoadActivity() {

    companion object {
        fun open(context: Context) {
            context.startActivity(Intent(context, AiDownloadImgActivity::class.java))
        }
    }

    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_ai_download_img, null)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBaseBinding.titleView.visibility = View.GONE
        ImmersionBar.with(this)
            .barColor("#2a2a2c")
            .statusBarDarkFont(false)
            .fitsSystemWindows(true)
            .init()
        findViewById<ImageView>(R.id.tv_backone).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_download).setOnClickListener {
            refreshAlbum(FileUtils.copyAsstesToSD(this, "icon_ai_paper_img.png", "icon_ai_paper_img.png"))
        }

    }

    fun refreshAlbum(fileAbsolutePath: String?) {
        try {
            // 复制失败时路径为 null
            MediaStore.Images.Media.insertImage(contentResolver, fileAbsolutePath ?: throw FileNotFoundException(), "title", null)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ToastUtils.showToast("保存失败")
            return
        }
        val uri = Uri.fromFile(File(fileAbsolutePath)) // 从文件中创建uri
        // The scan broadcast asks the media scanner to index the copied file at its own path.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = uri
        sendBroadcast(intent) //发送广播
        ToastUtils.showToast("已成功保存到图库")
    }

}
