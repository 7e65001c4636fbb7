/*
 * Supplies ViewPager pages for a list of AppBanner pictures. instantiateItem inflates one page per
 * position, loads the banner picture into it, adds it to the container and returns the view itself
 * as the page key. isViewFromObject and destroyItem rely on that key, matching and removing the
 * same view object. ViewPager only asks for positions below getCount, which is the list size.
 */
package com.belraren.modelmain.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.AppBanner
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class BannerAdapter(val mContext: Context, private val data:  List<AppBanner>) : PagerAdapter() {
    //声明当前视图
    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_banner, null)
        val ivBanner: ImageView = view.findViewById(R.id.iv_img)
        GlideImageLoader.loadShapeImage(mContext,data[position].appBannerPic,ivBanner)
        container.addView(view)
        return view
    }

    //销毁视图
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    //判断当前view 和 是否为同一个view
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    //广告的数量
    override fun getCount(): Int {
        return data.size
    }
}
