/*
 * Exposes the warmUpMs integer of JLinkDebugTargetParameters as one shared mutable property
 * reference for reading and writing it.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object JLinkDebugTargetParametersCompanionSerializerClosure23 : MutablePropertyReference1Impl(
  JLinkDebugTargetParameters::class.java,
  "warmUpMs",
  "getWarmUpMs()I",
  0
) {
  override fun get(receiver: Any?): Any? {
    return (receiver as JLinkDebugTargetParameters).warmUpMs
  }

  /**
   * Any Number is narrowed with toInt, so Long 4294967297 keeps only its low 32 bits and becomes
   * 1.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as JLinkDebugTargetParameters).warmUpMs = (value as Number).toInt()
  }
}
