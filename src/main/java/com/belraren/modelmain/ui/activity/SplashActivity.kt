/*
 * Shows a splash screen that first asks for phone-state, camera and storage permissions. After a
 * one-second delay it opens login or the main screen, depending on whether a saved token exists,
 * and then closes itself.
 */
package com.belraren.modelmain.ui.activity

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.belraren.modelmain.ui.activity.login.LoginActivity
import com.belraren.modelmain.ui.activity.main.MainActivity
import com.belraren.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.start
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import com.tbruyelle.rxpermissions2.RxPermissions

class SplashActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscriber ignores the grant result, so the delayed routing runs once the request
        // answers, whatever the user allowed.
        RxPermissions(this).request(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
                .subscribe { _ ->
                    Handler().postDelayed({
                        // An empty stored token takes this branch: BaseUtils.clean runs first,
                        // then the login screen opens.
                        if (getSharedPref(this).token == "") {
                            BaseUtils.clean()
                            start(this, LoginActivity::class.java)
                        } else {
                            // A non-empty token skips login; the stored phone is passed to
                            // ParkUtils.addAlias before the main screen opens.
                            ParkUtils.addAlias(getSharedPref(this).phone)
                            start(this, MainActivity::class.java)
                        }
                        // Reached in both branches, so the splash is never left on the back stack.
                        finish()
                    }, 1000)
                }
    }

}
