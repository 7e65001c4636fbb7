package com.belraren.modelmain.util

import android.app.Activity
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.RectF
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.syrira.shenhai.mvpbase.utils.LogUtil

/**
 * 相机预览与拍照（android.hardware.Camera）
 *
 * Opens the camera (front by default) when the SurfaceView's surface is created, previews on it,
 * and hands preview frames, detected faces and taken JPEG pictures to the CallBack. The camera is
 * released when the surface goes away or on releaseCamera().
 */
class CameraHelper(private val activity: Activity, private val surfaceView: SurfaceView) {

    interface CallBack {
        fun onPreviewFrame(data: ByteArray?)
        fun onTakePic(data: ByteArray?)
        fun onFaceDetect(faces: ArrayList<RectF>)
    }

    private var mCamera: Camera? = null
    private var mCallBack: CallBack? = null
    private var isTakingPic = false
    private var mDisplayOrientation = 0

    /** Facing of the opened camera: Camera.CameraInfo.CAMERA_FACING_FRONT (1) or _BACK (0). */
    var mCameraFacing: Int = Camera.CameraInfo.CAMERA_FACING_FRONT

    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            if (mCamera == null) {
                openCamera(mCameraFacing)
            }
            startPreview(holder)
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            releaseCamera()
        }
    }

    init {
        surfaceView.holder.addCallback(surfaceCallback)
    }

    fun addCallBack(callBack: CallBack) {
        mCallBack = callBack
    }

    /**
     * Takes a picture; the JPEG bytes arrive in CallBack.onTakePic. Ignored without an open camera
     * or while a picture is being taken.
     */
    fun takePic() {
        val camera = mCamera ?: return
        if (isTakingPic) {
            return
        }
        isTakingPic = true
        try {
            camera.takePicture(null, null, Camera.PictureCallback { data, _ ->
                isTakingPic = false
                mCallBack?.onTakePic(data)
            })
        } catch (e: RuntimeException) {
            isTakingPic = false
            LogUtil.e("takePicture failed: " + e.message)
        }
    }

    /**
     * Stops the preview and frees the camera. Safe to call more than once.
     */
    fun releaseCamera() {
        val camera = mCamera ?: return
        mCamera = null
        isTakingPic = false
        try {
            camera.setPreviewCallback(null)
            camera.setFaceDetectionListener(null)
            camera.stopFaceDetection()
        } catch (e: RuntimeException) {
            // face detection was not running
        }
        try {
            camera.stopPreview()
        } catch (e: RuntimeException) {
        }
        camera.release()
    }

    /**
     * Opens the camera with the wanted facing, or the first camera there is. With no camera
     * information (as on devices that report none) the default camera is tried.
     */
    private fun openCamera(facing: Int) {
        try {
            val count = Camera.getNumberOfCameras()
            if (count == 0) {
                mCamera = Camera.open()
                return
            }
            val info = Camera.CameraInfo()
            var cameraId = -1
            for (i in 0 until count) {
                Camera.getCameraInfo(i, info)
                if (info.facing == facing) {
                    cameraId = i
                    break
                }
            }
            if (cameraId == -1) {
                cameraId = 0
                Camera.getCameraInfo(0, info)
            }
            mCameraFacing = info.facing
            val camera = Camera.open(cameraId)
            mCamera = camera
            initParameters(camera)
            mDisplayOrientation = displayOrientation(info)
            camera.setDisplayOrientation(mDisplayOrientation)
        } catch (e: RuntimeException) {
            LogUtil.e("open camera failed: " + e.message)
            mCamera = null
        }
    }

    private fun initParameters(camera: Camera) {
        try {
            val parameters = camera.parameters
            parameters.pictureFormat = ImageFormat.JPEG
            val focusModes = parameters.supportedFocusModes
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            }
            camera.parameters = parameters
        } catch (e: RuntimeException) {
            LogUtil.e("camera parameters: " + e.message)
        }
    }

    private fun startPreview(holder: SurfaceHolder) {
        val camera = mCamera ?: return
        try {
            camera.setPreviewDisplay(holder)
            camera.setPreviewCallback { data, _ -> mCallBack?.onPreviewFrame(data) }
            camera.startPreview()
            startFaceDetect(camera)
        } catch (e: Exception) {
            LogUtil.e("start preview failed: " + e.message)
        }
    }

    private fun startFaceDetect(camera: Camera) {
        try {
            if (camera.parameters.maxNumDetectedFaces <= 0) {
                return
            }
            camera.setFaceDetectionListener { faces, _ ->
                val rects = ArrayList<RectF>()
                if (faces != null) {
                    // Face rects come in the driver's (-1000..1000) space; they are mapped onto the
                    // SurfaceView.
                    val width = surfaceView.width.toFloat()
                    val height = surfaceView.height.toFloat()
                    val matrix = Matrix()
                    matrix.setScale(if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) -1f else 1f, 1f)
                    matrix.postRotate(mDisplayOrientation.toFloat())
                    matrix.postScale(width / 2000f, height / 2000f)
                    matrix.postTranslate(width / 2f, height / 2f)
                    for (face in faces) {
                        val rect = RectF(face.rect)
                        matrix.mapRect(rect)
                        rects.add(rect)
                    }
                }
                mCallBack?.onFaceDetect(rects)
            }
            camera.startFaceDetection()
        } catch (e: RuntimeException) {
            // face detection is optional
        }
    }

    /**
     * The preview rotation that keeps the picture upright for the current screen rotation.
     */
    private fun displayOrientation(info: Camera.CameraInfo): Int {
        val degrees = when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
    }
}
