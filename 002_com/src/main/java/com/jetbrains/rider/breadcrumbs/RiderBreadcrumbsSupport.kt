package com.jetbrains.rider.breadcrumbs

import com.intellij.lang.Language
import com.jetbrains.rider.cpp.fileType.CppLanguage

/** Whether the backend gives a language's breadcrumbs: the C/C++ backend gives those of C++ and its dialects. */
object RiderBreadcrumbsSupport {
  fun isAvailable(language: Language): Boolean = generateSequence(language) { it.baseLanguage }.any { it == CppLanguage }
}
