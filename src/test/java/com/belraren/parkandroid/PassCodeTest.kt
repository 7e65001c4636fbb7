/*
 * Checks the door pass screen, DoorCheckActivity: its gate and elevator pages, the codes it caches
 * for offline use, the guide it opens, and the dialog shown to a user still under review. Each
 * test waits until the page text and QR picture appear. It then decodes the picture with ZXing and
 * compares the result with the card numbers the app saved as JSON in SharedPref.doorCache. The
 * offline test points mortarUrl at an unreachable local port, so the codes it sees can only come
 * from that cache.
 */
package com.belraren.parkandroid

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.main.DoorCheckActivity
import com.belraren.modelmain.ui.activity.main.DoorGuideActivity
import com.google.gson.Gson
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.syrira.shenhai.mvpbase.model.bean.OfflineCodeData
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.text.SimpleDateFormat
import java.util.Date

/** The park pass code (gate and elevator QR pages, the offline code, the door guide). */
@RunWith(RobolectricTestRunner::class)
class PassCodeTest {

    /**
     * This runs after each test, even one that failed.
     */
    @After
    fun settle() = MyAreaUi.settle()

    /**
     * It searches every shown TextView in the window. Matching by prefix lets a label with more
     * text after the checked part still count.
     */
    private fun pageShows(door: DoorCheckActivity, text: String) = Park.texts(door.window.decorView).any { it.startsWith(text) }

    /** The pass-code picture on the page shown. */
    private fun code(door: DoorCheckActivity): ImageView = Park.view<ViewPager>(door, R.id.vp_door).let { vp ->
        (vp.adapter as FragmentPagerAdapter).getItem(vp.currentItem).view!!.findViewById(R.id.iv_code)!!
    }

    /** The text the QR code on the page shown holds. */
    private fun qrText(door: DoorCheckActivity): String {
        // The picture must already be a BitmapDrawable, and callers wait for that before decoding.
        val bitmap = (code(door).drawable as BitmapDrawable).bitmap
        val px = IntArray(bitmap.width * bitmap.height)
        // getPixels fills px row by row as ARGB ints with a stride equal to the width. That is the
        // layout RGBLuminanceSource reads.
        bitmap.getPixels(px, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // HybridBinarizer turns the luminance into black and white for QRCodeReader. decode throws
        // when no QR code is found, which fails the test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, px)))).text
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture from the server is decoded as drawn
    fun theGateAndElevatorCodesShowAndTheGuideOpens() {
        // The start-up permissions are granted first, so no permission request stands between the
        // user and the pass screen.
        Park.allowPermissions()
        val door = Visits.service("13800000001", "智慧门禁", DoorCheckActivity::class.java)
        // the gate page: the building the company may enter, and the code the server made
        Park.waitFor("the gate code") { pageShows(door, "出入楼宇：A座") && code(door).drawable is BitmapDrawable }
        // the picture the server sent is a QR code of the user's gate card
        Park.waitFor("the codes to be saved") { !SharedPref.newInstance().doorCache.isNullOrEmpty() }
        // doorCache holds the offline codes as JSON. The first gate card's number is what the gate
        // page's QR code must hold.
        val card = Gson().fromJson(SharedPref.newInstance().doorCache, OfflineCodeData::class.java).mortarCardList[0].mortarCardCardNo
        assertEquals(card, qrText(door))
        // Tapping the elevator label should move the pager to page 1 and select that label, as
        // checked below.
        Visits.tap(door, "梯控")
        Park.waitFor("the elevator code") { pageShows(door, "梯控楼层：A座-8F") }
        assertEquals(1, Park.view<ViewPager>(door, R.id.vp_door).currentItem)
        assertTrue(Park.view<TextView>(door, R.id.tv_elevator).isSelected)
        Visits.tap(door, "通行指南")
        // Park.next times out unless the guide label starts a DoorGuideActivity.
        val guide = Park.next(door, DoorGuideActivity::class.java)
        assertEquals("通行指南", Park.view<TextView>(guide, R.id.tv_title).text.toString())
    }

    @Test
    fun offlineTheLastSavedCodesStillShow() {
        Park.allowPermissions()
        val door = Visits.service("13800000002", "智慧门禁", DoorCheckActivity::class.java)
        val pref = SharedPref.newInstance()
        // The cache must be written before the screen finishes, or there would be nothing to fall
        // back on offline.
        Park.waitFor("the offline codes to be saved") { !pref.doorCache.isNullOrEmpty() }
        val saved = Gson().fromJson(pref.doorCache, OfflineCodeData::class.java)
        // The first screen is finished so that the reopened one starts fresh and has to fetch
        // again.
        door.finish()
        // the phone goes offline: the park's server can no longer be reached
        pref.mortarUrl = "http://127.0.0.1:9/mortar/"
        val again = Visits.open(Intent(door, DoorCheckActivity::class.java), DoorCheckActivity::class.java)
        // This toast shows that the fetch failed, so the codes checked next can only come from the
        // saved cache.
        Park.waitFor("the fetch to fail") { Park.lastToast() == "服务器开小差了" }
        assertEquals(saved.mortarCardList[0].mortarCardCardNo, qrText(again))
        Visits.tap(again, "梯控")
        // Elevator cards carry an effective date. single() requires exactly one card dated today
        // in the JVM's default zone, and the page must show that card.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        assertEquals(saved.elevatorCardList.single { it.elevatorCardEffTime == today }.elevatorCardCardNo, qrText(again))
    }

    @Test
    fun aUserUnderReviewIsOfferedAVisitInstead() {
        Park.allowPermissions()
        // This phone's user is still under review, so tapping the service from the main screen
        // shows a dialog instead of the pass screen.
        val main = Visits.serviceTap(Park.loginToMain("13800000005"), "智慧门禁")
        val dialog = Visits.dialog()
        // The dialog's first shown text must be the notice, matched by prefix.
        assertTrue(Park.texts(dialog.window!!.decorView).first().startsWith("该功能面向园区企业人员"))
        Visits.tap(dialog.window!!.decorView, "来访登记")
        // Choosing the visit option must start MyVisitorActivity, or Park.next times out.
        Park.next(main, com.belraren.modelmain.ui.activity.needlogin.MyVisitorActivity::class.java)
    }
}
