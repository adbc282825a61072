/*
 * A singleton reference to the String property gdbCustomConnectionScript; its get, set and name
 * come from GenericDebugTargetParameters::gdbCustomConnectionScript.
 */
package com.intellij.clion.embedded.execution.debugtargets.generic

import kotlin.reflect.KMutableProperty1

internal object GenericDebugTargetParametersCompanionSerializerClosure24 :
  KMutableProperty1<GenericDebugTargetParameters, String> by GenericDebugTargetParameters::gdbCustomConnectionScript
