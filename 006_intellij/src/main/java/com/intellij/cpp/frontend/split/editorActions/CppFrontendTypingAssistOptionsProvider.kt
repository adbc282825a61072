/*
 * Supplies C/C++ typing-assist options on the frontend by reading values synced over protocol
 * models. isApplicable gates use on the sync model's isReady flag and the file extension. Every
 * property getter looks up the model again and reads its current value. The two enum settings are
 * converted to local enums by the fromModel extensions. Surround typing is read from the
 * application-level settings model.
 */
package com.intellij.cpp.frontend.split.editorActions

import com.intellij.codeInsight.editorActions.SmartBackspaceMode
import com.intellij.cpp.split.protocol.model.RdPreprocessorIndent
import com.intellij.cpp.split.protocol.model.RdSmartBackspaceMode
import com.intellij.cpp.split.protocol.model.cppTypingAssistSettingsSyncModel
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.resharper.cpp.assist.PreprocessorIndent
import com.intellij.resharper.cpp.assist.utils.TypingAssistOptionsProvider
import com.jetbrains.rd.ide.model.settingsModel
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.client.protocolModel
import org.jetbrains.annotations.NonNls

@Service(Service.Level.PROJECT)
class CppFrontendTypingAssistOptionsProvider(private val project: Project) : TypingAssistOptionsProvider {

  /**
   * The extension check is case-sensitive: "main.CPP" yields "CPP", which is not in the set, so
   * the result is false. A file with no extension also returns false.
   */
  override fun isApplicable(file: PsiFile): Boolean {
    return settingsSyncModel.isReady.hasTrueValue && file.virtualFile.extension in supportedExtension
  }

  override val isSurroundTypingEnabled: Boolean
    get() = project.frontendProjectSession.appSession.protocol.settingsModel.surroundSelectionOnTyping.hasTrueValue

  /**
   * valueOrThrow throws while the property holds no value. The isReady check in isApplicable is
   * the only guard shown in this class.
   */
  override val smartBackspaceMode: SmartBackspaceMode
    get() = settingsSyncModel.smartBackspaceMode.valueOrThrow.fromModel()

  override val indentPreprocessorDirectives: PreprocessorIndent
    get() = settingsSyncModel.indentPreprocessorDirectives.valueOrThrow.fromModel()

  override val virtualSpaceOnEnter: Boolean
    get() = settingsSyncModel.virtualSpaceOnEnter.valueOrThrow

  override val hasSpaceBeforeStatementParentheses: Boolean
    get() = settingsSyncModel.hasSpaceBeforeStatementParentheses.valueOrThrow

  /**
   * Resolved again on each access, with no caching.
   */
  private val settingsSyncModel get() = project.frontendProjectSession.protocolModel.cppTypingAssistSettingsSyncModel
}

/**
 * Holds C/C++ source and header extensions, both built from semicolon-separated lists.
 */
@NonNls
private val supportedExtension: Set<String> = buildSet {
  addAll("c;cp;cpp;cc;cxx;c++;cu;usf;i;ii;m;mm;ixx;cppm;mxx;cxxm;c++m;ccm".split(";"))
  addAll("h;hp;hpp;hh;hxx;h++;icc;ino;tcc;pch;inc;inl;cuh;tpp;ipp;mpp;ush".split(";"))
}

/**
 * The when is exhaustive with no else branch, so a new protocol constant stops compilation until
 * it is mapped.
 */
private fun RdSmartBackspaceMode.fromModel(): SmartBackspaceMode =
  when (this) {
    RdSmartBackspaceMode.OFF -> SmartBackspaceMode.OFF
    RdSmartBackspaceMode.AUTOINDENT -> SmartBackspaceMode.AUTOINDENT
    RdSmartBackspaceMode.INDENT -> SmartBackspaceMode.INDENT
  }

private fun RdPreprocessorIndent.fromModel(): PreprocessorIndent =
  when (this) {
    RdPreprocessorIndent.None -> PreprocessorIndent.None
    RdPreprocessorIndent.Normal -> PreprocessorIndent.Normal
    RdPreprocessorIndent.LeaveAsIs -> PreprocessorIndent.LeaveAsIs
  }
