/*
 * Property-reference singleton for the verify flag of STLinkDebugTargetParameters; both accessors
 * cast their arguments before touching the property.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure18
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "verify", "getVerify()Z", 0) {
  // A receiver of any other class throws ClassCastException here.
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).verify
  }

  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).verify = value as Boolean
  }
}
