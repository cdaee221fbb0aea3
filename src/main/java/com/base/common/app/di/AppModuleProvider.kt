package com.base.common.app.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app's Koin modules: the shared config stores.
 */
object AppModuleProvider {
    fun get(): Module = module {
        single { jssource.sdk.config.core.WifiSpeedConfig.getInstance() }
        single { app.common.core.core.config.SwitchConfig.getInstance() }
    }
}
