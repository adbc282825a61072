package com.jetbrains.clion.util.ui.externaltool

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment

/**
 * Runs an external tool in a toolchain's environment and tells its version.
 */
interface ExecutableVersionDetector {
  suspend fun detect(project: Project, cppEnvironment: CPPEnvironment, executable: String, fullPath: String?): ExecutableVersionResult?
}
