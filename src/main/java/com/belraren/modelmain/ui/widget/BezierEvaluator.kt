/*
 * Computes a point on an animated path from the fraction t, which the animator supplies together
 * with each pair of neighbouring keyframe points.
 */
package com.belraren.modelmain.ui.widget

import android.animation.TypeEvaluator

/**
 * Interpolates between two PathPoints of an AnimatorPath: the end point says how the segment is
 * drawn (jump, line, quadratic or cubic Bézier curve from the start point).
 */
class BezierEvaluator : TypeEvaluator<PathPoint> {

    override fun evaluate(t: Float, startValue: PathPoint, endValue: PathPoint): PathPoint {
        val x: Float
        val y: Float
        // Only the end point's mOperation and control points are read, while the start point
        // supplies just its position.
        when (endValue.mOperation) {
            PathPoint.THIRD_CURVE -> {
                val oneMinusT = 1 - t
                // Cubic Bernstein weights: at t = 0.5 they are 0.125, 0.375, 0.375 and 0.125, so a
                // start of 0, controls of 0 and 100 and an end of 100 give x = 50.
                x = oneMinusT * oneMinusT * oneMinusT * startValue.mX +
                        3 * oneMinusT * oneMinusT * t * endValue.mControl0X +
                        3 * oneMinusT * t * t * endValue.mControl1X +
                        t * t * t * endValue.mX
                y = oneMinusT * oneMinusT * oneMinusT * startValue.mY +
                        3 * oneMinusT * oneMinusT * t * endValue.mControl0Y +
                        3 * oneMinusT * t * t * endValue.mControl1Y +
                        t * t * t * endValue.mY
            }
            PathPoint.SECOND_CURVE -> {
                val oneMinusT = 1 - t
                // Quadratic weights: a start of 0, a control of 100 and an end of 0 at t = 0.5
                // give 0.25·0 + 0.5·100 + 0.25·0 = 50.
                x = oneMinusT * oneMinusT * startValue.mX +
                        2 * t * oneMinusT * endValue.mControl0X +
                        t * t * endValue.mX
                y = oneMinusT * oneMinusT * startValue.mY +
                        2 * t * oneMinusT * endValue.mControl0Y +
                        t * t * endValue.mY
            }
            PathPoint.LINE -> {
                x = startValue.mX + t * (endValue.mX - startValue.mX)
                y = startValue.mY + t * (endValue.mY - startValue.mY)
            }
            else -> {
                // MOVE, and any unknown operation, jumps, so the whole segment sits at the end
                // point for every t.
                x = endValue.mX
                y = endValue.mY
            }
        }
        // The result is built as a MOVE point only to carry x and y.
        return PathPoint.moveTo(x, y)
    }
}
