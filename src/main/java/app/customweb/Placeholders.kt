// PLACEHOLDER, to be deleted: stands for screens that are not written or do not compile yet, so
// that the screens which open them can. Each goes when its real class compiles.
package app.customweb

import androidx.fragment.app.Fragment

class CustomWebFragment : Fragment()
