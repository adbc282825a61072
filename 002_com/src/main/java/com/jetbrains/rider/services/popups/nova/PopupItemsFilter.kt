package com.jetbrains.rider.services.popups.nova

import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.reactive.ViewableList

/**
 * A stage of a popup's list: the items it takes and those it gives on, whether it is still at work, and the commands on an
 * item (delete, run, open its submenu) it hears.
 */
interface PopupItemsFilter {
  val inputItems: IOptProperty<List<PopupItem>>
  val outputItems: IOptPropertyView<List<PopupItem>>
  val isBusy: IOptProperty<Boolean>
  val incomingDelete: ISignal<PopupItem>
  val incomingExecute: ISignal<PopupItem>
  val incomingExpand: ISignal<PopupItem>
}

/** Filters one after another: each one's output is the next one's input. */
interface PopupItemsFiltersCascade : PopupItemsFilter {
  val filters: ViewableList<PopupItemsFilter>
}

/** Marks the items a search hit. */
interface PopupItemAdorner
