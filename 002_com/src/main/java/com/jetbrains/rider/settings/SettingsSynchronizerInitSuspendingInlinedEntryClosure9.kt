package com.jetbrains.rider.settings

import com.intellij.application.options.CodeStyle
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.PredefinedValue

/** The tag of the project's code style that turns the formatter off. */
internal class SettingsSynchronizerInitSuspendingInlinedEntryClosure9(private val project: Project) : () -> PredefinedValue {
  override fun invoke() = asPredefinedType(CodeStyle.getSettings(project).FORMATTER_OFF_TAG)
}
