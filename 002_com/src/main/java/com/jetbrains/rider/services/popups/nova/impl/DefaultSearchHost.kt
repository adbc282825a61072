/*
 * Holds a popup's search state: typed text in inputString reaches searchString through a deferring
 * flow that marks isPending, and commitPendingChanges flushes that flow at once. Deactivation
 * clears and flushes the input, while the always-active mode forces isActive on and logs an error
 * if it turns off. Only one filter may be created at a time.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.plusAssign
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rider.services.popups.nova.PopupItemAdorner
import com.jetbrains.rider.services.popups.nova.PopupItemsFilter
import com.jetbrains.rider.services.popups.nova.SearchByKind

class DefaultSearchHost(
  lifetime: Lifetime,
  override var searchBy: SearchByKind = SearchByKind.AllText
) : SearchHostMatcherBased {
  companion object {
    private val LOG = logger<DefaultSearchHost>()
  }

  /**
   * True while a filter made by createFilter is alive, and cleared when that filter's lifetime
   * ends.
   */
  private var myIsFilterCreated = false

  private val myFlushSignal = Signal.Void()
  private val mySearchString: Property<String> = Property("")
  private val myIsValid: OptProperty<Boolean> = OptProperty()
  private val myIsPending: OptProperty<Boolean> = OptProperty()

  override val searchHitAdorner: IProperty<PopupItemAdorner?> = Property<PopupItemAdorner?>(null)

  override val searchString: Property<String> = mySearchString
  override val isValid: OptProperty<Boolean> = myIsValid
  override val isPending: OptProperty<Boolean> = myIsPending

  override val inputString = Property("")
  override val isActive = Property(false)
  override val isAlwaysActive = Property(false)

  init {
    // While isAlwaysActive is true, isActive is forced on, and a later switch to false is only
    // logged, not undone.
    isAlwaysActive.whenTrue(lifetime) { lt ->
      isActive.value = true
      isActive.whenFalse(lt) {
        LOG.error("SearchHost is into \'isAlwaysActive\' mode, but somebody's modified \'isActive\' property to false.")
      }
    }

    // Deactivation clears the input and flushes it at once
    isActive.change.advise(lifetime) {
      // Only a switch to false is handled here, and it also clears the input when the
      // always-active mode is on.
      if (it) return@advise
      inputString.value = ""
      commitPendingChanges()
    }

    // myFlushSignal lets commitPendingChanges push the current input through without waiting for
    // the deferral.
    inputString.deferringFlowInto(lifetime, searchString, myIsPending, myFlushSignal, "DefaultSearchHost::IncrementalFilter")
  }

  override fun commitPendingChanges() {
    myFlushSignal.fire()
  }

  override fun createFilter(lifetime: Lifetime): PopupItemsFilter {
    if (myIsFilterCreated)
      // A second call before the first filter's lifetime ends throws IllegalStateException.
      throw IllegalStateException("A filter has already been created by this host.")

    myIsFilterCreated = true
    lifetime += { myIsFilterCreated = false }
    return super<SearchHostMatcherBased>.createFilter(lifetime)
  }
}
