/*
 * Registers CMake lists files with the C++ indent-options rule by passing
 * CMakeListsFileType.INSTANCE and the lazily supplied project to CPPIndentOptionsRule.
 */
package com.jetbrains.cidr.cpp.junit.rules.cmake

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.junit.rules.CPPIndentOptionsRule
import com.jetbrains.cmake.CMakeListsFileType
import org.jetbrains.annotations.TestOnly

@TestOnly
class CMakeIndentOptionsRule(lazyProject: () -> Project) : CPPIndentOptionsRule(CMakeListsFileType.INSTANCE, lazyProject)
