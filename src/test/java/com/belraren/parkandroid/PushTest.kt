/*
 * Sends push broadcasts into the app and checks what it does with them: which reminder service
 * starts and which clip it plays, which web page an opened notification leads to, and the alias
 * kept for the device. Push.deliver broadcasts under the push library's action names, with the
 * app's package as category, then idles the main looper so the receiver runs at once. Push.page
 * polls for a started WebActivity. Push.alias reads the alias and mobile from a shared-preferences
 * file. Push.plays reaches into SoundPoolUtils by reflection to ask whether a clip played. The
 * tests expect a page to open only when both the phone and the channel id match the logged-in
 * user.
 */
package com.belraren.parkandroid

import android.content.Intent
import android.media.AudioManager
import android.media.SoundPool
import android.os.Looper
import android.support.design.widget.TabLayout
import android.view.View
import com.belraren.modelmain.R
import com.belraren.modelmain.jpush.BlackWarnService
import com.belraren.modelmain.jpush.ServiceReminderService
import com.belraren.modelmain.jpush.SoundPoolUtils
import com.belraren.modelmain.jpush.WorkRingService
import com.belraren.modelmain.ui.activity.SplashActivity
import com.belraren.modelmain.ui.activity.login.LoginActivity
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.belraren.modelmain.ui.activity.needlogin.SettingActivity
import com.belraren.modelmain.ui.fragment.MyFragment
import com.belraren.modelthird.ui.WebActivity
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Push notifications: the alias, the reminder sounds, an opened notification's page. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * It is read at each use because Robolectric gives every test a new application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val audio get() = app.getSystemService(AudioManager::class.java)

    @Test
    fun aWorkOrderNotificationRingsOnArrivalAndOpensTheOrderPageWhenTapped() {
        Park.loginToMain("13800000009")
        // The volume is set to 5 first, so the test can see the ring silence the stream and the
        // volume later come back.
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0)
        // The extra names the user's phone, park 69, the order path and the clip to play.
        val extra = """{"userMobile":"13800000009","channelId":69,"workOrder":"orderDetail?id=5","sound":"work_order_reminder.mp3"}"""
        Push.deliver("NOTIFICATION_RECEIVED", extra)

        // nextStartedService takes the oldest recorded start off the queue, so later checks see
        // only newer ones.
        val ring = shadowOf(app).nextStartedService
        assertEquals(WorkRingService::class.java.name, ring.component!!.className)
        // When the service starts, the notification stream volume is already 0.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION))
        // The service is created by hand, because Robolectric only records the start.
        val service = Robolectric.buildService(WorkRingService::class.java, ring).create()
        assertTrue(Push.plays(R.raw.work_order_reminder))

        Push.deliver("NOTIFICATION_OPENED", extra)
        val page = Push.page()!!.getStringExtra("url")!!
        // The order path is placed after #/ and followed by the session token, the platform and
        // the phone as query parameters.
        assertTrue(page, page.contains("#/orderDetail?id=5&parkToken=${SharedPref.newInstance().token}&platform=Android&phone=13800000009"))
        // Opening a notification must not start a second ring service.
        assertNull("tapping the notification rings again", shadowOf(app).nextStartedService)

        // A second reminder while the first still rings: the volume from before the first comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Push.deliver("NOTIFICATION_RECEIVED", extra)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The service class is the same for both reminders, so the stop is matched on the first
        // intent's component.
        assertEquals(ring.component, shadowOf(app).nextStoppedService.component)
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION))
        // The hand-made service is destroyed so it does not outlive the test.
        service.destroy()
    }

    @Test
    fun onlyPushesForThisPhoneAndParkOpenAPage() {
        Park.loginToMain("13800000010")
        // A push for another phone, one for another park and a malformed extra must all be
        // ignored.
        Push.deliver("NOTIFICATION_OPENED", """{"userMobile":"13800000001","channelId":69,"workOrder":"orderDetail?id=5"}""")
        Push.deliver("NOTIFICATION_OPENED", """{"userMobile":"13800000010","channelId":70,"workOrder":"orderDetail?id=5"}""")
        Push.deliver("NOTIFICATION_OPENED", "not json")
        // page waits up to 1000 ms here and returns null when nothing opens.
        assertNull(Push.page(1000))
        assertNull(shadowOf(app).nextStartedService)

        // An Assessment extra already holds a full URL, and the test expects the app to append the
        // token query to it as given.
        Push.deliver("NOTIFICATION_OPENED", """{"userMobile":"13800000010","channelId":69,"Assessment":"http://archives.park.example/#/assess?id=2"}""")
        assertTrue(Push.page()!!.getStringExtra("url")!!.startsWith("http://archives.park.example/#/assess?id=2&parkToken="))

        // Each sound name maps to its own service. The black_warn clip arrives as a message rather
        // than a notification.
        Push.deliver("NOTIFICATION_RECEIVED", """{"sound":"service_reminder.mp3"}""")
        assertEquals(ServiceReminderService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        Push.deliver("MESSAGE_RECEIVED", """{"sound":"black_warn.mp3"}""")
        assertEquals(BlackWarnService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        Robolectric.buildService(BlackWarnService::class.java).create()
        assertTrue(Push.plays(R.raw.black_warn))
        // The default sound starts no reminder service.
        Push.deliver("NOTIFICATION_RECEIVED", """{"sound":"default"}""")
        assertNull(shadowOf(app).nextStartedService)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))   // both reminders end
    }

    @Test
    fun theAliasIsSetAtLoginAndStartAndClearedAtLogout() {
        Park.loginToMain("13800000006")
        // Login sets both the alias and the mobile to the phone number.
        assertEquals("13800000006" to "13800000006", Push.alias())

        // The stored alias is cleared and the app restarts from SplashActivity, to show that
        // start-up sets the alias again from the saved session.
        Push.prefs().edit().clear().commit()
        Park.allowPermissions()
        // With the session still stored, the splash screen goes straight to the main screen.
        val main = Park.next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), MainActivity::class.java)
        assertEquals("13800000006" to "13800000006", Push.alias())

        // The TabLayout is a sibling of the main pager inside the same parent. Tab 3 is the My
        // tab.
        val bar = Park.view<View>(main, R.id.vp_main).parent as android.view.ViewGroup
        (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<TabLayout>().single().getTabAt(3)!!.select()
        main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single().view!!.findViewById<View>(R.id.tv_setting).performClick()
        val settings = Park.next(main, SettingActivity::class.java)
        Park.view<View>(settings, R.id.btn_login_out).performClick()
        Park.next(settings, LoginActivity::class.java)
        // After logout the alias is null and the mobile is empty.
        assertEquals(null to "", Push.alias())

        Push.deliver("NOTIFICATION_OPENED", """{"userMobile":"13800000006","channelId":69,"workOrder":"orderDetail?id=5"}""")
        // Once logged out, a push for the former user opens no page.
        assertNull(Push.page(1000))
    }
}

