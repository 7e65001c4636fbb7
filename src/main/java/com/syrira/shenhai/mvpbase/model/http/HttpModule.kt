package com.syrira.shenhai.mvpbase.model.http

import com.syrira.shenhai.mvpbase.model.Api
import com.syrira.shenhai.mvpbase.utils.SharedPref
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the Retrofit Api. Relative endpoints resolve against ApiConfig.BASE_URL as it was at the
 * last resetUrl(); endpoints with absolute URLs ignore it.
 *
 * Every request carries the headers parkToken (the stored token) and channelId
 * (ApiConfig.CHANNEL_ID). When the system property park.server is set (e.g.
 * http://127.0.0.1:41234/), requests for the fixed hosts park-api.example and
 * api.service-one.example go to that scheme, host and port instead, path kept.
 */
class HttpModule private constructor() {

    private val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(Interceptor { chain ->
            val request = chain.request()
            val builder = request.newBuilder()
            val redirected = redirect(request.url())
            if (redirected != null) {
                builder.url(redirected)
            }
            builder.header("parkToken", SharedPref.newInstance().token ?: "")
            builder.header("channelId", ApiConfig.CHANNEL_ID.toString())
            chain.proceed(builder.build())
        })
        .build()

    var api: Api = createApi()
        private set

    /**
     * Rebuilds the Api on the current ApiConfig.BASE_URL. Presenters that already hold the old Api
     * keep using it.
     */
    fun resetUrl() {
        api = createApi()
    }

    private fun createApi(): Api = Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(Api::class.java)

    /**
     * Retrofit needs a valid base URL ending in "/". Before a park is chosen BASE_URL is "", and
     * only absolute URLs are called then, so a placeholder serves for building.
     */
    private fun baseUrl(): String {
        val url = ApiConfig.BASE_URL
        if (HttpUrl.parse(url) == null) {
            return PLACEHOLDER_URL
        }
        return if (url.endsWith("/")) url else "$url/"
    }

    private fun redirect(url: HttpUrl): HttpUrl? {
        val server = System.getProperty(SERVER_PROPERTY)
        if (server.isNullOrEmpty() || url.host() !in REDIRECTED_HOSTS) {
            return null
        }
        val target = HttpUrl.parse(server) ?: return null
        return url.newBuilder()
            .scheme(target.scheme())
            .host(target.host())
            .port(target.port())
            .build()
    }

    companion object {
        private const val PLACEHOLDER_URL = "http://localhost/"
        private const val SERVER_PROPERTY = "park.server"
        private val REDIRECTED_HOSTS = setOf("park-api.example", "api.service-one.example")

        private val module: HttpModule by lazy { HttpModule() }

        @JvmStatic
        fun getInstance(): HttpModule = module
    }
}
