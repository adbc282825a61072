package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.IProperty

/** The protocol model of the backend's cache state: whether its initial cache update has finished. */
class RadCacheStateModel : RdBindableBase() {
  val isInitialUpdateFinished: IProperty<Boolean> = RdProperty(false, FrameworkMarshallers.Bool)

  init {
    bindableChildren.add("isInitialUpdateFinished" to isInitialUpdateFinished)
  }

  override fun deepClone(): RadCacheStateModel = RadCacheStateModel()
}

val Solution.radCacheStateModel: RadCacheStateModel get() = getOrCreateExtension("radCacheStateModel", ::RadCacheStateModel)
