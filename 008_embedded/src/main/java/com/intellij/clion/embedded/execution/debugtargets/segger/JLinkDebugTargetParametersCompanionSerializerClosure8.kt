/*
 * Exposes the gdbServerExecutable string of JLinkDebugTargetParameters as one shared mutable
 * property reference for reading and writing it on any instance.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object JLinkDebugTargetParametersCompanionSerializerClosure8 : MutablePropertyReference1Impl(
  JLinkDebugTargetParameters::class.java,
  "gdbServerExecutable",
  "getGdbServerExecutable()Ljava/lang/String;",
  0
) {
  override fun get(receiver: Any?): Any? {
    return (receiver as JLinkDebugTargetParameters).gdbServerExecutable
  }

  /**
   * A null or non-String value fails the cast and throws.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as JLinkDebugTargetParameters).gdbServerExecutable = value as String
  }
}
