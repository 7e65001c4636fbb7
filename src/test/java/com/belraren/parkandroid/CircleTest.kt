/*
 * Robolectric tests that drive the park circle screens through their real views. Each test logs a
 * phone number in to the main screen, opens the circle tab, then clicks, types and scrolls as a
 * user would, checking lists, toasts and dialogs. Circle holds the shared steps: it lays
 * RecyclerViews out at a fixed size so that their rows exist as child views, finds rows by their
 * texts, and types into the latest dialog. Picker writes files into the activity's cache dir and
 * returns them as the result of a started picker. The expected posts, comments and counts come
 * from the server that HttpModule reaches, together with what earlier steps stored there.
 */
package com.belraren.parkandroid

import android.app.Activity
import android.app.Dialog
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.main.CircleDetailActivity
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.belraren.modelmain.ui.activity.needlogin.AddCircleActivity
import com.belraren.modelmain.ui.fragment.FriendCircleFragment
import com.belraren.modelmain.ui.adapter.CircleAdapter
import com.belraren.modelmain.ui.adapter.CircleAddAdapter
import com.belraren.modelmain.ui.adapter.CommentAdapter
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.model.http.HttpModule
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The park circle: browse, like, comment and reply, publish a post. */
@RunWith(RobolectricTestRunner::class)
class CircleTest {

    @Test
    fun browseLikeOpenCommentAndReply() {
        val main = Park.loginToMain("13800000003")
        val list = Circle.list(Circle.open(main))
        // The list fills asynchronously, so the row is looked up only once the post's text shows.
        Park.waitFor("the posts") { Circle.shows(list, "出一台九成新的显示器，有需要的同事联系我") }
        val row = Circle.row(list, "出一台九成新的显示器，有需要的同事联系我")
        val like = row.findViewById<CheckBox>(R.id.cb_dianz)
        // The count is the checkbox's own text, parsed as a number.
        val likes = like.text.toString().toInt()
        // For example, 4 likes unchecked expect 5 after the click, and 4 likes checked expect 3.
        val after = if (like.isChecked) likes - 1 else likes + 1   // a like toggles
        like.performClick()
        // The row is looked up again on each check, because a rebind can move the text to another
        // child view.
        Park.waitFor("the like to count") { Circle.row(list, "出一台九成新的显示器，有需要的同事联系我")
                .findViewById<TextView>(R.id.cb_dianz).text.toString() == "$after" }

        Circle.row(list, "出一台九成新的显示器，有需要的同事联系我").performClick()
        // The click on the row is expected to start the detail screen from main.
        val detail = Park.next(main, CircleDetailActivity::class.java)
        Park.waitFor("the post's comments") { Park.texts(detail.window.decorView).contains("多少钱？") }
        // On opening, the detail shows the count as the list did; after a click there, the text is
        // wrapped in parentheses, e.g. 5, then "(4)".
        assertEquals("$after", Park.view<TextView>(detail, R.id.cb_dianz).text.toString())
        Park.view<View>(detail, R.id.cb_dianz).performClick()   // and back
        Park.waitFor("the like to count back") { Park.view<TextView>(detail, R.id.cb_dianz).text.toString() == "($likes)" }

        // This opens the comment dialog that Circle.send fills.
        Park.view<View>(detail, R.id.tv_comment).performClick()
        Circle.send("周五下午来拿")
        Park.waitFor("the new comment") { Park.texts(detail.window.decorView).contains("周五下午来拿") }

        val comments = Park.view<RecyclerView>(detail, R.id.rv_comment)
        Circle.row(comments, "多少钱？").performClick()
        // Clicking an existing comment turns the dialog into a reply, its hint naming that
        // comment's author.
        assertEquals("回复王小明", (ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.et_message)).hint.toString())
        Circle.send("不议价")
        // A reply is listed as "回复", the author, a full-width colon, then the text.
        Park.waitFor("the reply") { Park.texts(detail.window.decorView).contains("回复王小明：不议价") }

