package com.jetbrains.rider.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.IProperty

/**
 * The protocol model by which the backend asks the frontend's data-flow engine for a file's results: by its path, or by
 * the IR the backend built for it. The frontend sets [isAvailable] once it answers both calls.
 */
class RadDFAModel : RdBindableBase() {
  val getDFAResults: RdCall<RadDfaResultParams, RadDfaResult?> = RdCall(RadDfaResultParams, RadDfaResult.nullable())
  val getDFAResultsByIr: RdCall<RadDfaByIrResultParams, RadDfaResult?> = RdCall(RadDfaByIrResultParams, RadDfaResult.nullable())
  val isAvailable: IProperty<Boolean> = RdProperty(false, FrameworkMarshallers.Bool)

  init {
    bindableChildren.add("getDFAResults" to getDFAResults)
    bindableChildren.add("getDFAResultsByIr" to getDFAResultsByIr)
    bindableChildren.add("isAvailable" to isAvailable)
  }

  override fun deepClone(): RadDFAModel = RadDFAModel()
}

val Solution.radDFAModel: RadDFAModel get() = getOrCreateExtension("radDFAModel", ::RadDFAModel)
