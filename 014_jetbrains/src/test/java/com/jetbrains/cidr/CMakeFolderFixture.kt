/*
 * Gives the base project fixture just what it needs to copy, open and load a test project opened
 * as a plain folder. Build configurations are plain strings, and the workspace is the project's
 * CMake workspace. Opening through a project file and building or cleaning both fail.
 */
package com.jetbrains.cidr

import com.intellij.execution.ExecutionTarget
import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.execution.CidrRunConfiguration
import com.jetbrains.cidr.execution.ExecutionResult
import com.jetbrains.cidr.execution.build.CidrBuildResult
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspace

/** The parts a build system's project fixture gives, for a CMake folder opened as a directory; it builds nothing. */
internal class CMakeFolderFixture(data: CidrTestDataFixture) : CidrProjectFixtureBase<String>(data) {
  /**
   * Fails if reached, since tests of this fixture open projects with initProjectAsDirectory
   * instead of a project file.
   */
  override fun doOpenProject(projectFile: VirtualFile, isInitProject: Boolean): Project = error("opened as a folder")
  override fun getBuildConfiguration(runConfiguration: CidrRunConfiguration, target: ExecutionTarget?): String? = null
  override fun doBuildOrCleanConfig(configuration: String, build: Boolean, listener: ProcessListener?): ExecutionResult<CidrBuildResult> =
    throw UnsupportedOperationException()
  /**
   * A configuration's string serves as its own build id.
   */
  override fun getConfigBuildId(buildConfiguration: String) = buildConfiguration
  override fun getCidrWorkspace(): CidrWorkspace = CMakeWorkspace.getInstance(project)
  /**
   * Edits to the workspace go to the project's OC workspace whatever readConfig is.
   */
  override fun getWorkspaceModifiableModel(readConfig: Boolean): OCWorkspace.ModifiableModel =
    OCWorkspace.getInstance(project).getModifiableModel("test")
}
