/*
 * Lists FieldFaceData entries, ticking the check box only on the entry whose fieldFaceId equals
 * the id given at construction, and showing a default tag where fieldFaceIsDefault is 1.
 */
package com.belraren.modelmain.ui.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.FieldFaceData

class FieldFaceAdapter(data: List<FieldFaceData>?,private val fieldFaceId:Int) : BaseQuickAdapter<FieldFaceData, BaseViewHolder>(R.layout.item_field_face_msg, data) {
    override fun convert(helper: BaseViewHolder, item: FieldFaceData) {
        helper.setText(R.id.tv_name,item.fieldFaceName)
                .setVisible(R.id.tv_default,item.fieldFaceIsDefault==1)
        val checkBox = helper.getView<CheckBox>(R.id.cb_selected)
           // The box is set on every bind, so recycled rows never keep a stale tick.
           checkBox.isChecked=fieldFaceId == item.fieldFaceId
    }
}
