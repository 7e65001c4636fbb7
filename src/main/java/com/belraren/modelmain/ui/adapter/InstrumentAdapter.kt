/*
 * Lists meter records in item_instrument rows. Every row reads the static
 * InstrumentActivity.instrumentType at bind time to pick the water or electric icon and label. It
 * then shows the position, last reading value, last reading time and reader name.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.needlogin.InstrumentActivity
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.Instrument

class InstrumentAdapter(data: MutableList<Instrument>?) :
    BaseQuickAdapter<Instrument, BaseViewHolder>(R.layout.item_instrument, data) {
    override fun convert(viewHolder: BaseViewHolder, item: Instrument) {

        var drawable1: Drawable
        // Type 1 selects the water icon and the "水表号：" prefix, and any other value selects the
        // electric ones. The same check is repeated for the text set below.
        if (InstrumentActivity.instrumentType == 1) {
            drawable1 = mContext.resources.getDrawable(R.drawable.ic_instrument_water)
        } else {
            drawable1 = mContext.resources.getDrawable(R.drawable.ic_instrument_electric)
        }
        // setCompoundDrawables draws with the drawable's own bounds. Without setting them to the
        // intrinsic size, the icon would have zero size and not show.
        drawable1.setBounds(0, 0, drawable1.intrinsicWidth, drawable1.intrinsicHeight)
        viewHolder.getView<TextView>(R.id.tv_sequence).setCompoundDrawables(drawable1, null, null, null);

        viewHolder.setText(
            R.id.tv_sequence,
            "${if (InstrumentActivity.instrumentType == 1) "水表号：" else "电表号："}${item.instrumentNo}"
        )
            .setText(R.id.tv_position, item.instrumentPosition)
            .setText(R.id.tv_number, "上期抄表读数：${item.recoreValue}")
            .setText(R.id.tv_time, "上期抄表时间：${DateUtils.getDetailDay1(item.recoreTime)}")
            .setText(R.id.tv_executor, "上期抄表人：${item.annaleName}")

    }
}
