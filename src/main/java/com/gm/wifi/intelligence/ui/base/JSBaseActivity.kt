package com.gm.wifi.intelligence.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gm.wifi.intelligence.util.XIActivityUtil

/**
 * Every screen sets setLayoutId()'s layout, then runs initView and initData, and is tracked by
 * XIActivityUtil while it is open.
 */
abstract class JSBaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XIActivityUtil.INSTANCE.addActivity(this)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        XIActivityUtil.INSTANCE.removeActivity(this)
        super.onDestroy()
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()
}
