package com.belraren.modelmain.ui.widget

/**
 * One step of an AnimatorPath: where it ends (mX, mY), how it gets there (mOperation) and the
 * control points of a curve. Used as the animated value of the loading icons.
 */
class PathPoint private constructor(
    val mOperation: Int,
    val mX: Float,
    val mY: Float,
    val mControl0X: Float = 0f,
    val mControl0Y: Float = 0f,
    val mControl1X: Float = 0f,
    val mControl1Y: Float = 0f
) {

    companion object {
        /** jump to the point */
        const val MOVE = 0
        /** straight line to the point */
        const val LINE = 1
        /** quadratic Bézier curve (one control point) */
        const val SECOND_CURVE = 2
        /** cubic Bézier curve (two control points) */
        const val THIRD_CURVE = 3

        @JvmStatic
        fun moveTo(x: Float, y: Float): PathPoint = PathPoint(MOVE, x, y)

        @JvmStatic
        fun lineTo(x: Float, y: Float): PathPoint = PathPoint(LINE, x, y)

        @JvmStatic
        fun secondBesselCurveTo(c0X: Float, c0Y: Float, x: Float, y: Float): PathPoint =
            PathPoint(SECOND_CURVE, x, y, c0X, c0Y)

        @JvmStatic
        fun thirdBesselCurveTo(c0X: Float, c0Y: Float, c1X: Float, c1Y: Float, x: Float, y: Float): PathPoint =
            PathPoint(THIRD_CURVE, x, y, c0X, c0Y, c1X, c1Y)
    }
}
