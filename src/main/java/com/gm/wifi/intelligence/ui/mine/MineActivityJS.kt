/*
 * Builds the settings screen: each row opens another screen, opens a named web agreement through
 * WebHelperJS, starts an update check, or starts one of two exit flows. Account deletion takes two
 * DeleteDialog confirmations in a row. Revoking the agreement takes one DeleteUserDialog
 * confirmation. Both flows show a toast and post mGoUnlockTask on the main-thread handler, which
 * after 3000 ms clears the unlocked flag and pops every activity. The update check runs in a
 * main-thread coroutine and turns the server's config entry into either an UpdateDialog or a
 * toast.
 */
package com.gm.wifi.intelligence.ui.mine

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.common.core.core.config.SwitchConfig
import app.common.core.core.config.SpHelper
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.bean.JSUpdateInfoBean
import com.gm.wifi.intelligence.bean.JSUpdateRequest
import com.gm.wifi.intelligence.dialog.DeleteDialog
import com.gm.wifi.intelligence.dialog.DeleteUserDialog
import com.gm.wifi.intelligence.dialog.UpdateDialog
import com.gm.wifi.intelligence.net.RetrofitClientJS
import com.gm.wifi.intelligence.ui.base.JSBaseActivity
import com.gm.wifi.intelligence.ui.web.WebHelperJS
import com.gm.wifi.intelligence.util.AppSizeUtils
import com.gm.wifi.intelligence.util.AppUtils
import com.gm.wifi.intelligence.util.ChannelUtil
import com.gm.wifi.intelligence.util.RxUtils
import com.gm.wifi.intelligence.util.StatusBarUtil
import com.gm.wifi.intelligence.util.ToastUtils
import com.gm.wifi.intelligence.util.XIActivityUtil
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.core.core.common.ActivityLauncher

/**
 * @ Description:我的页面
 */
class MineActivityJS : JSBaseActivity() {


    /**
     * Each dialog is created on first use and kept in its field, so later clicks show the same
     * instance again.
     */
    private var unRegistAccountDialog: DeleteDialog ? = null
    private var unRegistAccountDialogTwo: DeleteDialog ? = null
    private var deleteUserDialog: DeleteUserDialog ? = null
    /**
     * Bound to the main looper, so the delayed exit task runs on the UI thread whichever thread
     * posts it.
     */
    private var mHandler: android.os.Handler = android.os.Handler(android.os.Looper.getMainLooper())

    override fun setLayoutId(): Int = R.layout.js_activity_mine

    override fun initData() {

    }

    /**
     * Both exit flows post this same task. If the user confirms both within 3 s, two posts are
     * queued; the first one to run removes the other, so the exit steps run only once.
     */
    private val mGoUnlockTask = Runnable {
        mHandler.removeCallbacksAndMessages(null)
        SpHelper.setUnlocked(false)
        XIActivityUtil.INSTANCE.popAllActivity()
    }

