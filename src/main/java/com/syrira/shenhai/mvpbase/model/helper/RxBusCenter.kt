/*
 * Holds nine distinct integer codes, 1001 through 1009, one per kind of event.
 */
package com.syrira.shenhai.mvpbase.model.helper

object RxBusCenter {
    /**
     * Values run consecutively, so a new code should take the next unused number to stay distinct.
     */
    const val LOGIN = 1001
    const val LOGIN_OUT = 1002
    const val REFRRESH_MY = 1003
    const val REFRRESH_INDEX = 1004
    const val REFRRESH_CIRCLE = 1005
    const val REFRRESH_LIST = 1006
    const val CHOOSE_CHANNEL = 1007
    const val REFRRESH_FEEDBACK = 1008
    const val FIELD_FACE_INFO = 1009
}
