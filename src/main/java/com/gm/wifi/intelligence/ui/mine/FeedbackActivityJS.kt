/*
 * On a tap of send, reads the feedback field and rejects blank text. Otherwise it posts the text
 * as a one-entry map under "content" to the feedback endpoint and reports the outcome in a toast.
 */
package com.gm.wifi.intelligence.ui.mine

import android.os.Bundle
import android.widget.EditText
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.net.RetrofitClientJS
import com.gm.wifi.intelligence.ui.base.JSBaseActivity
import com.gm.wifi.intelligence.ui.web.WebHelperJS
import com.gm.wifi.intelligence.util.RxUtils
import com.gm.wifi.intelligence.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Sends the typed text to the backend; closes once it is received. */
class FeedbackActivityJS : JSBaseActivity() {
    override fun setLayoutId(): Int = R.layout.js_activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        WebHelperJS.initTop(this, "意见反馈")
        val input: EditText = findViewById(R.id.et_feedback)
        RxUtils.doubleClick(findViewById(R.id.tv_send), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Trimmed first, so text made only of spaces counts as empty.
                val text = input.text.toString().trim()
                if (text.isEmpty()) {
                    ToastUtils.showShort("请输入反馈内容")
                    return
                }
                // Runs on the main thread. Retrofit's suspend call does the network work off it,
                // and the toast and finish then run back on the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    val sent = try {
                        // Only a reply whose code is 200 counts as sent; any exception, including
                        // no network, counts as failed.
                        RetrofitClientJS(1).service.feedback(mapOf("content" to text)).code == 200
                    } catch (e: Exception) {
                        false
                    }
                    ToastUtils.showShort(if (sent) "提交成功，感谢您的反馈" else "提交失败，请稍后重试")
                    // On failure the screen stays open with the text kept, so the user can send
                    // again.
                    if (sent) finish()
                }
            }
        })
    }

    override fun initData() {
    }
}
