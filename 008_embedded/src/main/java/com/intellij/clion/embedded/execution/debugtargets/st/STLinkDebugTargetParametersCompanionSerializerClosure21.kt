/*
 * Single shared object that reads and writes gdbConnectionExtendedMode on
 * STLinkDebugTargetParameters for Any-typed callers.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * As an object, one instance serves every receiver and keeps no per-receiver state.
 */
internal object STLinkDebugTargetParametersCompanionSerializerClosure21
  : MutablePropertyReference1Impl(STLinkDebugTargetParameters::class.java, "gdbConnectionExtendedMode", "getGdbConnectionExtendedMode()Z", 0) {
  override fun get(receiver: Any?): Any {
    return (receiver as STLinkDebugTargetParameters).gdbConnectionExtendedMode
  }

  override fun set(receiver: Any?, value: Any?) {
    (receiver as STLinkDebugTargetParameters).gdbConnectionExtendedMode = value as Boolean
  }
}
