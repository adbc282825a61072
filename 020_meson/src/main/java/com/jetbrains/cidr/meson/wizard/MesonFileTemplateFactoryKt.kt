/*
 * Shared constants and helpers for Meson project templates: template file names, default source
 * and header names, build options, and functions that turn a project name into a C/C++ identifier;
 * createDescriptor pairs each template file name with its label.
 */
@file:JvmName("MesonFileTemplateFactoryKt")

package com.jetbrains.cidr.meson.wizard

import com.intellij.ide.fileTemplates.FileTemplateDescriptor
import javax.swing.Icon

internal const val MESON_C_LIBRARY_NAME = "c.library.meson.build"
internal const val MESON_CPP_LIBRARY_NAME = "cpp.library.meson.build"

internal const val MESON_C_EXECUTABLE_NAME = "c.executable.meson.build"
internal const val MESON_CPP_EXECUTABLE_NAME = "cpp.executable.meson.build"

internal const val MESON_VERSION = "1.0.0"

/**
 * Builds a function that turns hyphens into underscores, drops every character other than letters,
 * digits and underscore, and falls back to defaultName when nothing is left. It then prefixes "_"
 * if the name starts with a digit, so "2my-app!" becomes "_2my_app".
 */
private fun targetName(defaultName: String) = { projectName: String ->
  val result = projectName
    .replace("-", "_")
    .replace("[^a-zA-Z_0-9]".toRegex(), "")
    .let { if (it.isBlank()) defaultName else it }

  // if the result begins with a number it cannot be used in C/C++ as identifier and flags
  if (Character.isDigit(result.first())) "_$result" else result
}

/**
 * Each target-name function is its own lambda, and the C library and executable share the fallback
 * "c_target".
 */
internal val MESON_LIBRARY_C_TARGET_NAME = targetName("c_target")

internal val MESON_LIBRARY_CPP_TARGET_NAME = targetName("cpp_target")

internal val MESON_EXECUTABLE_C_TARGET_NAME = targetName("c_target")

internal val MESON_EXECUTABLE_CPP_TARGET_NAME = targetName("cpp_target")

internal const val MESON_TEST_TARGET_NAME = "test"

internal const val MESON_EXECUTABLE_C_SOURCE_DEFAULT_NAME = "main.c"
internal const val MESON_LIBRARY_C_SOURCE_DEFAULT_NAME = "library.c"
internal const val MESON_LIBRARY_C_HEADER_DEFAULT_NAME = "library.h"

internal const val MESON_EXECUTABLE_CPP_SOURCE_DEFAULT_NAME = "main.cpp"
internal const val MESON_LIBRARY_CPP_SOURCE_DEFAULT_NAME = "library.cpp"
internal const val MESON_LIBRARY_CPP_HEADER_DEFAULT_NAME = "library.h"

internal const val MESON_WARNING_LEVEL = "3"
internal const val MESON_INSTALL_OPTION = "true"

internal const val MESON_LIB_ARGS = "lib_args"
internal const val BUILDING_LIBRARY_ARGUMENT = "BUILDING_MESON_LIBRARY"

internal const val HEADER_GUARD_PROPERTY_NAME = "HEADER_GUARD"

/**
 * The anonymous subclass overrides getDisplayName to return the given label.
 */
internal fun createDescriptor(displayName: String, fileName: String, icon: Icon): FileTemplateDescriptor =
  object : FileTemplateDescriptor(fileName, icon) {
    override fun getDisplayName() = displayName
  }
