/*
 * Gives untyped read and write access to isConsoleEnabled on an STLinkDebugTargetParameters
 * instance.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure26
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "isConsoleEnabled", "isConsoleEnabled()Z", 0) {
  // The result is boxed to Any, so callers cast it back to Boolean.
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).isConsoleEnabled
  }

  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).isConsoleEnabled = value as Boolean
  }
}
