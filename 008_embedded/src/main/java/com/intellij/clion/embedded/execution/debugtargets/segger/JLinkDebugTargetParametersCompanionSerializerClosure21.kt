/*
 * Exposes the gdbServerPort integer of JLinkDebugTargetParameters as one shared mutable property
 * reference for reading and writing it.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object JLinkDebugTargetParametersCompanionSerializerClosure21 : MutablePropertyReference1Impl(
  JLinkDebugTargetParameters::class.java,
  "gdbServerPort",
  "getGdbServerPort()I",
  0
) {
  override fun get(receiver: Any?): Any? {
    return (receiver as JLinkDebugTargetParameters).gdbServerPort
  }

  /**
   * Any Number is accepted and narrowed with toInt, so Long 2331 becomes 2331 and 2331.7 becomes
   * 2331.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as JLinkDebugTargetParameters).gdbServerPort = (value as Number).toInt()
  }
}
