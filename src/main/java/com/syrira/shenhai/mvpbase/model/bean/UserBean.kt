/*
 * Holds one user's account, company and role fields as an immutable value. Every property has a
 * default, so the class can be built with no arguments. As a data class, it gets equals, hashCode,
 * toString and copy over all these properties.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Properties typed Any default to a new Any() object, which compares by identity, so two
 * UserBean() instances built only from defaults are not equal.
 */
data class UserBean(

    val userId: Int = 0,
    val userCompanyId: Int = 0,
    val userAdminId: Any = Any(),
    val userRoleId: Int = 0,
    val userHeadThumb: String = "",
    val userMobile: String = "",
    val userName: String = "",
    val userGender: String = "",
    val userPostion: String = "",
    val userPostionState: Int = 0,
    val userRegister: Long = 0,
    val userToken: String = "",
    val userType: String = "",
    val userCreateId: Any = Any(),
    val userCreateTime: Any = Any(),
    val userLastId: Any = Any(),
    val userLastTime: Any = Any(),
    val userState: Int = 0,
    val userIsAcceptRe: Int = 0,
    val userTagIds: Any = Any(),
    val userIsDel: Int = 0,
    val userChannelId: Int = 0,
    val userIsAdmin: Int = 0,
    val userExpireTime: Long = 0,
    val userCompanyName: Any = Any(),
    val userPassword: Any = Any(),
    val userAccount: Any = Any(),
    val userSalt: Any = Any(),
    val userConfirmState: Int = 0,
    val userGuardState: Int = 0,
    val company: Any = Any(),
    val img: Any = Any(),
    val companyName: String = "",
    val companyId: Any = Any(),
    val roleName: String = ""
)
