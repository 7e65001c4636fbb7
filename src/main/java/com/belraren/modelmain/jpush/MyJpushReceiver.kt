/*
 * Handles JPush broadcasts by logging each one with its extras. For every action except an opened
 * notification, the "sound" field of the EXTRA JSON may trigger a voice prompt. A prompt mutes the
 * notification stream and starts one of three playback services; five seconds later it stops that
 * service and restores the volume. The companion counters let overlapping prompts share one saved
 * volume, so each muteForRing needs exactly one matching restoreAfterRing. onReceive then branches
 * on the action, and an opened notification opens a web page only if a token is stored and the
 * payload's phone and channel match the stored ones.
 */
package com.belraren.modelmain.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log

import com.belraren.modelmain.arouter.ARouterCenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.LogUtil

import org.json.JSONException
import org.json.JSONObject

/**
 * 自定义接收器
 */
class MyJpushReceiver : BroadcastReceiver() {
    private val TAG = "JIGUANG"

    /**
     * These fields live in the companion, so every receiver instance shares the same mute
     * bookkeeping.
     */
    companion object {
        // Volume captured before the first mute, and the number of restores still pending.
        private var savedVolume = 0
        private var pendingRestores = 0
    }

    /**
     * Only the first of several overlapping rings records the volume. For example, at volume 5
     * ring A saves 5 with one pending; ring B then reads 0, the count becomes 2, and 5 is kept.
     */
    private fun muteForRing(audioManager: AudioManager, volume: Int) {
        // Without this check, a second ring would save the already muted 0 and restore to silence.
        if (pendingRestores == 0) {
            savedVolume = volume
        }
        pendingRestores++
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0)
    }

    /**
     * Continuing that example, A's restore lowers the count to 1 and changes nothing, while B's
     * restore lowers it to 0 and sets the volume back to 5.
     */
    private fun restoreAfterRing(audioManager: AudioManager) {
        pendingRestores--
        if (pendingRestores == 0) {
            // Flags of 0 change the volume without showing the system volume UI or playing a
            // sound.
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, savedVolume, 0)
        }
    }

    /**
     * Extras are read with !! or parsed as JSON, and any exception from that is caught and logged
     * at the end of this method.
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            val bundle = intent.extras
            // A null extras bundle makes this throw before any branch runs, so the broadcast is
            // only logged as an error.
            LogUtil.e(TAG, "[MyJpushReceiver] onReceive - " + intent.action + ", extras: " + printBundle(bundle!!))
            //播放语音提示
            if ("cn.jpush.android.intent.NOTIFICATION_OPENED" != intent.action) {
                try {
                    processRingMessage(context, bundle)
                } catch (e: Exception) {
                    Log.e(TAG, "[MyJpushReceiver] ring message not handled", e)
                }
            }
            // processRingMessage above runs for every action except an opened notification. If
            // EXTRA is not valid JSON it throws, the error is logged, and the branches below still run.
            if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
                val regId = bundle.getString("cn.jpush.android.REGISTRATION_ID")
                // A missing registration id throws here, and the outer catch logs it.
                LogUtil.e(TAG, "[MyJpushReceiver] 接收Registration Id : " + regId!!)

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
                LogUtil.e(TAG, "[MyJpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE")!!)


            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
                LogUtil.e(TAG, "[MyJpushReceiver] 接收到推送下来的通知" + bundle.getString("cn.jpush.android.MESSAGE")!!)
                // Bundle.getInt returns 0 when the key is absent.
                val notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID")
                LogUtil.e(TAG, "[MyJpushReceiver] 接收到推送下来的通知的ID: $notificationId")

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
                LogUtil.e(TAG, "[MyJpushReceiver] 用户点击打开了通知")
                //打开自定义的Activity
                try {
                    Log.e("Lody", bundle.getString("cn.jpush.android.EXTRA"))
                    // A JSON parse failure is caught just below and only skips opening a page.
                    val jsonObject = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                    val token = context.getSharedPref().token
                    // Returning here ends onReceive, so no page opens for a logged-out user.
                    if (token == null || token.length == 0) {
                        // 当前未登录
                        return
                    }
                    // Both keys must be present; otherwise the tap only gets logged.
                    if (jsonObject.has("channelId") && jsonObject.has("userMobile")) {
                        val phone = context.getSharedPref().phone
                        val userPhoneNo: String = jsonObject.optString("userMobile")
                        val channelId = context.getSharedPref().channelId
                        // The notification must target the logged-in phone number and the stored
                        // channel.
                        if (phone == userPhoneNo && channelId == jsonObject.optLong("channelId")) {
                            // workOrder wins when both are set; isNull is true for a missing key
                            // or a JSON null. The two cases build their URLs through different
                            // ApiConfig methods.
                            if (!jsonObject.isNull("workOrder")) {
                                Log.e("Lody", ApiConfig.getH5Url(context, jsonObject.optString("workOrder")))
                                ARouterCenter.goWebActivity(ApiConfig.getH5Url(context, jsonObject.optString("workOrder")))
                            } else if (!jsonObject.isNull("Assessment")) {
                                ARouterCenter.goWebActivity(ApiConfig.getFullH5Url(context, jsonObject.optString("Assessment")))
                            }
                        }
                    }
                } catch (e: JSONException) {
                    Log.e(TAG, "Get message extra JSON error!")
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.action) {
                LogUtil.e(TAG, "[MyJpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA")!!)

            } else if ("cn.jpush.android.intent.CONNECTION" == intent.action) {

                // If the flag is missing, the connection is reported as false.
                val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                LogUtil.w(TAG, "[MyJpushReceiver]" + intent.action + " connected state change to " + connected)
            } else {
                // A null action throws here and is caught by the outer handler.
                LogUtil.d(TAG, "[MyJpushReceiver] Unhandled intent - " + intent.action!!)
            }
        } catch (e: Exception) {
            Log.e(TAG, "[MyJpushReceiver] onReceive error", e)
        }

    }

    // 打印所有的 intent extra 数据
    private fun printBundle(bundle: Bundle): String {
        val sb = StringBuilder()
        for (key in bundle.keySet()) {
            if (key == "cn.jpush.android.NOTIFICATION_ID") {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
            } else if (key == "cn.jpush.android.CONNECTION_CHANGE") {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
            } else if (key == "cn.jpush.android.EXTRA") {
                // An empty or missing EXTRA adds no lines at all.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data")
                    continue
                }
                try {
                    val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                    // For EXTRA {"sound":"a","id":7}, this adds two lines such as
                    // "key:cn.jpush.android.EXTRA, value: [sound - a]".
                    val it = json.keys()

                    while (it.hasNext()) {
                        val myKey = it.next()
                        sb.append(
                            "\nkey:" + key + ", value: [" +
                                    myKey + " - " + json.optString(myKey) + "]"
                        )
                    }
                } catch (e: JSONException) {
                    // Invalid JSON drops only the EXTRA lines; the other keys are still listed.
                    Log.e(TAG, "Get message extra JSON error!")
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key))
            }
        }
        return sb.toString()
    }

    /**
     * 处理语音播放消息
     */
    private fun processRingMessage(context: Context, bundle: Bundle) {
        // The volume is read before any mute, which is why it is passed into muteForRing.
        val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Throws JSONException when EXTRA is not valid JSON, and the caller in onReceive catches it.
        val jsonObject = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
        // Captured before muting; muteForRing keeps it from the first of overlapping rings for the
        // delayed restore.
        val currentValume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
        Log.e("Lody", "当前系统音量" + currentValume)

        // The sound value must match one of three file names exactly; any other or missing value
        // leaves the volume and the services untouched.
        if (jsonObject.optString("sound") == "work_order_reminder.mp3") {
            //先静音-》开启播报-》播报完毕-》恢复音量
            muteForRing(audioManager, currentValume)
            // The notification stream is muted while the service plays its clip. The volume from
            // before the first of overlapping rings is restored when the last one is stopped.
            var intent = Intent(context, WorkRingService::class.java)
            // If this service is already running, onCreate does not run again, so the clip is not
            // replayed; the earlier delayed stop ends it.
            context.startService(intent)
            // The Handler is bound to the looper of the thread running onReceive, so stop and
            // restore run there after 5000 ms, even though the receiver has already returned.
            Handler().postDelayed({
                // Stopping the service makes its onDestroy release SoundPoolUtils before the
                // volume comes back.
                context.stopService(intent)
                restoreAfterRing(audioManager)
            }, 5000)
        } else if (jsonObject.optString("sound") == "service_reminder.mp3") {
            // This follows the same mute, start, delayed stop and restore sequence as the work
            // order branch, but for the service reminder clip.
            muteForRing(audioManager, currentValume)
            var intent = Intent(context, ServiceReminderService::class.java)
            context.startService(intent)
            Handler().postDelayed({
                context.stopService(intent)
                restoreAfterRing(audioManager)
            }, 5000)
        } else if (jsonObject.optString("sound") == "black_warn.mp3") {
            // Same sequence again, here for the black warning clip.
            muteForRing(audioManager, currentValume)
            var intent = Intent(context, BlackWarnService::class.java)
            context.startService(intent)
            Handler().postDelayed({
                context.stopService(intent)
                restoreAfterRing(audioManager)
            }, 5000)
        }

    }
}
