package app.pagelist.compose

import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import m4.i0_2
import r0.j_2

class PagingItemContent(
    val pagingItems: n4.a_2<TagItem>,
    val view: AMSPageListComposeView,
    val itemModifier: Ref.ObjectRef<d1.f_2>,
    val placeholderModifier: Ref.ObjectRef<d1.f_2>,
) : Lambda<Unit>(4), Function4<c0.b_2, Int, j_2, Int, Unit> {
    override fun invoke(scope: c0.b_2, index: Int, composer: j_2, changed: Int) {
        val runtimeChanged =
            if ((changed and 0x70) == 0) changed or (if (composer.h(index)) 32 else 16) else changed
        if ((runtimeChanged and 0x2d1) != 144 || !composer.q()) {
            // Reports the index access to the paging source so it can load pages near this index.
            pagingItems.c.b(index)
            // A slot not loaded yet yields null and renders an empty TagItem as a placeholder.
            val item = (pagingItems.d.value as i0_2<TagItem>)[index] ?: TagItem()
            view.renderItem(item, itemModifier.element, placeholderModifier.element, composer, 0x1008)
        } else {
            composer.u()
        }
    }
}
