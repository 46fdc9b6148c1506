package app.pagelist.compose

import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import r0.j_2

class PageItemContent(
    val view: AMSPageListComposeView,
    val itemModifier: Ref.ObjectRef<d1.f_2>,
    val placeholderModifier: Ref.ObjectRef<d1.f_2>,
) : Lambda<Unit>(4), Function4<c0.b_2, Int, j_2, Int, Unit> {
    override fun invoke(scope: c0.b_2, index: Int, composer: j_2, changed: Int) {
        // If the caller left the index bits unset, derive them here: 32 marks the index as
        // changed, 16 as unchanged.
        val runtimeChanged =
            if ((changed and 0x70) == 0) changed or (if (composer.h(index)) 32 else 16) else changed
        // Work is skipped only when nothing changed and the composer allows skipping.
        if ((runtimeChanged and 0x2d1) != 144 || !composer.q()) {
            // Assumes the index is within view.list and every entry is a TagItem; otherwise this
            // throws.
            val item = view.list[index] as TagItem
            view.renderItem(item, itemModifier.element, placeholderModifier.element, composer, 0x1008)
        } else {
            composer.u()
        }
    }
}
