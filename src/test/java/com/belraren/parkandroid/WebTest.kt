/*
 * Drives the H5 web pages, the share flows and the version check, asserting on the URL each
 * WebView was told to load, on the text handed to the share chooser and on the update dialog. Each
 * test logs in through Screens.loginToMain, moves by clicking views and takes the screen that
 * opened with Park.next. The share tests call Park.allowPermissions before logging in. The update
 * tests set the installed versionName before login, because updateDialog waits for the version
 * request made after that login.
 */
package com.belraren.parkandroid

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.belraren.modelmain.ui.activity.needlogin.SettingActivity
import com.belraren.modelmain.ui.activity.needlogin.ShareActivity
import com.belraren.modelmain.ui.fragment.FriendCircleFragment
import com.belraren.modelmain.ui.fragment.MyFragment
import com.belraren.modelmain.ui.fragment.ServiceFragment
import com.belraren.modelthird.ui.CustomServiceActivity
import com.belraren.modelthird.ui.WebActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Jobs: open the H5 pages, share content and the app, check for an app update. */
@RunWith(RobolectricTestRunner::class)
class WebTest {

    /**
     * Runs after every test, including failed ones.
     */
    @After
    fun settle() = Screens.settle()

    /**
     * Takes the WebView that the page puts as the first child of R.id.fl_layout and returns the
     * URL last loaded into it; null means nothing was loaded.
     */
    private fun loaded(page: android.app.Activity): String? =
            shadowOf(Park.view<FrameLayout>(page, R.id.fl_layout).getChildAt(0) as WebView).lastLoadedUrl

    /** The session query getH5Url adds for the logged-in user. */
    private fun session(phone: String) = "parkToken=${SharedPref.newInstance().token}&platform=Android&phone=$phone&channelId=69"

    /** Picks 微信 on the share board; returns the text handed to the share sheet. */
    private fun shareToWeChat(from: android.app.Activity): String {
        // The dialog is read inside the wait, so the one kept is the showing dialog that ended the
        // wait; a dialog that isn't showing counts as not there yet.
        var board: android.app.AlertDialog? = null
        Park.waitFor("the share board") { board = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }; board != null }
        assertEquals("分享到", shadowOf(board).title.toString())
        // The title check above makes sure the first item clicked here belongs to the share board
        // and not to another alert.
        shadowOf(board).clickOnItem(0)
        var sheet: Intent? = null
        // Only a chooser started from the given activity ends this wait; any other started intent
        // keeps it going.
        Park.waitFor("the share sheet") { sheet = Park.started(from)?.takeIf { it.action == Intent.ACTION_CHOOSER }; sheet != null }
        assertEquals("分享成功", Park.lastToast())
        // The shared text sits in the chooser's wrapped EXTRA_INTENT; each !! turns a missing
        // extra into a failure here rather than in the caller.
        return sheet!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun h5PagesAndTheServiceChatOpenWithTheUrlTheCallerBuilt() {
        // Both routes below run on the same main activity and logged-in session.
        val main = Screens.loginToMain("13800000003")
        Screens.tab(main, 3)
        Screens.page(main, MyFragment::class.java).findViewById<View>(R.id.tv_setting).performClick()
        val setting = Park.next(main, SettingActivity::class.java)
        Park.view<View>(setting, R.id.tv_about).performClick()
        val about = Park.next(setting, WebActivity::class.java)
        // Expected URL: the mock server base, a hash route, then the session query for this phone.
        assertEquals("${Park.server.url()}#/aboutUs?${session("13800000003")}", loaded(about))
        // The about page is opened without sharing, so its share button must stay hidden.
        assertFalse(Park.view<View>(about, R.id.tv_share).isShown)

        // Tab 1 holds the service list; its rows load after the tab opens, so the test waits for
        // the chat row before clicking it.
        Screens.tab(main, 1)
        val services = Screens.page(main, ServiceFragment::class.java).findViewById<RecyclerView>(R.id.rv_company)
        Park.waitFor("the services") { Screens.rowTexts(services, R.id.tv_name).contains("在线客服") }
        Screens.row(services, R.id.tv_name, "在线客服").performClick()
        val chat = Park.next(main, CustomServiceActivity::class.java)
        // The chat URL is the session query with id=13 appended after it.
        assertEquals("${Park.server.url()}#/serviceName?${session("13800000003")}&id=13", loaded(chat))
        assertEquals("在线客服", Park.view<TextView>(chat, R.id.tv_title).text.toString())
    }

