/*
 * Checks how ColorHelpers turns the stored RGB floats into Compose colors and builds day and night
 * ColorProviders by color id, including the fallback pair for an id missing from the map.
 */
package com.pridazo.calendar.widget.helpers

import androidx.compose.ui.graphics.Color
import androidx.glance.color.ColorProvider
import com.pridazo.calendar.widget.model.WidgetDataSourceColor
import com.pridazo.calendar.widget.model.WidgetDataSourceColorRgb
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorHelpersTest {
    /**
     * The channels are fractional and lie off both ends of the range: 127.9 truncates to 127, -3
     * clamps to 0 and 300 clamps to 255.
     */
    private val light = WidgetDataSourceColorRgb(127.9f, -3f, 300f)
    private val dark = WidgetDataSourceColorRgb(10f, 20f, 30f)
    private val colors = mapOf("blue" to WidgetDataSourceColor(light, dark, dark, light, light, light, light, light))

    @Test
    fun channelsClampThenTruncate() {
        // The channels are read on a 0–255 scale: 127.9 gives 127, not a fraction of one.
        assertEquals(Color(127, 0, 255), ColorHelpers.rgbToColor(light))
    }

    @Test
    fun knownColorsTakeAlphaAndUnknownOnesFallBack() {
        assertEquals(
            ColorProvider(day = Color(127, 0, 255).copy(alpha = 0.33f), night = Color(10, 20, 30).copy(alpha = 0.33f)),
            ColorHelpers.getBackgroundPrimaryColor("blue", colors, 0.33f),
        )
        // The secondary color keeps full alpha, and its day and night colors are the reverse of
        // the primary's.
        assertEquals(ColorProvider(day = Color(10, 20, 30), night = Color(127, 0, 255)), ColorHelpers.getBackgroundSecondaryColor("blue", colors))
        val fallback = ColorProvider(day = Color(0xFF56A3DE), night = Color(0xFF69AADE))
        // The fallback pair comes back as it is: the 0.33 alpha passed for the primary color is
        // not applied to it.
        assertEquals(fallback, ColorHelpers.getBackgroundPrimaryColor("missing", colors, 0.33f))
        assertEquals(fallback, ColorHelpers.getBackgroundSecondaryColor("missing", colors))
    }
}
