/*
 * Exposes the isConsoleEnabled flag of JLinkDebugTargetParameters as one shared mutable property
 * reference for reading and writing it on any instance.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object JLinkDebugTargetParametersCompanionSerializerClosure9 : MutablePropertyReference1Impl(
  JLinkDebugTargetParameters::class.java,
  "isConsoleEnabled",
  "isConsoleEnabled()Z",
  0
) {
  override fun get(receiver: Any?): Any? {
    return (receiver as JLinkDebugTargetParameters).isConsoleEnabled
  }

  /**
   * Only a boxed Boolean passes the cast; null or any other type throws.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as JLinkDebugTargetParameters).isConsoleEnabled = value as Boolean
  }
}
