package com.intellij.clion.west

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.cidr.cpp.cmake.flavor.CMakeProjectFlavorService
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import java.nio.file.Files
import java.nio.file.Path

/**
 * Where the West workspace of the project is: the nearest directory, from the project directory up at most
 * "west.max.search.depth" levels, that holds ".west/config".
 */
@Service(Service.Level.PROJECT)
class WestProjectPathService(private val project: Project) {
  fun getWestConfigParentPath(): Path? {
    var dir: Path = project.basePath?.let { Path.of(it) } ?: return null
    for (i in 1..Registry.intValue("west.max.search.depth")) {
      if (Files.exists(dir.resolve(WEST_DIRECTORY_NAME).resolve(WEST_CONFIG_NAME))) return dir
      dir = dir.parent ?: return null
    }
    return null
  }

  /** The ".west/config" file of the workspace, e.g. /ws/.west/config. */
  fun getWestConfigPath(): Path? = getWestConfigParentPath()?.resolve(WEST_DIRECTORY_NAME)?.resolve(WEST_CONFIG_NAME)

  companion object {
    fun getInstance(project: Project): WestProjectPathService = project.service()
  }
}

/** The project is loaded as a CMake project and its flavor is West. */
fun isInitializedWestProject(project: Project): Boolean =
  CMakeWorkspace.getInstance(project).isInitialized &&
  CMakeProjectFlavorService.getInstance(project).getFlavor() is CMakeWestFlavor
