/*
 * Exposes the swoCpuFreq integer of JLinkDebugTargetParameters as one shared mutable property
 * reference for reading and writing it.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object JLinkDebugTargetParametersCompanionSerializerClosure24 : MutablePropertyReference1Impl(
  JLinkDebugTargetParameters::class.java,
  "swoCpuFreq",
  "getSwoCpuFreq()I",
  0
) {
  override fun get(receiver: Any?): Any? {
    return (receiver as JLinkDebugTargetParameters).swoCpuFreq
  }

  /**
   * Any Number is narrowed with toInt, so 4294967296L wraps to 0 and a Double like 72.9 becomes
   * 72.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as JLinkDebugTargetParameters).swoCpuFreq = (value as Number).toInt()
  }
}
