package com.belraren.modelmain.ui.widget

/**
 * Records a path as a list of PathPoints (move, line, quadratic and cubic Bézier steps), to be
 * animated with BezierEvaluator: ObjectAnimator.ofObject(target, "fab", BezierEvaluator(),
 * *points.toTypedArray()).
 */
class AnimatorPath {

    val points = ArrayList<PathPoint>()

    fun moveTo(x: Float, y: Float) {
        points.add(PathPoint.moveTo(x, y))
    }

    fun lineTo(x: Float, y: Float) {
        points.add(PathPoint.lineTo(x, y))
    }

    /** quadratic Bézier curve from the previous point to (x, y) with control point (c0X, c0Y) */
    fun secondBesselCurveTo(c0X: Float, c0Y: Float, x: Float, y: Float) {
        points.add(PathPoint.secondBesselCurveTo(c0X, c0Y, x, y))
    }

    /** cubic Bézier curve from the previous point to (x, y) with control points c0 and c1 */
    fun thirdBesselCurveTo(c0X: Float, c0Y: Float, c1X: Float, c1Y: Float, x: Float, y: Float) {
        points.add(PathPoint.thirdBesselCurveTo(c0X, c0Y, c1X, c1Y, x, y))
    }
}
