package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure23
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "gdbServerPort", "getGdbServerPort()I", 0) {
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).gdbServerPort
  }

  // Any Number is accepted and narrowed with toInt, so a Long 4242L stores 4242.
  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).gdbServerPort = (value as Number).toInt()
  }
}
