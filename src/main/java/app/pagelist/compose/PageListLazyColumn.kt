package app.pagelist.compose

import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class PageListLazyColumn(
    val view: AMSPageListComposeView,
    val itemModifier: Ref.ObjectRef<d1.f_2>,
    val placeholderModifier: Ref.ObjectRef<d1.f_2>,
) : Lambda<Unit>(1), Function1<c0.g0_2, Unit> {
    override fun invoke(lazyColumn: c0.g0_2) {
        // The item count is read from view.list at build time, so it must match the list that
        // PageItemContent indexes.
        lazyColumn.a(
            view.list.size,
            null,
            c0.f0_2.l,
            z0.a_2(1640482166, PageItemContent(view, itemModifier, placeholderModifier), true),
        )
    }
}
