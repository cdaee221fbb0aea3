/*
 * Lists the stored speed-test records through a one-line quick adapter that initData fills from
 * NetSpeedHistoryUtils. Deleting runs through doubleClick, then the confirm dialog, then clears
 * storage and the adapter together, so the screen and the store agree.
 */
package com.gm.wifi.intelligence.ui.netspeed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.ui.base.JSBaseActivity
import com.gm.wifi.intelligence.util.RxUtils
import com.gm.wifi.intelligence.util.StatusBarUtil

/** The saved speed-test results, newest first; the delete icon clears them after asking. */
class NetSpeedHistoryActivity : JSBaseActivity() {
    private val adapter = object : BaseQuickAdapter<NetSpeedBean, BaseViewHolder>(R.layout.item_net_speed_history) {
        override fun convert(holder: BaseViewHolder, item: NetSpeedBean) {
            holder.setText(R.id.tv_item, item.summary())
        }
    }

    override fun setLayoutId() = R.layout.activity_net_speed_history

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // Pads the top bar by the status bar's height, since the screen draws under the status
        // bar.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.ll_top))
        val rv = findViewById<RecyclerView>(R.id.rv_history)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // Shown whenever the list is empty, both at first load and after clearing.
        adapter.setEmptyView(TextView(this).apply { text = "暂无测速记录" })
        // A second tap within 500 ms is dropped, so quick taps open only one dialog.
        RxUtils.doubleClick(findViewById(R.id.iv_delete), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val dialog = DeleteNetSpeedDialog(this@NetSpeedHistoryActivity)
                dialog.setOnSelectButtonListener(object : DeleteNetSpeedDialog.OnSelectButtonListener {
                    override fun sure() {
                        NetSpeedHistoryUtils.clear()
                        // Storage is already empty at this point; this empties the shown rows too,
                        // which would otherwise stay until the screen loads again.
                        adapter.setList(null)
                    }
                })
                dialog.show()
            }
        })
    }

    override fun initData() {
        adapter.setList(NetSpeedHistoryUtils.getNetSpeedList())
    }
}
