/*
 * Exposes the downloadType property of JLinkDebugTargetParameters as one shared mutable property
 * reference, so generic code can read and write it on any instance.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object JLinkDebugTargetParametersCompanionSerializerClosure13 : MutablePropertyReference1Impl(
  JLinkDebugTargetParameters::class.java,
  "downloadType",
  "getDownloadType()Lcom/jetbrains/cidr/cpp/execution/gdbserver/DownloadType;",
  0
) {
  override fun get(receiver: Any?): Any? {
    return (receiver as JLinkDebugTargetParameters).downloadType
  }

  /**
   * The value must be a DownloadType, and the receiver a JLinkDebugTargetParameters; otherwise the
   * cast throws.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as JLinkDebugTargetParameters).downloadType = value as DownloadType
  }
}
