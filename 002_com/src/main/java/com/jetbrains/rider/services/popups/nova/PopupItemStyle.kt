package com.jetbrains.rider.services.popups.nova

/**
 * The flags of a popup item: whether it can be chosen, opens a submenu, closes the popup when run, has actions of its own,
 * how it is separated from the item above, and whether a search may move it.
 */
enum class PopupItemStyle {
  None,
  Enabled,
  Expandable,
  ClosableOnExecute,
  WithActions,
  WithSeparatorAbove,
  WithGroupHeaderAbove,
  NotSortable,
}

val PopupItem.isEnabled: Boolean get() = PopupItemStyle.Enabled in style

val PopupItem.isExpandable: Boolean get() = PopupItemStyle.Expandable in style

val PopupItem.isClosableOnExecute: Boolean get() = PopupItemStyle.ClosableOnExecute in style

val PopupItem.isWithActions: Boolean get() = PopupItemStyle.WithActions in style

val PopupItem.isSortable: Boolean get() = PopupItemStyle.NotSortable !in style
