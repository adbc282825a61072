package com.jetbrains.cidr.cpp.cmake.actions.newFile

import com.intellij.psi.PsiFile
import com.jetbrains.cidr.cpp.cmake.actions.newFile.base.CallSite
import com.jetbrains.cidr.cpp.cmake.actions.newFile.base.TargetType

/** The kinds of target a new one can be declared as. */
enum class CMakeTargetType(override val commandName: String) : TargetType {
  EXECUTABLE("add_executable"),
  LIBRARY("add_library")
}

/** A line of a CMake script where a new target's command goes. */
class CMakeCallSite(override val file: PsiFile, override val line: Int) : CallSite
