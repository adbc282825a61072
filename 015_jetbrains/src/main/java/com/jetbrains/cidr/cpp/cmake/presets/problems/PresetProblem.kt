package com.jetbrains.cidr.cpp.cmake.presets.problems

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.presets.Preset
import java.nio.file.Path

/** One problem found in the presets files, shown against the file it comes from. */
data class PresetProblem(val project: Project, val file: Path, val text: String, val preset: Preset<*>? = null)
