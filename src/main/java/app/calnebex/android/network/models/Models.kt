package app.calnebex.android.network.models

import app.calnebex.android.network.response.ValueItem

class AttributeValues(
    var aId: String? = null,
    var aLabel: String? = null,
    var aIconName: String? = null,
    var attributeList: ArrayList<ValueItem>? = null
)

class ValueListFilter(
    var categoriesList: ArrayList<ValueItem>? = null,
    var tagList: ArrayList<ValueItem>? = null,
    var attributeList: ArrayList<AttributeValues>? = null
)

/** The body of `POST user/user-app`: which page of the user's apps, and how many a page. */
class AllAppsModel(var page: Int = 1, var limit: Int = 20)
