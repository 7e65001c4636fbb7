/*
 * Started by MyJpushReceiver for the work_order_reminder sound, this service passes that raw clip
 * to SoundPoolUtils when it is created.
 */
package com.belraren.modelmain.jpush

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.belraren.modelmain.R

class WorkRingService : Service() {

    override fun onCreate() {
        super.onCreate()
        // A repeated start while the service runs skips onCreate, so the clip plays once for each
        // fresh start.
        SoundPoolUtils.getInstance(this).playVideo(R.raw.work_order_reminder)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs when the receiver's delayed stopService fires, releasing SoundPoolUtils before
        // the notification volume is restored.
        SoundPoolUtils.getInstance(this).release()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

}
