package com.belraren.parkandroid

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.belraren.modelmain.ui.activity.SplashActivity
import com.belraren.modelmain.ui.activity.login.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not a test: surefire runs it only when named): starts the park
 * server stand-in, launches the manifest's launcher activity as a device would, lets the app run,
 * then prints the screen that shows with its texts and saves a picture of it.
 * With -Dpark.phone=<phone> it logs in on the login screen with the SMS code from the server's log.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppLauncher {

    @Test
    fun start() {
        Park.server
        Park.allowPermissions()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var screen: Activity = splash
        Park.waitFor("the first screen", 15000) {
            Park.started(splash)?.let {
                screen = Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup().get()
            }
            screen !== splash
        }
        val phone = System.getProperty("park.phone")
        if (phone != null && screen is LoginActivity) {
            settle(3000)
            show(screen)
            println("logging in as $phone with the code from the server's log")
            screen = Park.login(phone, screen as LoginActivity)
        }
        settle(3000)
        show(screen)
    }

    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        Park.waitFor("the app to settle", ms + 1000) { System.currentTimeMillis() > end }
    }

    private fun show(screen: Activity) {
        val root = screen.window.decorView
        println("screen: ${screen.javaClass.name}")
        println("texts: ${Park.texts(root).joinToString(" | ")}")
        try {
            val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(picture))
            val file = File("target/screen-${screen.javaClass.simpleName}.png")
            file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("picture: ${file.absolutePath}")
        } catch (e: Throwable) {
            println("no picture: native graphics do not draw here (${e.javaClass.simpleName}: ${e.message})")
        }
    }
}
