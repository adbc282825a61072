/*
 * Reports whether clang-format is enabled, read from the project's code style settings or the
 * default settings. When it is enabled, asks the external formatter registered as "ClangFormat" to
 * create its configuration for the project.
 */
package com.jetbrains.cidr.radler.clangFormat

import com.intellij.application.options.CodeStyle
import com.intellij.openapi.project.Project
import com.intellij.psi.codeStyle.ExternalFormatProcessor
import com.jetbrains.clangFormat.settings.ClangFormatSettings
import kotlin.jvm.optionals.getOrNull

class RadClangFormatHelperImpl : RadClangFormatHelper {
  override fun isClangFormatEnabled(project: Project?): Boolean =
    CodeStyle
      .getProjectOrDefaultSettings(project)
      .getCustomSettings(ClangFormatSettings::class.java)
      .ENABLED

  override fun createClangFormatConfigurationIfNeeded(project: Project) {
    if (isClangFormatEnabled(project)) {
      val optional = ExternalFormatProcessor.findExternalFormatter("ClangFormat")
      val extFormatProcessor = optional.getOrNull()
      // Does nothing when no formatter with that id is registered.
      extFormatProcessor?.createConfiguration(project)
    }

  }
}
