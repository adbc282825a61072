package com.jetbrains.cidr.cpp.execution.manager

import com.intellij.openapi.application.ApplicationManager
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.flavor.plain.CMakePlainProjectFlavor
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import com.jetbrains.cidr.cpp.execution.CLionRunConfiguration
import com.jetbrains.cidr.cpp.execution.CMakeRunConfigurationType
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData
import com.jetbrains.cidr.execution.BuildTargetData
import com.jetbrains.cidr.execution.ExecutableData

/**
 * The run configurations a loaded CMake project gets: one an executable target, named after it, of the type the
 * registered target-to-configuration providers give for it (a CMake application by default).
 */
class CMakeRunConfigurationManagerHelper : CLionRunConfigurationManagerHelper {
  override fun generateConfigurations(project: Project): List<RunConfiguration> {
    if (ApplicationManager.getApplication().isUnitTestMode && !enableInTests) return emptyList()
    val helper = CMakeRunConfigurationType.getHelper(project)
    helper.mapTargetToConfigurationType()
    return helper.targets.filter { it.isExecutable }.mapNotNull { target ->
      val type = helper.getDefaultTargetType(target)
      (type.configurationFactories.first().createTemplateConfiguration(project) as? CLionRunConfiguration<*, *>)?.apply {
        name = target.name
        executableData = ExecutableData(null, BuildTargetData(target.projectName, target.name))
        targetAndConfigurationData = BuildTargetAndConfigurationData(BuildTargetData(target.projectName, target.name), null)
      }
    }
  }

  /** Updates the run configurations of a plain CMake project when a load of it ends. */
  class ReloadListener(private val project: Project) : CMakeWorkspaceListener {
    override fun reloadingFinished(canceled: Boolean) {
      if (canceled || CMakeProjectFlavorService.getInstance(project).getFlavor() !is CMakePlainProjectFlavor) return
      val manager = CLionRunConfigurationManager.getInstance(project)
      if (manager.isShouldGenerateConfigurations) manager.updateRunConfigurations(CMakeRunConfigurationManagerHelper())
    }
  }

  companion object {
    /** Unit tests get configurations only when they ask for them. */
    @JvmStatic
    var enableInTests: Boolean = false
  }
}
