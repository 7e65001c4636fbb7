/*
 * Lists AssessCompanyData names and colours one chosen row. The choice is held as a position in
 * AssessSelectCompanyActivity.selectedCompanyPosition, outside the adapter, so any code reading
 * that field sees the latest tap. A click stores the holder's adapterPosition and redraws all
 * rows.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.Color
import android.widget.FrameLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.needlogin.AssessSelectCompanyActivity
import com.syrira.shenhai.mvpbase.model.bean.AssessCompanyData

class AssessComapnyAdapter(data: List<AssessCompanyData>?) : BaseQuickAdapter<AssessCompanyData, BaseViewHolder>(R.layout.item_assess_company, data) {
    override fun convert(viewHolder: BaseViewHolder, item: AssessCompanyData) {
        viewHolder.getView<FrameLayout>(R.id.fl_item).setOnClickListener {
            AssessSelectCompanyActivity.selectedCompanyPosition = viewHolder.adapterPosition
            notifyDataSetChanged()
        }
        // The choice is a position, not an item, so inserting or removing rows moves the highlight
        // to whatever item then sits at that position.
        if (viewHolder.adapterPosition == AssessSelectCompanyActivity.selectedCompanyPosition) {
            viewHolder.setTextColor(R.id.tv_company_name, Color.parseColor("#166DFC"))
        } else {
            viewHolder.setTextColor(R.id.tv_company_name, Color.parseColor("#ff666666"))
        }
        viewHolder.setText(R.id.tv_company_name, item.companyName)


    }
}
