package com.jetbrains.rider.settings

import com.intellij.application.options.CodeStyle
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.PredefinedValue

/** Whether the project's code style takes the formatter tags as regular expressions. */
internal class SettingsSynchronizerInitSuspendingInlinedEntryClosure7(private val project: Project) : () -> PredefinedValue {
  override fun invoke() = asPredefinedType(CodeStyle.getSettings(project).FORMATTER_TAGS_ACCEPT_REGEXP)
}
