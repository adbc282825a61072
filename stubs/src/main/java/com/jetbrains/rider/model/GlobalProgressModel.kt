// Stand-in for the backend protocol's global progress model (generated; used by 002's RiderGlobalProgressHost): the
// backend's modal progress while it runs one, and the frontend's own modal progress while it runs one, one at a time.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class GlobalProgressModel : RdBindableBase() {
  /** The backend's modal progress while it shows one; null when it shows none. */
  val progressState: StateProperty = StateProperty()

  /** The frontend's modal progress while it runs one, for the backend to follow and cancel; null when none runs. */
  val currentFrontendProgress: IProperty<RdCancelableProgress?> = Property(null)

  /** A progress the backend shows. */
  class State(val value: RdCancelableProgress)

  class StateProperty : Property<State?>(null) {
    fun isEmpty(): Boolean = value == null
  }

  override fun deepClone(): GlobalProgressModel = GlobalProgressModel()
}

val IProtocol.globalProgressModel: GlobalProgressModel get() = getOrCreateExtension("globalProgressModel", ::GlobalProgressModel)
