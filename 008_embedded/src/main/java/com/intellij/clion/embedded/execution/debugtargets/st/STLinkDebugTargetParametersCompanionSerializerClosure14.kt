/*
 * Gives untyped get and set access to the resetStrategy property of STLinkDebugTargetParameters
 * through a mutable property reference.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure14
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "resetStrategy", "getResetStrategy()Lcom/intellij/clion/embedded/execution/debugtargets/st/STResetStrategy;", 0) {
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).resetStrategy
  }

  // A value that is not an STResetStrategy fails the cast.
  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).resetStrategy = value as STResetStrategy
  }
}