/** The platform's side of push: JPush delivering its broadcasts, what the JPush stand-in keeps. */
object Push {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The extra carries the JSON payload and the message carries a plain text.
     */
    fun deliver(action: String, extra: String) {
        app.sendBroadcast(Intent("cn.jpush.android.intent.$action").addCategory(app.packageName)
                .putExtra("cn.jpush.android.EXTRA", extra).putExtra("cn.jpush.android.MESSAGE", "提醒"))
        // Idling the main looper makes the receiver run before deliver returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The web page the app opened within [ms], if any. */
    fun page(ms: Long = 10000): Intent? {
        var page: Intent? = null
        // runCatching swallows the timeout, so when no page opens the result is null rather than a
        // failure.
        runCatching { Park.waitFor("a page", ms) { page = shadowOf(app).nextStartedActivity; page != null } }
        // Any page that does open must be a WebActivity.
        page?.let { assertEquals(WebActivity::class.java.name, it.component!!.className) }
        return page
    }

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    fun prefs() = app.getSharedPreferences("jpush_stand_in", 0)

    /** The alias and the mobile number JPush holds for this device. */
    fun alias() = prefs().getString("alias", null) to prefs().getString("mobile", null)

    /** Whether the reminder player plays [clip] once it has loaded. */
    fun plays(clip: Int): Boolean {
        // This reads the private static instance field. The next line throws if no player has been
        // made yet.
        val player = SoundPoolUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null)
        val pool = SoundPoolUtils::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(player) as SoundPool
        // ShadowSoundPool does not load clips itself, so the clip is marked as loaded to let a
        // player that waits for loading play it.
        shadowOf(pool).notifyResourceLoaded(clip, true)
        return shadowOf(pool).wasResourcePlayed(clip)
    }
}
