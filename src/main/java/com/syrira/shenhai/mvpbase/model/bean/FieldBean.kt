/*
 * Describes one bookable field as a list entry for a multi-item adapter. Several properties are
 * typed Any, so their contents are not checked here.
 */
package com.syrira.shenhai.mvpbase.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 场地预定中的场地
 */
data class FieldBean(val id: Int = 0,
                     val image: Any = Any(),
                     val fee: Float = 0f,
                     val appointmentType: Int = 0,
                     val capacity: String = "",
                     val name: String = "",
                     val type: String = "",
                     val address: String = "",
                     val manageName: Any = Any(),
                     val tel: Any = Any(),
                     val sortNum: Any = Any(),
                     val notesNum: Any = Any(),
                     val fieldIsLock: Any = Any()) : MultiItemEntity{

    /**
     * The adapter takes the item's view type from appointmentType, so each appointment type value
     * can map to its own layout.
     */
    override val itemType: Int get() = appointmentType

}
