/*
 * Full-screen page that shows a static layout. It hides the base title bar, tints the status bar
 * dark with light icons, and closes the page when the back image is tapped. Callers start it
 * through open, which needs only a Context.
 */
package com.mirorix.calligraphy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.sydevo.base.AbsLoadActivity
import com.gyf.immersionbar.ImmersionBar
import com.mirorix.calligraphy.R

class AiFontTestActivity : AbsLoadActivity() {
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_ai_font_test, null)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        // The layout's own tv_backone image handles the back action instead.
        mBaseBinding.titleView.visibility = View.GONE
        ImmersionBar.with(this)
            .barColor("#2A2A2C")                // 状态栏颜色
            .statusBarDarkFont(false)         // 状态栏字体和图标为浅色
            .fitsSystemWindows(true)
            .init()
        findViewById<ImageView>(R.id.tv_backone).setOnClickListener {
            finish()
        }
    }

    companion object{
        fun open(context : Context){
            context.startActivity(Intent(context , AiFontTestActivity :: class.java))
        }
    }

}
