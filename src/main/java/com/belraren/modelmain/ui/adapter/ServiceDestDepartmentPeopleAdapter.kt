/*
 * Lists the departments offered to one order row, each with its people's names, and marks as
 * selected the one whose depId matches the odDepartmentId given at construction.
 */
package com.belraren.modelmain.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.DepartmentName

class ServiceDestDepartmentPeopleAdapter(data: MutableList<DepartmentName>?, private val odDepartmentId: Int) : BaseQuickAdapter<DepartmentName, BaseViewHolder>(R.layout.item_service_dest_department_people, data) {
    override fun convert(viewHolder: BaseViewHolder, item: DepartmentName) {
        // The names are joined with commas and no spaces, e.g. ["a", "b"] becomes "a,b"; an empty
        // names list gives an empty string.
        val sb = StringBuilder()
        for ((index, name) in item.names.withIndex()) {
            if (index == 0) {
                sb.append(name)
            } else {
                sb.append(",$name")
            }
        }
        // iv_is_select is registered as a child click view, so the parent adapter's item-child
        // click listener receives taps on it.
        viewHolder.setText(R.id.tv_department, item.depName)
                .setText(R.id.tv_person_name, sb.toString())
                .addOnClickListener(R.id.iv_is_select)
        val iv_is_select = viewHolder.getView<ImageView>(R.id.iv_is_select)
        iv_is_select.isSelected = odDepartmentId == item.depId
    }
}
