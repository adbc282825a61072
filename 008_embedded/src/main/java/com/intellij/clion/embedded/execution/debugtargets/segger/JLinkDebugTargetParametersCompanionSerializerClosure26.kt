/*
 * Exposes the UInt swoPortMask of JLinkDebugTargetParameters as one shared mutable property
 * reference for reading and writing it.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import kotlin.UInt
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object JLinkDebugTargetParametersCompanionSerializerClosure26 : MutablePropertyReference1Impl(
  JLinkDebugTargetParameters::class.java,
  "swoPortMask",
  "getSwoPortMask-pVg5ArA()I",
  0
) {
  override fun get(receiver: Any?): Any? {
    return (receiver as JLinkDebugTargetParameters).swoPortMask
  }

  /**
   * Only a boxed UInt passes the cast, so a plain Int such as 1 throws where 1u works.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as JLinkDebugTargetParameters).swoPortMask = value as UInt
  }
}
