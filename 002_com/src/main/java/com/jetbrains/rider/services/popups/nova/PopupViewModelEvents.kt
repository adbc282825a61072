package com.jetbrains.rider.services.popups.nova

import com.jetbrains.rd.util.lifetime.Lifetime

/** How a popup is shown: with nothing special, or as its items' count asks. */
enum class ShowFlags {
  NONE,
  NO_ITEMS_BANNER_IF_NO_ITEMS,
  DO_NOTHING_IF_NO_ITEMS,
  ALWAYS_SHOW_SEARCH,
  AUTO_EXECUTE_IF_SINGLE_ENABLED_ITEM,
}

/** What the preparation of a popup's view model came to. */
enum class ViewModelStatus {
  Prepared,
  ImmediatelyExecuted,
  DoNothingIfNoItems,
  ShowNoItemsBanner,
}

/** An item's submenu is opened: the submenu's view model, for [subMenuLifetime], under [parentViewModel]'s item [key]. */
class ItemExpandedEventArgs(val key: Any, val parentViewModel: PopupViewModel, val subMenuLifetime: Lifetime, val subMenu: PopupViewModel)

/** The popup asks for the item of [key]; its describer sets [item]. */
class DescribeItemEventArgs(val key: Any, val viewModel: PopupViewModel) {
  var item: PopupItem? = null
}

/** The item at [index] of the popup changed. */
class ItemIndexEventArgs(val index: Int, val element: PopupItem)

/** An item of [key] is about to be deleted; it is, unless [approve] is cleared. */
class ApproveItemEventArgs(val key: Any, val viewModel: PopupViewModel) {
  var approve: Boolean = true
}
