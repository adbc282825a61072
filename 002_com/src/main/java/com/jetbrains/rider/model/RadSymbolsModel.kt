package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution

/** The backend's C++ symbols: lookup by name, resolve measurements and their progress, told back to the frontend. */
class RadSymbolsModel : RdBindableBase() {
  val resolveReferences: RdCall<RadResolveReferencesParams, RadMeasurements> = RdCall(InProcess(), InProcess())
  val notifyResolveReferencesWorkAmount: RdCall<RadResolveReferencesWorkAmountParams, Unit> = RdCall(InProcess(), InProcess())
  val notifyResolveReferencesProgress: RdCall<RadResolveReferencesProgressParams, Unit> = RdCall(InProcess(), InProcess())
  val findSymbolsByName: RdCall<String, List<RadSymbolInfo>> = RdCall(InProcess(), InProcess())

  init {
    bindableChildren.add("resolveReferences" to resolveReferences)
    bindableChildren.add("notifyResolveReferencesWorkAmount" to notifyResolveReferencesWorkAmount)
    bindableChildren.add("notifyResolveReferencesProgress" to notifyResolveReferencesProgress)
    bindableChildren.add("findSymbolsByName" to findSymbolsByName)
  }

  override fun deepClone(): RadSymbolsModel = RadSymbolsModel()

  /** Both ends share this model in process, so nothing goes through a wire. */
  private class InProcess<T> : ISerializer<T> {
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T = throw UnsupportedOperationException("in-process model")
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) = throw UnsupportedOperationException("in-process model")
  }
}

val Solution.radSymbolsModel: RadSymbolsModel get() = getOrCreateExtension("radSymbolsModel", ::RadSymbolsModel)
