// The backend protocol's `RdEnsureWritableHandlerModel` (a root extension the backend creates as it starts, which
// RiderEnsureWritableListener serves), written like the generated models: whether a file may be written, the request to
// make files writable before the backend changes them, and the frontend's signal that a file turned read-only.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdSignal

class RdEnsureWritableHandlerModel : RdBindableBase() {
  val isWritable: RdCall<String, Boolean> = RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Bool)
  val makeWritable: RdCall<MakeWritableRequest, MakeWritableResponse> = RdCall(MakeWritableRequest, MakeWritableResponse)
  val isWritableChanged: RdSignal<String> = RdSignal(FrameworkMarshallers.String)

  init {
    listOf("isWritable" to isWritable, "makeWritable" to makeWritable, "isWritableChanged" to isWritableChanged).forEach(bindableChildren::add)
  }

  override fun deepClone(): RdEnsureWritableHandlerModel = RdEnsureWritableHandlerModel()
}

val IProtocol.rdEnsureWritableHandlerModel: RdEnsureWritableHandlerModel
  get() = getOrCreateExtension("rdEnsureWritableHandlerModel", ::RdEnsureWritableHandlerModel)
