/*
 * Robolectric tests of the park's content screens. Each test logs in on the real login screen with
 * its own phone, then reaches a screen from a home-tab entry or list. Lists are checked by the
 * items their adapters hold, which the server pages and filters. Detail screens that show web
 * pages are checked by the URL their web view was asked to load, not by the page content. Tests
 * that collect something toggle it back before they end, leaving the server's collect state as
 * they found it.
 */
package com.belraren.parkandroid

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.ui.activity.main.ActivityActivity
import com.belraren.modelmain.ui.activity.main.ActivityDetailActivity
import com.belraren.modelmain.ui.activity.main.BusinessActivity
import com.belraren.modelmain.ui.activity.main.BusinessDetailActivity
import com.belraren.modelmain.ui.activity.main.CompanyDetailActivity
import com.belraren.modelmain.ui.activity.main.EnterGuideActivity
import com.belraren.modelmain.ui.activity.main.NewsActivity
import com.belraren.modelmain.ui.activity.main.NewsDetailActivity
import com.belraren.modelmain.ui.activity.main.ParkMsgActivity
import com.belraren.modelmain.ui.activity.main.ParkShowActivity
import com.belraren.modelmain.ui.fragment.EnterGuideFragment
import com.belraren.modelmain.ui.fragment.NewsFragment
import com.belraren.modelmain.ui.widget.Banner
import com.belraren.modelthird.ui.WebActivity
import com.syrira.shenhai.mvpbase.model.bean.InfoNewsBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.belraren.parkandroid.ContentScreens as S

/** News, activities and sign-up, collecting, policies, the company showcase, about the park. */
@RunWith(RobolectricTestRunner::class)
class ContentTest {

    /**
     * Reads a TextView as a String, so it can be compared with the collect and sign-up labels.
     */
    private fun label(activity: android.app.Activity, id: Int) = Park.view<TextView>(activity, id).text.toString()

    @Test
    fun newsTabsPageThroughAClassifyAndOpenADetail() {
        val main = S.loginToMain("13800000003")
        val news = S.open(main, S.home(main).findViewById(R.id.tv_news_more), NewsActivity::class.java)
        val tabs = Park.view<TabLayout>(news, R.id.tabLayout)
        // The server's classifies arrive after the screen opens, so the test waits for all four
        // tabs.
        Park.waitFor("the classifies") { tabs.tabCount == 4 }
        assertEquals(listOf("推荐", "园区动态", "政策解读", "企业风采"), (0..3).map { tabs.getTabAt(it)!!.text.toString() })
        // the recommended page: its news with a banner of their pictures on top
        val recommended = news.supportFragmentManager.fragments.filterIsInstance<NewsFragment>().single { it.arguments!!.getString("id") == "-1" }
        val top = S.list(recommended.view!!, R.id.rv_list)
        Park.waitFor("the recommended news") { S.loaded(top).size == 4 }
        // The banner sits in the adapter's header view, not among the list rows.
        assertTrue((top.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).headerView.findViewById<android.view.View>(R.id.banner) is Banner)
        // the menu lists the classifies and switches to the one picked
        Park.view<android.view.View>(news, R.id.layout_menu).performClick()
        // The classify menu is a popup window, found as the application's latest one. Picking 企业风采
        // moves the pager to index 3, its place among the four tabs.
        val menu = org.robolectric.Shadows.shadowOf(news.application).latestPopupWindow
        S.tapRow(menu.contentView.findViewById(R.id.rv_list), "企业风采")
        assertEquals(3, Park.view<ViewPager>(news, R.id.view_pager).currentItem)
        // Page 1, 园区动态, is set directly on the pager. Its fragment is the one with id "1".
        Park.view<ViewPager>(news, R.id.view_pager).currentItem = 1
        val page = news.supportFragmentManager.fragments.filterIsInstance<NewsFragment>().single { it.arguments!!.getString("id") == "1" }
        val list = S.list(page.view!!, R.id.rv_list)
        // The first page holds 10 items. scrollToEnd scrolls to the last item and lets a frame
        // pass, which loads the next page.
        Park.waitFor("the park news") { S.loaded(list).size == 10 }
        S.scrollToEnd(list)
        Park.waitFor("the second page") { S.loaded(list).size >= 11 }
        // Whatever the second page brings, the loaded items must carry exactly 11 distinct
        // informationPublishIds, so repeated items would fail this check.
        assertEquals(11, S.loaded(list).map { (it as InfoNewsBean).informationPublishId }.toSet().size)
        // tapRow scrolls one position at a time until a row showing the title is laid out, and
        // throws if no row shows it.
        S.tapRow(list, "园区咖啡厅试营业")
        val detail = Park.next(news, NewsDetailActivity::class.java)
        assertTrue(S.webUrl(detail).contains("newsDetail") && S.webUrl(detail).endsWith("&id=17"))
        // 收藏 means this phone has not collected the item yet.
        Park.waitFor("the collect state") { label(detail, R.id.tv_collect) == "收藏" }
    }