        // a later read: the post opened again shows both, stored on the server
        val again = Circle.reopen(detail)
        Park.waitFor("the stored comments") { Park.texts(again.window.decorView).containsAll(listOf("周五下午来拿", "回复王小明：不议价")) }
    }

    @Test
    fun scrollingDownAddsTheNextPageOnceAndATabShowsItsCategory() {
        val tab = Circle.open(Park.loginToMain("13800000001"))
        val list = Circle.list(tab)
        // No scroll call is made: the tall layout in Circle.row binds rows down to the list's end,
        // and that is what brings this post onto the list.
        Park.waitFor("the next page") { Circle.shows(list, "分享一张园区夜景") }
        val ids = (list.adapter as CircleAdapter).data.map { it.interactionInfoId }
        // A page added twice would repeat ids; for example [1, 2, 2] differs from its distinct
        // form [1, 2], and the assertion fails.
        assertEquals(ids.distinct(), ids)

        tab.view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()   // 活动组队
        // Both conditions are required, so a check made right after the click cannot pass on the
        // old, unfiltered list.
        Park.waitFor("the category's posts") { !Circle.shows(list, "分享一张园区夜景") && Circle.shows(list, "周末有人一起爬山吗？") }
        // Every loaded row must belong to the chosen category, not just one of them.
        assertEquals(setOf("活动组队"), (list.adapter as CircleAdapter).data.map { it.classifyName }.toSet())
    }

    @Test
    fun publishAPostWithAPicture() {
        val main = Park.loginToMain("13800000008")
        val tab = Circle.open(main)
        val add = Circle.add(main, tab)
        // rb_2 selects the category that the assertion on post.classifyName expects below.
        Park.view<View>(add, R.id.rb_2).performClick()
        Park.view<TextView>(add, R.id.et_content).text = "午饭拼单，有一起的吗"
        // Second from the end is the "add media" tile.
        Circle.tile(add, 2).performClick()
        // The returned file is kept so that its bytes can be compared with the uploaded picture.
        val picture = Picker.answer(add, Picker.picture(add, "lunch.png"))
        Park.view<View>(add, R.id.tv_right).performClick()
        val list = Circle.list(tab)
        Park.waitFor("the new post on the circle tab") { Circle.shows(list, "午饭拼单，有一起的吗") }
        assertEquals("发布成功", Park.lastToast())
        val post = Circle.post(list, "午饭拼单，有一起的吗")
        assertEquals("活动组队", post.classifyName)
        // The posted picture URL must serve exactly the bytes that were picked.
        assertArrayEquals(picture.readBytes(), java.net.URL(post.interactionInfoPic).readBytes())
    }

    @Test
    fun publishAVideoOrALink() {
        val main = Park.loginToMain("13800000002")
        val tab = Circle.open(main)
        // add is a var because the same test publishes a second post further down.
        var add = Circle.add(main, tab)
        Park.view<View>(add, R.id.rb_4).performClick()
        Circle.tile(add, 2).performClick()
        // one pick of a picture, the video and a picture: the video is posted alone
        val video = Picker.file(add, "clip.mp4", ByteArray(3000) { it.toByte() })
        Picker.answer(add, Picker.picture(add, "run1.png"), video, Picker.picture(add, "run2.png"))
        assertEquals("只能上传一个视频,默认选择最后一次选中的视频", Park.lastToast())
        // The two pictures are dropped, leaving the video's path followed by the two add tiles.
        assertEquals(listOf(video.path, R.drawable.ic_upload, R.drawable.ic_add_link), (Park.view<RecyclerView>(add, R.id.rv_img).adapter as CircleAddAdapter).data)
        // With a video already picked, a second "add media" is refused.
        Circle.tile(add, 2).performClick()
        assertEquals("只能上传一个视频", Park.lastToast())
        // The link tile (last) is refused while media is picked.
        Circle.tile(add, 1).performClick()
        assertEquals("链接图片不能同时发布", Park.lastToast())
        Park.view<TextView>(add, R.id.et_content).text = "园区跑步视频"
        // the video can no longer be read when it is sent: the user is told, and may send again
        val kept = java.io.File(video.path + ".kept").also { video.renameTo(it) }
        Park.view<View>(add, R.id.tv_right).performClick()
        Park.waitFor("the failed compression to be told") { Park.lastToast() == "视频压缩失败" }
        // The dialog that was shown during sending must be gone after the failure, so the user can
        // send again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // With the file back at its path, the same screen is expected to send successfully.
        kept.renameTo(video)
        Park.view<View>(add, R.id.tv_right).performClick()
        val list = Circle.list(tab)
        Park.waitFor("the video post") { Circle.shows(list, "园区跑步视频") }
        val posted = Circle.post(list, "园区跑步视频").interactionInfoVideo
        // The URL is passed as the message, so a failure shows what was posted.
        assertTrue(posted, posted.endsWith(".mp4"))
        assertArrayEquals(video.readBytes(), java.net.URL(posted).readBytes())

        add = Circle.add(main, tab)
        Park.view<View>(add, R.id.rb_1).performClick()
        // The last tile opens the link dialog on this fresh screen.
        Circle.tile(add, 1).performClick()
        val link = ShadowDialog.getLatestDialog()
        // Confirming with nothing filled in is refused before the URL is checked.
        link.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("请完善信息", Park.lastToast())
        link.findViewById<View>(R.id.iv_add_pic).performClick()
        Picker.answer(add, Picker.picture(add, "cover.png"))
        link.findViewById<TextView>(R.id.et_content).text = "园区招聘会"
        // Text that is not a URL is refused after the other fields are filled.
        link.findViewById<TextView>(R.id.et_url).text = "招聘会"
        link.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("请输入正确的url", Park.lastToast())
        link.findViewById<TextView>(R.id.et_url).text = "http://jobs.park.example/fair"
        link.findViewById<View>(R.id.tv_sure).performClick()
        // Marked anonymous, so the post is expected under the name 匿名用户 rather than the user's.
        Park.view<CheckBox>(add, R.id.ck_anonymous).isChecked = true
        Park.view<View>(add, R.id.tv_right).performClick()
        Park.waitFor("the link post") { Circle.shows(list, "园区招聘会") }
        // A link post is found by its link title, because the content text was left empty.
        val post = (list.adapter as CircleAdapter).data.first { it.interactionInfoLinkTitle == "园区招聘会" }
        assertEquals("http://jobs.park.example/fair", post.interactionInfoLinkUrl)
        assertEquals("匿名用户", post.userName)
        // Only non-empty is checked, because the cover is uploaded in whatever form the server
        // keeps.
        assertTrue(post.interactionInfoLinkPic, java.net.URL(post.interactionInfoLinkPic).readBytes().isNotEmpty())
    }

    @Test
    fun moreCommentsLoadAgainAfterAFailedPage() {
        val main = Park.loginToMain("13800000006")
        val list = Circle.list(Circle.open(main))
        Park.waitFor("the posts") { Circle.shows(list, "园区的樱花开了，午休可以去看看") }
        Circle.row(list, "园区的樱花开了，午休可以去看看").performClick()
        val detail = Park.next(main, CircleDetailActivity::class.java)
        val comments = Park.view<RecyclerView>(detail, R.id.rv_comment).adapter as CommentAdapter
        // The first page holds 10 comments; the later check expects 11 once one more is added.
        Park.waitFor("the first page of comments") { comments.data.size == 10 }
        // offline at the end of the page: the screen's calls go to a port nothing listens on
        val online = ApiConfig.BASE_URL
        try {
            ApiConfig.BASE_URL = "http://127.0.0.1:9/"
            // Per HttpModule, an Api already held keeps the old base URL, so the presenter's
            // onCreate runs after each resetUrl.
            HttpModule.getInstance().resetUrl()
            detail.mPresenter.onCreate()
            Circle.scrollToEnd(detail)
            Park.waitFor("the failed page") { Park.lastToast() == "服务器开小差了" }
        } finally {
            ApiConfig.BASE_URL = online
            HttpModule.getInstance().resetUrl()
            detail.mPresenter.onCreate()
        }
        Circle.scrollToEnd(detail)
        // The failed page must not count as loaded: the same scroll asks for it again, giving 10 +
        // 1 = 11.
        Park.waitFor("the next page") { comments.data.size == 11 }
        assertEquals("真好看", comments.data.last().interContent)
    }

    @Test
    fun publishingNeedsContentAndACategory() {
        val main = Park.loginToMain("13800000004")
        val add = Circle.add(main, Circle.open(main))
        Park.view<View>(add, R.id.tv_right).performClick()
        // Empty content is reported before the missing category, so each message is checked with
        // one field filled.
        assertEquals("请编辑内容", Park.lastToast())
        Park.view<TextView>(add, R.id.et_content).text = "没有分类的帖子"
        Park.view<View>(add, R.id.tv_right).performClick()
        assertEquals("请选择分类", Park.lastToast())
    }

    @Test
    fun aUserUnderReviewMayBrowseButNeitherPublishNorComment() {
        val main = Park.loginToMain("13800000005")
        val tab = Circle.open(main)
        tab.view!!.findViewById<View>(R.id.iv_add).performClick()
        Park.waitFor("the gate's prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(Circle.dialogText().contains("该功能只开放给认证企业用户，您的企业信息还未被企业管理员审核通过，请耐心等待。"))
        // No activity was started, so the gate stopped the user before the publish screen.
        assertEquals(null, Park.started(main))

        val list = Circle.list(tab)
        Park.waitFor("the posts") { Circle.shows(list, "周三晚上羽毛球还差两人，有人一起吗？") }
        Circle.row(list, "周三晚上羽毛球还差两人，有人一起吗？").performClick()
        val detail = Park.next(main, CircleDetailActivity::class.java)
        Park.view<View>(detail, R.id.tv_message).performClick()
        // The empty comment is refused before the review gate applies, and only the non-empty one
        // reaches the gate.
        Circle.send("")
        assertEquals("请输入评论", Park.lastToast())
        Circle.send("我也来")
        assertTrue(Circle.dialogText().contains("该功能只开放给认证企业用户，您的企业信息还未被企业管理员审核通过，请耐心等待。"))
    }
}

