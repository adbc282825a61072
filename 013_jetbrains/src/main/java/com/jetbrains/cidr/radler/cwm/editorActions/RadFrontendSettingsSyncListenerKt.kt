/*
 * Converts the IDE's preprocessor indent and smart backspace enums into their protocol model
 * counterparts, each constant mapping to the one of the same name.
 */
@file:JvmName("RadFrontendSettingsSyncListenerKt")

package com.jetbrains.cidr.radler.cwm.editorActions

import com.intellij.codeInsight.editorActions.SmartBackspaceMode
import com.intellij.cpp.split.protocol.model.RdPreprocessorIndent
import com.intellij.cpp.split.protocol.model.RdSmartBackspaceMode
import com.intellij.resharper.cpp.assist.PreprocessorIndent

internal fun PreprocessorIndent.toModel(): RdPreprocessorIndent {
  // With no else branch, a new PreprocessorIndent constant fails compilation until mapped here.
  return when (this) {
    PreprocessorIndent.None -> RdPreprocessorIndent.None
    PreprocessorIndent.LeaveAsIs -> RdPreprocessorIndent.LeaveAsIs
    PreprocessorIndent.Normal -> RdPreprocessorIndent.Normal
  }
}

internal fun SmartBackspaceMode.toModel(): RdSmartBackspaceMode {
  // The same exhaustiveness rule holds for SmartBackspaceMode.
  return when (this) {
    SmartBackspaceMode.OFF -> RdSmartBackspaceMode.OFF
    SmartBackspaceMode.AUTOINDENT -> RdSmartBackspaceMode.AUTOINDENT
    SmartBackspaceMode.INDENT -> RdSmartBackspaceMode.INDENT
  }
}
