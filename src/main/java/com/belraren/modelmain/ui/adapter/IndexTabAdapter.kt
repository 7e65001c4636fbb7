/*
 * Binds each AppEntrance to an item_index_tab row, loading appEntranChooseIco into the image view
 * and appEntranChooseName into the title. The adapter keeps no state of its own beyond the list
 * handed to BaseQuickAdapter.
 */
package com.belraren.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.AppEntrance
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class IndexTabAdapter(data: MutableList<AppEntrance>?):BaseQuickAdapter<AppEntrance,BaseViewHolder>(R.layout.item_index_tab,data) {

    override fun convert(viewHolder: BaseViewHolder, item: AppEntrance) {

        var imageGlide=item.appEntranChooseIco
        GlideImageLoader.loadImage(mContext,imageGlide,viewHolder.getView(R.id.iv_img))

        viewHolder.setText(R.id.tv_title,item.appEntranChooseName )



    }
}