/** Steps on the circle screens that the circle tests share. */
object Circle {

    /** Selects the circle tab of the main screen. */
    fun open(main: MainActivity): FriendCircleFragment {
        // The TabLayout is a sibling of the pager; single() fails if there is none or more than
        // one.
        val bar = Park.view<View>(main, R.id.vp_main).parent as android.view.ViewGroup
        val tabs = (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<TabLayout>().single()
        tabs.getTabAt(2)!!.select()
        // The circle fragment must be the only one of its type after the tab is selected.
        return main.supportFragmentManager.fragments.filterIsInstance<FriendCircleFragment>().single()
    }

    fun list(tab: FriendCircleFragment): RecyclerView = tab.view!!.findViewById(R.id.rv_list)

    /** From the circle tab's "+" to the publish screen, its categories loaded. */
    fun add(main: MainActivity, tab: FriendCircleFragment): AddCircleActivity {
        tab.view!!.findViewById<View>(R.id.iv_add).performClick()
        val add = Park.next(main, AddCircleActivity::class.java)
        // rb_1 becomes visible only once the categories have loaded, so the test can pick one.
        Park.waitFor("the categories") { Park.view<View>(add, R.id.rb_1).visibility == View.VISIBLE }
        return add
    }

    /** The publish screen's media tiles: 0 the picked items, then "add media", then "add link". */
    fun tile(add: AddCircleActivity, fromEnd: Int): View {
        val tiles = Park.view<RecyclerView>(add, R.id.rv_img)
        // Measuring at 1080 wide and laying out creates the tile children; with 3 tiles, fromEnd 1
        // gives index 2, the link tile.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        tiles.layout(0, 0, 1080, tiles.measuredHeight)
        return tiles.getChildAt(tiles.childCount - fromEnd)
    }

    /** Scrolls the post's page to its end, where the next page of comments is asked for. */
    fun scrollToEnd(detail: Activity) {
        detail.window.decorView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // The whole window is laid out so that the scroll view knows its own height and its
        // child's height.
        detail.window.decorView.layout(0, 0, 1080, 1920)
        val scroll = Park.view<android.support.v4.widget.NestedScrollView>(detail, R.id.scrollView)
        // Starting from the top makes the next scrollTo change the position, because scrollTo
        // raises no scroll change when the position stays the same.
        scroll.scrollTo(0, 0)
        // For example, a child 3000 high in a view 1920 high scrolls to 1080, its last visible
        // position.
        scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight - scroll.measuredHeight)
    }

