/*
 * Shows each string in data as an image, one ComposeView per RecyclerView row, and loads it with
 * Coil, using img_placeholder when loading fails. Every cell gets the same styling: padding,
 * shape, a light grey fill and either Fit or Crop scaling chosen by fitContent. Each bind builds
 * the row's Compose content again, so a recycled holder shows its new item. A click passes the
 * position of that bind and the row's ComposeView to onItemClick.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import app.calnebex.android.R
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import app.ui.util.shimmer

/**
 * Adapter wyświetlający obrazy z listy adresów, każdy w osobnym ComposeView. Kliknięcie obrazu
 * przekazuje pozycję i widok do [onItemClick].
 */
class DetailAdapter(
    val data: List<String>,
    val padding: Float,
    val shape: Shape,
    val fitContent: Boolean,
    val columns: Int,
    private val onItemClick: (position: Int, view: View) -> Unit
) : RecyclerView.Adapter<DetailAdapter.DetailViewHolder>() {

    inner class DetailViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        /**
         * The ams_detail_layout row must contain a ComposeView with id cv_main. Without it,
         * findViewById yields null and assigning that to this non-null property throws while the
         * holder is built.
         */
        val composeView: ComposeView = view.findViewById(R.id.cv_main)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DetailViewHolder {
        // attachToRoot is false because RecyclerView attaches holder views itself, while parent
        // still supplies the layout params.
        return DetailViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ams_detail_layout, parent, false)
        )
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: DetailAdapter.DetailViewHolder, position: Int) {
        val item = data[position]

        Log.d("Base Library", "Position ---- $position")

        val col = columns
        if (col == 1) {
            data.size
        } else {
            val pozycja = position + 1
            val modulo = (pozycja % col)
            if (data.size % col == 0) {
                data.size
            } else {
                data.size
            }
        }
        // setContent replaces any earlier composition on a recycled holder, and the lambda
        // captures this bind's item and position.
        holder.composeView.setContent {

            Box(
                contentAlignment = Alignment.TopStart
            ) {
                val painter =
                    rememberAsyncImagePainter(item, error = painterResource(R.drawable.img_placeholder))

                // Padding comes first, so the padded margin is neither clickable nor filled grey.
                // The clip added by the with block comes after the shaped background, so the image
                // itself is cut to the shape.
                val listModifier = with(Modifier.padding(padding.dp).clickable {
                    onItemClick(position, holder.composeView)
                }.background(Color(235, 235, 235), shape)) {
                    clip(shape = shape)
                }

                // painter.state is read during composition, so the Image recomposes as loading
                // moves on. Only after a successful load does the shimmer modifier replace the
                // transparent shaped background.
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = if (painter.state is AsyncImagePainter.State.Success) {
                        listModifier.shimmer()
                    } else {
                        listModifier.background(
                            color = Color.Transparent,
                            shape = shape
                        )
                    },
                    contentScale = if (fitContent) ContentScale.Fit else ContentScale.Crop,
                )
            }
        }
    }
}
