/*
 * Provides a lazy list item that shows a no-posts image centered on a light grey, full-width
 * background, pushed down from the top by an offset taken from the screen height.
 */
package app.belvavio

import android.util.Log

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.calnebex.android.R

internal object EmptyStateHolder {
     val emptyStateLambda: @Composable LazyItemScope.() -> Unit = {
            run {
                // The offset is half the screen height in dp minus 150, so 800dp gives 250dp,
                // while 200dp gives -50, which is replaced by 220; a result of exactly 0 is kept.
                val height = (LocalConfiguration.current.screenHeightDp / 2) - 150
                // Small screens fall back to a fixed top offset
                val heightNew = if(height<0){220}else{height}
                Log.e("Base Library","height - $heightNew")

                Box(
                    modifier = Modifier
                        .background(Color(249, 249, 249))
                        .fillMaxWidth()
                ) {
                    // The image is drawn at 219 by 120dp and centered horizontally, with the
                    // computed top padding placing it below the top of the box.
                    Image(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxHeight()
                            .padding(
                                start = 0.dp, top = heightNew.dp, end = 0.dp,
                                bottom = 0.dp
                            )
                            .size(219.dp, 120.dp),
                        contentDescription = "",
                        painter = painterResource(R.drawable.img_no_post),
                    )
                }
            }
    }
}
