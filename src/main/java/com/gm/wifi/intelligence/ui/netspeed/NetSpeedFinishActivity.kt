/*
 * Shows a saved speed-test result. The NetSpeedBean from the intent is rendered through its
 * summary text, and the back arrow closes the screen.
 */
package com.gm.wifi.intelligence.ui.netspeed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.ui.base.JSBaseActivity
import com.gm.wifi.intelligence.util.StatusBarUtil

/** Shows the speed-test result passed as "netspeetbean". */
class NetSpeedFinishActivity : JSBaseActivity() {
    override fun setLayoutId() = R.layout.activity_net_speed_finish

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // Pads the top bar below the status bar.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.ll_top))
    }

    override fun initData() {
        // The extra must be present and a NetSpeedBean, or the cast throws.
        val bean = intent.getSerializableExtra("netspeetbean") as NetSpeedBean
        findViewById<TextView>(R.id.tv_result).text = bean.summary()
    }
}
