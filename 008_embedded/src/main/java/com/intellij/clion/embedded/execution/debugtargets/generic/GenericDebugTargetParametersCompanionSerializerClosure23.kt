/*
 * A singleton reference to the String property gdbRemoteString; its get, set and name come from
 * GenericDebugTargetParameters::gdbRemoteString.
 */
package com.intellij.clion.embedded.execution.debugtargets.generic

import kotlin.reflect.KMutableProperty1

internal object GenericDebugTargetParametersCompanionSerializerClosure23 :
  KMutableProperty1<GenericDebugTargetParameters, String> by GenericDebugTargetParameters::gdbRemoteString
