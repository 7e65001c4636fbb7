package com.belraren.parkandroid

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.login.LoginActivity
import com.belraren.modelmain.ui.activity.main.MainActivity
import org.junit.Assert.assertNotNull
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

    /** Runs the main looper until [done] holds (network calls answer on other threads). */
    fun waitFor(what: String, timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The activity the app started last (ARouter or startActivity), created and resumed. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: android.content.Intent? = null
        waitFor("${type.simpleName} to start") {
            intent = shadowOf(from.application).nextStartedActivity
                    ?.takeIf { it.component?.className == type.name } ?: intent
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The SMS the server sent to [phone] last. */
    fun smsCode(phone: String): String {
        var code: String? = null
        waitFor("SMS code for $phone") {
            code = server.log().lastOrNull { it.startsWith("SMS code for $phone: ") }?.substringAfterLast(' ')
            code != null
        }
        return code!!
    }

    /** Logs in on the real login screen and returns the screen that follows it. */
    fun login(phone: String): Activity {
        server
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor("the park to load") { com.syrira.shenhai.mvpbase.model.http.ApiConfig.BASE_URL == server.url() }
        login.findViewById<TextView>(R.id.et_phone).text = phone
        login.findViewById<View>(R.id.tv_send).performClick()
        login.findViewById<TextView>(R.id.et_code).text = smsCode(phone)
        login.findViewById<android.widget.CheckBox>(R.id.cb_service).isChecked = true
        login.findViewById<View>(R.id.btn_login).performClick()
        var next: Activity? = null
        waitFor("login to finish") {
            val intent = shadowOf(login.application).peekNextStartedActivity()
            if (intent != null) next = Robolectric.buildActivity(
                    Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            next != null
        }
        shadowOf(login.application).nextStartedActivity
        return next!!
    }

    fun loginToMain(phone: String): MainActivity = login(phone) as MainActivity

    /** Every text shown in [root], depth first. */
    fun texts(root: View): List<String> = when (root) {
        is TextView -> if (root.isShown && root.text.isNotEmpty()) listOf(root.text.toString()) else emptyList()
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun <T : View> view(activity: Activity, id: Int): T = activity.findViewById<T>(id).also { assertNotNull(it) }
}
