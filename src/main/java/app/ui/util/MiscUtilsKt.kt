/*
 * Helpers for Compose screens: HTML-to-text stripping, parsing "w:h" ratio strings, mapping shape
 * names to Shapes, a plain-text heuristic and an animated shimmer background. The shimmer path is
 * a public fixed-parameter wrapper over a private composed modifier that animates a gradient
 * offset.
 */
package app.ui.util

import android.text.Html

import android.util.Log

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

import app.ui.placeholder.PlaceholderScreens.AspectRatioOvalShape

const val DEFAULT_FLAGS = 0

fun String?.stripHtml(): String {
    // A null receiver becomes an empty string. Compact mode drops extra blank lines between block
    // elements.
    return Html.fromHtml(this.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString()
}

/**
 * Ratio is width over height: "16:9" gives 16/9, and so does any other "w:h".
 */
fun parseAspectRatio(value: String): Float {
    return when (value) {
        "16:9" -> 16f / 9f
        "9:16" -> 9f / 16f
        "4:3" -> 4f / 3f
        "3:4" -> 3f / 4f
        "2:1" -> 2f / 1f
        else -> {
            // Only the first two parts are read, so "3:2:1" gives 1.5.
            try {
                val parts = value.split(":")
                // For "5:4" this yields 5 / 4 = 1.25; a missing colon or a non-number falls to the
                // catch.
                parts[0].toFloat() / parts[1].toFloat()
            } catch (e: Exception) {
                1f // Default to square if parsing fails
            }
        }
    }
}

fun toShape(value: String, aspectRatio: Float): Shape {
    // "square" and "sharp_corner" both give a plain rectangle, and unknown names match
    // "rounded_corner". The integer corner arguments are percentages of the shape size.
    return when (value) {
        "circle" -> AspectRatioOvalShape(aspectRatio)
        "square" -> RectangleShape
        "soft_corner" -> RoundedCornerShape(10)
        "sharp_corner" -> RectangleShape
        "rounded_corner" -> RoundedCornerShape(20)
        else -> RoundedCornerShape(20)
    }
}

/**
 * The ratio divides by the original length, tag characters included, so "<b>Hi</b>" scores 4 of 9,
 * about 44%, and returns false. Empty input gives 0/0 = NaN, which compares false.
 */
fun isMostlyPlainText(input: String): Boolean {
    // Remove HTML tag characters
    val cleanedInput = input.replace("<", "").replace(">", "").replace("/", "")

    // Define a character set to consider alphanumeric and punctuation marks
    val allowedCharacters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,?!'\"() ".toSet()

    // Count the number of allowed characters
    val plainCharactersCount = cleanedInput.count { it in allowedCharacters }

    // Calculate the percentage of plain text
    val plainTextPercentage = (plainCharactersCount.toDouble() / input.length) * 100

    // Logs the count and percentage at debug level on every call.
    Log.d("Base Library", "--- $plainCharactersCount \n ---- $plainTextPercentage")

    // Return true if 70% or more of the text is plain text
    return plainTextPercentage >= 70.0
}

/**
 * Each sweep takes one second over a 500-pixel band.
 */
fun Modifier.shimmer(): Modifier = shimmerPlaceHolder(
    angleDegrees = 270f,
    durationMillis = 1000,
    shimmerWidth = 500
)

private fun Modifier.shimmerPlaceHolder(
    angleDegrees: Float,
    durationMillis: Int,
    shimmerWidth: Int
): Modifier = composed {
    // Color.Transparent is black with zero alpha, so these copies form a black band rising to
    // opaque in the middle.
    val shimmerColors = listOf(
        Color.Transparent.copy(alpha = 0f),
        Color.Transparent.copy(alpha = .3f),
        Color.Transparent.copy(alpha = 1f),
        Color.Transparent.copy(alpha = .3f),
        Color.Transparent.copy(alpha = 0f)
    )

    val transition = rememberInfiniteTransition(label = "")
    // Moves linearly from 0 to durationMillis + shimmerWidth, here 1500, in each 1000 ms cycle,
    // then jumps back to 0.
    val xOffset by transition.animateFloat(
        initialValue = 0f,
        targetValue = (durationMillis + shimmerWidth).toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = LinearEasing,
                delayMillis = 0
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "Shimmer loading animation"
    )

    // The debug branch sweeps the band down the y axis, and the other branch sweeps it along x.
    // angleDegrees enters only as a coordinate of the end point: at xOffset 800 the non-debug
    // gradient runs from (300, 0) to (800, 270).
    val offset = if (BuildFlags.DEBUG) {
        Offset(
            x = 0f,
            y = xOffset
        ) to Offset(
            x = angleDegrees,
            y = xOffset - shimmerWidth
        )
    } else {
        Offset(
            x = xOffset - shimmerWidth,
            y = 0f
        ) to Offset(
            x = xOffset,
            y = angleDegrees
        )
    }

    // The gradient is drawn as a background behind the content, and it is read again on each frame
    // as xOffset changes.
    return@composed this.background(
        Brush.linearGradient(
            colors = shimmerColors,
            start = offset.first,
            end = offset.second,
        )
    )
}

/**
 * Only two alignments are offered, with no end value.
 */
enum class ContentAlignment {
    START,
    CENTER
}
