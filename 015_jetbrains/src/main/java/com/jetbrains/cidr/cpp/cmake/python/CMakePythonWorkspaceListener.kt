/*
 * When CMake generation starts and the Python setting is undefined, scans every profile's CMake
 * cache for a Python interpreter variable and stores the result in the settings service.
 */
package com.jetbrains.cidr.cpp.cmake.python

import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.util.ThreeState
import com.jetbrains.cidr.cpp.cmake.model.CMakeCacheFile
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.charset.StandardCharsets

class CMakePythonWorkspaceListener(val project: Project) : CMakeWorkspaceListener {
  override fun generationStarted() {
    val cmakePythonService = CMakePythonSettingsService.getInstance(project)
    // Only an undefined setting is resolved, so the cache scan does not run once a state is set.
    if (cmakePythonService.isUndefined) {
      runBlockingCancellable {
        val workspace = CMakeWorkspace.getInstance(project)
        val profileInfos = workspace.profileInfos

        /* Python interpreter variables looked up in the CMake cache of each profile.
         * If any of them is set in some profile, the Python state is resolved accordingly.
         */
        val pythonVariables = listOf("Python_EXECUTABLE", "Python2_EXECUTABLE", "Python3_EXECUTABLE")
        // File reads run on the IO dispatcher, and any stops at the first matching profile.
        val pythonVariableIsUsedInSomeProfile = withContext(Dispatchers.IO) {
          profileInfos.any { profile ->
            val cacheFile = profile.generationDir.resolve("CMakeCache.txt")
            if (!cacheFile.exists()) {
              // A profile with no cache file yet counts as not using Python.
              return@any false
            }
            val cmakeCacheFile = CMakeCacheFile(cacheFile, StandardCharsets.UTF_8.name())
            val cachePythonVariables = pythonVariables.mapNotNull { cmakeCacheFile.getVariable(it) }
            cachePythonVariables.isNotEmpty()
          }
        }
        // UNSURE is passed as the expected current state, and the new state is the negated scan
        // result: with no profile matching, it is ThreeState.YES.
        cmakePythonService.testAndSetPythonState(ThreeState.UNSURE, ThreeState.fromBoolean(!pythonVariableIsUsedInSomeProfile))
      }
    }
  }
}
