/*
 * Helpers for locating a West workspace and managing the CMake profile named "West".
 * searchForWestConfigParent walks up from the project directory under a read action on the IO
 * dispatcher and uses containsWestConfigDirectory as its test. The profile helpers and
 * cleanWestBuildDirectory take the toolchain and build directory from WestSettings. Cleaning needs
 * an existing "West" profile whose environment has a host machine.
 */
package com.intellij.clion.west

import com.intellij.clion.west.settings.WestSettings
import com.intellij.openapi.application.readAction
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.guessProjectDir
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.cidr.cpp.cmake.CMakeCoroutinesHelper
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.MachinePath
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

const val WEST_DIRECTORY_NAME: String = ".west"
const val WEST_CONFIG_NAME: String = "config"

// Walks up from the project directory, at most "west.max.search.depth" levels, looking for a West workspace
suspend fun Project.searchForWestConfigParent(): String? = withContext(Dispatchers.IO) {
  val project = this@searchForWestConfigParent
  readAction {
    val projectBase = project.guessProjectDir() ?: return@readAction null
    val maxSearchDepth = Registry.intValue("west.max.search.depth")

    var edtFile = projectBase
    // Checks at most maxSearchDepth directories. With depth 3 it checks the base, its parent and
    // its grandparent. A depth of 0 or less checks nothing and returns null.
    for (i in 1..maxSearchDepth) {
      ProgressManager.checkCanceled()
      if (edtFile.containsWestConfigDirectory()) return@readAction edtFile.path
      // Stops before climbing, so no parent is fetched that would never be checked.
      if (i == maxSearchDepth) break
      // Reaching the filesystem root ends the search with null.
      edtFile = edtFile.parent ?: break
    }
    return@readAction null
  }
}

/**
 * True only when a ".west" child is a directory that holds an entry named "config". A plain file
 * named ".west" does not count.
 */
fun VirtualFile.containsWestConfigDirectory(): Boolean {
  val westDir = this.findChild(WEST_DIRECTORY_NAME) ?: return false
  return westDir.isDirectory && westDir.findChild(WEST_CONFIG_NAME) != null
}

/**
 * The name "West" matches the one looked up by findWestProfile and findWestProfileInfo.
 */
fun Project.getDefaultWestProfile(): CMakeSettings.Profile {
  val settings = WestSettings.getInstance(this).state
  return CMakeSettings.Profile()
    .withName("West")
    .withToolchainName(settings.toolchainName)
    .withGenerationDir(File(settings.buildDir))
}

fun CMakeSettings.findWestProfile(): CMakeSettings.Profile? = profiles.find { it.name == "West" }
/**
 * Uses a substring test, so "-b app --sysbuild" gives true. A null option string gives false.
 */
fun isSysbuild(buildOptions: String?): Boolean = buildOptions?.contains("--sysbuild") ?: false

fun findWestProfileInfo(project: Project): CMakeProfileInfo? =
  CMakeWorkspace.getInstance(project).getCMakeProfileInfoByName("West")


suspend fun cleanWestBuildDirectory(project: Project) {
  withBackgroundProgress(project, CLionWestBundle.getMessage("west.progress.cleaning.old.output.directories")) {
    // A missing profile, environment or host machine throws IllegalStateException with no message
    // and skips the removal.
    val profileInfo = findWestProfileInfo(project) ?: throw IllegalStateException()
    val toolchain = profileInfo.environment ?: throw IllegalStateException()
    val hostMachine = toolchain.hostMachine ?: throw IllegalStateException()
    withContext(Dispatchers.IO) {
      val projectPath = CMakeWorkspace.getInstance(project).projectPath
      // A relative buildDir is resolved against the workspace project path, so "build" under /p
      // becomes /p/build. An absolute buildDir is used as is.
      val buildPath = projectPath.resolve(WestSettings.getInstance(project).state.buildDir).toAbsolutePath().toString()
      val buildDir = hostMachine.getPath(buildPath)
      CMakeCoroutinesHelper.removeFile(MachinePath(hostMachine, buildDir))
    }
  }
}
