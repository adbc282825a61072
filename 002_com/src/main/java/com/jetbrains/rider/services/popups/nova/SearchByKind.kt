package com.jetbrains.rider.services.popups.nova

/** What of an item a popup's search looks at. */
enum class SearchByKind {
  /** The item's name and its tail text. */
  AllText,
}
