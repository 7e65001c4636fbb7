package com.syrira.shenhai.mvpbase

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The application Robolectric runs (it picks Test + the manifest's application class).
 * On a device ARouter finds its generated tables by scanning the APK's dex files; under
 * Robolectric there is no dex, so the host hands them over here before App initialises ARouter.
 * Each test gets a new Application, so ARouter's process-wide state is reset first.
 */
class TestApp : App() {

    override fun onCreate() {
        for (owner in listOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            owner.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
                .apply { isAccessible = true }.invoke(null)
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        for (table in listOf("Root\$\$app", "Providers\$\$app", "Interceptors\$\$app", "Root\$\$arouterapi", "Providers\$\$arouterapi")) {
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$table")
        }
        super.onCreate()
    }
}
