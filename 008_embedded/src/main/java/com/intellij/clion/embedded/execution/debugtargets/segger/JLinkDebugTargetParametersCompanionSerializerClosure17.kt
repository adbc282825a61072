/*
 * Exposes the interfaceType property of JLinkDebugTargetParameters as one shared mutable property
 * reference, letting generic code get and set it on any instance.
 */
package com.intellij.clion.embedded.execution.debugtargets.segger

import com.intellij.clion.embedded.execution.wizard.GdbWizardOptions
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object JLinkDebugTargetParametersCompanionSerializerClosure17 : MutablePropertyReference1Impl(
  JLinkDebugTargetParameters::class.java,
  "interfaceType",
  "getInterfaceType()Lcom/intellij/clion/embedded/execution/wizard/GdbWizardOptions\$Companion\$TransportInterface;",
  0
) {
  override fun get(receiver: Any?): Any? {
    return (receiver as JLinkDebugTargetParameters).interfaceType
  }

  /**
   * The value must be a GdbWizardOptions.Companion.TransportInterface; anything else throws.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as JLinkDebugTargetParameters).interfaceType = value as GdbWizardOptions.Companion.TransportInterface
  }
}
