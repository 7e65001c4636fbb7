package com.chad.library.adapter.base.entity

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (not served by any registry):
 * the row's type, from which BaseMultiItemQuickAdapter picks the layout. A Kotlin property, so
 * beans may override it as `var itemType` or `val itemType get() = …`.
 */
interface MultiItemEntity {
    val itemType: Int
}
