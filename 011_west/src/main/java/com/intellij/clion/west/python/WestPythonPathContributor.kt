/*
 * Rewrites the West executable path so that it points into the Python SDK attached to the
 * project's first module. The SDK is read inside a read action. If there is no SDK, no home path,
 * or no matching executable under it, the original path is returned unchanged.
 */
package com.intellij.clion.west.python

import com.intellij.clion.west.settings.WestPathContributor
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.python.community.plugin.minor.facet.getSdkFromFacet
import com.jetbrains.python.sdk.PythonSdkUtil
import java.nio.file.Path

/**
 * Supports Python SDK configured by the Python plugin.
 */
class WestPythonPathContributor : WestPathContributor {
  override fun modifyPath(westExecutablePath: String, project: Project): String {
    val sdk = ReadAction.compute<Sdk?, Throwable> { getSdkFromFacet(ProjectUtil.getModules(project).first()) }

    return sdk?.homePath?.let { sdkHomePath ->
      val fullPath = PythonSdkUtil.getExecutablePath(Path.of(sdkHomePath), westExecutablePath)
      fullPath?.toString() ?: westExecutablePath
    } ?: westExecutablePath
  }
}
