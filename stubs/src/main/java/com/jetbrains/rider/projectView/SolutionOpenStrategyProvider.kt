// Stand-in for the product's solution-open strategy extension (EP com.intellij.rider.solutionOpenStrategyProvider):
// how a project is opened as a solution on the backend; the first registered provider is used.
package com.jetbrains.rider.projectView

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdConfigurationAndPlatform
import com.jetbrains.rd.ide.model.RdSolutionOpenStrategy
import com.jetbrains.rd.ide.model.Solution

interface SolutionOpenStrategyProvider {
  fun getOpenStrategy(project: Project): RdSolutionOpenStrategy?

  fun getActiveConfigurationAndPlatform(solution: Solution): RdConfigurationAndPlatform?

  companion object {
    val EP_NAME: ExtensionPointName<SolutionOpenStrategyProvider> = ExtensionPointName("com.intellij.rider.solutionOpenStrategyProvider")

    val instance: SolutionOpenStrategyProvider get() = EP_NAME.extensionList.first()
  }
}
