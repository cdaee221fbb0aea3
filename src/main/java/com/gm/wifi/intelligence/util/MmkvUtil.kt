package com.gm.wifi.intelligence.util

import com.tencent.mmkv.MMKV

/**
 * Key-value storage of the app over MMKV. Booleans and floats keep their type; anything else is
 * stored as its text, and null removes the key.
 */
object MmkvUtil {
    @JvmStatic
    fun set(key: String, value: Any?) {
        val kv = MMKV.defaultMMKV()
        when (value) {
            is Boolean -> kv.encode(key, value)
            is Float -> kv.encode(key, value)
            else -> kv.encode(key, value?.toString())
        }
    }

    @JvmStatic
    fun getString(key: String): String = MMKV.defaultMMKV().decodeString(key, "") ?: ""

    @JvmStatic
    fun getBoolean(key: String): Boolean = MMKV.defaultMMKV().decodeBool(key, false)

    @JvmStatic
    fun getFloat(key: String): Float = MMKV.defaultMMKV().decodeFloat(key, 0f)
}
