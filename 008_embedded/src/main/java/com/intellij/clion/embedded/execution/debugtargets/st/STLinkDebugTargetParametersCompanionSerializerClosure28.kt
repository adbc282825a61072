/*
 * Reads and writes swoClockDiv on STLinkDebugTargetParameters through a mutable property reference
 * singleton.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure28
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "swoClockDiv", "getSwoClockDiv()I", 0) {
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).swoClockDiv
  }

  // Accepts any Number, not only Int; a Short 8 is widened and stored as 8.
  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).swoClockDiv = (value as Number).toInt()
  }
}
