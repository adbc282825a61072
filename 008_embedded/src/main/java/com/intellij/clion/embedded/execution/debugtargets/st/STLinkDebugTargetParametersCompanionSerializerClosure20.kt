/*
 * Wraps the halt flag of STLinkDebugTargetParameters as a mutable property reference with untyped
 * accessors.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure20
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "halt", "getHalt()Z", 0) {
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).halt
  }

  // The value must be a Boolean, and anything else fails the cast.
  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).halt = value as Boolean
  }
}
