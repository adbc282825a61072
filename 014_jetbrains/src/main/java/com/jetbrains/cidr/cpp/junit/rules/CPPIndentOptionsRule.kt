package com.jetbrains.cidr.cpp.junit.rules

import com.intellij.application.options.CodeStyle
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.psi.codeStyle.CommonCodeStyleSettings.IndentOptions

/**
 * Lets a test change the indent options of [fileType] in the project's code style: they are set back as they were when
 * the test ends. The project is asked for when the test starts.
 */
open class CPPIndentOptionsRule(private val fileType: FileType, private val lazyProject: () -> Project) : ExternalResourceEx() {
  private lateinit var saved: IndentOptions

  /** The project's indent options of the file type; only valid while a test runs. */
  lateinit var indentOptions: IndentOptions
    private set

  override fun before() {
    indentOptions = CodeStyle.getSettings(lazyProject()).getIndentOptions(fileType)
    saved = indentOptions.clone()
  }

  override fun after() {
    indentOptions.copyFrom(saved)
  }
}
