/*
 * Wraps a single message string, which is empty by default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class SearchResult(
    val message: String=""
)