    @Test
    fun anEntranceOpensNewsOnItsClassify() {
        val main = S.loginToMain("13800000003")
        S.tapRow(S.list(S.home(main), R.id.rv_list), "园区资讯")
        val news = Park.next(main, NewsActivity::class.java)
        // The 园区资讯 entry opens the news screen on its classify tab, index 1.
        Park.waitFor("the classify tab") { Park.view<ViewPager>(news, R.id.view_pager).currentItem == 1 }
    }

    @Test
    fun activitiesListFilterAndSignUp() {
        // The sign-up is stored on the server, so this test uses a phone of its own.
        val main = S.loginToMain("13800000010")
        val acts = S.open(main, S.home(main).findViewById(R.id.tv_hot_more), ActivityActivity::class.java)
        val list = S.list(acts, R.id.rv_list)
        Park.waitFor("the activities") { S.loaded(list).size == 5 }
        assertTrue(Park.texts(S.row(list, "春季创业沙龙")).containsAll(listOf("报名中", "报名")))
        S.tapRow(list, "春季创业沙龙")
        val detail = Park.next(acts, ActivityDetailActivity::class.java)
        Park.waitFor("the activity") { label(detail, R.id.tv_collect).isNotEmpty() }
        Park.view<TextView>(detail, R.id.tv_sign).performClick()
        // A sign-up takes two dialogs, a confirm dialog and then a success dialog. Each is closed
        // with its tv_sure button.
        S.tapDialog(S.dialogWith("是否确认报名？"), R.id.tv_sure)
        S.tapDialog(S.dialogWith("报名成功"), R.id.tv_sure)
        assertEquals("已报名", label(detail, R.id.tv_sign))
        // the server keeps it: the list shows the sign-up, here filtered to 报名中
        val again = S.open(main, S.home(main).findViewById(R.id.tv_hot_more), ActivityActivity::class.java)
        val filtered = S.list(again, R.id.rv_list)
        Park.waitFor("the activities") { S.loaded(filtered).size == 5 }
        // iv_choose opens the filter, and rb_sign narrows the five activities down to two. The
        // signed-up activity is among them and shows 已报名 in its row.
        Park.view<android.view.View>(again, R.id.iv_choose).performClick()
        Park.view<android.widget.RadioButton>(again, R.id.rb_sign).performClick()
        Park.waitFor("the filtered list") { S.loaded(filtered).size == 2 }
        assertTrue(Park.texts(S.row(filtered, "春季创业沙龙")).contains("已报名"))
    }

    @Test
    fun signUpForCertifiedUsersAsksAUserUnderReviewToWait() {
        // For this phone, the sign-up tap and the collect tap both lead to a dialog containing
        // 审核通过. dialogWith matches any text that contains the given one.
        val main = S.loginToMain("13800000005")
        S.tapRow(S.list(S.home(main), R.id.rv_hot), "AI技术分享会")
        val detail = Park.next(main, ActivityDetailActivity::class.java)
        Park.waitFor("the activity") { label(detail, R.id.tv_collect).isNotEmpty() }
        Park.view<TextView>(detail, R.id.tv_sign).performClick()
        S.tapDialog(S.dialogWith("是否确认报名？"), R.id.tv_sure)
        S.dialogWith("审核通过")
        Park.view<android.view.View>(detail, R.id.ll_collect).performClick()
        S.dialogWith("审核通过")
    }

    @Test
    fun collectAndUncollectNewsAndActivities() {
        val main = S.loginToMain("13800000003")
        val home = S.home(main)
        // Each item is toggled twice. The first pass collects it (收藏 to 取消收藏). The second pass
        // reopens it, finds the collected state stored on the server, and uncollects it.
        for ((list, title) in listOf(R.id.rv_news to "园区举办消防安全演练", R.id.rv_hot to "园区篮球友谊赛")) {
            // collect, then on the next visit the server's state shows and uncollecting restores it
            for ((was, now, toast) in listOf(Triple("收藏", "取消收藏", "收藏成功"), Triple("取消收藏", "收藏", "取消收藏成功"))) {
                S.tapRow(S.list(home, list), title)
                // News rows open a news detail, and activity rows open an activity detail.
                val detail = Park.next(main, if (list == R.id.rv_news) NewsDetailActivity::class.java else ActivityDetailActivity::class.java)
                Park.waitFor("the collect state") { label(detail, R.id.tv_collect) == was }
                Park.view<android.view.View>(detail, R.id.ll_collect).performClick()
                Park.waitFor("the toggle") { label(detail, R.id.tv_collect) == now }
                assertEquals(toast, Park.lastToast())
                // The detail is closed before the next pass opens the item again from the home
                // list.
                detail.finish()
            }
        }
    }

