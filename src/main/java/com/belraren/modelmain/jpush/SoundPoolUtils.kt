package com.belraren.modelmain.jpush

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

/**
 * 推送提示音：plays a short raw clip once through a SoundPool. One instance is shared until
 * release(), which frees the pool; the next getInstance builds a new one.
 */
class SoundPoolUtils private constructor(context: Context) {

    private val appContext: Context = context.applicationContext ?: context
    private val soundPool: SoundPool
    // clips waiting for their load to finish, by sound id
    private val pending = HashSet<Int>()

    init {
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        soundPool = SoundPool.Builder()
            .setMaxStreams(MAX_STREAMS)
            .setAudioAttributes(attributes)
            .build()
        soundPool.setOnLoadCompleteListener { pool, sampleId, status ->
            if (pending.remove(sampleId) && status == 0) {
                pool.play(sampleId, 1f, 1f, 1, 0, 1f)
            }
        }
    }

    /**
     * Loads the raw clip (e.g. R.raw.work_order_reminder) and plays it once as soon as it is
     * loaded.
     */
    fun playVideo(rawResId: Int) {
        val soundId = soundPool.load(appContext, rawResId, 1)
        if (soundId != 0) {
            pending.add(soundId)
        }
    }

    /**
     * Stops and frees the pool and drops the shared instance.
     */
    fun release() {
        pending.clear()
        soundPool.release()
        synchronized(SoundPoolUtils::class.java) {
            if (instance === this) {
                instance = null
            }
        }
    }

    companion object {
        private const val MAX_STREAMS = 3

        @Volatile
        private var instance: SoundPoolUtils? = null

        @JvmStatic
        fun getInstance(context: Context): SoundPoolUtils {
            return instance ?: synchronized(SoundPoolUtils::class.java) {
                instance ?: SoundPoolUtils(context).also { instance = it }
            }
        }
    }
}
