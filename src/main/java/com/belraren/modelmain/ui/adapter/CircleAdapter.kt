/*
 * Binds each CircleListBean to one item_circle row: author header, text, an optional link card, an
 * optional picture grid or single video, the like state and the comment count. The base adapter
 * calls convert for every visible row, and rows are reused, so each optional part sets its
 * visibility in both branches. Taps on the like box, share icon and link card are registered as
 * child clicks for the adapter's listener.
 */
package com.belraren.modelmain.ui.adapter

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belraren.modelmain.R
import com.belraren.modelmain.bean.Img
import com.belraren.modelmain.ui.widget.NineGridTestLayout
import com.belraren.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.CircleListBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class CircleAdapter(data: MutableList<CircleListBean>?) : BaseQuickAdapter<CircleListBean, BaseViewHolder>(R.layout.item_circle, data) {

    override fun convert(viewHolder: BaseViewHolder, item: CircleListBean) {
        GlideImageLoader.loadHead(mContext, item.userHeadThumb, viewHolder.getView(R.id.iv_head))
        // Both counts are shown as plain numbers, and the like CheckBox carries zanCount as its
        // own text.
        viewHolder.setText(R.id.tv_name, item.userName)
                .setText(R.id.tv_company, item.interactionInfoCreateCompany)//公司
                .setText(R.id.tv_type, "#" + item.classifyName + "#")
                .setText(R.id.tv_time, DateUtils.getDetailDay(item.interactionInfoCreateTime))
                .setText(R.id.cb_dianz, item.zanCount.toString())
                .setText(R.id.tv_comment, item.msgCount.toString())
                .addOnClickListener(R.id.cb_dianz).addOnClickListener(R.id.iv_share).addOnClickListener(R.id.ll_url)

        val tvContent = viewHolder.getView<TextView>(R.id.tv_content)
        // Null and empty content both hide the text view, so a reused row never keeps the previous
        // post's text.
        if (item.interactionInfoContent != null && item.interactionInfoContent != "") {
            tvContent.visibility = View.VISIBLE
            tvContent.text = item.interactionInfoContent
        } else {
            tvContent.visibility = View.GONE
        }

        //分享链接
        val llUrl = viewHolder.getView<LinearLayout>(R.id.ll_url)
        // The link card shows only when its title is non-empty; otherwise the whole card is
        // hidden.
        if (item.interactionInfoLinkTitle != null && item.interactionInfoLinkTitle != "") {
            llUrl.visibility = View.VISIBLE
            viewHolder.setText(R.id.tv_link, item.interactionInfoLinkTitle)
            viewHolder.addOnClickListener(R.id.ll_url)
            if (item.interactionInfoLinkPic.startsWith("http")) {
                GlideImageLoader.loadLocalImage(mContext, item.interactionInfoLinkPic, viewHolder.getView(R.id.iv_link))
            } else {
                GlideImageLoader.loadImage(mContext, item.interactionInfoLinkPic, viewHolder.getView(R.id.iv_link))
            }
        } else {
            llUrl.visibility = View.GONE
        }

        val imgLayout = viewHolder.getView<NineGridTestLayout>(R.id.img_layout)
        // Pictures take priority over video. interactionInfoPic is split on commas, so
        // "a.jpg,b.jpg" becomes two Img entries. A video is shown only when there are no pictures,
        // as a single Img flagged isVideo.
        if (item.interactionInfoPic != null && item.interactionInfoPic.isNotEmpty()) {
            imgLayout.visibility = View.VISIBLE
            val imgs = item.interactionInfoPic.split(",")
            val list = ArrayList<Img>()
            for (img in imgs) {
                val imgObj = Img()
                imgObj.url = img
                list.add(imgObj)
            }
            imgLayout.setUrlList(list)
        } else if (item.interactionInfoVideo != null && item.interactionInfoVideo.isNotEmpty()) {
            imgLayout.visibility = View.VISIBLE
            val list = ArrayList<Img>()
            val imag = Img()
            imag.url = item.interactionInfoVideo
            imag.isVideo = true
            list.add(imag)
            imgLayout.setUrlList(list)
        } else {
            imgLayout.visibility = View.GONE
        }
        val cb_dianz = viewHolder.getView<CheckBox>(R.id.cb_dianz)
        // The box is checked only when userZan is exactly 1; any other value shows it unchecked.
        cb_dianz.isChecked = item.userZan == 1
        val tv_comment = viewHolder.getView<TextView>(R.id.tv_comment)
        // The commented icon appears on the left only when msgCount is above zero; otherwise all
        // compound drawables are cleared, so a recycled row loses it.
        if (item.msgCount > 0) {
            var drawable: Drawable? = null
            // Context.getDrawable exists from API 21 (Lollipop); older releases fall back to
            // Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = mContext.getDrawable(R.mipmap.icon_commented)
            } else {
                drawable = mContext.resources.getDrawable(R.mipmap.icon_commented)
            }
            tv_comment.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } else {
            tv_comment.setCompoundDrawables(null, null, null, null)
        }
    }
}
