/*
 * Lets code holding only an Any receiver get or set isResetAfterLoad on
 * STLinkDebugTargetParameters through a property reference object.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object STLinkDebugTargetParametersCompanionSerializerClosure17
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "isResetAfterLoad", "isResetAfterLoad()Z", 0) {
  // The Boolean comes back boxed, since get returns Any.
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).isResetAfterLoad
  }

  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).isResetAfterLoad = value as Boolean
  }
}
