/*
 * Exposes the isLiveWatchesEnabled flag of JLinkDebugTargetParameters as one shared mutable
 * property reference for reading and writing it on any instance.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object JLinkDebugTargetParametersCompanionSerializerClosure7 : MutablePropertyReference1Impl(
  JLinkDebugTargetParameters::class.java,
  "isLiveWatchesEnabled",
  "isLiveWatchesEnabled()Z",
  0
) {
  override fun get(receiver: Any?): Any? {
    return (receiver as JLinkDebugTargetParameters).isLiveWatchesEnabled
  }

  /**
   * Only a boxed Boolean passes the cast; null or any other type throws.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as JLinkDebugTargetParameters).isLiveWatchesEnabled = value as Boolean
  }
}
