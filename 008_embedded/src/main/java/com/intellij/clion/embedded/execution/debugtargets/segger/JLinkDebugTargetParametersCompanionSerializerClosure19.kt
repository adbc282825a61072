/*
 * Exposes the gdbConnectionExtendedMode flag of JLinkDebugTargetParameters as one shared mutable
 * property reference for reading and writing it on any instance.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object JLinkDebugTargetParametersCompanionSerializerClosure19 : MutablePropertyReference1Impl(
  JLinkDebugTargetParameters::class.java,
  "gdbConnectionExtendedMode",
  "getGdbConnectionExtendedMode()Z",
  0
) {
  override fun get(receiver: Any?): Any? {
    return (receiver as JLinkDebugTargetParameters).gdbConnectionExtendedMode
  }

  /**
   * Only a boxed Boolean passes the cast; null or any other type throws.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as JLinkDebugTargetParameters).gdbConnectionExtendedMode = value as Boolean
  }
}
