/*
 * Binds each MessageBean into an item_my_msg row. The message type picks the label and icon, and
 * the read state picks the unread marker and the label style. The gap between the item's nowDate
 * and its creation time picks a relative or calendar time text. Every branch sets both sides of
 * each view property, so a recycled row never keeps the look of the message it showed before.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.MessageBean

class MyMsgAdapter(data: MutableList<MessageBean>?) :
    BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_my_msg, data) {
    /**
     * 2：系统通知
     * 其他：互动通知
     */
    override fun convert(viewHolder: BaseViewHolder, item: MessageBean) {
        viewHolder.setText(R.id.tv_msg,item.messageContent).setText(R.id.tv_time,"5分钟前")
        var  ivType=viewHolder.getView<ImageView>(R.id.iv_type)
        var  tvType=viewHolder.getView<TextView>(R.id.tv_type)
        var ivRead = viewHolder.getView<ImageView>(R.id.iv_read)
        if (item.messageType==2){
            tvType.text="系统通知"
            ivType.setImageResource(R.drawable.ic_system_msg)
        }else{
            tvType.text="互动通知"
            ivType.setImageResource(R.drawable.ic_simple_msg)
        }
        // A read state of 0 shows iv_read with a dark bold label; any other value hides it and
        // uses the lighter, normal-weight label.
        if (item.messageReadState==0){
            ivRead.visibility=View.VISIBLE
            tvType.setTextColor(mContext.resources.getColor(R.color.color_33))
            tvType.typeface = Typeface.DEFAULT_BOLD
        }else{
            ivRead.visibility=View.GONE
            tvType.setTextColor(mContext.resources.getColor(R.color.color_77))
            tvType.typeface = Typeface.DEFAULT
        }

        // Worked in milliseconds: a gap of 150,000 gives "2分钟前" by integer division, 7,200,000
        // gives "2小时前", and a day or more shows the creation date. A negative gap is below 60,000,
        // so it shows "刚刚".
        val timeDiff=item.nowDate-item.messageCreatedTime
        when{
            timeDiff<60*1000->{
                viewHolder.setText(R.id.tv_time, "刚刚")
            }
            timeDiff<60*60*1000->{
                viewHolder.setText(R.id.tv_time, "${timeDiff/(60*1000)}分钟前")
            }
            timeDiff<24*60*60*1000->{
                viewHolder.setText(R.id.tv_time, "${timeDiff/(60*60*1000)}小时前")
            }
            else ->{
                viewHolder.setText(R.id.tv_time, DateUtils.getYearMonthDay(item.messageCreatedTime))
            }
        }
    }
}
