/*
 * Exposes the swoFreq integer of JLinkDebugTargetParameters as one shared mutable property
 * reference for reading and writing it.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object JLinkDebugTargetParametersCompanionSerializerClosure25 : MutablePropertyReference1Impl(
  JLinkDebugTargetParameters::class.java,
  "swoFreq",
  "getSwoFreq()I",
  0
) {
  override fun get(receiver: Any?): Any? {
    return (receiver as JLinkDebugTargetParameters).swoFreq
  }

  /**
   * Any Number is narrowed with toInt, so a Double like 2000.5 is stored as 2000.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as JLinkDebugTargetParameters).swoFreq = (value as Number).toInt()
  }
}
