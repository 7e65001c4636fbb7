/*
 * Binds each CompanyBean to an item_company row by setting its name text; no other field of the
 * bean is shown.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.CompanyBean

class CompanyChooseAdapter(data: MutableList<CompanyBean>?) : BaseQuickAdapter<CompanyBean, BaseViewHolder>(R.layout.item_company, data) {
    override fun convert(viewHolder: BaseViewHolder, item: CompanyBean) {
        viewHolder.setText(R.id.tv_name, item.companyName)
    }
}
