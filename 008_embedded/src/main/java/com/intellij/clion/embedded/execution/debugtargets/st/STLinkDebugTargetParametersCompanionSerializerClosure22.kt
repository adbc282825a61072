/*
 * Provides get and set for gdbUseConnectionCustomScript on STLinkDebugTargetParameters through the
 * Kotlin property-reference base class, casting both receiver and value.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure22
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "gdbUseConnectionCustomScript", "getGdbUseConnectionCustomScript()Z", 0) {
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).gdbUseConnectionCustomScript
  }

  // Only a Boolean passes, and null fails the cast.
  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).gdbUseConnectionCustomScript = value as Boolean
  }
}
