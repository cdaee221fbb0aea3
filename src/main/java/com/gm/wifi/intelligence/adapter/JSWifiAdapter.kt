/*
 * Binds WifiInfo items into recycle_wifi rows for a RecyclerView list. convert styles each row in
 * one of two ways: a connected network gets a highlighted name, the connected icon and a grey
 * "connected" button, while any other network gets status text picked by the adapter's type, a
 * blue connect button and a signal icon picked by level. Tapping a row opens WifiDetailActivityJS
 * with the row's item and the fragment.
 */
package com.gm.wifi.intelligence.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.ui.main.WifiDetailActivityJS
import com.gm.wifi.intelligence.ui.main.WifiFragmentJS
import com.gm.wifi.intelligence.wificore.WifiInfo

/**
 * type only affects rows that are not connected, where 1 shows the previously-connected text and 2
 * shows the password-needed text.
 */
class JSWifiAdapter(val activity: Activity, val type: Int, private val wifiFragment: WifiFragmentJS) : BaseQuickAdapter<WifiInfo, BaseViewHolder>(R.layout.recycle_wifi) {
    interface OnItemClick {

        fun onClick()
    }

    /**
     * As a lateinit property, reading it before something assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemclick: OnItemClick

    override fun convert(holder: BaseViewHolder, item: WifiInfo) {
        holder.setText(R.id.wifi_name, item.ssid)
        // The listener is set on every bind, so a recycled view always opens the item it currently
        // shows rather than an earlier one.
        holder.itemView.setOnClickListener {
            WifiDetailActivityJS.actionStart(activity, item, wifiFragment)
        }
        // Both branches set this view's text and background, so a recycled row never keeps the
        // other state's look.
        val mConnect: TextView = holder.getView(R.id.btn_connect)
        when {
            item.isConnected -> {
                holder.setText(R.id.load_status, "已连接")
                holder.setTextColor(R.id.wifi_name, context.getColor(R.color.orange_ff5714))
                Glide.with(context).load(R.drawable.connected).into(holder.getView(R.id.signal) as ImageView)
                mConnect.text = "已连接"
                mConnect.setBackgroundResource(R.drawable.round_gray)
            }

            else -> {
                when (type) {
                    1 -> holder.setText(R.id.load_status, "你曾经成功连过")
                    2 -> holder.setText(R.id.load_status, "需要密码")
                }
                mConnect.text = "连接"
                mConnect.setBackgroundResource(R.drawable.round_blue)
                holder.setTextColor(R.id.wifi_name, context.getColor(R.color.gray_333333))
                // The level picks the drawable directly, so level 3, for example, loads third into
                // the signal view.
                when (item.level) {
                    1 ->
                        Glide.with(context).load(R.drawable.one).into(holder.getView(R.id.signal) as ImageView)
                    2 ->
                        Glide.with(context).load(R.drawable.two).into(holder.getView(R.id.signal) as ImageView)
                    3 ->
                        Glide.with(context).load(R.drawable.third).into(holder.getView(R.id.signal) as ImageView)
                    4 ->
                        Glide.with(context).load(R.drawable.fours).into(holder.getView(R.id.signal) as ImageView)
                }

            }
        }
    }
}
