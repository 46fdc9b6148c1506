package com.appmysite.baselibrary.custompages

/** A page-list entry: the same model as the category and tag entries. */
typealias AMSPageListValue = app.pagelist.compose.TagItem
