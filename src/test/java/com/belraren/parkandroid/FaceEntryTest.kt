/*
 * Robolectric tests that walk the face-entry flow from the fourth page of the main pager, checking
 * what each screen shows and which screen starts next. The helpers chain: myFace opens the entry
 * from an existing MainActivity and returns it, Park.next picks up the FaceEntryActivity it
 * started, and enter drives the confirm dialog, the camera screen, the acknowledgement screen and
 * the save up to the result screen. The dialog's count of remaining re-entries links the tests: a
 * first entry is offered 3, a user who already has a face 2, and after using one, 1. One run hides
 * the picture at the first save to check that a failed upload can be retried, and a user under
 * review is stopped by a dialog before any screen starts.
 */
package com.belraren.parkandroid

import android.hardware.Camera
import android.view.SurfaceView
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.belraren.modelmain.ui.activity.needlogin.FaceAckActivity
import com.belraren.modelmain.ui.activity.needlogin.FaceEntryActivity
import com.belraren.modelmain.ui.activity.needlogin.FaceEntryResultActivity
import com.belraren.modelmain.ui.activity.needlogin.FacePhotoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Entering or replacing my face for access control. */
@RunWith(RobolectricTestRunner::class)
class FaceEntryTest {

    @After
    fun settle() = MyAreaUi.settle()

    /**
     * True when Visits.find finds the text anywhere under the window's decor view, so a title
     * counts as well as the content.
     */
    private fun shows(activity: android.app.Activity, text: String) = Visits.find(activity.window.decorView, text) != null

    /** My tab → "我的人脸". */
    private fun myFace(main: MainActivity): MainActivity {
        // Index 3 is the fourth page; the wait follows because the my-face entry may not be shown
        // right after the switch, and the click is made only once it is.
        Park.view<android.support.v4.view.ViewPager>(main, R.id.vp_main).currentItem = 3
        Park.waitFor("the My tab") { main.findViewById<android.view.View>(R.id.tv_my_face)?.isShown == true }
        Park.view<android.view.View>(main, R.id.tv_my_face).performClick()
        return main
    }

    /** The preview surface comes up on the platform camera (Robolectric's) and the user takes the picture. */
    private fun takePicture(photo: FacePhotoActivity) {
        // Robolectric's SurfaceView gives a fake holder whose surface is not created on its own,
        // so the test calls surfaceCreated on every registered callback itself; toList copies the
        // callbacks first, so a callback that changes the registrations does not disturb the loop.
        val holder = shadowOf(Park.view<SurfaceView>(photo, R.id.surfaceView)).fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        Visits.tap(photo, "拍照")
    }

    /**
     * From the entry screen's button through the confirm dialog, the camera and the save, to the result.
     * With [pictureGoneAtFirst], the picture is missing at the first save: the upload fails, the user is told, and saving again works.
     */
    private fun enter(entry: FaceEntryActivity, button: String, left: Int, pictureGoneAtFirst: Boolean = false): FaceEntryResultActivity {
        Visits.waitText(entry, button)
        Visits.tap(entry, button)
        val dialog = Visits.dialog()
        // The expected text carries the count passed in, e.g. left = 3 expects
        // "您还有3次重新录入人脸信息的权限，确认使用吗？".
        assertEquals("您还有${left}次重新录入人脸信息的权限，确认使用吗？", dialog.findViewById<TextView>(R.id.tv_msg)!!.text.toString())
        Visits.tap(dialog.window!!.decorView, "确定")
        val photo = Park.next(entry, FacePhotoActivity::class.java)
        takePicture(photo)
        val ack = Park.next(photo, FaceAckActivity::class.java)
        if (pictureGoneAtFirst) {
            // The acknowledgement screen gets the picture's file path as its "path" extra;
            // renaming the file aside makes the first save find no picture while keeping the bytes
            // to put back.
            val picture = File(ack.intent.getStringExtra("path")!!)
            val kept = File(picture.path + ".kept").also { picture.renameTo(it) }
            Visits.tap(ack, "确认保存")
            // The failure must end with the toast and with the latest dialog closed; only then is
            // the file renamed back, so the second tap can upload it.
            Park.waitFor("the failed upload to be told") { Park.lastToast() == "服务器开小差了" }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            kept.renameTo(picture)
        }
        Visits.tap(ack, "确认保存")
        val result = Park.next(ack, FaceEntryResultActivity::class.java)
        // Idling the main looper runs whatever the save still has queued; afterwards nothing more
        // may have been started from ack, so a second start of the result screen fails the test.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("one result screen", null, Park.started(ack))
        return result
    }

    @Test
    fun aFirstFaceIsTakenSavedAndThenShown() {
        Park.allowPermissions()
        // Registers camera 0 as front-facing in Robolectric's camera shadow before the flow
        // reaches the camera screen.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        val main = myFace(Park.loginToMain("13800000004"))
        val entry = Park.next(main, FaceEntryActivity::class.java)
        Visits.waitText(entry, "开始拍摄")
        assertEquals("人脸录入", Park.view<TextView>(entry, R.id.tv_title).text.toString())
        // A first entry is offered three uses, and this run also goes through the failed first
        // save.
        val result = enter(entry, "开始拍摄", 3, pictureGoneAtFirst = true)
        assertTrue(shows(result, "人脸录入成功"))
        Visits.tap(result, "确认并返回")
        assertTrue(result.isFinishing)
        // the server now has my face: the entry screen shows it, with the re-entry button
        val again = Park.next(myFace(main), FaceEntryActivity::class.java)
        Visits.waitText(again, "重新录入")
        assertEquals("我的人脸", Park.view<TextView>(again, R.id.tv_title).text.toString())
    }

    @Test
    fun replacingMyFaceUsesOneReEntry() {
        Park.allowPermissions()
        val main = myFace(Park.loginToMain("13800000003"))
        val entry = Park.next(main, FaceEntryActivity::class.java)
        // This user already has a face, so the button reads 重新录入 with 2 uses left; the dialog
        // below must then offer 1.
        val result = enter(entry, "重新录入", 2)
        assertTrue(shows(result, "人脸录入成功"))
        val again = Park.next(myFace(main), FaceEntryActivity::class.java)
        Visits.waitText(again, "重新录入")
        Visits.tap(again, "重新录入")
        assertEquals("您还有1次重新录入人脸信息的权限，确认使用吗？", Visits.dialog().findViewById<TextView>(R.id.tv_msg)!!.text.toString())
    }

    @Test
    fun aUserUnderReviewCannotEnterAFace() {
        Park.allowPermissions()
        val main = myFace(Park.loginToMain("13800000005"))
        val dialog = Visits.dialog()
        // The gate shows the waiting dialog over the main screen, and Park.started(main) stays
        // null, so no face screen was started.
        assertEquals("该功能只开放给认证企业用户，您的企业信息还未被企业管理员审核通过，请耐心等待。", Park.texts(dialog.window!!.decorView).first())
        assertEquals(null, Park.started(main))
    }
}
