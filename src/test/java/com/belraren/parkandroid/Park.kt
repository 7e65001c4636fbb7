package com.belraren.parkandroid

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.login.LoginActivity
import com.belraren.modelmain.ui.activity.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import parkserver.ParkServer

/**
 * What the tests share: the park server stand-in (one per JVM, the app pointed at it through the
 * park.server setting), waiting as the app's threads and main looper work, and logging in through
 * the real login screen with the code from the server's log, as a user with the SMS would.
 */
object Park {

    val server: ParkServer by lazy {
        ParkServer.start(0).also { System.setProperty("park.server", it.url()) }
    }

    /** The user allows what the app asks for at its start (phone state, camera, storage). */
    fun allowPermissions() = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)

    /** Runs the main looper until [done] holds (network calls answer on other threads). */
    fun waitFor(what: String, timeoutMs: Long = 30000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The next activity that [from] or the app (through ARouter) started, if any. */
    fun started(from: Activity): android.content.Intent? =
            shadowOf(from).nextStartedActivity ?: shadowOf(from.application).nextStartedActivity

    /** Waits for [from] to start a [type] activity, then creates and resumes it. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: android.content.Intent? = null
        waitFor("${type.simpleName} to start") {
            intent = started(from)?.takeIf { it.component?.className == type.name } ?: intent
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The SMS the server sends to [phone] after its log held [seen] lines. */
    fun smsCode(phone: String, seen: Int = 0): String {
        var code: String? = null
        waitFor("SMS code for $phone") {
            code = server.log().drop(seen).lastOrNull { it.startsWith("SMS code for $phone: ") }?.substringAfterLast(' ')
            code != null
        }
        return code!!
    }

    /**
     * Waits for [login]'s own park lookup to answer: its park record points at the server. (ApiConfig.BASE_URL
     * may already do so from an earlier login in this JVM, and a login before the lookup stores an empty park.)
     */
    fun parkLoaded(login: LoginActivity) = waitFor("the park to load") {
        val park = LoginActivity::class.java.getDeclaredField("channelData").apply { isAccessible = true }.get(login)
        (park as com.syrira.shenhai.mvpbase.model.bean.Channel).channelMediaFrontUrl == server.url()
    }

    /** Logs in on the real login screen and returns the screen that follows it. */
    fun login(phone: String, shown: LoginActivity? = null): Activity {
        server
        val controller = if (shown == null) Robolectric.buildActivity(LoginActivity::class.java).setup() else null
        val login = shown ?: controller!!.get()
        parkLoaded(login)
        view<TextView>(login, R.id.et_phone).text = phone
        val seen = server.log().size
        view<View>(login, R.id.tv_send).performClick()
        view<TextView>(login, R.id.et_code).text = smsCode(phone, seen)
        view<android.widget.CheckBox>(login, R.id.cb_service).isChecked = true
        view<View>(login, R.id.btn_login).performClick()
        var next: Activity? = null
        waitFor("login to finish") {
            started(login)?.let { next = Robolectric.buildActivity(
                    Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup().get() }
            next != null
        }
        // the finished login screen goes away, and with it its SMS countdown
        controller?.pause()?.stop()?.destroy()
        return next!!
    }

    fun loginToMain(phone: String): MainActivity = login(phone) as MainActivity

    /** Every text shown in [root], depth first. */
    fun texts(root: View): List<String> = when (root) {
        is TextView -> if (root.isShown && root.text.isNotEmpty()) listOf(root.text.toString()) else emptyList()
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun <T : View> view(activity: Activity, id: Int): T = activity.findViewById<T>(id)!!
}
