/*
 * Carries a storage credential response: Gson maps each capitalised JSON key onto a camel-case
 * property through SerializedName, while status keeps its own name as key.
 */
package com.syrira.shenhai.mvpbase.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property is non-null with no default.
 */
data class OssConfig(
        val status: String,
        @SerializedName("AccessKeyId") val accessKeyId: String,
        @SerializedName("AccessKeySecret") val accessKeySecret: String,
        @SerializedName("SecurityToken") val securityToken: String,
        @SerializedName("Expiration") val expiration: String,
        @SerializedName("SystemOssBucket") val systemOssBucket: String,
        @SerializedName("SystemOssEndpoint") val systemOssEndpoint: String,
        @SerializedName("SystemOssChannelName") val systemOssChannelName: String
)
