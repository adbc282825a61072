package com.jetbrains.cidr.cpp.execution.build

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.cidr.execution.build.CidrBuildEvent

/** Opens the Build tool window when a build starts that one of the registered contributors wants shown. */
object CLionBuildToolWindowActivator {
  interface Contributor {
    fun shouldActivate(event: CidrBuildEvent): Boolean

    companion object {
      @JvmField
      val EP_NAME: ExtensionPointName<Contributor> = ExtensionPointName("com.intellij.clion.buildToolWindowActivatorContributor")
    }
  }

  @JvmStatic
  fun buildStarted(project: Project, event: CidrBuildEvent) {
    if (Contributor.EP_NAME.extensionList.any { it.shouldActivate(event) }) {
      ToolWindowManager.getInstance(project).getToolWindow("Build")?.show()
    }
  }
}
