/*
 * Shows InformationPublish items as news rows in the item_news layout. convert loads the thumbnail
 * through GlideImageLoader.loadShapeImage and fills in the title, the classify name and a
 * formatted publish time.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.InformationPublish
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class IndexNewsAdapter(data: MutableList<InformationPublish>?):
    BaseQuickAdapter<InformationPublish,BaseViewHolder>(R.layout.item_news, data){
    override fun convert(viewHolder: BaseViewHolder, item: InformationPublish) {

        var imageGlide=item.informationPublishThumbnail
        GlideImageLoader.loadShapeImage(mContext,imageGlide,viewHolder.getView(R.id.iv_img))
            // The setText calls can be chained because each returns the same holder. The time text
            // is whatever DateUtils.getDetailDay1 makes of the raw informationPublishTime.
            viewHolder.setText(R.id.tv_text,item.informationPublishTitle)
            .setText(R.id.tv_type,item.classifyName.toString())
                .setText(R.id.tv_time, DateUtils.getDetailDay1(item.informationPublishTime))



    }
}
