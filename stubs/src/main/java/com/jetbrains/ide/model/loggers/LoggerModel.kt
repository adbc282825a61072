// Stand-in for the IDE protocol's logger model (generated; a root extension of a client's protocol), written like the
// generated models, with the member 002 reads: the path of the backend's log file, once the backend has told it.
package com.jetbrains.ide.model.loggers

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty

class LoggerModel : RdBindableBase() {
  val backendLogFilePath: IOptProperty<String> = RdOptionalProperty(FrameworkMarshallers.String)

  init {
    bindableChildren.add("backendLogFilePath" to backendLogFilePath)
  }

  override fun deepClone(): LoggerModel = LoggerModel()
}

val IProtocol.loggerModel: LoggerModel get() = getOrCreateExtension("loggerModel", ::LoggerModel)
