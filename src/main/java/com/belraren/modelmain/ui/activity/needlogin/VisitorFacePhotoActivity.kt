/*
 * Shows a camera preview for taking a visitor face photo, then saves the captured image as a JPEG
 * on external storage and opens the acknowledgement screen with that file's path. initData wires a
 * CameraHelper to the surface view and registers a callback whose onTakePic passes the captured
 * bytes to savePic. The capture button disables itself on tap and is re-enabled only when saving
 * is skipped or fails. savePic works on a background thread and sends every view change back
 * through runOnUiThread. onDestroy releases the camera held in mCameraHelper.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.os.Environment

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.belraren.modelmain.R
import com.belraren.modelmain.util.BitmapUtils
import com.belraren.modelmain.util.CameraHelper
import com.luck.picture.lib.tools.ScreenUtils
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_face_photo.*

import okio.Okio

@Route(path = "/needLogin/visitorFacePhoto")
class VisitorFacePhotoActivity : SimpleActivity() {

    /**
     * Assigned in initData; onDestroy reads it, so it must be set by then or the lateinit access
     * throws.
     */
    private lateinit var mCameraHelper: CameraHelper
    /**
     * Folder named parkCamera at the external storage root; createCameraFile creates it when
     * missing.
     */
    private val rootFolderPath: String =
        Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "parkCamera"

    override fun getLayoutId(): Int {
        return R.layout.activity_face_photo
    }

    override fun initData() {
        tv_title.text = "人脸拍摄"
        iv_back.setOnClickListener {
            finish()
        }

        mCameraHelper = CameraHelper(this, surfaceView)

        mCameraHelper.addCallBack(object : CameraHelper.CallBack {
            override fun onPreviewFrame(data: ByteArray?) {

            }

            override fun onFaceDetect(faces: ArrayList<RectF>) {

            }

            override fun onTakePic(data: ByteArray?) {
                savePic(data)
            }
        })

        btn_takePic.setOnClickListener {
            // Blocks repeated takePic calls while a capture is being saved; savePic turns it back
            // on only on its null or exception paths.
            btn_takePic.isClickable = false
            mCameraHelper.takePic()
        }
    }

    private fun savePic(data: ByteArray?) {
        thread {
            try {
                val currentTimeMillis = System.currentTimeMillis()
                val mediaImageFile = createCameraFile()

                // With no target file or no image bytes nothing is written, and the button is
                // re-enabled on the UI thread because views are touched only there.
                if (mediaImageFile == null || data == null) {
                    runOnUiThread { btn_takePic.isClickable = true }
                    return@thread
                }

                var bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                // Front camera frames need a different rotation and are mirrored
                if (mCameraHelper.mCameraFacing == 1) {
                    bitmap = BitmapUtils.mirror(BitmapUtils.rotate(bitmap, 270f))
                } else {
                    bitmap = BitmapUtils.rotate(bitmap, 90f)
                }

                // use closes the buffered sink even if the write throws, and that exception then
                // reaches the catch below.
                Okio.buffer(Okio.sink(mediaImageFile)).use { it.write(BitmapUtils.toByteArray(bitmap)) }

                // The acknowledgement screen gets the saved file's absolute path under the key
                // path; this activity then finishes.
                ARouter.getInstance().build("/needLogin/visitorFaceAck")
                    .withString("path", mediaImageFile.absolutePath)
                    .navigation()
                finish()
            } catch (e3: Exception) {
                e3.printStackTrace()
                runOnUiThread {
                    ToastUtil.toast("保存图片失败！")
                    btn_takePic.isClickable = true
                }
            }
        }
    }


    override fun onDestroy() {
        // The camera is released before the base class tears down the activity.
        mCameraHelper.releaseCamera()
        super.onDestroy()
    }


    /**
     * Returns a File path without creating the file, and ignores whether mkdirs succeeds. Names
     * follow FACE_yyyyMMdd_HHmmss.jpg, so two captures within the same second share a name and the
     * later one overwrites.
     */
    private fun createCameraFile(): File? {
        var file: File?
        try {
            val folder = File(rootFolderPath)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "FACE_" + timeStamp + ".jpg"
            file = File(folder.absolutePath + File.separator + imageFileName)
        } catch (e: Exception) {
            e.printStackTrace()
            file = null
        }
        return file
    }

    /**
     * Trims one side to match the w:h ratio. Example: w=1080, h=1920 and a 1080x1440 bitmap gives
     * heightToWidth≈1.78 and croppedWidth=810, so the width becomes 810. Equal w and h give a
     * square of the shorter side.
     */
    private fun centerCropScaleBitmap(bitmap: Bitmap, w: Float, h: Float): Bitmap {
        var bitmapWidth = bitmap.width.toFloat()
        var bitmapHeight = bitmap.height.toFloat()
        if (w > h) {
            val widthToHeight = w / h
            val croppedHeight = bitmapWidth / widthToHeight
            if (bitmapHeight > croppedHeight) {
                bitmapHeight = croppedHeight
            } else {
                bitmapWidth = bitmapHeight * widthToHeight
            }
        } else if (w < h) {
            val heightToWidth = h / w
            val croppedWidth = bitmapHeight / heightToWidth
            if (bitmapWidth > croppedWidth) {
                bitmapWidth = croppedWidth
            } else {
                bitmapHeight = bitmapWidth * heightToWidth
            }
        } else if (bitmapWidth > bitmapHeight) {
            bitmapWidth = bitmapHeight
        } else {
            bitmapHeight = bitmapWidth
        }
        try {
            // The crop starts 25dp (in pixels) down from the top and adds the same amount to the
            // height. If createBitmap throws, the uncropped input bitmap is returned.
            return Bitmap.createBitmap(
                bitmap, 0,
                ScreenUtils.dip2px(mContext, 25f),
                bitmapWidth.toInt(), bitmapHeight.toInt() + ScreenUtils.dip2px(
                    mContext, 25f
                ), null, false
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return bitmap
        }

    }


    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
