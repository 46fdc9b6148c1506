/*
 * Fills the space of an empty paged list with a centred message over the page-list view's
 * background colour.
 */
package app.pagelist.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

/** Shown in place of a paged list that came back empty. */
@Composable
fun EmptyPlaceholderContent(view: AMSPageListComposeView) {
    // Taking the colour from the view keeps the placeholder the same shade as the list it
    // replaces.
    Box(Modifier.fillMaxSize().background(view.backgroundColor), contentAlignment = Alignment.Center) {
        Text("Nothing to show yet")
    }
}
