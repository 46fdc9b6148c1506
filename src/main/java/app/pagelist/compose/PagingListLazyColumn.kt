package app.pagelist.compose

import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import m4.i0_2
import m4.k0_2

class PagingListLazyColumn(
    val pagingItems: n4.a_2<TagItem>,
    val view: AMSPageListComposeView,
    val itemModifier: Ref.ObjectRef<d1.f_2>,
    val placeholderModifier: Ref.ObjectRef<d1.f_2>,
) : Lambda<Unit>(1), Function1<c0.g0_2, Unit> {
    override fun invoke(lazyColumn: c0.g0_2) {
        // Item count comes from the current snapshot, so it grows as pages arrive.
        val totalItems = (pagingItems.d.value as i0_2<TagItem>).b()
        val content = z0.a_2(285825194, PagingItemContent(pagingItems, view, itemModifier, placeholderModifier), true)
        lazyColumn.a(
            totalItems,
            null,
            c0.f0_2.l,
            content,
        )
        // React to the current load states
        if (pagingItems.c().a !is k0_2.b_2 && pagingItems.c().c !is k0_2.b_2) {
            // An error in either state calls onLoadError.
            if (pagingItems.c().a is k0_2.a_2 || pagingItems.c().c is k0_2.a_2) {
                val controller: Controller? = view.controller
                controller?.onLoadError()
                androidx.activity.p_2.r("Base Library", "Inside Load State Error")
            } else if (pagingItems.c().a is k0_2.c_2) {
                androidx.activity.p_2.r("Base Library", "Inside Load State loading")
                val controller: Controller? = view.controller
                controller?.onLoading()
                // Both branches show the list; with zero items the compose content is replaced by
                // the empty placeholder, and this throws if composeView is null.
                if ((pagingItems.d.value as i0_2<TagItem>).b() > 0) {
                    view.showList()
                } else {
                    view.showList()
                    view.composeView!!.setContent(
                        z0.a_2(834656960, EmptyPlaceholderContent(view), true),
                    )
                }
            }
        }
    }
}
