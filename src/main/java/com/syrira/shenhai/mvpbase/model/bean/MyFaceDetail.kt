package com.syrira.shenhai.mvpbase.model.bean

//人脸
data class MyFaceDetail(
    val photo:String = "",       //人脸照片地址
    val isAdd:Boolean = false,
    val useCount:Long = -1

)
