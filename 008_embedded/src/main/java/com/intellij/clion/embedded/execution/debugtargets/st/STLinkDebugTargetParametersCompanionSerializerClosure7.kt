/*
 * Property reference for isLiveWatchesEnabled on STLinkDebugTargetParameters, which casts the Any
 * receiver before each read or write.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure7
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "isLiveWatchesEnabled", "isLiveWatchesEnabled()Z", 0) {
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).isLiveWatchesEnabled
  }

  // A null or non-Boolean value throws rather than clearing the flag.
  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).isLiveWatchesEnabled = value as Boolean
  }
}
