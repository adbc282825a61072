/*
 * Lets callers get or set consolePort on an STLinkDebugTargetParameters receiver passed as Any.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure29
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "consolePort", "getConsolePort()I", 0) {
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).consolePort
  }

  // Null fails the Number cast, and other numeric types are narrowed with toInt.
  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).consolePort = (value as Number).toInt()
  }
}
