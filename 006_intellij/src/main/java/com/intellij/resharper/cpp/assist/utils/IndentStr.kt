package com.intellij.resharper.cpp.assist.utils

import com.intellij.psi.codeStyle.CommonCodeStyleSettings

/** One indent step: a tab, or INDENT_SIZE spaces. */
fun getIndentStr(settings: CommonCodeStyleSettings.IndentOptions): String =
  if (settings.USE_TAB_CHARACTER) "\t" else " ".repeat(settings.INDENT_SIZE)
