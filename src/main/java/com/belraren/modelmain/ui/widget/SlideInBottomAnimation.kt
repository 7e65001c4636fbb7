package com.belraren.modelmain.ui.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.chad.library.adapter.base.animation.BaseAnimation

/**
 * List item load animation: the item slides up from one item height below its place while fading
 * in.
 */
class SlideInBottomAnimation : BaseAnimation {

    override fun getAnimators(view: View): Array<Animator> {
        return arrayOf(
            ObjectAnimator.ofFloat(view, "translationY", view.measuredHeight.toFloat(), 0f),
            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        )
    }
}
