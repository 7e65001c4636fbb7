/*
 * Binds CommentBean items to item_comment rows, showing the commenter's name, head image, publish
 * date and message.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.CommentBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class CommentAdapter(data: MutableList<CommentBean>?) : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_comment, data){
    override fun convert(viewHolder: BaseViewHolder, item: CommentBean) {
        viewHolder.setText(R.id.tv_name, item.interOwnerUserName)
                .setText(R.id.tv_time, DateUtils.getYearMonthDay(item.interPubTime))
        GlideImageLoader.loadHead(mContext, item.interOwnerUserHeadThumb, viewHolder.getView(R.id.iv_head))
        // When a target user name is present, the message gets a reply prefix. For example, target
        // "A" and content "hi" give the reply label, then "A", a full-width colon and "hi". A null
        // or empty name falls back to the bare content.
        if (item.interTargetUserName != null && item.interTargetUserName != "") {
            viewHolder.setText(R.id.tv_msg, "回复" + item.interTargetUserName + "：" + item.interContent)

        } else {
            viewHolder.setText(R.id.tv_msg, item.interContent)

        }
    }
}
