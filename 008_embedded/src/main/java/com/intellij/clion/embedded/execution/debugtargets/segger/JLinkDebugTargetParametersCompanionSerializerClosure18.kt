/*
 * Exposes the frequency setting of JLinkDebugTargetParameters, held as a String, as one shared
 * mutable property reference for reading and writing it.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object JLinkDebugTargetParametersCompanionSerializerClosure18 : MutablePropertyReference1Impl(
  JLinkDebugTargetParameters::class.java,
  "frequency",
  "getFrequency()Ljava/lang/String;",
  0
) {
  override fun get(receiver: Any?): Any? {
    return (receiver as JLinkDebugTargetParameters).frequency
  }

  /**
   * A null or non-String value, such as a number, fails the cast and throws.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as JLinkDebugTargetParameters).frequency = value as String
  }
}
