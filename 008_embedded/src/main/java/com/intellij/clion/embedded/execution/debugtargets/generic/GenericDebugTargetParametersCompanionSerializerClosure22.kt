/*
 * A singleton reference to the Boolean property gdbUseConnectionCustomScript; its get, set and
 * name come from GenericDebugTargetParameters::gdbUseConnectionCustomScript.
 */
package com.intellij.clion.embedded.execution.debugtargets.generic

import kotlin.reflect.KMutableProperty1

internal object GenericDebugTargetParametersCompanionSerializerClosure22 :
  KMutableProperty1<GenericDebugTargetParameters, Boolean> by GenericDebugTargetParameters::gdbUseConnectionCustomScript
