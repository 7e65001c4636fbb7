/*
 * Edits a list of OrderDepartment rows, each with a priority from 1 to 5, a remarks field and a
 * nested list of departments shown by ServiceDestDepartmentPeopleAdapter. The rows share one rule:
 * a department chosen in one row is removed from the other rows' departmentList, and it is given
 * back to them when that row picks another department or is deleted. Held ids are resolved to
 * DepartmentName objects through the static ServiceDestDepartmentActivity.mDepartmentList. Every
 * edit writes directly into the bound item and then calls notifyDataSetChanged, so convert redraws
 * all rows from the model.
 */
package com.belraren.modelmain.ui.adapter

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.needlogin.ServiceDestDepartmentActivity
import com.syrira.shenhai.mvpbase.model.bean.DepartmentName
import com.syrira.shenhai.mvpbase.model.bean.OrderDepartment
import com.syrira.shenhai.mvpbase.model.helper.AbstractTextChangeWatcher

class ServiceDestDepartmentAdapter(data: MutableList<OrderDepartment>?) : BaseQuickAdapter<OrderDepartment, BaseViewHolder>(R.layout.item_service_dest_department, data) {
    override fun convert(viewHolder: BaseViewHolder, item: OrderDepartment) {

        // Deleting a row first looks up the department it held, matching depId against
        // odDepartmentId in mDepartmentList, but only when that id is nonzero.
        viewHolder.getView<TextView>(R.id.tv_delete).setOnClickListener {
            var departmentName = DepartmentName()
            if (item.odDepartmentId != 0) {
                for (item2 in ServiceDestDepartmentActivity.mDepartmentList) {
                    if (item2.depId == item.odDepartmentId) {
                        departmentName = item2
                    }
                }
            }
            // That department is appended to every other row's choices so it can be picked again;
            // the row is then removed at its current adapterPosition and all rows are redrawn.
            for ((index, item3) in data.withIndex()) {
                if (index != viewHolder.adapterPosition) {
                    if (departmentName.depId != 0) {
                        item3.departmentList.add(departmentName)
                    }
                }
            }
            data.removeAt(viewHolder.adapterPosition)
            notifyDataSetChanged()
        }

        val mPriority1 = viewHolder.getView<TextView>(R.id.tv_priority_1)
        val mPriority2 = viewHolder.getView<TextView>(R.id.tv_priority_2)
        val mPriority3 = viewHolder.getView<TextView>(R.id.tv_priority_3)
        val mPriority4 = viewHolder.getView<TextView>(R.id.tv_priority_4)
        val mPriority5 = viewHolder.getView<TextView>(R.id.tv_priority_5)
        val mRemarks = viewHolder.getView<EditText>(R.id.et_remarks)
        // setPriority selects its first argument and clears the other four, so an odPriority of 3
        // selects only tv_priority_3; values outside 1 to 5 change no selection.
        when (item.odPriority) {
            1 -> setPriority(mPriority1, mPriority2, mPriority3, mPriority4, mPriority5)
            2 -> setPriority(mPriority2, mPriority1, mPriority3, mPriority4, mPriority5)
            3 -> setPriority(mPriority3, mPriority2, mPriority1, mPriority4, mPriority5)
            4 -> setPriority(mPriority4, mPriority2, mPriority3, mPriority1, mPriority5)
            5 -> setPriority(mPriority5, mPriority2, mPriority3, mPriority4, mPriority1)
        }

        // Each priority button only stores its number; the redraw calls convert again, which
        // applies the selection above.
        mPriority1.setOnClickListener {
            item.odPriority = 1
            notifyDataSetChanged()
        }

        mPriority2.setOnClickListener {
            item.odPriority = 2
            notifyDataSetChanged()
        }

        mPriority3.setOnClickListener {
            item.odPriority = 3
            notifyDataSetChanged()
        }

        mPriority4.setOnClickListener {
            item.odPriority = 4
            notifyDataSetChanged()
        }

        mPriority5.setOnClickListener {
            item.odPriority = 5
            notifyDataSetChanged()
        }

        // The watcher from this recycled EditText's previous bind is kept as a tag and removed
        // before setText, otherwise setting this item's text would fire it and write into the old
        // item's odRemarks.
        val oldWatcher = mRemarks.getTag(R.id.et_remarks) as? TextWatcher
        if (oldWatcher != null) {
            mRemarks.removeTextChangedListener(oldWatcher)
        }
        mRemarks.setText(item.odRemarks)
        val remarksWatcher = object : AbstractTextChangeWatcher() {
            override fun afterTextChanged(s: Editable) {
                item.odRemarks = s.toString()
            }
        }
        mRemarks.addTextChangedListener(remarksWatcher)
        mRemarks.setTag(R.id.et_remarks, remarksWatcher)

        // setGone(id, true) shows a view and false hides it, so an empty departmentList hides the
        // list and shows the placeholder views v1, iv_department_empty, tv_department_empty and
        // v2.
        if (item.departmentList.isEmpty()) {
            viewHolder.setGone(R.id.rv_department, false)
                    .setGone(R.id.v1, true)
                    .setGone(R.id.iv_department_empty, true)
                    .setGone(R.id.tv_department_empty, true)
                    .setGone(R.id.v2, true)
        } else {
            viewHolder.setGone(R.id.rv_department, true)
                    .setGone(R.id.v1, false)
                    .setGone(R.id.iv_department_empty, false)
                    .setGone(R.id.tv_department_empty, false)
                    .setGone(R.id.v2, false)
            val mDepartmentName = viewHolder.getView<RecyclerView>(R.id.rv_department)
            // The nested adapter gets the row's current odDepartmentId to mark the selected entry;
            // a new one is built on every bind.
            val peopleAdapter = ServiceDestDepartmentPeopleAdapter(item.departmentList, item.odDepartmentId)
            peopleAdapter.setOnItemChildClickListener { _, _, position ->

                var departmentName = DepartmentName()
                // Picking an entry looks up the department the row held before, in the same way as
                // the delete handler, and only then overwrites odDepartmentId with the picked
                // depId.
                if (item.odDepartmentId != 0) {
                    for (item2 in ServiceDestDepartmentActivity.mDepartmentList) {
                        if (item2.depId == item.odDepartmentId) {
                            departmentName = item2
                        }
                    }
                }
                val id = item.departmentList[position].depId
                item.odDepartmentId = id

                // In every other row the old department is appended back and the last entry with
                // the picked depId is removed. For example, if this row moves from department 5 to
                // 7, each other row gains 5 and loses 7.
                for ((index, item3) in data.withIndex()) {
                    if (index != viewHolder.adapterPosition) {
                        if (departmentName.depId != 0) {
                            item3.departmentList.add(departmentName)
                        }

                        var positions = -1
                        for ((index2, item4) in item3.departmentList.withIndex()) {
                            if (item4.depId == id) {
                                positions = index2
                            }
                        }
                        if (positions != -1) {
                            item3.departmentList.removeAt(positions)
                        }
                    }
                }
                peopleAdapter.notifyDataSetChanged()
                notifyDataSetChanged()
            }
            mDepartmentName.adapter = peopleAdapter
        }
    }

    private fun setPriority(view1: TextView, view2: TextView, view3: TextView, view4: TextView, view5: TextView) {
        view1.isSelected = true
        view2.isSelected = false
        view3.isSelected = false
        view4.isSelected = false
        view5.isSelected = false
    }
}
