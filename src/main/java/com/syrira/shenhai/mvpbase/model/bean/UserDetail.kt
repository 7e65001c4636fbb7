/*
 * Wraps a single UserBean, which defaults to a new UserBean() when omitted.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class UserDetail(val user:UserBean = UserBean()
                  )
