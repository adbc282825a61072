/*
 * Exposes stm32CubeProgrammerPath of STLinkDebugTargetParameters as a mutable property reference
 * whose get and set take the receiver as Any.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure9
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "stm32CubeProgrammerPath", "getStm32CubeProgrammerPath()Ljava/lang/String;", 0) {
  // The String is returned as Any, with no conversion applied.
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).stm32CubeProgrammerPath
  }

  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).stm32CubeProgrammerPath = value as String
  }
}
