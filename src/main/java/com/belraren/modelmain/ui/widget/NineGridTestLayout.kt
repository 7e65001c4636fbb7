/*
 * Shows a post's pictures as a grid of tiles, or one video tile, sized from the available width.
 * setUrlList drops blank urls, decides between video and pictures from the first entry, keeps
 * either that one item or at most nine, and rebuilds the child views. onMeasure and onLayout then
 * size and place the children from childCount alone. A tap goes either to preview, which hands
 * every kept picture to PictureSelector, or to playVideo, which asks the system for a video
 * player, and both turn server-relative paths into full URLs through fullUrl.
 */
package com.belraren.modelmain.ui.widget

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.bean.Img
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

/**
 * 九宫格图片：shows up to nine pictures of a post (one picture large, four as 2 x 2, otherwise
 * three per row), or a single video tile with a play mark when the list holds a video. Tapping a
 * picture opens the full-screen preview of all of them; tapping the video opens it in a player.
 */
class NineGridTestLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * The gap between cells, in pixels, for 3 dp.
     */
    private val spacing = dp(3f)
    private var imgList: List<Img> = emptyList()
    private var isVideo = false

    fun setUrlList(list: List<Img>) {
        // empty entries (e.g. from a trailing comma in the picture string) are left out
        val items = list.filter { !it.url.isNullOrBlank() }
        // Only the first kept entry decides, so a video further down the list is shown as a
        // picture tile.
        isVideo = items.isNotEmpty() && items[0].isVideo
        // Example: 12 pictures keep the first nine, while a video list keeps only its first item.
        imgList = if (isVideo) items.subList(0, 1) else items.take(MAX_COUNT)
        // The old tiles are removed first, so each call replaces the whole grid.
        removeAllViews()
        if (isVideo) {
            addView(createVideoView(imgList[0]))
        } else {
            for (i in imgList.indices) {
                addView(createImageView(i))
            }
        }
        requestLayout()
    }

    private fun createImageView(position: Int): ImageView {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Picture tiles pass the raw url to GlideImageLoader, whereas the video cover, the preview
        // and the player all go through fullUrl.
        GlideImageLoader.loadImage(context, imgList[position].url, imageView)
        // position indexes imgList, which setUrlList replaces together with the tiles, so it stays
        // matched to the tapped picture.
        imageView.setOnClickListener { preview(position) }
        return imageView
    }

    private fun createVideoView(img: Img): View {
        val frame = FrameLayout(context)
        frame.setBackgroundColor(Color.parseColor("#333333"))
        val cover = ImageView(context)
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        // the first frame of the video as its cover, when the loader can read one
        Glide.with(context).load(fullUrl(img.url)).apply(RequestOptions.frameOf(0)).into(cover)
        frame.addView(cover, FrameLayout.LayoutParams(-1, -1))

        val play = TextView(context)
        play.text = "▶"
        play.setTextColor(Color.WHITE)
        play.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        play.gravity = Gravity.CENTER
        val circle = GradientDrawable()
        circle.shape = GradientDrawable.OVAL
        circle.setColor(Color.parseColor("#80000000"))
        play.background = circle
        // The play mark is a 44 dp translucent circle centred on the cover.
        val size = dp(44f)
        frame.addView(play, FrameLayout.LayoutParams(size, size, Gravity.CENTER))

        frame.setOnClickListener { playVideo(img.url) }
        return frame
    }

    private fun preview(position: Int) {
        // Without an Activity in the context chain, the tap does nothing.
        val activity = findActivity() ?: return
        val medias = ArrayList<LocalMedia>()
        for (img in imgList) {
            val media = LocalMedia()
            // Only path is set on each LocalMedia, and position picks which of them the preview
            // opens on.
            media.path = fullUrl(img.url)
            medias.add(media)
        }
        PictureSelector.create(activity).themeStyle(R.style.picture_default_style).openExternalPreview(position, medias)
    }

    private fun playVideo(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(fullUrl(url)), "video/*")
        // Starting an activity from a context that is not an Activity requires NEW_TASK.
        if (findActivity() == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // If no installed app handles the video, the tap is silently ignored.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no player installed
        }
    }

    private fun fullUrl(url: String): String {
        // Any url starting with "http", https included, is kept; anything else is appended to
        // BASE_URL as is, so "upload/a.jpg" becomes BASE_URL + "upload/a.jpg".
        return if (url.startsWith("http")) url else ApiConfig.BASE_URL + url
    }

    private fun findActivity(): Activity? {
        var c: Context? = context
        // Unwraps wrapper contexts, such as themed ones, until it reaches the Activity.
        while (c is ContextWrapper) {
            if (c is Activity) {
                return c
            }
            c = c.baseContext
        }
        return null
    }

    private fun columns(count: Int): Int = when (count) {
        1 -> 1
        // Four pictures use two columns so they form a 2 x 2 square instead of a row of three and
        // a row of one.
        2, 4 -> 2
        else -> 3
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When the width is unspecified, the screen width is used instead.
        val width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
            resources.displayMetrics.widthPixels
        else MeasureSpec.getSize(widthMeasureSpec)
        val contentWidth = width - paddingLeft - paddingRight
        val count = childCount
        var contentHeight = 0
        if (count == 1) {
            // one picture or the video: two thirds of the width, the video at 4:3
            val tileWidth = contentWidth * 2 / 3
            val tileHeight = if (isVideo) tileWidth * 3 / 4 else tileWidth
            getChildAt(0).measure(
                MeasureSpec.makeMeasureSpec(tileWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(tileHeight, MeasureSpec.EXACTLY)
            )
            contentHeight = tileHeight
        } else if (count > 1) {
            val cell = cellSize(contentWidth)
            val columns = columns(count)
            // The row count rounds up, so seven pictures in three columns give three rows.
            val rows = (count + columns - 1) / columns
            val spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
            for (i in 0 until count) {
                getChildAt(i).measure(spec, spec)
            }
            // Example: with contentWidth 900 and a 9 px gap, cell = (900 - 18) / 3 = 294, and five
            // pictures in three columns take two rows, 2·294 + 9 = 597 px.
            contentHeight = rows * cell + (rows - 1) * spacing
        }
        // With no children, the height is just the padding.
        setMeasuredDimension(width, contentHeight + paddingTop + paddingBottom)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        if (count == 0) {
            return
        }
        if (count == 1) {
            val child = getChildAt(0)
            child.layout(paddingLeft, paddingTop, paddingLeft + child.measuredWidth, paddingTop + child.measuredHeight)
            return
        }
        // The cell size is recomputed from the width given at layout, which matches onMeasure when
        // the view receives its measured width.
        val cell = cellSize(r - l - paddingLeft - paddingRight)
        val columns = columns(count)
        for (i in 0 until count) {
            // i % columns picks the column and i / columns the row, so with three columns i = 4
            // lands in column 1 of row 1.
            val left = paddingLeft + (i % columns) * (cell + spacing)
            val top = paddingTop + (i / columns) * (cell + spacing)
            getChildAt(i).layout(left, top, left + cell, top + cell)
        }
    }

    /**
     * The cell is always a third of the width minus two gaps, even with two columns, so 2 x 2
     * grids stay narrower than the content, and it is never negative.
     */
    private fun cellSize(contentWidth: Int): Int = maxOf(0, (contentWidth - spacing * 2) / 3)

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    companion object {
        private const val MAX_COUNT = 9
    }
}
