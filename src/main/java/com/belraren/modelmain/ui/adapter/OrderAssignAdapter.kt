/*
 * Binds each DepartmentPersonData into a checkable row with a staff name and phone. It keeps each
 * item's isChecked field in step with its checkbox, so the selection can be read back from the
 * data list.
 */
package com.belraren.modelmain.ui.adapter

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.DepartmentPersonData

class OrderAssignAdapter(data: MutableList<DepartmentPersonData>?) :
    BaseQuickAdapter<DepartmentPersonData, BaseViewHolder>(R.layout.item_department_person, data) {

    override fun convert(viewHolder: BaseViewHolder, item: DepartmentPersonData) {
        viewHolder.setText(R.id.tv_dep_person_name, item.depStaffName).setText(
            R.id.tv_dep_person_phone, item.depStaffPhone
        )
        val cbDepPerson = viewHolder.getView<CheckBox>(R.id.cb_dep_person)
        // The old listener is removed first because a recycled row still holds one bound to its
        // previous item. Setting isChecked while that listener is attached would write this item's
        // state into the other item.
        cbDepPerson.setOnCheckedChangeListener(null)
        cbDepPerson.isChecked = item.isChecked
        cbDepPerson.setOnCheckedChangeListener { buttonView, isChecked ->
            item.isChecked = isChecked
        }
    }
}
