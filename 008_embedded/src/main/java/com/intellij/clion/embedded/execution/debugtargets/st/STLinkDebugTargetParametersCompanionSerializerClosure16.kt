/*
 * Reflective accessor pair for the isResetBeforeLoad flag, which takes the receiver as Any and
 * casts it to STLinkDebugTargetParameters.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * The signature keeps the is-prefixed getter name, with no get added.
 */
internal object STLinkDebugTargetParametersCompanionSerializerClosure16
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "isResetBeforeLoad", "isResetBeforeLoad()Z", 0) {
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).isResetBeforeLoad
  }

  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).isResetBeforeLoad = value as Boolean
  }
}
