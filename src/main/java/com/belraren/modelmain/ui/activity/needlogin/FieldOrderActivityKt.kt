@file:JvmName("FieldOrderActivityKt")

package com.belraren.modelmain.ui.activity.needlogin

//第一页
const val FIRST = 0
//第二页
const val SECOND = 1
