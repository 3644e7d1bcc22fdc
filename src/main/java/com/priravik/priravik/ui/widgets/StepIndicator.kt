/*
 * A View that draws a horizontal row of pill-shaped steps: the step at `currentStepIndex` in
 * `activeStepColor`, the others in the same color with reduced alpha. Step width, height, spacing
 * and color come from XML attributes. `createSteps` turns them into rectangles laid out left to
 * right; `onDraw` paints them offset by padding, and `onMeasure` sizes the view to fit them
 * exactly. Changing `stepCount` rebuilds the rectangles, while changing `currentStepIndex` only
 * redraws.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import com.priravik.base.R

// индикатор шагов: активный шаг рисуется полным цветом, остальные - полупрозрачным
class StepIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var activeStepColor: Int = Color.BLACK
    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private var steps: List<RectF> = emptyList()

    /**
     * These defaults are raw pixels, used when an attribute is missing; values read from
     * attributes are dimensions already converted to pixels.
     */
    private var stepWidth = 45f
    private var stepHeight = 9f
    private var stepSpacing = 18f

    /**
     * In the layout editor preview, three steps are shown with the second one active.
     */
    var stepCount: Int = if (isInEditMode) 3 else 0
        set(value) {
            // Rebuilding the steps also resets the active step to the first, and the view is
            // measured and drawn again for the new count.
            if (field == value) return
            field = value
            steps = createSteps(value)
            currentStepIndex = 0
            requestLayout()
            invalidate()
        }

    var currentStepIndex: Int = if (isInEditMode) 1 else 0
        set(value) {
            if (field == value) return
            // Throws IllegalArgumentException for an index outside 0 until `stepCount`; with
            // `stepCount` 0, any value other than the current one throws.
            require(value in 0 until stepCount)

            field = value
            invalidate()
        }

    init {
        // Without an attribute set, the defaults above stay in effect.
        attrs?.also { attributes ->
            context.obtainStyledAttributes(attributes, R.styleable.StepIndicator).run {
                stepWidth = getDimension(R.styleable.StepIndicator_stepWidth, stepWidth)
                stepHeight = getDimension(R.styleable.StepIndicator_stepHeight, stepHeight)
                stepSpacing = getDimension(R.styleable.StepIndicator_stepsSpacing, stepSpacing)
                activeStepColor =
                    getColor(R.styleable.StepIndicator_activeStepColor, activeStepColor)
                recycle()
            }
        }
        // create steps
        steps = createSteps(stepCount)
    }

    /**
     * Step i starts at i × (`stepWidth` + `stepSpacing`); with the defaults 45 and 18, the third
     * step spans 126 to 171, and every step is 9 tall.
     */
    private fun createSteps(count: Int) = buildList<RectF> {
        repeat(count) { index ->
            val stepStart = (index * stepWidth) + index * (stepSpacing)
            add(RectF(stepStart, 0f, stepStart + stepWidth, 0f + stepHeight))
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.run {
            val saveCount = save()
            try {
                // Padding shifts the origin, so rectangles built from zero land inside the padded
                // area.
                translate(paddingLeft.toFloat(), paddingTop.toFloat())
                steps.forEachIndexed { index, step ->
                    paint.color = if (index == currentStepIndex) {
                        activeStepColor
                    } else {
                        ColorUtils.setAlphaComponent(activeStepColor, 0x4D)
                    }
                    // A corner radius of half the height gives each step fully rounded ends.
                    drawRoundRect(step, step.height() / 2, step.height() / 2, paint)
                }
            } finally {
                // Restoring in `finally` undoes the translation even if drawing throws.
                restoreToCount(saveCount)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The size from the super call is overwritten, so the parent's measure spec does not limit
        // it; three default steps give 3×45 + 2×18 = 171 plus horizontal padding.
        val measuredWidth =
            (paddingLeft + paddingRight + (stepCount * stepWidth) + ((stepCount - 1) * stepSpacing)).toInt()
        setMeasuredDimension(
            measuredWidth,
            paddingTop + paddingBottom + stepHeight.toInt()
        )
    }
}
