/*
 * Declares the logger that CMakePythonHomeProvider uses for its warnings, under the
 * CMakeRunnerStep category.
 */
@file:JvmName("CMakePythonHomeProviderKt")

package com.jetbrains.cidr.cpp.cmake.python

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.cidr.cpp.cmake.CMakeRunnerStep

internal val LOG: Logger = logger<CMakeRunnerStep>()
