package com.jetbrains.rider.services.popups.nova

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.ISource
import javax.swing.ListModel

/**
 * A popup's list as its list component shows it: the items its filters' cascade gives, the selected one, and the
 * commands on it (run, open its submenu, delete). [commitModel] fires once the shown items are up to date,
 * [commitSelectedIndex] with each selection the items' changes leave.
 */
interface PopupListModel : ListModel<PopupItem> {
  val commitModel: ISource<Unit>
  val commitSelectedIndex: ISource<Int?>
  var searchHost: SearchHost
  val filtersCascade: PopupItemsFiltersCascade
  val selectedIndex: IProperty<Int?>
  val selectedItem: IPropertyView<PopupItem?>

  /** Runs the selected item (through [registerPostponedExecutionHook] when it closes the popup); false when none ran. */
  fun executeSelectedItem(registerPostponedExecutionHook: (() -> Unit) -> Unit): Boolean

  /** Opens the selected item's submenu; false when it has none. */
  fun expandSelectedItem(): Boolean

  fun deleteSelectedItem(): Boolean
}
