/*
 * Holds the calls for symbol lookup and resolve measurement. The frontend starts a measurement
 * with resolveReferences, and meanwhile the two notify calls report each stage's work amount and
 * per-file progress under the same sessionId. Every call is registered as a bindable child by
 * name, and the model is reached as a Solution extension.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.Solution

/** The backend's C++ symbols: lookup by name, resolve measurements and their progress, told back to the frontend. */
class RadSymbolsModel : RdBindableBase() {
  /**
   * The measurement call returns RadMeasurements once the run is finished. Progress arrives
   * separately through the two notify calls below.
   */
  val resolveReferences: RdCall<RadResolveReferencesParams, RadMeasurements> = RdCall(RadResolveReferencesParams, RadMeasurements)
  /**
   * The notify calls return Void, so they carry data one way and return only a completion.
   */
  val notifyResolveReferencesWorkAmount: RdCall<RadResolveReferencesWorkAmountParams, Unit> =
    RdCall(RadResolveReferencesWorkAmountParams, FrameworkMarshallers.Void)
  val notifyResolveReferencesProgress: RdCall<RadResolveReferencesProgressParams, Unit> =
    RdCall(RadResolveReferencesProgressParams, FrameworkMarshallers.Void)
  /**
   * Takes a symbol name as a plain string and returns every match with its file and offset. An
   * empty list means nothing was found.
   */
  val findSymbolsByName: RdCall<String, List<RadSymbolInfo>> = RdCall(FrameworkMarshallers.String, RadSymbolInfo.list())

  /**
   * The names given here are the keys the calls are bound under, so renaming a key breaks the
   * pairing with the other side.
   */
  init {
    bindableChildren.add("resolveReferences" to resolveReferences)
    bindableChildren.add("notifyResolveReferencesWorkAmount" to notifyResolveReferencesWorkAmount)
    bindableChildren.add("notifyResolveReferencesProgress" to notifyResolveReferencesProgress)
    bindableChildren.add("findSymbolsByName" to findSymbolsByName)
  }

  /**
   * The clone is a fresh model with new calls, and nothing from this instance is carried over.
   */
  override fun deepClone(): RadSymbolsModel = RadSymbolsModel()
}

/**
 * The extension is keyed by this string on the Solution, so every access returns the one model
 * created the first time.
 */
val Solution.radSymbolsModel: RadSymbolsModel get() = getOrCreateExtension("radSymbolsModel", ::RadSymbolsModel)
