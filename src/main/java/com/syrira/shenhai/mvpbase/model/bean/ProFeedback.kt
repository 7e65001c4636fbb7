/*
 * Immutable feedback record; because every property has a default, Kotlin also gives it a
 * no-argument constructor.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Properties typed Any default to a fresh plain Any instance and are never null.
 */
data class ProFeedback(
	val feedId: Int = 0,
	val feedUserId: Int = 0,
	val feedTime: Long = 0,
	val feedState: Int = 0,
	val feedTitle: String = "",
	val feedContent: String = "",
	val feedHandlerId: Any = Any(),
	val feedChannelId: Int = 0,
	val feedHandlerTime: Any = Any(),
	val feedType: Int = 0,
	val feedBack: Any = Any(),
	val feedFromType: Int = 0,
	val feedBackCompanyId: Any = Any(),
	val feedPicAddr: Any = Any(),
	val feedTypeDes: Any = Any(),
	val user: Any = Any()
)
