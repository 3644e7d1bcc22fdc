/*
 * Renders small bitmaps for the UI: a filled rectangle with centred text, a tinted circle with an
 * optional icon and a centred label, and a plate image with text pieces drawn at scaled positions.
 * Text color over a colored background comes from contrastTextColor. It also reads a custom splash
 * URL from shared preferences and loads it through the picture cache.
 */
package app.ui.misc

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextPaint
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.ui2.AppUtils
import app.ui2.LanguageHandler
import com.priravik.base.R
import com.priravik.priravik.struct.status.Plate
import cache.PictureCache
import pictures.PictureType

object PlateRenderer {

    fun createTextBitmap(context: Context?, backgroundColor: String?, text: String?, textSizePx: Int?, widthPx: Int?, heightPx: Int?): Bitmap? {
        try {
            // Any missing or empty argument returns null, and any failure while drawing is
            // swallowed below and also yields null.
            if (context == null || backgroundColor.isNullOrEmpty() || text.isNullOrEmpty() || textSizePx == null || widthPx == null || heightPx == null)
                return null

            val circleBitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(circleBitmap)
            var paint = Paint()

            // An unparseable background falls back to white, and an unparseable text color to
            // black.
            paint.color = try { Color.parseColor(backgroundColor) } catch (e: Throwable) { null } ?: Color.WHITE
            paint.style = Paint.Style.FILL
            paint.isAntiAlias = true
            paint.isDither = true
            canvas.drawPaint(paint)

            var centerX = widthPx.toFloat() / 2
            var centerY = heightPx.toFloat() / 2

            val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            textPaint.color = try { Color.parseColor(contrastTextColor(backgroundColor)) } catch (e: Throwable) { null } ?: Color.BLACK
            textPaint.textSize = textSizePx.toFloat()
            textPaint.isAntiAlias = true
            textPaint.isDither = true
            textPaint.textAlign = Paint.Align.CENTER
            // With centre alignment x is the horizontal middle, but y is the text baseline, so it is
            // shifted by half the ascent plus descent to centre the glyphs vertically.
            canvas.drawText(text, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)

            return circleBitmap
        } catch (e: Throwable) {
        }

        return null
    }

    @JvmStatic
    fun colorToHex(color: Int): String {
        // Masks off alpha and formats the remaining 24 bits as #RRGGBB, e.g. 0xFF336699 becomes
        // #336699. It then returns the contrasting text color for that value, not the hex string.
        return contrastTextColor(String.format("#%06X", 0xFFFFFF and color))
    }

    // Dark text for light backgrounds, light text for dark ones
    @JvmStatic
    fun contrastTextColor(color: String): String {
        return try {
            // Compares the numeric RGB value with 0x7FFFFF, so only the red byte decides: #800000
            // gives black text, #7FFFFF gives white. Unparseable input, including values too large
            // for an Int, gives white.
            if (color.replace("#", "").toInt(16) > 0x7FFFFF) "#000000" else "#FFFFFF"
        } catch (e: Throwable) {
            "#ffffff"
        }
    }

    @JvmStatic
    fun createPlateBitmap(context: Context, bitmap: Bitmap?, plate: Plate): Bitmap? {
        return renderPlateBitmap(context, bitmap,12, plate)
    }

