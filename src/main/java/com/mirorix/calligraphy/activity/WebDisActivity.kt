/*
 * Shows a web page whose address and title arrive as the jump_url and title extras, in a WebView
 * with JavaScript, DOM storage and the app cache turned on. afterCreate reads the extras and
 * configures the WebView settings and clients. It loads the page last, so every setting is in
 * place before loading starts. The chrome client and MyWebViewClient both update the title bar
 * from the page title. The back key steps through WebView history before it closes the activity.
 */
package com.mirorix.calligraphy.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sydevo.base.AbsLoadActivity
import com.mirorix.calligraphy.R
import com.mirorix.calligraphy.utils.StringUtils
import kotlinx.android.synthetic.main.activity_web_dis.*

class WebDisActivity : AbsLoadActivity() {
    // Both fields stay empty when the intent carries no extras.
    private var linkUrl = ""
    private var title = ""
    override fun addMainView(): View {
        return layoutInflater.inflate(R.layout.activity_web_dis, null, false)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                linkUrl = bundle.getString("jump_url", "");
                title = bundle.getString("title", "");

            }
        }
        // append a random suffix to the user agent
        var userAgent = webView.settings.userAgentString
        webView.settings.userAgentString = userAgent + StringUtils.getRandomString(500)
        webView.webViewClient = MyWebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.setGeolocationEnabled(false)
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.webChromeClient = object : WebChromeClient() {
            // Titles that contain the current URL are skipped, so a page whose title is just its
            // address leaves the bar text unchanged.
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                if (!title.contains(view.url!!)) {
                    mBaseBinding.titleView.setMidTitle(title)
                }

            }
        }


        webView.settings.setDomStorageEnabled(true)
        // The cache limit is 8 MB: 1024 * 1024 * 8 = 8,388,608 bytes.
        webView.settings.setAppCacheMaxSize((1024 * 1024 * 8).toLong())
        val appCachePath = applicationContext.cacheDir.absolutePath
        webView.settings.setAppCachePath(appCachePath)
        webView.settings.setAllowFileAccess(true)
        webView.settings.setAppCacheEnabled(true)
        if (Build.VERSION.SDK_INT >= 21) {
            webView.settings.setMixedContentMode(0)
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // Cached copies are used whenever they exist, even if they are expired. The network is
            // used only when no cached copy exists.
            webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }

        webView.loadUrl(linkUrl)

    }

    override fun onBackPressed() {
        // Back moves through the page history first. The activity closes only when the WebView has
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView!!.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }


    inner class MyWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // This repeats the chrome client's title check once the page has finished loading.
            if (!view.title!!.contains(url)) {
                mBaseBinding.titleView.setMidTitle(view.title)
            }
            try {
                disMissLoadingDialog()
                // This calls a function defined by the page to close its tooltip bar. The
                // surrounding try swallows any exception from this call or from closing the
                // dialog.
                view.loadUrl("javascript:tooltip_bar_close()")
            } catch (e: Exception) {
            }
        }


        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            return shouldOverrideUrlLoading(view, url)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Any SSL certificate error cancels the load instead of proceeding.
            handler.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning false lets the WebView load every link itself. The request-based overload
            // above funnels into this one, so both paths behave the same.
            return false
        }
    }


}
