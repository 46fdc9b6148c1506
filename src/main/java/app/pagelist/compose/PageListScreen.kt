package app.pagelist.compose

import b0.v0_2
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import r0.h1_2
import r0.j3_2
import r0.j_2
import r0.o2_2
import r0.s1_2
import y1.e_2

class PageListScreen(
    val view: AMSPageListComposeView,
    val itemModifier: Ref.ObjectRef<d1.f_2>,
    val placeholderModifier: Ref.ObjectRef<d1.f_2>,
) : Lambda<Unit>(2), Function2<j_2, Int, Unit> {
    override fun invoke(composer: j_2, changed: Int) {
        if ((changed and 0xb) != 2 || !composer.q()) {
            // Remembers the refreshing flag across recompositions; it is created once as false
            // when the slot is empty.
            composer.e(-492369756)
            var value = composer.f()
            if (value === j_2.a_2.a) {
                value = bf.b_2.J(false)
                composer.A(value)
            }
            composer.C()
            val refreshing = value as h1_2<Boolean>
            // Pull-refresh state wired to the copy of the network refresh action.
            val state = a1.d_2.D(
                refreshing.value,
                NetworkRefreshActionCopy(view, refreshing),
                composer,
            )
            // Adds 10 of vertical padding over the background, then attaches pull-refresh
            // handling.
            val paddedModifier: d1.f_2 = n0.k_2.a(
                androidx.compose.foundation.layout.f_2.d(
                    androidx.compose.foundation.layout.e_2.f(
                        androidx.compose.foundation.c_2.c(d1.f_2.a_2.b, view.backgroundColor),
                        0f,
                        10f,
                        0f,
                        10f,
                    ),
                ),
                state,
            )
            // Box node holding the list and the refresh indicator
            composer.e(733328855)
            val boxMeasure: w1.b0_2 = b0.g_2.c(d1.a_2.a_3.a, false, composer)
            composer.e(-1323940314)
            val density: Int = composer.B()
            val layoutDirection: s1_2 = composer.x()
            val nodeFactory = e_2.a_2.b_4
            val measureBlock: z0.a_2 = w1.r_2.a(paddedModifier)
            // The node can only be emitted when the applier is of the expected type.
            if (composer.s() !is r0.d_2) {
                ai.a_2.u()
            }
            composer.p()
            // Creates the box node on first composition; later passes reuse the existing node.
            if (composer.l()) {
                composer.v(nodeFactory)
            } else {
                composer.z()
            }
            j3_2.b(composer, boxMeasure, e_2.a_2.e)
            j3_2.b(composer, layoutDirection, e_2.a_2.d_4)
            val setKeyHash = e_2.a_2.f
            // Density is written again only on insert or when it differs from the stored value.
            if (composer.l() || composer.f() != density) {
                ce.k_2.i(density, composer, density, setKeyHash)
            }
            com.google.android.gms.measurement.internal.c_2.a(0, measureBlock, o2_2(composer), composer, 2058660585)
            val columnMeasure = androidx.compose.foundation.layout.c_2.a
            c0.a_2.a(
                null,
                null,
                v0_2(0f, 0f, 0f, 100f),
                false,
                null,
                null,
                null,
                false,
                PageListLazyColumn(view, itemModifier, placeholderModifier),
                composer,
                0x180,
                0xfb,
            )
            // The refresh indicator is drawn only when pull-to-refresh is enabled.
            if (view.refreshEnabled) {
                n0.f_2.a(
                    refreshing.value,
                    state,
                    columnMeasure.b(d1.f_2.a_2.b, d1.a_2.a_3.b),
                    0L,
                    0L,
                    false,
                    composer,
                    0x40,
                    0x38,
                )
            }
            b0.h_2.e(composer)
        } else {
            composer.u()
        }
    }
}
