package com.intellij.clion.embedded.execution.debugtargets.espidf

// Property reference used by the companion's serializer.
internal val EspIdfDebugTargetParametersCompanionSerializerClosure = EspIdfDebugTargetParameters::name
