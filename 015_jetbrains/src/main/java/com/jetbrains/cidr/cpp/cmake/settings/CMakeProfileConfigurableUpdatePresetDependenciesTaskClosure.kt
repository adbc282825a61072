/*
 * Works in two steps. run, on a background thread, looks the preset up by name in the project's
 * preset schema and keeps it; onSuccess then applies it to the configurable, and onThrowable logs
 * a failed read. The false passed to Task.Backgroundable makes the task not cancellable.
 */
package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.openapi.components.service
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.presets.CMakePresetLoader
import com.jetbrains.cidr.cpp.cmake.presets.ConfigurePreset

/**
 * Reads the presets after the options name a new `--preset`: the preset's binary directory becomes the generation
 * directory and its CMAKE_BUILD_TYPE the build type, without renaming the profile.
 */
internal class CMakeProfileConfigurableUpdatePresetDependenciesTaskClosure(
  private val presetName: String,
  private val configurable: CMakeProfileConfigurable,
  project: Project,
  title: String
) : Task.Backgroundable(project, title, false) {
  /**
   * Written by run on a worker thread and read by onSuccess on another thread, hence volatile. It
   * stays null when the name matches no preset.
   */
  @Volatile
  private var preset: ConfigurePreset<*>? = null

  override fun run(indicator: ProgressIndicator) {
    preset = project.service<CMakePresetLoader>().loadProjectSchema().configurePresetsMap[presetName]
  }

  override fun onSuccess() {
    // If no preset was found, nothing changes.
    val found = preset ?: return
    // The settings page may have been closed while the presets were read; a disposed configurable
    // is left untouched.
    if (configurable.isDisposed) return
    // A preset without a binary directory keeps the current generation directory.
    found.expandedBinaryDir()?.let { configurable.generationDirProperty.set(it) }
    found.buildType?.let {
      // The flag is raised around the build type change so that the change does not rename the
      // profile. The finally clears it even if the setter throws.
      configurable.dontUpdateName = true
      try {
        configurable.buildType = it
      }
      finally {
        configurable.dontUpdateName = false
      }
    }
  }

  override fun onThrowable(error: Throwable) {
    // A failed read is only logged; the profile keeps its directory and build type.
    CMakeProfileConfigurable.LOG.warn("Cannot read the preset $presetName", error)
  }
}
