/*
 * Turns widget color data into Glance ColorProviders that hold a day and a night color. Palette
 * entries are looked up by id, their RGB channels are clamped and converted, and the requested
 * alpha is applied; an id missing from the map falls back to a fixed hex pair.
 */
package com.pridazo.calendar.widget.helpers

import androidx.compose.ui.graphics.Color
import androidx.glance.color.ColorProvider
import androidx.glance.unit.ColorProvider
import com.pridazo.calendar.widget.model.WidgetDataSourceColor
import com.pridazo.calendar.widget.model.WidgetDataSourceColorRgb

object ColorHelpers {
    fun hexToColorProvider(dayHex: String, nightHex: String): ColorProvider {
        return ColorProvider(
            day = Color(android.graphics.Color.parseColor(dayHex)),
            night = Color(android.graphics.Color.parseColor(nightHex))
        )
    }

    /**
     * Each float channel is clamped to 0..255 and then truncated, so 300.7 becomes 255 and 12.9
     * becomes 12.
     */
    fun rgbToColor(rgb: WidgetDataSourceColorRgb): Color {
        return Color(
            rgb.r.coerceIn(0f, 255f).toInt(),
            rgb.g.coerceIn(0f, 255f).toInt(),
            rgb.b.coerceIn(0f, 255f).toInt()
        )
    }

    /**
     * Replaces the alpha rather than multiplying it, so any alpha already on the color is
     * discarded.
     */
    fun getColorWithAlpha(color: Color, alpha: Float): Color {
        return color.copy(alpha = alpha)
    }

    fun getBackgroundPrimaryColor(
        colorId: String,
        colors: Map<String, WidgetDataSourceColor>,
        alpha: Float = 1f
    ): ColorProvider {
        val color = colors[colorId]
        return if (color != null) {
            ColorProvider(
                day = getColorWithAlpha(rgbToColor(color.backgroundPrimary), alpha),
                night = getColorWithAlpha(rgbToColor(color.backgroundPrimaryDark), alpha)
            )
        } else {
            // The fallback ignores the alpha argument, and these six-digit hex strings parse as
            // fully opaque.
            hexToColorProvider("#56A3DE", "#69AADE")
        }
    }

    fun getBackgroundSecondaryColor(
        colorId: String,
        colors: Map<String, WidgetDataSourceColor>,
        alpha: Float = 1f
    ): ColorProvider {
        // Same lookup as the primary variant, but reads the secondary and secondary-dark fields.
        val color = colors[colorId]
        return if (color != null) {
            ColorProvider(
                day = getColorWithAlpha(rgbToColor(color.backgroundSecondary), alpha),
                night = getColorWithAlpha(rgbToColor(color.backgroundSecondaryDark), alpha)
            )
        } else {
            hexToColorProvider("#56A3DE", "#69AADE")
        }
    }
}
