/*
 * Reads the CMake cache of one named profile on a background thread, without a cancel button, and
 * hands the resulting table rows to a subclass. run fills valuesList, then the no-argument
 * onSuccess forwards it to the abstract overload, which is the only one subclasses implement.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace

abstract class LoadCMakeCacheIntoTableTask(project: Project,
                                           private val profileName: String) : Task.Backgroundable(
  project, CLionCMakeBundle.message("progress.title.reading.cmakecache.txt"), false) {
  /**
   * Written by run on the worker thread and read later in onSuccess, hence volatile; when no
   * configuration matches profileName, orEmpty stores an empty list.
   */
  @Volatile
  private lateinit var valuesList: List<TableCMakeVariable>

  override fun run(indicator: ProgressIndicator) {
    val modelData = CMakeWorkspace.getInstance(project).modelConfigurationData
                      .firstOrNull { config -> config.configName == profileName }

    valuesList = modelData?.let { data ->
      val configurator = data.cacheConfigurator
      configurator.values.map {
        // CMake marks advanced cache entries with a companion "<name>-ADVANCED" variable set to "1"
        val isAdvanced = configurator.findVariable(it.name + "-ADVANCED")?.value == "1"
        TableCMakeVariable(it, false, isAdvanced = isAdvanced)
      }
    }.orEmpty()
  }

  abstract fun onSuccess(valuesList: List<TableCMakeVariable>)

  override fun onSuccess() = onSuccess(valuesList)
}
