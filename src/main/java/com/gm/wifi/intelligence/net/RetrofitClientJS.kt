package com.gm.wifi.intelligence.net

import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.app.JSMyApplication
import com.gm.wifi.intelligence.bean.JSUpdateRequest
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/** The backend at the app's api_base_url; callers pass a [type] that selects nothing. */
class RetrofitClientJS(type: Int) {
    val service: ApiServiceJS = Retrofit.Builder()
        .baseUrl(JSMyApplication.CONTEXT.getString(R.string.api_base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiServiceJS::class.java)
}

interface ApiServiceJS {
    @POST("config/get")
    suspend fun getUpdate(@Body request: JSUpdateRequest): ReplyJS

    @POST("feedback")
    suspend fun feedback(@Body body: Map<String, String>): ReplyJS
}

/** A backend reply; data only for config/get. */
class ReplyJS(val code: Int, val data: Data?) {
    class Data(val configValue: String?, val status: Int)
}
