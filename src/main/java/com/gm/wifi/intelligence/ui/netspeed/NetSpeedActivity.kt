/*
 * Runs a network speed test screen. A button press starts the test in SpeedViewModel, and the
 * activity observes its step updates, updating the delay and speed figures and tracking the peak
 * speed in a SpeedInfo. When the final step arrives, a delayed task saves the shown results as a
 * NetSpeedBean in the history, resets the screen and opens the finish screen with that bean. The
 * start button's label works as the busy flag, and the shared Handler carries the delayed task so
 * onDestroy can cancel it.
 */
package com.gm.wifi.intelligence.ui.netspeed

import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.speed.SizeUtils
import com.gm.wifi.intelligence.speed.bean.SpeedInfo
import com.gm.wifi.intelligence.speed.viewmodel.SpeedViewModel
import com.gm.wifi.intelligence.ui.base.JSBaseActivity
import com.gm.wifi.intelligence.util.DateUtils
import com.gm.wifi.intelligence.util.DeviceUtils
import com.gm.wifi.intelligence.util.RxUtils
import com.gm.wifi.intelligence.util.StatusBarUtil
import com.gm.wifi.intelligence.util.ToastUtils
import com.gm.wifi.intelligence.util.isInternetAvailable
import com.gm.wifi.intelligence.view.NumberAnimTextView

import java.util.Date

import lib.core.core.common.ActivityLauncher

import jssource.sdk.config.core.WifiSpeedConfig

