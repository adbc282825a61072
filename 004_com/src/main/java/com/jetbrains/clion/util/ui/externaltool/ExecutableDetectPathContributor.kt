package com.jetbrains.clion.util.ui.externaltool

import com.intellij.openapi.project.Project

/**
 * Directories (PATH-style lists) searched for an external tool before the system PATH.
 */
fun interface ExecutableDetectPathContributor {
  fun getExecutablePath(project: Project): List<String>?
}
