package com.belraren.modelmain.bean

/**
 * One picture or video of a circle post, as shown by NineGridTestLayout. url is a full URL or a
 * path relative to the server; isVideo marks the single video entry.
 */
class Img {
    var url: String = ""
    var isVideo: Boolean = false
}
