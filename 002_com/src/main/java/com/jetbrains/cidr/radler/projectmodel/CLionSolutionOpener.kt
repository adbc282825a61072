/*
 * Builds the open request for a project. Light-edit projects map to a shared light-edit folder
 * under the IDE config path, and other projects map to their stored absolute project path. No
 * active configuration or platform is ever supplied.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.ide.lightEdit.LightEditCompatible
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.util.io.toCanonicalPath
import com.jetbrains.rd.ide.model.RdCLionSolution
import com.jetbrains.rd.ide.model.RdConfigurationAndPlatform
import com.jetbrains.rd.ide.model.RdOpenSolution
import com.jetbrains.rd.ide.model.RdSolutionOpenStrategy
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rider.projectView.SolutionOpenStrategyProvider
import java.nio.file.Path

class CLionSolutionOpener : SolutionOpenStrategyProvider {
  override fun getOpenStrategy(project: Project): RdSolutionOpenStrategy? {
    if (project is LightEditCompatible) {
      return RdOpenSolution(RdCLionSolution(project.name, Path.of(PathManager.getConfigPath(), "light-edit").toAbsolutePath().toString()), false)
    }

    // A project without a stored PROJECT_PATH gets no strategy and falls through to null.
    val projectPath: Path? = ProjectImpl.PROJECT_PATH.get(project)?.toAbsolutePath()
    if (projectPath != null) {
      // For example, /home/u/app gives the solution name app and the canonical path /home/u/app.
      val fileName = projectPath.fileName
      return RdOpenSolution(
        RdCLionSolution(
          fileName.toCanonicalPath(),
          projectPath.toCanonicalPath()
        ),
        false
      )
    }

    return null
  }

  override fun getActiveConfigurationAndPlatform(solution: Solution): RdConfigurationAndPlatform? = null
}