class NetSpeedActivity : JSBaseActivity() {
    private var mSpeedViewModel: SpeedViewModel? = null
    /**
     * Built while the activity is constructed on the main thread, so tasks posted to it can touch
     * views.
     */
    val handler = Handler()
    private var mSpeedInfo: SpeedInfo? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_net_speed
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        val mIvBack = findViewById<ImageView>(R.id.iv_back)
        mIvBack.setOnClickListener { finish() }
        val lay = findViewById<LinearLayout>(R.id.rl_main_top)
        StatusBarUtil.setPaddingSmart(this, lay)
        val mTvStart = findViewById<TextView>(R.id.tv_start)
        RxUtils.doubleClick(mTvStart, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The network check runs before the label check, so a press while offline leaves
                // the label unchanged.
                if (!isInternetAvailable()) {
                    ToastUtils.showLong("当前无网络，请连接网络")
                    return
                }
                // Only the idle label set by reStart allows a start. Switching to the running
                // label blocks repeat presses until reStart restores the idle label after the
                // test.
                if (findViewById<TextView>(R.id.tv_start).text == "开始测速") {
                    (findViewById<TextView>(R.id.tv_start)).text = "测速中..."
                    startSpeed()
                }
            }
        })
        val mIvHistory = findViewById<ImageView>(R.id.iv_history)
        RxUtils.doubleClick(mIvHistory, object : RxUtils.OnEvent {
            override fun onEventClick() {
                ActivityLauncher.start(this@NetSpeedActivity, NetSpeedHistoryActivity::class.java)
            }
        })
        reStart()
    }

    /**
     * Restores the idle screen: the Wi-Fi name from WifiSpeedConfig, every figure back to zero and
     * the start label reset. It is called when the screen opens and after each finished test.
     */
    fun reStart() {
        val wifi = findViewById<TextView>(R.id.tv_wifi_name)
        wifi.text = WifiSpeedConfig.getInstance().wifiName
        findViewById<TextView>(R.id.tv_speed).text = "0"
        findViewById<NumberAnimTextView>(R.id.tv_down_speed).text = "0"
        findViewById<NumberAnimTextView>(R.id.tv_up_speed).text = "0"
        findViewById<NumberAnimTextView>(R.id.tv_nds).text = "0"
        val mTvStart = findViewById<TextView>(R.id.tv_start)
        mTvStart.text = "开始测速"
    }

    /**
     * 网络速度
     */
    private fun startSpeed() {
        // Seeds each counter with a start and an end value to animate over 2000 ms.
        findViewById<NumberAnimTextView>(R.id.tv_nds).setNumberString("10", "20")
        findViewById<NumberAnimTextView>(R.id.tv_nds).duration = 2000
        findViewById<NumberAnimTextView>(R.id.tv_up_speed).setNumberString("1.00", "20.00")
        findViewById<NumberAnimTextView>(R.id.tv_up_speed).duration = 2000
        findViewById<NumberAnimTextView>(R.id.tv_down_speed).setNumberString("1", "20")
        findViewById<NumberAnimTextView>(R.id.tv_down_speed).duration = 2000
        // ViewModelProviders returns the same SpeedViewModel for this activity on every run, which
        // is why its old observers are cleared before observing again.
        mSpeedViewModel = ViewModelProviders.of(this).get(SpeedViewModel::class.java)
        mSpeedViewModel!!.startSpeedTest()
        mSpeedInfo = SpeedInfo()
        // One observer per screen: the previous run's observer is dropped first.
        mSpeedViewModel!!.speedTestStepInfoMutableLiveData.removeObservers(this)
        mSpeedViewModel!!.speedTestStepInfoMutableLiveData.observe(this, Observer { stepInfo ->
            if (stepInfo != null) {
                // Math.random is in [0, 1), so this yields 1 to 20. For example, 0.5 gives 1 +
                // 10.5 = 11.5, truncated to 11.
                val a = (1 + Math.random() * (20 - 1 + 1)).toInt()
                findViewById<NumberAnimTextView>(R.id.tv_down_speed).text = "" + a
                val stepType = stepInfo.stepType
                val data = stepInfo.data
                when (stepType) {
                    // network delay
                    3 -> {
                        // A delay that is zero or less is shown as 0.00 and recorded as -1.
                        if (data > 0) {
                            findViewById<NumberAnimTextView>(R.id.tv_nds).text = "" + data
                            mSpeedInfo!!.setNetDelay(data)
                        } else {
                            findViewById<NumberAnimTextView>(R.id.tv_nds).text = "0.00"
                            mSpeedInfo!!.setNetDelay(-1)
                        }
                    }
                    5 -> {
                        // Only the formatted value from SizeUtils is shown and stored in
                        // WifiSpeedConfig. The raw data replaces the recorded peak when it exceeds
                        // it.
                        val sizeAndUnit = SizeUtils.formartkbSize(data.toLong())
                        findViewById<TextView>(R.id.tv_speed).text = SizeUtils.formatDouble(sizeAndUnit.value)
                        findViewById<NumberAnimTextView>(R.id.tv_up_speed).setText("" + (SizeUtils.formatDouble(sizeAndUnit.value)).toString())
                        if (data > mSpeedInfo!!.getMaxSpeed()) {
                            mSpeedInfo!!.setMaxSpeed(data)
                        }
                        WifiSpeedConfig.getInstance().speed = (SizeUtils.formatDouble(sizeAndUnit.value)).toFloat()
                    }
                    // average speed; the test is finished
                    6 -> {
                        mSpeedInfo!!.setAverageSpeed(data)
                        // After 500 ms, saves a history entry built from the text now shown in the
                        // views. It then resets the screen and opens the finish screen with the
                        // bean under the key netspeetbean.
                        handler.postDelayed({
                            // Clears every other pending task on the shared handler, so if the
                            // final step arrives more than once, only the first queued save runs.
                            handler.removeCallbacksAndMessages(null)
                            ToastUtils.showLong("测速完成")
                            val bean = NetSpeedBean()
                            bean.wifiName = findViewById<TextView>(R.id.tv_wifi_name).text.toString()
                            bean.downSpeed = findViewById<NumberAnimTextView>(R.id.tv_up_speed).text.toString()
                            bean.upSpeed = findViewById<NumberAnimTextView>(R.id.tv_down_speed).text.toString()
                            bean.nds = findViewById<NumberAnimTextView>(R.id.tv_nds).text.toString()
                            bean.deviceName = DeviceUtils.getModel()
                            bean.createTime = DateUtils.dateToStr(Date(), "yyyy-MM-dd HH:mm")
                            NetSpeedHistoryUtils.addNetSpeed(bean)
                            reStart()
                            ActivityLauncher.start(this, NetSpeedFinishActivity::class.java, arrayOf(Pair("netspeetbean", bean)))
                        }, 500)
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending save so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
    }
}
