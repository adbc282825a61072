/*
 * Exposes the isLiveWatchesEnabled flag of a DebugTargetParametersBase receiver as a mutable
 * Kotlin property reference, so code can read and write it through one object.
 */
package com.intellij.clion.embedded.execution.debugtargets

import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetParametersBase

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class DebugTargetGdbPanelCreatePanelClosure1x4x1(receiver: Any?)
  : MutablePropertyReference0Impl(receiver, DebugTargetParametersBase::class.java, "isLiveWatchesEnabled", "isLiveWatchesEnabled()Z", 0) {

  override fun get(): Any? = (receiver as DebugTargetParametersBase).isLiveWatchesEnabled

  /**
   * Both casts throw ClassCastException if the receiver or the value has another type.
   */
  override fun set(value: Any?) {
    (receiver as DebugTargetParametersBase).isLiveWatchesEnabled = value as Boolean
  }
}
