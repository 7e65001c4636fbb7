package com.belraren.modelmain.ui.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The image carousel of the news page header (layout head_banner): the youth Banner as is
 * (setImages / setImageLoader / setBannerAnimation / isAutoPlay / setDelayTime / start …).
 */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.youth.banner.Banner(context, attrs)
