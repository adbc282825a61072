// Stand-in for the thin client's dummy line indent provider (point com.intellij.lineIndentProvider): in a file of its
// language, whose typing the backend's typing assists serve, the frontend leaves a new line's indent as it is.
package com.jetbrains.rdclient.editorActions

import com.intellij.lang.Language
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.codeStyle.lineIndent.LineIndentProvider

open class FrontendDummyLineIndentProvider(private val language: Language) : LineIndentProvider {
  override fun getLineIndent(project: Project, editor: Editor, language: Language?, offset: Int): String = LineIndentProvider.DO_NOT_ADJUST

  override fun isSuitableFor(language: Language?): Boolean = language == this.language
}
