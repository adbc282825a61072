/*
 * Exposes the isResetAfterLoad flag of JLinkDebugTargetParameters as one shared mutable property
 * reference for reading and writing it on any instance.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object JLinkDebugTargetParametersCompanionSerializerClosure16 : MutablePropertyReference1Impl(
  JLinkDebugTargetParameters::class.java,
  "isResetAfterLoad",
  "isResetAfterLoad()Z",
  0
) {
  override fun get(receiver: Any?): Any? {
    return (receiver as JLinkDebugTargetParameters).isResetAfterLoad
  }

  /**
   * Only a boxed Boolean passes the cast; null or other types throw.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as JLinkDebugTargetParameters).isResetAfterLoad = value as Boolean
  }
}
