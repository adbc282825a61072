/*
 * Extension functions that add a freshly built run configuration editor panel as a cell of a UI
 * DSL row and return the cell for further setup.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.ui.CommonProgramParametersPanel
import com.intellij.execution.ui.ProgramInputRedirectPanel
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row
import com.jetbrains.cidr.ui.ConsoleOptionsPanel

/** The run configuration editor's panels as cells of its rows. */
internal fun Row.commonProgramParametersPanel(): Cell<CommonProgramParametersPanel> = cell(CommonProgramParametersPanel())

/**
 * Each call creates a new panel instance.
 */
internal fun Row.programInputRedirectPanel(): Cell<ProgramInputRedirectPanel> = cell(ProgramInputRedirectPanel())

internal fun Row.consoleOptionsPanel(): Cell<ConsoleOptionsPanel> = cell(ConsoleOptionsPanel())
