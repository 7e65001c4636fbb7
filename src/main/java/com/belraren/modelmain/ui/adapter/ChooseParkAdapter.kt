/*
 * Binds park Channel items with a locally loaded image, a name and a location detail. It registers
 * iv_delete as a child click view, so taps on it go to the adapter's item-child click listener.
 */
package com.belraren.modelmain.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.Channel
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class ChooseParkAdapter(data: List<Channel>?, private val listType: String) : BaseQuickAdapter<Channel, BaseViewHolder>(R.layout.item_park, data) {
    override fun convert(viewHolder: BaseViewHolder, item: Channel) {
        GlideImageLoader.loadLocalImage(mContext, item.channelSelectBackImage, viewHolder.getView(R.id.iv_img))
        viewHolder.setText(R.id.tv_name, item.channelName)
                .setText(R.id.tv_detail, item.channelLocationDetail)
                .addOnClickListener(R.id.iv_delete)
        val ivDelete = viewHolder.getView<ImageView>(R.id.iv_delete)

        /**不是记录列表时 不显示删除键*/if (listType != "recordList") {
        // For "recordList" the visibility is never set here, so the icon shows as the layout
        // declares. Because listType is fixed for each adapter, reused rows always follow the same
        // mode.
        ivDelete.visibility = View.GONE
    }
    }


}
