/*
 * Gives filter implementations writable backing properties behind the read-only views that the
 * interface exposes, plus three command signals.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupItemsFilter

/** A filter's items and state, which its subclass links. */
abstract class PopupItemsFilterBase : PopupItemsFilter {
  /**
   * Protected and mutable so that a subclass can set inputs, outputs and busy state, while outside
   * code reaches them only through the overrides below.
   */
  protected val myInputItems = OptProperty<List<PopupItem>>()
  protected val myOutputItems = OptProperty<List<PopupItem>>()
  protected val myIsBusy = OptProperty<Boolean>()

  override val inputItems: IOptProperty<List<PopupItem>> get() = myInputItems
  /**
   * Exposed as a view, so callers cannot set the output; only subclasses write it.
   */
  override val outputItems: IOptPropertyView<List<PopupItem>> get() = myOutputItems
  override val isBusy: IOptProperty<Boolean> get() = myIsBusy
  override val incomingDelete: ISignal<PopupItem> = Signal()
  override val incomingExecute: ISignal<PopupItem> = Signal()
  override val incomingExpand: ISignal<PopupItem> = Signal()
}
