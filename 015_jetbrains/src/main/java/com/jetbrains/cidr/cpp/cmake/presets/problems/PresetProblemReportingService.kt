/*
 * Holds the latest problem list for the project. setProblems stores a copy in a volatile field, so
 * readers on any thread see a complete list.
 */
package com.jetbrains.cidr.cpp.cmake.presets.problems

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

/** Keeps the problems of the last presets load. */
@Service(Service.Level.PROJECT)
class PresetProblemReportingService(private val project: Project) {
  @Volatile
  private var current: List<PresetProblem> = emptyList()

  fun getProblems(): List<PresetProblem> = current

  fun setProblems(problems: List<PresetProblem>) {
    current = problems.toList()
  }
}
