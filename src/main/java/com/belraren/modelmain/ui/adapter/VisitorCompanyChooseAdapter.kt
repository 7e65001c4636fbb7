/*
 * Shows each VisitorCompany as one row, with companyContractName in tv_name. No click handling or
 * other state is set here.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompany

/**
 * 功能：  选择公司的适配器
 */
class VisitorCompanyChooseAdapter(data: MutableList<VisitorCompany>?) :
    BaseQuickAdapter<VisitorCompany, BaseViewHolder>(R.layout.item_company, data) {
    override fun convert(viewHolder: BaseViewHolder, item: VisitorCompany) {
        viewHolder.setText(R.id.tv_name, item.companyContractName)

    }

}