    @Test
    fun aSharedPageLeavesTheSessionOut() {
        Park.allowPermissions()
        val main = Screens.loginToMain("13800000001")
        // getH5Url is called while logged in, so the URL carries the session; the check below
        // shows that the shared link drops parkToken and phone but keeps the page's own query,
        // platform and channelId.
        ARouterCenter.goWebActivity(ApiConfig.getH5Url(main, "visitingCode?id=1&noPublic=1&userId=1"), 0, true)
        val page = Park.next(main, WebActivity::class.java)
        Park.view<View>(page, R.id.tv_share).performClick()
        val text = shareToWeChat(page)
        // endsWith, because the link comes after other lines, as the full text in the circle test
        // shows.
        assertTrue(text, text.endsWith("${Park.server.url()}#/visitingCode?id=1&noPublic=1&userId=1&platform=Android&channelId=69"))
    }

    @Test
    fun aCirclePostIsSharedToWeChat() {
        Park.allowPermissions()
        val main = Screens.loginToMain("13800000003")
        Screens.tab(main, 2)
        val posts = Screens.page(main, FriendCircleFragment::class.java).findViewById<RecyclerView>(R.id.rv_list)
        // Posts load after the tab opens; only rows that have a share icon count.
        Park.waitFor("the posts") { Screens.rows(posts, R.id.iv_share).isNotEmpty() }
        Screens.rows(posts, R.id.iv_share).first().findViewById<View>(R.id.iv_share).performClick()
        // Three lines: title, tagline and link; the link has an empty slot before channelId ("?&")
        // and no session.
        assertEquals("园区互动\n一起来高新汇园区讨论吧！\n${Park.server.url()}#/circle?&channelId=69", shareToWeChat(main))
    }

    @Test
    fun theShareScreenShowsTheDownloadQrCode() {
        val main = Screens.loginToMain("13800000003")
        Screens.tab(main, 3)
        Screens.page(main, MyFragment::class.java).findViewById<View>(R.id.tv_share).performClick()
        val share = Park.next(main, ShareActivity::class.java)
        // The code is decoded from the image instead of being compared pixel by pixel, so only a
        // change of the encoded text fails this test.
        val bitmap = (Park.view<ImageView>(share, R.id.iv_code).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // The ARGB pixels become luminance, HybridBinarizer turns that into black and white, and
        // ZXing's QR reader decodes it; decode throws when no code is found.
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals(ApiConfig.URL_DOWNLOAD, read.text)
    }

    /**
     * Sets the versionName that the shadow package manager reports for the app's own package.
     */
    private fun installed(version: String) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = version
    }

    /** Logs in, waits for the version check that the main screen makes, and returns the update dialog if one shows. */
    private fun updateDialog(offered: Boolean): Pair<MainActivity, android.app.Dialog?> {
        // Counts the requests logged so far, so the search below looks only at requests made after
        // this login.
        val seen = Park.server.log().size
        val main = Screens.loginToMain("13800000003")
        Park.waitFor("the version check") { Park.server.log().drop(seen).any { it.startsWith("GET /api/user/getVersion") } }
        // Without an offer there is no dialog to wait for, so the saved profile marks the point
        // where the test stops waiting.
        if (offered) Park.waitFor("the update dialog") { Screens.dialog()?.findViewById<View>(R.id.tv_download) != null }
        else Park.waitFor("the profile") { SharedPref.newInstance().userInfo.isNotEmpty() }
        // A latest dialog that has no download button is returned as null.
        return main to Screens.dialog()?.takeIf { it.findViewById<View>(R.id.tv_download) != null }
    }

    @Test
    fun aNewerVersionOnTheServerOffersTheUpdate() {
        // 0.9.0 is below the served latest, so the update is offered and can still be cancelled.
        installed("0.9.0")
        val (main, shown) = updateDialog(true)
        val dialog = shown!!
        assertTrue(Screens.dialogTexts().contains("修复已知问题，提升稳定性"))
        dialog.findViewById<View>(R.id.tv_download).performClick()
        // The download click starts an intent that wraps the browser intent in EXTRA_INTENT; that
        // inner intent's data is the download URL.
        val browser = Park.started(main)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(ApiConfig.URL_DOWNLOAD, browser.dataString)
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aVersionBelowTheLowestServedMustUpdate() {
        // 0.1.0 is below the lowest served version, so the update is forced: the cancel button is
        // hidden and back leaves the dialog open.
        installed("0.1.0")
        val dialog = updateDialog(true).second!!
        assertFalse(dialog.findViewById<View>(R.id.tv_cancel).isShown)
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
    }

    @Test
    fun theLatestVersionAsksNothing() {
        // The installed version is left as it is, and no dialog with a download button may show.
        assertEquals(null, updateDialog(false).second)
    }
}
