/*
 * Shows AssessProjectData items as tags and keeps exactly one selected after any tap. A click
 * clears isSelected on every item in mData, sets it on the tapped item and redraws the whole list,
 * and convert then styles each tag from its own flag.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.AssessProjectData

class AddAssessAdapter(data: List<AssessProjectData>?) : BaseQuickAdapter<AssessProjectData, BaseViewHolder>(R.layout.item_add_assess, data) {
    override fun convert(viewHolder: BaseViewHolder, item: AssessProjectData) {
        viewHolder.setText(R.id.tv_type, item.assessProjectName)
        if (item.isSelected) {
            viewHolder.setBackgroundRes(R.id.tv_type, R.drawable.shape_166eff_line_15)
                    .setTextColor(R.id.tv_type, Color.parseColor("#166EFF"))
        } else {
            viewHolder.setBackgroundRes(R.id.tv_type, R.drawable.shape_cc_line_15)
                    .setTextColor(R.id.tv_type, Color.parseColor("#ff666666"))
        }
        val tvType = viewHolder.getView<TextView>(R.id.tv_type)
        // With three items and the second one tapped, the flags become false, true, false. The
        // listener is reattached on each bind, so it always captures the item now bound to this
        // row.
        tvType.setOnClickListener {
            mData.map {
                it.isSelected = false
            }
            item.isSelected = true
            notifyDataSetChanged()
        }
    }
}