    @JvmStatic
    fun createColorCircle(context: Context, color: String, text: String, drawIcon: Boolean): Bitmap? {
        var circleBitmap: Bitmap? = null
        var circleDrawable: GradientDrawable? = null
        try {
            // Running out of memory while creating the bitmap returns null.
            circleDrawable = ContextCompat.getDrawable(context, R.drawable.color_circle) as GradientDrawable
            circleBitmap = Bitmap.createBitmap(circleDrawable.intrinsicWidth, circleDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        } catch (e: OutOfMemoryError) {
            circleDrawable = null
        }

        if (circleDrawable == null || circleBitmap == null)
            return null
        val canvas = Canvas(circleBitmap)

        // The color is parsed without a fallback, so an invalid string throws to the caller.
        circleDrawable.setColor(Color.parseColor(color))
        circleDrawable.setBounds(0, 0, circleDrawable.intrinsicWidth, circleDrawable.intrinsicHeight)
        circleDrawable.draw(canvas)

        if (drawIcon) {
            try {
                val brandBitmap = (ContextCompat.getDrawable(context,R.drawable.icon) as BitmapDrawable).bitmap
                // The icon is scaled to 16 dp square and placed in the circle's bottom-right
                // corner. A failure there is printed, and the circle is returned without the icon.
                val resizeWeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
                val drawable = BitmapDrawable(context.resources, Bitmap.createScaledBitmap(brandBitmap, resizeWeight, resizeWeight, true))

                drawable.setBounds(
                    circleDrawable.intrinsicWidth - drawable.intrinsicWidth,
                    circleDrawable.intrinsicHeight - drawable.intrinsicHeight,
                    circleDrawable.intrinsicWidth,
                    circleDrawable.intrinsicHeight
                )
                drawable.draw(canvas)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor(contrastTextColor(color))
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, context.resources.displayMetrics)
        paint.isAntiAlias = true
        paint.isDither = true

        val b = Rect()
        canvas.getClipBounds(b)

        val bounds = RectF(b)
        // The text box is measured from the origin, then shifted by half the spare width and
        // height. E.g. a 100 px circle with 40 px of text gets left 30. drawText takes a baseline,
        // so subtracting the negative ascent lowers it by the ascent height.
        bounds.right = paint.measureText(text, 0, text.length)
        bounds.bottom = paint.descent() - paint.ascent()
        bounds.left += (b.width() - bounds.right) / 2.0f
        bounds.top += (b.height() - bounds.bottom) / 2.0f
        canvas.drawText(text, bounds.left, bounds.top - paint.ascent(), paint)

        return circleBitmap
    }

    fun loadCustomSplash(context: Context, pictureCache: PictureCache): Bitmap? {
        val settings = context.getSharedPreferences("priravik", Context.MODE_PRIVATE)
        val url = settings.getString("custom_splash", "")

        return if (url.isNullOrBlank()) null else pictureCache.getBitmap(url, PictureType.PRIMARY)
    }

    fun renderPlateBitmap(context: Context, bitmap: Bitmap?, paddingDp: Int, plate: Plate): Bitmap? {
        // Uses the system font scale as the scale factor, so larger accessibility text enlarges
        // the whole plate.
        return drawPlateBitmap(context, bitmap,12, plate, context.resources.configuration.fontScale)
    }

    fun drawPlateBitmap(context: Context, bitmap: Bitmap?, paddingDp: Int, plate: Plate, scale: Float): Bitmap? {
        if (bitmap == null) return null

        // The source is copied before scaling, so the caller's bitmap is not modified. E.g. 200x80
        // at scale 1.3 becomes 260x104.
        var _src = bitmap.copy(Bitmap.Config.ARGB_8888, true)

        if (scale != 1.0f) {
            _src = Bitmap.createScaledBitmap(_src, (_src.width * scale).toInt(), (_src.height * scale).toInt(), true)
        }

        // The padding is scaled too and added above and below the image. E.g. 12 dp at density 2
        // and scale 1 adds 24 px on each side, 48 px in total.
        var paddingX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp.toFloat(), context.resources.displayMetrics) * scale

        val resultBitmap = Bitmap.createBitmap(_src.width, _src.height + paddingX.toInt() * 2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)

        canvas.drawBitmap(_src, 0f, paddingX, Paint(Paint.FILTER_BITMAP_FLAG))

        // Each piece is drawn on its own. When the layout is right-to-left and the piece's text
        // contains RTL characters, its font shrinks to 80% and its x and y stretch by 5%.
        plate.pieces?.forEach { pieces ->
            val shouldSyncLayout = (LanguageHandler.isRtl() && AppUtils.containsRtlText(pieces.text ?: ""))

            val paint = Paint()
            paint.style = Paint.Style.FILL
            paint.color = Color.parseColor(pieces.color)
            // Font size and positions are multiplied by scale and AppUtils.getDensityFactor, and a
            // missing size, x or y counts as 0. The color has no fallback, so an unparseable color
            // throws out of this method.
            paint.textSize = ((pieces.fontSize ?: 0) * scale * (if (shouldSyncLayout) 0.8f else 1f) * AppUtils.getDensityFactor()).toFloat()
            paint.isAntiAlias = true
            paint.isDither = true
            paint.typeface = Typeface.create(ResourcesCompat.getFont(context, R.font.regular), Typeface.BOLD)

            val b = Rect()
            canvas.getClipBounds(b)

            val bounds = RectF(b)
            val text = pieces.text ?: ""
            var pieceLeft = 0f
            var pieceTop = 0f
            bounds.right = paint.measureText(text, 0, text.length)
            bounds.bottom = paint.descent() - paint.ascent()
            pieceLeft = (pieces.x ?: 0) * scale * (if (shouldSyncLayout) 1.05f else 1f)
            bounds.left = (pieceLeft * AppUtils.getDensityFactor()).toFloat()
            pieceTop = (pieces.y ?: 0) * scale * (if (shouldSyncLayout) 1.05f else 1f)
            bounds.top = (pieceTop * (AppUtils.getDensityFactor())).toFloat()
            // x is the text's left edge under default alignment. y is the box top, turned into a
            // baseline by subtracting the ascent and moved below the top padding.
            canvas.drawText(text, bounds.left, bounds.top - paint.ascent() + paddingX, paint)
        }

        return resultBitmap
    }

}
