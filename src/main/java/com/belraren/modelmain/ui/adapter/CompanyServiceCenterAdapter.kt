/*
 * Binds service orders to item_company_service_center rows. Each row shows the order type,
 * description and submit time, plus a colored status badge chosen from odStatus, and registers
 * taps on the evaluate button.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.CompanyServiceCenter

class CompanyServiceCenterAdapter(data: MutableList<CompanyServiceCenter>?) : BaseQuickAdapter<CompanyServiceCenter, BaseViewHolder>(R.layout.item_company_service_center, data) {

    override fun convert(viewHolder: BaseViewHolder, item: CompanyServiceCenter) {
        viewHolder.setText(R.id.tv_service_name, item.orderTypeName)
                .setText(R.id.tv_service_desc, item.odDescription)
                .setText(R.id.tv_service_time, DateUtils.getDetailDay(item.odCreateTime) + " 提交")
                .addOnClickListener(R.id.tv_service_evaluate)

        // Statuses 2 and 3 share one badge. The evaluate button is visible only for status 4 when
        // isComment is 0. Any other status matches no branch and sets nothing here.
        when(item.odStatus){
            1->{
                viewHolder.setText(R.id.tv_service_state, "待处理")
                        .setBackgroundRes(R.id.tv_service_state, R.drawable.shape_ff6363_9)
                        .setVisible(R.id.tv_service_evaluate, false)
            }
            2,3->{
                viewHolder.setText(R.id.tv_service_state, "处理中")
                        .setBackgroundRes(R.id.tv_service_state, R.drawable.shape_5aa8ff_9)
                        .setVisible(R.id.tv_service_evaluate, false)
            }
            4->{
                viewHolder.setText(R.id.tv_service_state, "已完成")
                        .setBackgroundRes(R.id.tv_service_state, R.drawable.shape_17c930_9)
                        .setVisible(R.id.tv_service_evaluate, item.isComment == 0)
            }
        }
    }

}
