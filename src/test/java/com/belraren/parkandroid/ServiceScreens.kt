package com.belraren.parkandroid

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.ui.activity.login.LoginActivity
import com.belraren.modelmain.ui.activity.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** What the service-order tests share: logging in, the Service tab, list rows and screens a user comes back to. */
object ServiceScreens {

    /** Logs in on the login screen like Park.login, but waits for the SMS this login asked for (a phone may log in more than once per run). */
    fun loginToMain(phone: String): MainActivity {
        Park.server
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = screen.get()
        Park.parkLoaded(login)
        val sent = Park.server.log().count { it.startsWith("SMS code for $phone: ") }
        Park.view<TextView>(login, R.id.et_phone).text = phone
        Park.view<View>(login, R.id.tv_send).performClick()
        Park.waitFor("a new SMS for $phone") { Park.server.log().count { it.startsWith("SMS code for $phone: ") } > sent }
        Park.view<TextView>(login, R.id.et_code).text = Park.smsCode(phone)
        Park.view<android.widget.CheckBox>(login, R.id.cb_service).isChecked = true
        Park.view<View>(login, R.id.btn_login).performClick()
        val main = open(login, MainActivity::class.java).get()
        // the finished login screen goes away, and its SMS countdown with it
        screen.pause().stop().destroy()
        return main
    }

    /** Logs in as [phone], opens the Service tab and taps the service called [name]. */
    fun tapService(phone: String, name: String): MainActivity {
        val main = loginToMain(phone)
        val bar = Park.view<View>(main, R.id.vp_main).parent as ViewGroup
        (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<TabLayout>().single().getTabAt(1)!!.select()
        row(main, R.id.rv_company, name).performClick()
        return main
    }

    /** Waits for [from] (or the app) to start a [type] screen and brings it up. */
    fun <T : Activity> open(from: Activity, type: Class<T>): ActivityController<T> {
        var intent: Intent? = null
        Park.waitFor("${type.simpleName} to start") {
            intent = Park.started(from)?.takeIf { it.component?.className == type.name } ?: intent
            intent != null
        }
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** The user is back on [screen] after the screen it opened has closed. */
    fun <T : Activity> back(screen: ActivityController<T>): T = screen.pause().resume().get()

    fun row(activity: Activity, listId: Int, text: String): View = row(Park.view<RecyclerView>(activity, listId), text)

    /** The row of [list] that shows [text], scrolling the list until it comes into view. */
    fun row(list: RecyclerView, text: String): View {
        var found: View? = null
        var next = 0
        Park.waitFor("a row showing $text") {
            found = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { v -> Park.texts(v).any { it.contains(text) } }
            val count = list.adapter?.itemCount ?: 0
            if (found == null && count > 0) list.scrollToPosition(next++ % count)
            found != null
        }
        return found!!
    }

    fun text(activity: Activity, id: Int): String = Park.view<TextView>(activity, id).text.toString()

    fun waitText(activity: Activity, id: Int, expected: String) =
            Park.waitFor("${activity.resources.getResourceEntryName(id)} to show $expected") { text(activity, id) == expected }

    fun waitToast(expected: String) = Park.waitFor("the toast $expected") { Park.lastToast() == expected }

    /** Taps [add] on [screen], and picks a small PNG in the picker the screen opens. */
    fun pickPicture(screen: Activity, add: View) {
        add.performClick()
        val request = shadowOf(screen).nextStartedActivityForResult!!
        val png = File(screen.cacheDir, "pick_${System.nanoTime()}.png")
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png)
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
    }
}
