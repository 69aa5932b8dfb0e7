package com.dratelin.core.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dratelin.R
import com.dratelin.core.utils.android.WEB_VIEW_TITLE
import com.dratelin.core.utils.android.WEB_VIEW_URL

/**
 * Shows the page WEB_VIEW_URL names inside the app, under the title WEB_VIEW_TITLE.
 */
class WebViewActivity : BaseToolbarActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        supportActionBar?.title = intent.getStringExtra(WEB_VIEW_TITLE)
        findViewById<WebView>(R.id.web_view_activity_web_view).apply {
            settings.javaScriptEnabled = true
            // Links stay inside this web view.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra(WEB_VIEW_URL).orEmpty())
        }
    }
}
