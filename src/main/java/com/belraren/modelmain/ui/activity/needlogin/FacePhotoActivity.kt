/*
 * Takes a face photo through CameraHelper on a SurfaceView, saves it as a timestamped JPEG-named
 * file in a "parkCamera" folder on external storage, then hands the file path and the isAdd flag
 * to the face acknowledgement screen and closes itself. initData must run first, because it builds
 * mCameraHelper and registers the callback whose onTakePic feeds savePic. savePic runs on a worker
 * thread and changes the capture button only through runOnUiThread. onDestroy releases the camera
 * through the same helper.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.hardware.Camera
import android.os.Environment
import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.util.BitmapUtils
import com.belraren.modelmain.util.CameraHelper
import com.luck.picture.lib.tools.ScreenUtils
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_face_photo.*
import okio.Okio

/**
 *人脸拍照
 */
@Route(path = "/needLogin/facePhoto")
class FacePhotoActivity : SimpleActivity() {

    /**
     * Read from the "isAdd" intent extra, false when absent; it is only passed on to
     * goFaceAckActivity unchanged.
     */
    private var isAdd: Boolean = false

    //文件夹路径
    private val rootFolderPath: String =
        Environment.getExternalStorageDirectory().absolutePath + File.separator + "parkCamera"

    override fun getLayoutId(): Int {
        return R.layout.activity_face_photo
    }

    override fun initData() {

        tv_title.text = "人脸拍摄"
        iv_back.setOnClickListener { finish() }
        isAdd = intent.getBooleanExtra("isAdd", false)
        // mCameraHelper is lateinit and is only assigned here, so the capture click and onDestroy
        // both depend on initData having run first.
        mCameraHelper = CameraHelper(this, surfaceView)
        // Only onTakePic does work here; face-detection results and preview frames are ignored.
        mCameraHelper.addCallBack(object : CameraHelper.CallBack {
            override fun onFaceDetect(faces: ArrayList<RectF>) {

            }

            override fun onPreviewFrame(data: ByteArray?) {

            }

            override fun onTakePic(data: ByteArray?) {
                savePic(data)
            }

        })

        // The button stays unclickable after a successful save because the screen finishes.
        btn_takePic.setOnClickListener {
            // Blocks repeated taps while a capture is in progress; savePic makes it clickable again
            // when saving fails.
            btn_takePic.isClickable = false
            mCameraHelper.takePic()
        }
    }

    /**
     * Reading this before initData assigns it throws UninitializedPropertyAccessException,
     * including from onDestroy.
     */
    private lateinit var mCameraHelper : CameraHelper

    private fun savePic(data: ByteArray?) {
        // Decoding, rotating and writing the image all run off the main thread.
        thread {
            try {
                //获取当前时间
                val timeStamp = System.currentTimeMillis()
                //创建图片文件
                val cameraFile = createCameraFile()
                // If the file cannot be created or no data arrived, nothing is saved: no file, no
                // navigation, no toast; only the capture button is enabled again.
                if (cameraFile != null && data != null) {
                    val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)//generate bitmap
                    val rotaBitmap: Bitmap
                    // Front-camera frames are rotated 270 degrees and then passed through
                    // BitmapUtils.mirror. Back-camera frames are only rotated 90 degrees.
                    if (mCameraHelper.mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        rotaBitmap = BitmapUtils.mirror(BitmapUtils.rotate(bitmap, 270f))
                    } else {
                        rotaBitmap = BitmapUtils.rotate(bitmap, 90f)
                    }
                    val fos = Okio.sink(cameraFile)
                    val bos = Okio.buffer(fos)
                    bos.write(BitmapUtils.toByteArray(rotaBitmap))
                    // Closing flushes the buffered bytes into the file; this has to happen before
                    // the path is handed on, or the next screen could read an incomplete file.
                    bos.close()
                    // finish() ends this screen, which triggers onDestroy and the camera release.
                    ARouterCenter.goFaceAckActivity(cameraFile.absolutePath, isAdd)
                    finish()
                } else {
                    runOnUiThread { btn_takePic.isClickable = true }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception from decoding, rotating or writing ends up here; the user sees a
                // toast and can try again.
                runOnUiThread {
                    ToastUtil.toast("保存图片失败！")
                    btn_takePic.isClickable = true
                }
            }
        }
    }

    /**
     * 按指定宽高比裁剪图片
     * @param bitmap 需要裁剪的图片
     * @param width 需要指定的宽度
     * @param height 需要指定的高度
     */
    private fun centerCropScaleBitmap(bitmap: Bitmap, width: Float, height: Float): Bitmap {
        var f_width = bitmap.width.toFloat()
        var f_height = bitmap.height.toFloat()
        if (width > height) {//如果需要的宽大于高，则将实际宽根据比例换算成高
            // Example: requesting 4x3 from a 1920x1080 image gives scareWidth 1.333 and needWidth
            // 1440. Since 1080 is not greater than 1440, the width becomes 1080 * 1.333 = 1440,
            // giving a 1440x1080 region.
            val scareWidth = width / height
            val needWidth = f_width / scareWidth
            if (f_height > needWidth) {
                //将裁剪后的图片高设为需要的高
                f_height = needWidth
            } else {
                //按当前图片的高换算出宽
                f_width = f_height * scareWidth
            }
        } else if (width < height) {//如果需要的高大于宽，则将实际的高根据比例换算成宽
            val scareHeight = height / width
            val neddHeight = f_height / scareHeight
            if (f_width > neddHeight) {
                f_width = neddHeight
            } else {
                f_height = f_width * scareHeight
            }
        } else {//否则按正方形裁剪
            // Square case: a 1080x1920 image becomes a 1080x1080 region.
            if (f_width > f_height)
            //如果当前图片宽大于高，将宽设为与高一样的值
                f_width = f_height
            else
            //如果当前图片高大于宽，将高设为与宽一样的值
                f_height = f_width
        }
        // The 25dp value is converted to pixels for the current screen. If createBitmap rejects
        // the region, the exception is caught and the uncropped source bitmap is returned.
        try {
            //从左边开始，向下偏移25dp裁剪
            return Bitmap.createBitmap(bitmap, 0, ScreenUtils.dip2px(getMContext(), 25f), f_width.toInt(), f_height.toInt() + ScreenUtils.dip2px(getMContext(), 25f), null, false)
        } catch (e : Exception) {
            e.printStackTrace()
            return bitmap
        }
    }

    override fun onDestroy() {
        // The camera is released before the superclass teardown.
        mCameraHelper.releaseCamera()
        super.onDestroy()
    }

    /**
     * 创建图片文件
     * @return 图片文件
     */
    private fun createCameraFile(): File? {
        return try {
            //文件夹
            val rootFolder = File(rootFolderPath)
            // The result of mkdirs is not checked; a folder that cannot be created only shows up
            // later, as a write failure in savePic.
            if (!rootFolder.exists()) {
                rootFolder.mkdirs()
            }
            //创建图片文件名
            val picName = "FACE_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".jpg"
            // Only a File object is returned; the file itself is created when savePic opens the
            // Okio sink. Names have one-second resolution, so two captures within the same second
            // share a name and the later write replaces the earlier file.
            File(rootFolder.absolutePath + File.separator + picName)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception yields null, which savePic treats as "nothing to save".
            null
        }
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
