/*
 * A singleton reference to the Boolean property gdbConnectionExtendedMode; its get, set and name
 * come from GenericDebugTargetParameters::gdbConnectionExtendedMode.
 */
package com.intellij.clion.embedded.execution.debugtargets.generic

import kotlin.reflect.KMutableProperty1

internal object GenericDebugTargetParametersCompanionSerializerClosure21 :
  KMutableProperty1<GenericDebugTargetParameters, Boolean> by GenericDebugTargetParameters::gdbConnectionExtendedMode
