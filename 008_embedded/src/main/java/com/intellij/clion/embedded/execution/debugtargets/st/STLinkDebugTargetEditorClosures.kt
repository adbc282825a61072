/*
 * Each function takes a STLinkDebugTargetParameters and returns a bound mutable reference to one
 * of its properties, so the caller can read and write that property through the reference. Setting
 * a value through a reference changes the given instance at once.
 */
package com.intellij.clion.embedded.execution.debugtargets.st

import com.intellij.clion.embedded.execution.wizard.GdbWizardOptions
import kotlin.reflect.KMutableProperty0

// The properties the ST-LINK editor's fields edit.

internal fun STLinkDebugTargetEditorMulticoreControlsClosure1x1x1(p: STLinkDebugTargetParameters): KMutableProperty0<Boolean> = p::shared

internal fun STLinkDebugTargetEditorMulticoreControlsClosure1x1x2(p: STLinkDebugTargetParameters): KMutableProperty0<Int> = p::apID

internal fun STLinkDebugTargetEditorMulticoreControlsClosure1x2x1(p: STLinkDebugTargetParameters): KMutableProperty0<Boolean> = p::halt

internal fun STLinkDebugTargetEditorMiscControlsClosure1x1(p: STLinkDebugTargetParameters): KMutableProperty0<Boolean> = p::verify

internal fun STLinkDebugTargetEditorConsoleControlClosure1x1x1(p: STLinkDebugTargetParameters): KMutableProperty0<Boolean> = p::isConsoleEnabled

internal fun STLinkDebugTargetEditorConsoleControlClosure1x2x1(p: STLinkDebugTargetParameters): KMutableProperty0<Int> = p::consolePort

/**
 * consolePort and swoClockDiv are Int properties, so a field bound to them holds whole numbers
 * only.
 */
internal fun STLinkDebugTargetEditorConsoleControlClosure1x3x1(p: STLinkDebugTargetParameters): KMutableProperty0<Int> = p::swoClockDiv

/**
 * resetStrategy is typed STResetStrategy, so the value is limited to SOFTWARE, HARDWARE or CORE.
 */
internal fun STLinkDebugTargetEditorResetControlClosure1x1x2(p: STLinkDebugTargetParameters): KMutableProperty0<STResetStrategy> = p::resetStrategy

internal fun STLinkDebugTargetEditorResetControlClosure1x1x3(p: STLinkDebugTargetParameters): KMutableProperty0<Boolean> = p::connectUnderReset

internal fun STLinkDebugTargetEditorCreateSTLinkPanelClosure1x1x1(p: STLinkDebugTargetParameters): KMutableProperty0<String> = p::gdbServerExecutable

/**
 * interfaceType uses the wizard's TransportInterface enum, so the value is SWD or JTAG.
 */
internal fun STLinkDebugTargetEditorCreateSTLinkPanelClosure1x4(p: STLinkDebugTargetParameters): KMutableProperty0<GdbWizardOptions.Companion.TransportInterface> = p::interfaceType

/**
 * stLinkFrequencyKHz is a String, not an Int, so it can also hold a word such as the AUTO entry of
 * STLINK_SPEEDS.
 */
internal fun STLinkDebugTargetEditorCreateSTLinkPanelClosure1x5x1(p: STLinkDebugTargetParameters): KMutableProperty0<String> = p::stLinkFrequencyKHz
