/*
 * Robolectric tests of the home page, the search screen and the notice list, driven through
 * ContentScreens (imported as S) and Park on a logged-in MainActivity. Each test checks fixed
 * texts and counts for the account it logs in with, and which activity a tap starts, with the URL
 * it carries. The paging tests scroll a list to its end and then check every loaded item, so a
 * next page appended twice or with duplicates fails them; the search tests also reopen the screen
 * to check what the history keeps.
 */
package com.belraren.parkandroid

import android.view.View
import android.widget.EditText
import android.widget.ViewFlipper
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.main.CompanyDetailActivity
import com.belraren.modelmain.ui.activity.main.NewsDetailActivity
import com.belraren.modelmain.ui.activity.main.NoticeActivity
import com.belraren.modelmain.ui.activity.main.ParkMsgActivity
import com.belraren.modelmain.ui.activity.main.SearchActivity
import com.belraren.modelthird.ui.WebActivity
import com.syrira.shenhai.mvpbase.model.bean.Notice
import com.syrira.shenhai.mvpbase.model.bean.SearchBean
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.belraren.parkandroid.ContentScreens as S

/** The home dashboard, search and the park notices. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Test
    fun homeShowsTheParkAndAnEntranceOpensItsScreen() {
        val main = S.loginToMain("13800000001")
        val home = S.home(main)
        val texts = Park.texts(home)
        for (shown in listOf("本周六A座停电检修通知", "园区新一期人才公寓开放申请", "高层次人才安居补贴", "园区篮球友谊赛")) {
            // The message names the missing text and lists all the texts found.
            assertTrue("$shown in $texts", shown in texts)
        }
        // three recommended activities, the first two shown; the user has an unread message
        assertEquals(2, S.list(home, R.id.rv_hot).adapter!!.itemCount)
        // The unread dot shows for this account; the review-pending account in the next test sees
        // it gone.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.v_have_unread).visibility)
        // the marquee's notice opens its page; the entrances leave out 行业快讯, which the park sends
        home.findViewById<ViewFlipper>(R.id.tv_notice).currentView.performClick()
        // The notice shown in the ViewFlipper opens a WebActivity for notice id 1.
        assertTrue(Park.next(main, WebActivity::class.java).intent.getStringExtra("url")!!.endsWith("&parkNoticeId=1"))
        val entrances = S.rows(S.list(home, R.id.rv_list)).flatten()
        // Twelve entrance texts in all, with 行业快讯 left out.
        assertEquals(12, entrances.size)
        assertTrue("行业快讯" !in entrances)
        S.tapRow(S.list(home, R.id.rv_list), "园区介绍")
        Park.next(main, ParkMsgActivity::class.java)
    }

    @Test
    fun homeGatesCertifiedEntrancesForAUserUnderReview() {
        val main = S.loginToMain("13800000005")  // certification pending, no messages
        val home = S.home(main)
        assertEquals(View.GONE, home.findViewById<View>(R.id.v_have_unread).visibility)
        // The home data are stored in SharedPref as indexData, checked here by one notice title in
        // them.
        assertTrue(SharedPref.newInstance().indexData.contains("本周六A座停电检修通知"))  // kept for the next start
        S.tapRow(S.list(home, R.id.rv_list), "在线客服")
        // For a user under review 在线客服 is gated: a dialog mentioning 审核通过 appears.
        S.dialogWith("审核通过")
    }

    @Test
    fun searchFindsLoadsMoreOpensAResultAndRemembersIt() {
        val main = S.loginToMain("13800000001")
        val search = S.open(main, S.home(main).findViewById(R.id.tv_search), SearchActivity::class.java)
        val history = S.list(search, R.id.rv_history)
        Park.waitFor("the history") { S.rows(history).any { "园区新一期人才公寓开放申请" in it } }
        Park.view<EditText>(search, R.id.et_search).setText("园区")
        val results = S.list(search, R.id.rv_result)
        // The first page holds 11 results.
        Park.waitFor("the results") { results.visibility == View.VISIBLE && results.adapter!!.itemCount == 11 }
        S.scrollToEnd(results)
        Park.waitFor("the second page") { S.loaded(results).size >= 12 }
        val names = S.loaded(results).map { (it as SearchBean).searchRecordName }
        // After the scroll the list must hold exactly 12 distinct names, so a second page appended
        // twice or overlapping the first fails.
        assertEquals(names.toSet().size, names.size)
        assertEquals(12, names.size)
        S.tapRow(results, "园区咖啡厅试营业")
        val detail = Park.next(search, NewsDetailActivity::class.java)
        // The result opens a NewsDetailActivity whose web URL names id=17.
        assertTrue(S.webUrl(detail).contains("id=17"))
        Park.view<EditText>(search, R.id.et_search).setText("")
        // Clearing the search text brings back the history, where the result just opened now sits
        // at row index 1.
        Park.waitFor("the new history") { S.rows(history).getOrNull(1) == listOf("园区咖啡厅试营业") }
        S.row(history, "园区咖啡厅试营业").findViewById<View>(R.id.iv_delete).performClick()
        Park.waitFor("the record to go") { S.rows(history).none { "园区咖啡厅试营业" in it } }
        val again = S.open(main, S.home(main).findViewById(R.id.tv_search), SearchActivity::class.java)
        Park.waitFor("the history") { S.rows(S.list(again, R.id.rv_history)).any { "园区新一期人才公寓开放申请" in it } }
        // Opening the search again reloads the history, and the deleted record stays out.
        assertTrue(S.rows(S.list(again, R.id.rv_history)).none { "园区咖啡厅试营业" in it })
    }

    @Test
    fun searchHistoryDropsARemovedRecordAndDeletesOnRequest() {
        val main = S.loginToMain("13800000010")
        val search = S.open(main, S.home(main).findViewById(R.id.tv_search), SearchActivity::class.java)
        val history = S.list(search, R.id.rv_history)
        Park.waitFor("the history") { S.rows(history).any { "已下线的旧资讯" in it } }
        // This account's history holds a record whose content is gone: tapping it toasts and
        // removes the row.
        S.tapRow(history, "已下线的旧资讯")
        Park.waitFor("the stale record to go") { S.rows(history).none { "已下线的旧资讯" in it } }
        assertEquals("对应的内容不存在", Park.lastToast())
        val again = S.open(main, S.home(main).findViewById(R.id.tv_search), SearchActivity::class.java)
        Park.waitFor("the empty history") { S.rows(S.list(again, R.id.rv_history)).any { "暂无搜索历史" in it } }
        // a company found opens the company page
        Park.view<EditText>(again, R.id.et_search).setText("星云")
        val results = S.list(again, R.id.rv_result)
        // Searching 星云 loads two results, one of them the company.
        Park.waitFor("the results") { S.loaded(results).size == 2 }
        S.tapRow(results, "星云科技有限公司")
        assertTrue(S.webUrl(Park.next(again, CompanyDetailActivity::class.java)).endsWith("&id=1"))
    }

    @Test
    fun noticesListLoadsTheNextPageOnceAndOpensANotice() {
        val main = S.loginToMain("13800000001")
        val notices = S.open(main, S.home(main).findViewById(R.id.tv_notice_more), NoticeActivity::class.java)
        val list = S.list(notices, R.id.rv_list)
        Park.waitFor("the notices") { S.loaded(list).size == 10 }
        S.scrollToEnd(list)
        Park.waitFor("the second page") { S.loaded(list).size >= 11 }
        // Ids 1 to 11 in order show the second page was appended once, after the first ten.
        assertEquals((1..11).toList(), S.loaded(list).map { (it as Notice).parkNoticeId })
        S.tapRow(list, "本周六A座停电检修通知")
        assertTrue(Park.next(notices, WebActivity::class.java).intent.getStringExtra("url")!!.contains("noticeDetail"))
    }
}
