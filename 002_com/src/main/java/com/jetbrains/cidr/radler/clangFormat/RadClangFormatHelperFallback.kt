/*
 * Stub helper: clang-format always counts as disabled, and no configuration is ever created.
 */
package com.jetbrains.cidr.radler.clangFormat

import com.intellij.openapi.project.Project

class RadClangFormatHelperFallback : RadClangFormatHelper {
  override fun createClangFormatConfigurationIfNeeded(project: Project) {
  }

  override fun isClangFormatEnabled(project: Project?): Boolean {
    return false
  }
}
