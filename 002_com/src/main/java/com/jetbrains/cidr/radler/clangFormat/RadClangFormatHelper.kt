/*
 * Declares the clang-format queries that a helper must answer per project.
 */
package com.jetbrains.cidr.radler.clangFormat

import com.intellij.openapi.project.Project

interface RadClangFormatHelper {
  fun isClangFormatEnabled(project: Project?): Boolean
  fun createClangFormatConfigurationIfNeeded(project: Project)
}
