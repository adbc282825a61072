/*
 * Reads and writes the gdbCustomConnectionScript string of STLinkDebugTargetParameters through
 * untyped property-reference accessors.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure24
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "gdbCustomConnectionScript", "getGdbCustomConnectionScript()Ljava/lang/String;", 0) {
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).gdbCustomConnectionScript
  }

  // The cast is to a non-null String, so null or a non-string value throws instead of being
  // stored.
  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).gdbCustomConnectionScript = value as String
  }
}
