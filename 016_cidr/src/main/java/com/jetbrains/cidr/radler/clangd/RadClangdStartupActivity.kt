/*
 * Registers a project startup activity whose execute hook performs no work.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

class RadClangdStartupActivity : ProjectActivity {
  // Does nothing on startup.
  override suspend fun execute(project: Project) {
  }
}
