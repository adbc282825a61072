/*
 * Accessor object for the cpuClockHz integer of STLinkDebugTargetParameters, used through the
 * Any-typed get and set of its property-reference base.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure27
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "cpuClockHz", "getCpuClockHz()I", 0) {
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).cpuClockHz
  }

  // When toInt is applied to a Long, only the low 32 bits are kept.
  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).cpuClockHz = (value as Number).toInt()
  }
}
