/*
 * Creates one target's build directory: the build configuration's path is first mapped to a local
 * path by the toolset.
 */
package com.jetbrains.cidr.cpp.runfile

import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import kotlinx.coroutines.CoroutineScope
import java.io.File

// Creates the target's build directory, where the compiler runs and the executable goes.
internal class CppFileOCWorkspaceUpdaterProcessNewConfigurationsClosure1x1x1x2(
  private val target: CppFileBuildTarget,
  private val configuration: OCWorkspace.ModifiableModel.Configuration,
  private val toolSet: CPPEnvironment,
  private val buildConfiguration: CppFileBuildConfiguration,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // mkdirs also creates missing parent folders, and does nothing if the folder already exists.
    File(toolSet.toLocalPath(buildConfiguration.buildDirectory)).mkdirs()
  }
}
