package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.IProperty

/** A clangd error of a file as the backend shows it. */
data class RadClangdErrorResult(val message: String, val radClangdRange: RadClangdRange, val severity: IssueSeverity)

data class RadClangdRange(val startOffset: Int, val endOffset: Int)

/**
 * The protocol model through which the backend asks the frontend for the clangd errors of a file, once the frontend
 * says it is available.
 */
class RadClangdErrorsModel : RdBindableBase() {
  val getClangdErrors: RdCall<String, List<RadClangdErrorResult>> = RdCall(FrameworkMarshallers.String, InProcess())
  val isAvailable: IProperty<Boolean> = RdProperty(false, FrameworkMarshallers.Bool)

  init {
    bindableChildren.add("getClangdErrors" to getClangdErrors)
    bindableChildren.add("isAvailable" to isAvailable)
  }

  override fun deepClone(): RadClangdErrorsModel = RadClangdErrorsModel()
}

val Solution.radClangdErrorsModel: RadClangdErrorsModel get() = getOrCreateExtension("radClangdErrorsModel", ::RadClangdErrorsModel)

/** Both ends share the model in process, so results never go through a wire. */
internal class InProcess<T> : ISerializer<T> {
  override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T = throw UnsupportedOperationException("in-process model")
  override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) = throw UnsupportedOperationException("in-process model")
}
