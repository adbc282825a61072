package com.jetbrains.rider.cpp.fileType

import com.intellij.openapi.fileTypes.LanguageFileType
import javax.swing.Icon

/**
 * The C/C++ file types the backend serves: sources and headers, both in the C++ language.
 */
abstract class CppFileType(private val name: String, private val description: String, private val extension: String, private val icon: Icon)
  : LanguageFileType(CppLanguage) {
  override fun getName(): String = name

  override fun getDescription(): String = description

  override fun getDefaultExtension(): String = extension

  override fun getIcon(): Icon = icon
}
