package com.jetbrains.rider.services.popups.nova

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty

/**
 * A popup's search: the text typed ([inputString]) and the text searched for ([searchString]), whether it is valid or
 * still to be applied, whether the search is on, and the filter it gives the popup's list.
 */
interface SearchHost {
  var searchBy: SearchByKind
  val searchHitAdorner: IProperty<PopupItemAdorner?>
  val searchString: IProperty<String>
  val isValid: IOptProperty<Boolean>
  val isPending: IOptProperty<Boolean>
  val inputString: IProperty<String>
  val isActive: IProperty<Boolean>
  val isAlwaysActive: IProperty<Boolean>

  fun createFilter(lifetime: Lifetime): PopupItemsFilter

  /** The text typed is searched for at once. */
  fun commitPendingChanges()
}
