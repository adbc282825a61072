package com.jetbrains.rider.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty

/** The backend's memory use as it reports it from time to time. */
class RdMemoryUsageIndicator : RdBindableBase() {
  val state: RdOptionalProperty<RdMemoryUsageState> = RdOptionalProperty(RdMemoryUsageState)

  init {
    bindableChildren.add("state" to state)
  }

  override fun deepClone(): RdMemoryUsageIndicator = RdMemoryUsageIndicator()
}
