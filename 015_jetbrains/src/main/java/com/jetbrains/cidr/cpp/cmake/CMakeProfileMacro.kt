/*
 * Subclasses compute a value from a project and a CPPEnvironment. The DataContext entry point
 * takes both from the context and returns null when either is missing, so the macro then has no
 * value.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.ide.macro.Macro
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment

/** A macro with a value for a profile's environment (used in the profile's CMake options). */
abstract class CMakeProfileMacro(private val macroName: String, private val macroDescription: String) : Macro() {
  override fun getName(): String = macroName

  override fun getDescription(): String = macroDescription

  abstract fun expand(project: Project, environment: CPPEnvironment): String?

  override fun expand(dataContext: DataContext): String? {
    val project = CommonDataKeys.PROJECT.getData(dataContext) ?: return null
    val environment = CPPEnvironment.KEY.getData(dataContext) ?: return null
    return expand(project, environment)
  }
}
