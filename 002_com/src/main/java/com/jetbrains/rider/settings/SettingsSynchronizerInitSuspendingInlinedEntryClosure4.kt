package com.jetbrains.rider.settings

import com.intellij.application.options.CodeStyle
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.PredefinedValue

/** Whether the project's code style detects the indents of a file. */
internal class SettingsSynchronizerInitSuspendingInlinedEntryClosure4(private val project: Project) : () -> PredefinedValue {
  override fun invoke() = asPredefinedType(CodeStyle.getSettings(project).AUTODETECT_INDENTS)
}