    @Test
    fun policiesListOpensADetailThatCollects() {
        val main = S.loginToMain("13800000003")
        S.tapRow(S.list(S.home(main), R.id.rv_list), "创业政策")
        val policies = Park.next(main, BusinessActivity::class.java)
        val list = S.list(policies, R.id.rv_list)
        Park.waitFor("the policies") { S.loaded(list).size == 6 }
        S.tapRow(list, "专利资助办法")
        val detail = Park.next(policies, BusinessDetailActivity::class.java)
        assertEquals("政策详情", label(detail, R.id.tv_title))
        // The policy detail is checked by its fixed title and by the policyId at the end of its
        // URL.
        assertTrue(S.webUrl(detail).endsWith("&policyId=6"))
        Park.waitFor("the collect state") { label(detail, R.id.tv_collect) == "收藏" }
        Park.view<android.view.View>(detail, R.id.ll_collect).performClick()
        Park.waitFor("the toggle") { label(detail, R.id.tv_collect) == "取消收藏" }
        assertEquals("收藏成功", Park.lastToast())
        detail.finish()
        // Reopening the same policy must show the collected state from the server before it is
        // toggled back.
        S.tapRow(list, "专利资助办法")
        val again = Park.next(policies, BusinessDetailActivity::class.java)
        Park.waitFor("the stored state") { label(again, R.id.tv_collect) == "取消收藏" }
        Park.view<android.view.View>(again, R.id.ll_collect).performClick()
        Park.waitFor("the toggle back") { label(again, R.id.tv_collect) == "收藏" }
    }

    @Test
    fun showcaseOpensACompanyDetailNamedAfterTheCompany() {
        val main = S.loginToMain("13800000003")
        S.tapRow(S.list(S.home(main), R.id.rv_list), "企业展示")
        val show = Park.next(main, ParkShowActivity::class.java)
        val list = S.list(show, R.id.rv_list)
        Park.waitFor("the companies") { S.loaded(list).size == 5 }
        S.tapRow(list, "蓝海设计工作室")
        val detail = Park.next(show, CompanyDetailActivity::class.java)
        assertTrue(S.webUrl(detail).contains("enterpriseDetails") && S.webUrl(detail).endsWith("&id=2"))
        // The title changes to the company's name once the detail has loaded.
        Park.waitFor("the company name") { label(detail, R.id.tv_title) == "蓝海设计工作室" }
        // a company that is gone: the title stays and the server's message is shown
        ARouterCenter.goCompanyDetailActivity(99, "about:blank")
        val gone = Park.next(main, CompanyDetailActivity::class.java)
        Park.waitFor("the message") { Park.lastToast() == "企业不存在" }
        assertEquals("企业详情", label(gone, R.id.tv_title))
    }

    @Test
    fun aboutTheParkOpensGuidesPoliciesAndTheSettleInGuide() {
        val main = S.loginToMain("13800000003")
        S.tapRow(S.list(S.home(main), R.id.rv_list), "园区介绍")
        val park = Park.next(main, ParkMsgActivity::class.java)
        val guides = S.list(park, R.id.rv_enter)
        Park.waitFor("the guides") { S.loaded(guides).size == 3 }
        S.tapRow(guides, "工商注册")
        // A settle-in guide opens a WebActivity. The test reads the "url" extra that the
        // WebActivity was started with.
        val web = Park.next(park, WebActivity::class.java).intent.getStringExtra("url")!!
        assertTrue(web, web.contains("enterGuide") && web.endsWith("&tabId=2"))
        S.tapRow(S.list(park, R.id.rv_business), "小微企业房租减免")
        assertTrue(S.webUrl(Park.next(park, BusinessDetailActivity::class.java)).endsWith("&policyId=3"))
        Park.view<TextView>(park, R.id.textView).performClick()
        val guide = Park.next(park, EnterGuideActivity::class.java)
        val tabs = Park.view<TabLayout>(guide, R.id.tabLayout)
        assertEquals(listOf("企业入驻", "商户入驻", "孵化器入驻"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // each tab shows the guide it fetched for itself
        val pages = { guide.supportFragmentManager.fragments.filterIsInstance<EnterGuideFragment>().sortedBy { it.arguments!!.getInt("tid") } }
        Park.waitFor("each tab's guide") {
            // Trimming and collapsing runs of whitespace turns a guide laid out over two lines,
            // such as 入驻流程 and 入驻流程说明 on separate lines, into "入驻流程 入驻流程说明". A page whose view is
            // not ready yields "null", which never matches, so the wait goes on.
            pages().map { it.view?.findViewById<TextView>(R.id.tv_guide)?.text.toString().trim().replace(Regex("\\s+"), " ") } ==
                    listOf("入驻流程 入驻流程说明", "工商注册 工商注册说明", "装修须知 装修须知说明")
        }
    }
}
