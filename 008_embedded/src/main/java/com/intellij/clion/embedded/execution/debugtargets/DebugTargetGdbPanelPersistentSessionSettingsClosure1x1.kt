package com.intellij.clion.embedded.execution.debugtargets

import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetParametersBase
import kotlin.reflect.KMutableProperty0

/**
 * The persistent-session checkbox edits the extended-remote mode of the connection.
 */
internal fun DebugTargetGdbPanelPersistentSessionSettingsClosure1x1(parameters: DebugTargetParametersBase): KMutableProperty0<Boolean> =
  parameters::gdbConnectionExtendedMode
