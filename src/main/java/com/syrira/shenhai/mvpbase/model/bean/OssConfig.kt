package com.syrira.shenhai.mvpbase.model.bean

/**
 * No field has a default, so every value must be supplied.
 */
data class OssConfig(
        val status: String,
        val AccessKeyId: String,
        val AccessKeySecret: String,
        val SecurityToken: String,
        val Expiration: String,
        val SystemOssBucket: String,
        val SystemOssEndpoint: String,
        val SystemOssChannelName: String
)
