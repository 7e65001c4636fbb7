/*
 * Holds one service entry with company, contact, icon, channel and creation-time fields.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every property has a default, so a no-argument instance is possible; serveIcon stays an untyped
 * Any.
 */
data class ServicePhone(val serveId: Int=0, val serveType: String="", val serveDes: String="", val serveCompanyName: String="",
                        val serveContactName: String="", val serveContactTelephone: String=""
                        , val serveContactAddress: String="", val serveCompanyDes: String="",
                        val serveIcon: Any = Any(),
                        val serveChannelId: Int=0,
                        val serveCreateTime: Long=0L,
                        val serveDr: Int=0,
)
