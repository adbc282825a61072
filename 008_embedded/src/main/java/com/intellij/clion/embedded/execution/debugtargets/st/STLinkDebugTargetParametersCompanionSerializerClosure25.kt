/*
 * Property-reference accessor for warmUpMs on STLinkDebugTargetParameters.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure25
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "warmUpMs", "getWarmUpMs()I", 0) {
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).warmUpMs
  }

  // Casting to Number and then calling toInt lets Long or Double values through; 2.9 stores 2,
  // because toInt truncates toward zero.
  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).warmUpMs = (value as Number).toInt()
  }
}
