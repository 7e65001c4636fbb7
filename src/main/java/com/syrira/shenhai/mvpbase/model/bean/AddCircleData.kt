/*
 * Gathers the content, classification, hide setting, picture, video and link fields of a new
 * circle post as strings.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every field is a var defaulting to empty, so a caller can set the fields one by one after
 * construction.
 */
data class AddCircleData(
    var interactionInfoContent : String = "",
    var interactionInfoClassify : String = "",
    var interactionInfoHide : String = "",
    var interactionInfoPicFile : String = "",
    var interactionInfoVideo : String = "",
    var interactionInfoLinkUrl : String = "",
    var interactionInfoLinkTitle : String = "",
    var interactionInfoLinkPicFile : String = ""
)