    /**
     * Sends the "setting" analytics event each time the view is built, then pads the top bar for
     * the status bar before wiring up the rows.
     */
    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "setting")
        val topBar: RelativeLayout = findViewById(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, topBar)
        StatusBarUtil.darkMode(this)
        val title: TextView = findViewById(R.id.tv_title)
        title.text = "设置"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener({
            finish()
        })

        val pro: RelativeLayout = findViewById(R.id.rl_pro)
        RxUtils.doubleClick(pro, object : RxUtils.OnEvent {
            override fun onEventClick() {
            }
        })

        val ahoutMine: RelativeLayout = findViewById(R.id.rl_ahout_mine)
        RxUtils.doubleClick(ahoutMine, object : RxUtils.OnEvent {
            override fun onEventClick() {
                ActivityLauncher.start(this@MineActivityJS, AboutUsActivityJS::class.java)
            }
        })

        val yjfkMine: RelativeLayout = findViewById(R.id.rl_yjfk_mine)
        RxUtils.doubleClick(yjfkMine, object : RxUtils.OnEvent {
            override fun onEventClick() {
                ActivityLauncher.start(this@MineActivityJS, FeedbackActivityJS::class.java)
            }
        })

        val updata: RelativeLayout = findViewById(R.id.rl_update)
        RxUtils.doubleClick(updata, object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkupdate()
            }
        })

        val sdk: RelativeLayout = findViewById(R.id.rl_sdk)
        RxUtils.doubleClick(sdk, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperJS.showWeb(this@MineActivityJS, "sdk_list_agreement", "第三方SDK列表")
            }
        })

        val detailed: RelativeLayout = findViewById(R.id.rl_detailed)
        RxUtils.doubleClick(detailed, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperJS.showWeb(this@MineActivityJS, "detailed_list_agreement", "收集个人信息明示清单")
            }
        })

        val ys: RelativeLayout = findViewById(R.id.rl_ys)
        RxUtils.doubleClick(ys, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperJS.showWeb(this@MineActivityJS, "privacy_agreement", "隐私政策")
            }
        })

        val user: RelativeLayout = findViewById(R.id.rl_user)
        RxUtils.doubleClick(user, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WebHelperJS.showWeb(this@MineActivityJS, "user_agreement", "用户协议")
            }
        })

        val deleteAccount: RelativeLayout = findViewById(R.id.rl_delete)
        RxUtils.doubleClick(deleteAccount, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The first confirmation only opens the second dialog; nothing is cleared or
                // posted until the second dialog is confirmed.
                if (unRegistAccountDialog == null) { //注销账号弹框
                    unRegistAccountDialog = DeleteDialog(this@MineActivityJS, 0)
                }
                unRegistAccountDialog!!.setSurekListen(object : DeleteDialog.OnClickListen { //注销账号
                    override fun onClickAgree() { //第二个确认注销的弹框
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }
        })

        val deleteUser: RelativeLayout = findViewById(R.id.rl_delete_user)
        RxUtils.doubleClick(deleteUser, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (deleteUserDialog == null) { //撤销协议弹框
                    deleteUserDialog = DeleteUserDialog(this@MineActivityJS)
                }
                deleteUserDialog!!.setSureListen(object : DeleteUserDialog.OnClickListen { //确认撤销用户协议
                    override fun onClickSure() {
                        Toast.makeText(this@MineActivityJS, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // The toast's 3 s delay matches this 3000 ms post; the delay is only as
                        // long as the activity and its handler are still alive.
                        mHandler.postDelayed(mGoUnlockTask, 3000)
                    }
                })
                deleteUserDialog!!.show()
            }
        })

        val cbSwitch = findViewById<CheckBox>(R.id.cb_switch)
        // The stored value is applied before the listener is attached, so this initial assignment
        // is not written back to SwitchConfig; only user toggles after this point are saved.
        cbSwitch.isChecked = SwitchConfig.getInstance().switchOn
        findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener { buttonView, isChecked -> // 开关
            SwitchConfig.getInstance().switchOn = isChecked
        }
    }

    //第二个选择框
    fun showUnRegistAccoutTwo() {
        // Built with 1 as its second argument where the first dialog uses 0, so the two steps are
        // separate instances. It is reached only from the first dialog's agree callback.
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = DeleteDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.setSurekListen(object : DeleteDialog.OnClickListen { //注销账号
            override fun onClickAgree() {
                //注销账号
                Toast.makeText(this@MineActivityJS, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // Same exit path as the agreement revocation: a toast now, then mGoUnlockTask
                // after 3000 ms.
                mHandler.postDelayed(mGoUnlockTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    private fun checkupdate() {
        // The request names this app, its install channel and the config key that holds the
        // version message.
        var request = JSUpdateRequest()
        request.appSource = "wfzngjjsb"
        request.channelName = ChannelUtil.getChannel(this)
        request.configKey = "version_message_info"
        // Launched on Dispatchers.Main, so the dialog and the toasts below are created on the UI
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = RetrofitClientJS(1).service.getUpdate(request)
                // An update dialog appears only when every condition holds: code 200, non-null
                // data, non-empty configValue, status 1 and a versionId in the parsed bean. Each
                // outer check that fails shows "already latest" instead.
                if (result.code == 200) {
                    val data = result.data
                    if (data != null) {
                        val configValue = data.configValue
                        if (!configValue.isNullOrEmpty()) {
                            // configValue is itself a JSON string inside the response and is
                            // parsed separately into JSJSUpdateInfoBean.
                            val bean = Gson().fromJson(data.configValue, JSUpdateInfoBean::class.java)
                            // When status is 1 but the bean or its versionId is null, none of the
                            // branches shows a dialog or a toast.
                            if (data.status == 1) {
                                if (bean != null && bean.versionId != null) {
                                    // Compares the installed version name with the server's
                                    // versionId. When it returns true, the dialog receives the
                                    // version, body text, download URL and must-update flag.
                                    if (AppSizeUtils.isUpdata(AppUtils.getAppVersionName(), bean.versionId!!)) {
                                        UpdateDialog(this@MineActivityJS, bean.versionId!!, bean.versionBody!!, bean.downloadUrl!!, bean.mustUpdate!!).show()
                                    } else {
                                        ToastUtils.showShort("您已是最新版本")
                                    }
                                }
                            } else {
                                ToastUtils.showShort("您已是最新版本")
                            }
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    } else {
                        ToastUtils.showShort("您已是最新版本")
                    }
                } else {
                    ToastUtils.showShort("您已是最新版本")
                }
            } catch (e: Exception) {
                // Network and parsing failures, and a null field in the update info, are reported
                // as a failed check.
                ToastUtils.showShort("检查更新失败")
            }
        }
    }
}
