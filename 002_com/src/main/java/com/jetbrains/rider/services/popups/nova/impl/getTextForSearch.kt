package com.jetbrains.rider.services.popups.nova.impl

import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.SearchByKind

/** The item's text that a search of [searchBy] matches. */
fun PopupItem.getTextForSearch(searchBy: SearchByKind): String = when (searchBy) {
  SearchByKind.AllText -> listOfNotNull(displayName.text, tailText?.text).joinToString(" ")
}
