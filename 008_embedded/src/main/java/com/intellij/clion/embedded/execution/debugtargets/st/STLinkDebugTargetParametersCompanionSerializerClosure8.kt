/*
 * Untyped accessor pair for the gdbServerExecutable string of STLinkDebugTargetParameters, built
 * on the Kotlin mutable property-reference base.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure8
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "gdbServerExecutable", "getGdbServerExecutable()Ljava/lang/String;", 0) {
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).gdbServerExecutable
  }

  // A null value fails the non-null String cast, and nothing is assigned.
  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).gdbServerExecutable = value as String
  }
}
