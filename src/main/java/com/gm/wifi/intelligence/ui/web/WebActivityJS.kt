package com.gm.wifi.intelligence.ui.web

import android.os.Bundle
import android.webkit.WebView
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.ui.base.JSBaseActivity

/** Shows the backend's agreement page for the "key" extra under the "title" extra. */
class WebActivityJS : JSBaseActivity() {
    override fun setLayoutId(): Int = R.layout.js_activity_web

    override fun initView(savedInstanceState: Bundle?) {
        WebHelperJS.initTop(this, intent.getStringExtra("title"))
        findViewById<WebView>(R.id.web_view)
            .loadUrl(getString(R.string.api_base_url) + "agreement/" + intent.getStringExtra("key"))
    }

    override fun initData() {
    }
}
