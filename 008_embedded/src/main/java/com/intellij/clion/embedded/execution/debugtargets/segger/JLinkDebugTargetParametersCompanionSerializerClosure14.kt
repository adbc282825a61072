/*
 * Exposes the resetCommand string of JLinkDebugTargetParameters as one shared mutable property
 * reference that reads and writes it on a given instance.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object JLinkDebugTargetParametersCompanionSerializerClosure14 : MutablePropertyReference1Impl(
  JLinkDebugTargetParameters::class.java,
  "resetCommand",
  "getResetCommand()Ljava/lang/String;",
  0
) {
  override fun get(receiver: Any?): Any? {
    return (receiver as JLinkDebugTargetParameters).resetCommand
  }

  /**
   * A null or non-String value fails the cast and throws.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as JLinkDebugTargetParameters).resetCommand = value as String
  }
}