    /**
     * first throws if no loaded post has this content.
     */
    fun post(list: RecyclerView, text: String) = (list.adapter as CircleAdapter).data.first { it.interactionInfoContent == text }

    /** The list row showing [text]. */
    fun row(list: RecyclerView, text: String): View {
        // A fixed height of 20000 pixels lets the list bind rows far beyond one screen, so
        // off-screen posts can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // first throws NoSuchElementException when no row shows the text, which shows() relies on.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { Park.texts(it).contains(text) }
    }

    /**
     * A failed lookup reads as false, so this can be polled until the row appears.
     */
    fun shows(list: RecyclerView, text: String) = runCatching { row(list, text) }.isSuccess

    /** Types [text] into the open comment dialog and sends it. */
    fun send(text: String) {
        // The dialog shown most recently is taken to be the open comment dialog.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.et_message).text = text
        dialog.findViewById<View>(R.id.tv_send).performClick()
    }

    fun dialogText(): List<String> = Park.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    fun reopen(detail: Activity): Activity =
            org.robolectric.Robolectric.buildActivity(CircleDetailActivity::class.java, detail.intent).setup().get()
}

/** The picker stand-in's other side: the gallery app answering with a file the user picked. */
object Picker {

    /**
     * The file is written before it is returned, so a picker result can point at it at once.
     */
    fun file(activity: Activity, name: String, bytes: ByteArray): java.io.File =
            java.io.File(activity.cacheDir, name).apply { writeBytes(bytes) }

