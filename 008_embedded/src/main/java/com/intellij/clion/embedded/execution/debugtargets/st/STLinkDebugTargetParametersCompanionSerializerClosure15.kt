/*
 * Reads and writes connectUnderReset on an STLinkDebugTargetParameters receiver passed as Any,
 * boxing the Boolean on read.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure15
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "connectUnderReset", "getConnectUnderReset()Z", 0) {
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).connectUnderReset
  }

  // Only a Boolean value passes the cast, and null or any other type throws.
  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).connectUnderReset = value as Boolean
  }
}
