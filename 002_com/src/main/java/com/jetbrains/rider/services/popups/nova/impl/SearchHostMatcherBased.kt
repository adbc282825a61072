package com.jetbrains.rider.services.popups.nova.impl

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.services.popups.nova.PopupItemsFilter
import com.jetbrains.rider.services.popups.nova.SearchHost

/** A search that keeps the items whose text matches the search string, best matches first. */
interface SearchHostMatcherBased : SearchHost {
  override fun createFilter(lifetime: Lifetime): PopupItemsFilter = IdentifierMatcherFilter(lifetime, searchString, searchBy)
}
