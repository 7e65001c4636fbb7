/*
 * Fills an item_more_business row with a policy picture, a name and a month-day date, plus a tag
 * whose text and colours come from policyClassify. The switch only chooses values, and the last
 * two calls apply them to the tag.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.BusinessBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class BusinessAdapter(data: List<BusinessBean>?) : BaseQuickAdapter<BusinessBean, BaseViewHolder>(R.layout.item_more_business, data) {


    override fun convert(viewHolder: BaseViewHolder, item: BusinessBean) {

        GlideImageLoader.loadImage(mContext, item.policyPic, viewHolder.getView(R.id.iv_img))
        viewHolder.setText(R.id.tv_title, item.policyName)
                .setText(R.id.tv_time, DateUtils.getMonthDay(item.policyCreateTime))

        // Both colours start at 0. For a policyClassify outside 1 to 4 they stay 0, which as an
        // ARGB colour is fully transparent, and the tag text is left unchanged.
        var backgroundColor = 0
        var textColor = 0
        val tvBusiness = viewHolder.getView<TextView>(R.id.tv_business)
        // mutate() gives this view its own drawable state, so recolouring it does not change other
        // views that share the same background resource. The cast requires tv_business's
        // background to be a GradientDrawable, such as a shape drawable.
        val drawable = tvBusiness.background.mutate() as GradientDrawable
        //类型 1人才政策  2科技政策  3经济政策 4创新政策
        when (item.policyClassify) {
            1 -> {
                tvBusiness.text = "人才政策"
                backgroundColor = Color.parseColor("#DCF4DE")
                textColor = mContext.resources.getColor(R.color.green)
            }
            2 -> {
                tvBusiness.text = "科技政策"
                backgroundColor = Color.parseColor("#DBEBFF")
                textColor = mContext.resources.getColor(R.color.blue)
            }
            3 -> {
                tvBusiness.text = "经济政策"
                backgroundColor = Color.parseColor("#FFEBEB")
                textColor = mContext.resources.getColor(R.color.orange)
            }
            4 -> {
                tvBusiness.text = "创新政策"
                backgroundColor = Color.parseColor("#FDF2BE")
                textColor = mContext.resources.getColor(R.color.purple)
            }
        }
        // This changes the colour of this view's own mutated background drawable.
        drawable.setColor(backgroundColor)
        tvBusiness.setTextColor(textColor)
    }
}
