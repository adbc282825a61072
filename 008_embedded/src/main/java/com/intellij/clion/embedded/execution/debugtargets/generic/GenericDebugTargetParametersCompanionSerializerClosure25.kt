/*
 * A singleton reference to the Int property warmUpMs; its get, set and name come from
 * GenericDebugTargetParameters::warmUpMs.
 */
package com.intellij.clion.embedded.execution.debugtargets.generic

import kotlin.reflect.KMutableProperty1

internal object GenericDebugTargetParametersCompanionSerializerClosure25 :
  KMutableProperty1<GenericDebugTargetParameters, Int> by GenericDebugTargetParameters::warmUpMs
