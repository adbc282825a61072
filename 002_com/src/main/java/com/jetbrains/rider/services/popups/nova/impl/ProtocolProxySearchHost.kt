/*
 * Search host that leaves matching to the filter model. Text in inputString flows into
 * searchString, and each created filter pushes that string to the model and takes its validity
 * back. The filters it returns pass items through unchanged. Deactivating clears the input, and
 * while isAlwaysActive is true the host forces isActive on and logs an error if it is turned off.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.ide.model.popups.RdFilterModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rider.services.popups.nova.PopupItemAdorner
import com.jetbrains.rider.services.popups.nova.PopupItemsFilter
import com.jetbrains.rider.services.popups.nova.SearchByKind
import com.jetbrains.rider.services.popups.nova.SearchHost

class ProtocolProxySearchHost(lifetime: Lifetime, private val filterModel:RdFilterModel) : SearchHost {
  companion object {
    private val LOG = Logger.getInstance(ProtocolProxySearchHost::class.java)
  }

  /**
   * Passes input items to output as they are and reports not busy right away.
   */
  private class IdentityPopupItemsFilter(lifetime: Lifetime) : PopupItemsFilterBase() {
    init {
      myInputItems.flowInto(lifetime, myOutputItems)
      myIsBusy.set(false)
    }
  }

  private val mySearchString = Property("")

  private val myIsValid = OptProperty(true)
  private val myIsPending = OptProperty(false)
  /**
   * Reading searchBy throws, and writes to it are ignored.
   */
  override var searchBy: SearchByKind
    get() = throw UnsupportedOperationException()
    set(value) {}
  override val searchHitAdorner: IProperty<PopupItemAdorner?> = Property(null)
  override val searchString: Property<String> = mySearchString
  override val isValid: OptProperty<Boolean> = myIsValid
  override val isPending: OptProperty<Boolean> = myIsPending
  override val inputString: Property<String> = Property("")
  override val isActive: Property<Boolean> = Property(false)
  override val isAlwaysActive: Property<Boolean> = Property(false)

  init {
    inputString.flowInto(lifetime, searchString)

    isAlwaysActive.whenTrue(lifetime) {
      isActive.value = true
      // The check is bound to the lifetime of the true period, so it stops once isAlwaysActive
      // turns false.
      isActive.whenFalse(it) { LOG.error("SearchHost is into 'isAlwaysActive' mode, but somebody's modified 'isActive' property to false.")}
    }

    isActive.change.advise(lifetime) {
      // Only a change to false clears the input, which then also clears searchString through the
      // flow set up above.
      if (!it) inputString.value = ""
    }
  }


  override fun createFilter(lifetime: Lifetime): PopupItemsFilter {
    // These bindings last for the given filter lifetime, and each call adds another pair of
    // bindings.
    searchString.flowInto(lifetime, filterModel.searchString)

    filterModel.isValid.flowInto(lifetime, myIsValid)

    return IdentityPopupItemsFilter(lifetime)
  }

  override fun commitPendingChanges() {
  }
}
