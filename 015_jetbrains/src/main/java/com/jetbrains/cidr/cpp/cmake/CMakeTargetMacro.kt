package com.jetbrains.cidr.cpp.cmake

import com.intellij.ide.macro.Macro
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration

/** A macro with a value for the CMake configuration (target and profile) being built or run. */
abstract class CMakeTargetMacro(private val macroName: String, private val macroDescription: String) : Macro() {
  override fun getName(): String = macroName

  override fun getDescription(): String = macroDescription

  abstract fun expand(configuration: CMakeConfiguration, project: Project): String?

  override fun expand(dataContext: DataContext): String? {
    val project = CommonDataKeys.PROJECT.getData(dataContext) ?: return null
    val configuration = CONFIGURATION.getData(dataContext) ?: return null
    return expand(configuration, project)
  }

  companion object {
    /** The configuration the macros are expanded for (set by whoever builds or runs it). */
    @JvmField
    val CONFIGURATION: DataKey<CMakeConfiguration> = DataKey.create("CMakeConfiguration")
  }
}

/** A target macro whose value is a path on this machine. */
abstract class CMakePathMacro(macroName: String, macroDescription: String) : CMakeTargetMacro(macroName, macroDescription) {
  protected abstract fun expandPath(configuration: CMakeConfiguration, project: Project): java.io.File?

  override fun expand(configuration: CMakeConfiguration, project: Project): String? = expandPath(configuration, project)?.path
}
