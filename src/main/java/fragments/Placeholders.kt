// PLACEHOLDER, to be deleted: stands for screens whose first-commit files do not compile yet, so
// that the screens which open them can. Each goes when its real class compiles.
package fragments

import androidx.fragment.app.Fragment

class PageDetailFragment : Fragment()
