/*
 * Accesses the downloadType property of STLinkDebugTargetParameters through reflection-style get
 * and set, with the value typed as DownloadType from the gdbserver package.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure19
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "downloadType", "getDownloadType()Lcom/jetbrains/cidr/cpp/execution/gdbserver/DownloadType;", 0) {
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).downloadType
  }

  // Passing null or any value that is not a DownloadType throws at the cast.
  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).downloadType = value as DownloadType
  }
}