    /** A small real PNG in the app's cache dir. */
    fun picture(activity: Activity, name: String): java.io.File {
        val image = java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB)
        // Each pixel is the name's hash xor (x*4099 + y*31); for example, x=1 and y=2 mix in 4161,
        // so differently named pictures get different bytes.
        for (x in 0 until 16) for (y in 0 until 16) image.setRGB(x, y, name.hashCode() xor (x * 4099 + y * 31))
        val out = java.io.ByteArrayOutputStream()
        javax.imageio.ImageIO.write(image, "png", out)
        return file(activity, name, out.toByteArray())
    }

    /** Answers the picker [activity] started last with [file], then [more] if several were picked; returns [file]. */
    fun answer(activity: Activity, file: java.io.File, vararg more: java.io.File): java.io.File {
        // The request code comes from the started intent, so the result reaches the request that
        // the screen made.
        val asked = org.robolectric.Shadows.shadowOf(activity).nextStartedActivityForResult
        val result = android.content.Intent().setData(android.net.Uri.fromFile(file))
        if (more.isNotEmpty()) {
            // With several picks, the clip data lists the first file and then the rest, while the
            // data field still carries the first.
            result.clipData = android.content.ClipData.newRawUri(null, android.net.Uri.fromFile(file))
                    .apply { more.forEach { addItem(android.content.ClipData.Item(android.net.Uri.fromFile(it))) } }
        }
        // RESULT_OK with this intent is what the screen reads as a completed pick.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result)
        return file
    }
}
