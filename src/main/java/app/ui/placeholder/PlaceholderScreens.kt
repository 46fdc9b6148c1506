/*
 * Builds loading skeletons for several screen layouts out of rounded grey blocks in
 * placeholderColor, with each grey block's modifier chain ending in placeholderEffect. Private
 * pieces (a card, a detail row, an image block) and small public bars are assembled into
 * full-screen placeholders such as ToggleBanner, SettingsList and ActionBar. The list-style
 * variants choose paddings and item backgrounds from an integer type or a Boolean flag. Repeating
 * lists take their block sizes from fixed height or width tables, so each skeleton has the same
 * shape every time it is shown. AspectRatioOvalShape is a standalone Shape that fits an oval of a
 * set ratio into whatever size it is given.
 */
package app.ui.placeholder

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import widgets.FlowLayout
import widgets.placeholderEffect

/**
 * Skeleton placeholder layouts drawn in a single placeholder color.
 */
object PlaceholderScreens {

    // Placeholder surface color: rgb(235, 235, 235)
    val placeholderColor = Color(AndroidColor.parseColor("#ebebeb"))

    // Bordered card with an image block and a few text lines
    @Composable
    private fun CardPlaceholder() {
        // Clip comes first, so the 5dp side and 10dp bottom padding lie inside the clipped area.
        // The white fill and the 1dp border are drawn with their own 10dp corners inside that
        // padding. In the two-column grid of ToggleBanner, this padding is the gap between
        // neighbouring cards.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .padding(5.dp, 0.dp, 5.dp, 10.dp)
                .wrapContentHeight()
                .background(Color.White, RoundedCornerShape(10.dp))
                .border(1.dp, placeholderColor, RoundedCornerShape(10.dp))
        ) {
            Column {
                // Only the image area has no horizontal padding, so it spans the card's full inner
                // width at 130dp tall; the text lines below are inset 10dp on each side.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(placeholderColor)
                        .height(130.dp)
                        .fillMaxWidth()
                        .placeholderEffect()
                )
                // The title line is a fixed 114x9dp, taller than the 7dp body lines, with 16dp
                // above it to separate it from the image.
                Box(
                    modifier = Modifier
                        .padding(10.dp, 16.dp, 10.dp, 0.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(placeholderColor)
                        .size(114.dp, 9.dp)
                        .placeholderEffect()
                )
                // Two full-width body lines follow, the first with 13dp above it and the second
                // with 8dp. Padding precedes clip, so each gap stays outside the rounded shape.
                Box(
                    modifier = Modifier
                        .padding(10.dp, 13.dp, 10.dp, 0.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(placeholderColor)
                        .height(7.dp)
                        .fillMaxWidth()
                        .placeholderEffect()
                )
                Box(
                    modifier = Modifier
                        .padding(10.dp, 8.dp, 10.dp, 0.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(placeholderColor)
                        .height(7.dp)
                        .fillMaxWidth()
                        .placeholderEffect()
                )
                // The closing line is a fixed 130dp wide, shorter than the full-width lines. Its
                // 22dp bottom padding forms the card's bottom margin below the text.
                Box(
                    modifier = Modifier
                        .padding(10.dp, 8.dp, 10.dp, 22.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(placeholderColor)
                        .size(130.dp, 7.dp)
                        .placeholderEffect()
                )
            }
        }
    }

    // Bordered row: text lines on the left, square image on the right
    @Composable
    private fun DetailPlaceholder() {
        // Padding is applied in two stages. The 10dp bottom padding sits outside the white
        // background and separates rows in the ToggleBanner list. The final 14dp padding sits
        // inside the border and insets the content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp, 0.dp, 0.dp, 10.dp)
                .background(Color.White, RoundedCornerShape(10.dp))
                .border(1.dp, placeholderColor, RoundedCornerShape(10.dp))
                .padding(14.dp)
        ) {
            Row(
                modifier = Modifier
                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
                    .background(Color.Transparent, RoundedCornerShape(10.dp))
                    .align(Alignment.Center)
            ) {
                // weight(1f) gives the text column all the width left after the fixed 80dp image,
                // so the image keeps its size while the column shrinks. The 10dp end padding
                // separates the column from the image, and the 10dp top padding lowers the first
                // line.
                Column(
                    modifier = Modifier
                        .padding(0.dp, 10.dp, 10.dp, 0.dp)
                        .weight(1f)
                ) {
                    // Lines are sized in fixed dp: a 158x9 title, two 250x7 lines and a shorter
                    // 195x7 closing line, spaced by bottom padding of 13, 10 and 10dp.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 13.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(placeholderColor)
                            .size(158.dp, 9.dp)
                            .placeholderEffect()
                    )
                    Box(
                        modifier = Modifier
                            .padding(bottom = 10.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(placeholderColor)
                            .size(250.dp, 7.dp)
                            .placeholderEffect()
                    )
                    Box(
                        modifier = Modifier
                            .padding(bottom = 10.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(placeholderColor)
                            .size(250.dp, 7.dp)
                            .placeholderEffect()
                    )
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(3.dp))
                            .background(placeholderColor)
                            .size(195.dp, 7.dp)
                            .placeholderEffect()
                    )
                }

                // The text column needs 10 + 9 + 13 + 7 + 10 + 7 + 10 + 7 = 73dp, so this 80dp
                // square sets the row height. That gives 80 + 2 × 14 = 108dp inside the border, or
                // 118dp per list item once the bottom gap is added.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(placeholderColor)
                        .size(80.dp, 80.dp)
                        .placeholderEffect()
                )
            }
        }
    }

    // Full-width image block of the given height, clipped to imageShape
    @Composable
    private fun ImagePlaceholder(height: Dp, imageShape: Shape) {
        // The caller sets the height and the width fills the parent. Clip comes before background,
        // so the fill takes imageShape; an AspectRatioOvalShape, for example, turns the block into
        // a centred oval.
        Box(
            modifier = Modifier
                .height(height)
                .fillMaxWidth()
                .clip(imageShape)
                .background(placeholderColor)
                .placeholderEffect()
        )
    }

    // Grid of image placeholders with a fixed number of columns
    @Composable
    fun ImageTile(
        type: Int,
        aspectRatio: Float,
        imageShape: Shape,
        columns: Int
    ) {
        // Light grey backdrop (249 per channel, slightly lighter than placeholderColor) with 8dp
        // padding on the left and right only.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(249, 249, 249))
                .padding(8.dp, 0.dp, 8.dp, 0.dp)
        ) {
            // GridCells.Fixed splits the width into the given number of equal cells, and
            // GridCells.Fixed rejects a count of zero or less. Twenty 150dp blocks are placed row
            // by row, so columns = 2 yields ten rows whatever the screen height.
            LazyVerticalGrid(columns = GridCells.Fixed(columns)) {
                items(20) {
                    ImagePlaceholder(height = 150.dp, imageShape = imageShape)
                }
            }
        }
    }

    @Composable
    fun ImageTileColumn(
        type: Int,
        aspectRatio: Float,
        imageShape: Shape
    ) {
        // Grey backdrop with 16dp padding on every side around the StepIndicator list; all three
        // arguments are passed through unchanged.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(249, 249, 249))
                .padding(16.dp)
        ) {
            StepIndicator(type, aspectRatio, imageShape)
        }
    }

    // Two equally weighted blocks side by side
    @Composable
    fun TextLinesPlaceholder() {
        // The row's 11dp padding plus each block's own 5dp gives 16dp at the outer edges and 5 + 5
        // = 10dp between the blocks. weight(1f) on both blocks splits the remaining width equally.
        Row(modifier = Modifier.padding(11.dp, 0.dp, 11.dp, 0.dp)) {
            Box(
                modifier = Modifier
                    .padding(5.dp, 0.dp, 5.dp, 0.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(placeholderColor)
                    .height(167.dp)
                    .weight(1f)
                    .placeholderEffect()
            )
            Box(
                modifier = Modifier
                    .padding(5.dp, 0.dp, 5.dp, 0.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(placeholderColor)
                    .height(167.dp)
                    .weight(1f)
                    .placeholderEffect()
            )
        }
    }

    // List of image placeholders; paddings and item background depend on type
    @Composable
    fun StepIndicator(
        type: Int,
        aspectRatio: Float,
        imageShape: Shape
    ) {
        // Ten fixed block heights in dp, one list item per entry, so the skeleton looks the same
        // each time it is shown.
        val heights = mutableStateListOf(63, 117, 99, 141, 106, 71, 120, 89, 114, 141)
        // These defaults apply to type 1 and to any type not matched below; the type 1 branch
        // assigns the same values again.
        var horizontalPadding = 28.dp
        var verticalPadding = 30.dp
        var spacing = 0.dp
        var innerPadding = 0.dp
        var itemModifier: Modifier = Modifier.fillMaxWidth()
        // Only the matched branch changes the layout. Types 3 to 5 wrap each item in a white
        // rounded card, while type 2 keeps the item transparent and only changes paddings and
        // spacing. Types 4 and 5 set identical values.
        when (type) {
            1 -> {
                horizontalPadding = 28.dp
                verticalPadding = 30.dp
            }
            2 -> {
                horizontalPadding = 4.dp
                verticalPadding = 16.dp
                spacing = 16.dp
            }
            3 -> {
                horizontalPadding = 39.dp
                verticalPadding = 39.dp
                spacing = 16.dp
                // The 5dp vertical padding comes before the white background, so it falls outside
                // the card and forms the gap between cards. The horizontal and vertical padding
                // appended later lies inside the card.
                itemModifier = Modifier
                    .padding(0.dp, 5.dp, 0.dp, 5.dp)
                    .background(Color.White, RoundedCornerShape(10.dp))
                    .fillMaxWidth()
            }
            4 -> {
                horizontalPadding = 10.dp
                verticalPadding = 10.dp
                spacing = 16.dp
                innerPadding = 10.dp
                itemModifier = Modifier
                    .padding(5.dp)
                    .background(Color.White, RoundedCornerShape(10.dp))
                    .fillMaxWidth()
            }
            5 -> {
                horizontalPadding = 10.dp
                verticalPadding = 10.dp
                spacing = 16.dp
                innerPadding = 10.dp
                itemModifier = Modifier
                    .padding(5.dp)
                    .background(Color.White, RoundedCornerShape(10.dp))
                    .fillMaxWidth()
            }
        }

        // Worked item height for type 4 and the first height of 63: the image plus innerPadding 10
        // × 2 is 83, the 16dp spacer makes 99, and the 10 × 2 vertical padding inside the card
        // makes 119. The 5dp outer padding then brings it to 129dp. For type 1, the same item is
        // 30 + 63 + 30 = 123dp.
        LazyColumn {
            items(heights) { height ->
                Column(
                    modifier = itemModifier.padding(
                        horizontal = horizontalPadding,
                        vertical = verticalPadding
                    )
                ) {
                    // innerPadding insets the image within the item's padding; it is 0 except for
                    // types 4 and 5.
                    Box(modifier = Modifier.padding(innerPadding)) {
                        ImagePlaceholder(height = height.dp, imageShape = imageShape)
                    }
                    // The spacer follows every image, including the last one, so spacing adds to
                    // each item's own height rather than only sitting between items.
                    Spacer(modifier = Modifier.height(spacing))
                }
            }
        }
    }

    // List of rounded blocks; paddings and item background depend on type
    @Composable
    fun ProgressRow(type: Int) {
        val color = placeholderColor
        val heights = mutableStateListOf(63, 117, 99, 141, 106, 71, 120, 89, 114, 141)
        // These defaults apply to every type other than 2; no other value changes the layout.
        var horizontalPadding = 23.dp
        var verticalPadding = 35.dp
        var spacing = 0.dp
        var itemModifier: Modifier = Modifier.fillMaxWidth()
        if (type == 2) {
            horizontalPadding = 35.dp
            verticalPadding = 35.dp
            spacing = 16.dp
            // As in StepIndicator type 3, the 5dp vertical padding is outside the white card,
            // while the bottom spacing applied per item is inside it.
            itemModifier = Modifier
                .padding(0.dp, 5.dp, 0.dp, 5.dp)
                .background(Color.White, RoundedCornerShape(10.dp))
                .fillMaxWidth()
        }

        // Worked item height for type 2 and the first height of 63: 35 + 63 + 35 = 133, the 16dp
        // bottom spacing inside the card makes 149, and the 5dp above and below the card bring it
        // to 159dp.
        LazyColumn {
            items(heights) { height ->
                Column(modifier = itemModifier.padding(bottom = spacing)) {
                    // Padding precedes clip, so the horizontal and vertical padding surround the
                    // rounded block instead of being drawn as part of it. This narrows the block
                    // by twice horizontalPadding.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = horizontalPadding, vertical = verticalPadding)
                            .clip(RoundedCornerShape(6.dp))
                            .background(color)
                            .height(height.dp)
                            .fillMaxWidth()
                            .placeholderEffect()
                    )
                }
            }
        }
    }

    @Composable
    fun IconPairRow(type: Int) {
        // Grey backdrop with 20dp padding around the ProgressRow list; the Column's only child is
        // that lazy list.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(249, 249, 249))
                .padding(20.dp)
        ) {
            Column {
                ProgressRow(type)
            }
        }
    }

    // Centered title bar followed by four text lines
    @Composable
    fun HeaderRow() {
        Column(modifier = Modifier.padding(16.dp, 33.dp, 16.dp, 33.dp)) {
            // The wrapping Box centres the bar, and the 79dp horizontal padding narrows its full
            // width. On a 360dp-wide parent, the 16dp column padding leaves 328dp, so the bar is
            // 328 − 158 = 170dp wide, with 20dp below it.
            Box(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                Box(
                    modifier = Modifier
                        .padding(79.dp, 0.dp, 79.dp, 20.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(placeholderColor)
                        .height(11.dp)
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .placeholderEffect()
                )
            }
            // The three full-width body lines are each 9dp tall with 13dp below.
            Box(
                modifier = Modifier
                    .padding(0.dp, 0.dp, 0.dp, 13.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(placeholderColor)
                    .height(9.dp)
                    .fillMaxWidth()
                    .placeholderEffect()
            )
            Box(
                modifier = Modifier
                    .padding(0.dp, 0.dp, 0.dp, 13.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(placeholderColor)
                    .height(9.dp)
                    .fillMaxWidth()
                    .placeholderEffect()
            )
            Box(
                modifier = Modifier
                    .padding(0.dp, 0.dp, 0.dp, 13.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(placeholderColor)
                    .height(9.dp)
                    .fillMaxWidth()
                    .placeholderEffect()
            )
            // The last line is inset 46dp on each side and has no bottom padding, so the column
            // ends on its own 33dp bottom padding.
            Box(
                modifier = Modifier
                    .padding(46.dp, 0.dp, 46.dp, 0.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(placeholderColor)
                    .height(9.dp)
                    .fillMaxWidth()
                    .placeholderEffect()
            )
        }
    }

    @Composable
    fun DividerLine() {
        // A 257dp-tall, full-width rounded block; SettingsList places it between the two groups of
        // thin lines as the large image area.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(placeholderColor)
                .height(257.dp)
                .fillMaxWidth()
                .placeholderEffect()
        )
    }

    @Composable
    fun ShortDivider() {
        // A 9dp line that fills whatever width its parent allows.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(placeholderColor)
                .height(9.dp)
                .fillMaxWidth()
                .placeholderEffect()
        )
    }

    @Composable
    fun LongDivider() {
        // A fixed 250dp width, independent of the parent's width.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(placeholderColor)
                .height(9.dp)
                .width(250.dp)
                .placeholderEffect()
        )
    }

    @Composable
    fun MediumDivider() {
        // 11dp tall and 185dp wide with 6dp corners; SettingsList places it first, above the
        // thinner 9dp lines.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(placeholderColor)
                .height(11.dp)
                .width(185.dp)
                .placeholderEffect()
        )
    }

    // Wrapping layout of chip placeholders with the given widths
    @Composable
    fun CategoryGrid() {
        // Twenty-four fixed chip widths in dp, one 30dp-tall chip per entry, emitted in list
        // order.
        val widths = mutableStateListOf(
            72, 82, 82, 88, 88, 122, 56, 84, 109, 97, 84, 85,
            72, 82, 82, 88, 88, 119, 56, 84, 109, 97, 87, 81
        )
        FlowLayout.Layout(
            Modifier.background(Color.Transparent),
            Alignment.Start,
            10.dp,
            10.dp
        ) {
            // Chips are created in a plain forEach rather than a lazy list, so all 24 are composed
            // at once as direct children of FlowLayout.Layout.
            widths.forEach { width ->
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(placeholderColor)
                        .size(width.dp, 30.dp)
                        .placeholderEffect()
                )
            }
        }
    }

    @Composable
    fun BannerPlaceholder() {
        val color = placeholderColor
        val heights = mutableStateListOf(63, 117, 99, 141, 106, 71, 120, 89, 114, 141)
        // Each block has 24dp at the sides, 35dp below and nothing above, so the 35dp is both the
        // gap between blocks and the space after the last one.
        val horizontalPadding = 24.dp
        val bottomPadding = 35.dp
        val topPadding = 0.dp

        // A lazy list of ten blocks with heights from the table; the first takes 63 + 35 = 98dp of
        // list height.
        LazyColumn {
            items(heights) { height ->
                Box(
                    modifier = Modifier
                        .padding(horizontalPadding, topPadding, horizontalPadding, bottomPadding)
                        .clip(RoundedCornerShape(10.dp))
                        .background(color)
                        .height(height.dp)
                        .fillMaxWidth()
                        .placeholderEffect()
                )
            }
        }
    }

    @Composable
    fun ConditionalSection(hasContent: Boolean) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(249, 249, 249))
                .padding(20.dp)
        ) {
            Column {
                // hasContent false shows the tall block list, and true shows the chip layout; both
                // branches share the same grey, 20dp-padded backdrop.
                if (!hasContent) {
                    BannerPlaceholder()
                } else {
                    CategoryGrid()
                }
            }
        }
    }

    // Header row: a wide block on the left, three small blocks on the right
    @Composable
    fun ProfileHeader() {
        // Background comes before padding, so the 24dp top and bottom and 16dp sides are filled
        // white. The tallest child is 12dp, making the row 12 + 48 = 60dp tall.
        Row(
            modifier = Modifier
                .background(Color.White)
                .padding(16.dp, 24.dp, 16.dp, 24.dp)
                .fillMaxWidth()
        ) {
            // weight(1f) takes all width left after the three fixed blocks and pushes them to the
            // trailing edge; the 80x12 block sits at the start of that space.
            Box(modifier = Modifier.weight(1f)) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(placeholderColor)
                        .size(80.dp, 12.dp)
                        .placeholderEffect()
                )
            }
            // The first two small blocks carry 13dp end padding as their gap; the third has none,
            // so it ends flush with the row's 16dp end padding.
            Box(
                modifier = Modifier
                    .padding(0.dp, 0.dp, 13.dp, 0.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(placeholderColor)
                    .size(27.dp, 12.dp)
                    .placeholderEffect()
            )
            Box(
                modifier = Modifier
                    .padding(0.dp, 0.dp, 13.dp, 0.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(placeholderColor)
                    .size(27.dp, 12.dp)
                    .placeholderEffect()
            )
            Box(
                modifier = Modifier
                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(placeholderColor)
                    .size(27.dp, 12.dp)
                    .placeholderEffect()
            )
        }
    }

    @Composable
    fun ActionBar() {
        // Stacks ProfileHeader, a 281dp full-width block, HeaderRow and the two-block row in a
        // plain, non-lazy Column on the grey backdrop.
        Column(modifier = Modifier.background(Color(249, 249, 249))) {
            ProfileHeader()
            // This block has no clip, so unlike the other blocks its corners stay square; the zero
            // padding does not change its size.
            Box(
                modifier = Modifier
                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
                    .background(placeholderColor)
                    .height(281.dp)
                    .fillMaxWidth()
                    .placeholderEffect()
            )
            HeaderRow()
            TextLinesPlaceholder()
        }
    }

    @Composable
    fun SettingsList() {
        // White backdrop with 27dp padding at the top and 16dp on the other sides.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(16.dp, 27.dp, 16.dp, 16.dp)
        ) {
            Column(modifier = Modifier.align(Alignment.TopCenter)) {
                MediumDivider()
                // A Spacer has no content, so padding(10.dp) sizes it by the padding on both
                // sides, giving a 20dp vertical gap in this Column; the 7.dp spacers give 14dp.
                Spacer(modifier = Modifier.padding(10.dp))
                ShortDivider()
                Spacer(modifier = Modifier.padding(7.dp))
                ShortDivider()
                Spacer(modifier = Modifier.padding(7.dp))
                LongDivider()
                Spacer(modifier = Modifier.padding(10.dp))
                DividerLine()
                Spacer(modifier = Modifier.padding(10.dp))
                ShortDivider()
                Spacer(modifier = Modifier.padding(7.dp))
                ShortDivider()
                Spacer(modifier = Modifier.padding(7.dp))
                ShortDivider()
                Spacer(modifier = Modifier.padding(7.dp))
                ShortDivider()
                Spacer(modifier = Modifier.padding(7.dp))
                LongDivider()
                Spacer(modifier = Modifier.padding(10.dp))

                // Three equal blocks in a fixed 115dp row. Each padding(5.dp) Spacer between them
                // is 10dp wide, so with 328dp available each block gets (328 − 20) / 3 ≈ 102.7dp.
                Row(
                    modifier = Modifier
                        .height(115.dp)
                        .fillMaxWidth()
                ) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(placeholderColor)
                            .height(115.dp)
                            .weight(1f)
                            .placeholderEffect()
                    )
                    Spacer(modifier = Modifier.padding(5.dp))
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(placeholderColor)
                            .height(115.dp)
                            .weight(1f)
                            .placeholderEffect()
                    )
                    Spacer(modifier = Modifier.padding(5.dp))
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(placeholderColor)
                            .height(115.dp)
                            .weight(1f)
                            .placeholderEffect()
                    )
                }
            }
        }
    }

    // Two-column grid of cards, or a single-column list of detail rows
    @Composable
    fun ToggleBanner(showGrid: Boolean) {
        // The backdrop's 5dp side padding adds to the 5dp side padding inside each card. Grid
        // cards therefore sit 10dp from the edge and 10dp apart.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(249, 249, 249))
                .padding(5.dp, 0.dp, 5.dp, 10.dp)
        ) {
            Column {
                // showGrid true shows ten cards in two fixed columns, and false shows a single
                // list of ten detail rows; both compose their items lazily.
                if (showGrid) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize()
                    ) {
                        items(10) {
                            CardPlaceholder()
                        }
                    }
                } else {
                    LazyColumn {
                        items(10) {
                            DetailPlaceholder()
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws a centered oval that keeps the given width-to-height ratio
     * inside the available size.
     */
    class AspectRatioOvalShape(
        val aspectRatio: Float
    ) : Shape {

        /**
         * Computes the largest oval with the given width-to-height ratio that fits in size, then
         * centres it. Worked example: size 200 × 100 with ratio 1 gives 200 / 1 = 200 > 100, so
         * height limits the oval to 100 × 100, with left 50, right 150, top 0 and bottom 100.
         */
        override fun createOutline(
            size: Size,
            layoutDirection: LayoutDirection,
            density: Density
        ): Outline {
            val targetWidth: Float
            val targetHeight: Float

            // width / aspectRatio is the height the oval would need at full width; comparing it
            // with the available height picks the limiting side. Worked example: size 100 × 300
            // with ratio 2 gives 50, which is not greater than 300, so width limits the oval to
            // 100 × 50.
            if (size.width / aspectRatio > size.height) {
                // Height is limiting factor
                targetHeight = size.height
                targetWidth = aspectRatio * targetHeight
            } else {
                // Width is limiting factor
                targetWidth = size.width
                targetHeight = targetWidth / aspectRatio
            }

            val path = Path()
            // Half the leftover space on each axis centres the oval, and on the limiting axis the
            // leftover is zero, so the oval touches both edges there. For 100 × 300 at ratio 2,
            // top is (300 − 50) / 2 = 125 and bottom is 175.
            val left = (size.width - targetWidth) / 2f
            val top = (size.height - targetHeight) / 2f
            val right = (size.width + targetWidth) / 2f
            val bottom = (size.height + targetHeight) / 2f

            // Outline.Generic carries the oval path, so clip and background both follow the oval.
            // With a positive width and a zero ratio, width / 0 is infinite, the height branch
            // runs and the result is a zero-width oval.
            path.addOval(Rect(left, top, right, bottom))
            return Outline.Generic(path)
        }
    }
}
