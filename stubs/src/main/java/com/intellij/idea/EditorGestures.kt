// The host's part: the start's editor gestures on a file at a caret (go to declaration, quick documentation, the
// highlighting pass, line indent), each through the registered providers, printing what they gave.
package com.intellij.idea

import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.documentation.DocumentationTargetProvider
import com.intellij.psi.PsiManager
import com.intellij.psi.codeStyle.lineIndent.LineIndentProvider
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import java.lang.reflect.ParameterizedType
import java.nio.file.Path

internal object EditorGestures {
  private fun file(project: Project?, file: Path?, verb: String): Pair<Project, VirtualFile> {
    requireNotNull(project) { "$verb needs --project first" }
    return project to requireNotNull(LocalFileSystem.getInstance().findFileByNioFile(requireNotNull(file) { "$verb needs --file" })) { "no file $file" }
  }

  private fun document(vf: VirtualFile): Document = FileDocumentManager.getInstance().getDocument(vf)!!

  /** The offset of a 1-based LINE:COL. */
  fun offset(project: Project?, file: Path?, caret: String): Int {
    val (_, vf) = file(project, file, "--caret")
    val (line, column) = caret.split(":").map(String::toInt)
    return document(vf).getLineStartOffset(line - 1) + column - 1
  }

  private fun where(document: Document, offset: Int): String {
    val line = document.getLineNumber(offset)
    return "${line + 1}:${offset - document.getLineStartOffset(line) + 1}"
  }

  /** Go to declaration: every registered handler's targets at the caret. */
  fun gotoDeclaration(project: Project?, file: Path?, offset: Int) {
    val (p, vf) = file(project, file, "--goto")
    val editor = EditorFactory.getInstance().createEditor(document(vf), p)
    for (handler in ExtensionPointName<Any>("com.intellij.gotoDeclarationHandler").extensionList.filterIsInstance<GotoDeclarationHandler>()) {
      val targets = handler.getGotoDeclarationTargets(null, offset, editor)
      println("[goto] ${handler.javaClass.simpleName}: ${targets?.size ?: "no"} target(s)")
      for (target in targets.orEmpty()) {
        val targetFile = target.containingFile?.virtualFile
        val range = target.textRange
        val at = targetFile?.let { "${document(it).immutableCharSequence.subSequence(range.startOffset, range.endOffset)} at ${it.path}:${where(document(it), range.startOffset)}" }
        println("[goto]   ${at ?: "$target $range"}")
      }
    }
  }

  /** Quick documentation: every registered documentation target provider's targets at the caret, with their documentation. */
  fun documentation(project: Project?, file: Path?, offset: Int) {
    val (p, vf) = file(project, file, "--doc")
    val psi = PsiManager.getInstance(p).findFile(vf)!!
    for (provider in ExtensionPointName<Any>("com.intellij.platform.backend.documentation.targetProvider").extensionList.filterIsInstance<DocumentationTargetProvider>()) {
      for (target in provider.documentationTargets(psi, offset)) {
        println("[doc] ${provider.javaClass.simpleName}: ${target.computePresentation().presentableText}")
        println("[doc]   ${target.computeDocumentation()}")
      }
    }
  }

  /** Line indent: every registered line indent provider for the file's language, at the caret's line. */
  fun indent(project: Project?, file: Path?, offset: Int) {
    val (p, vf) = file(project, file, "--indent")
    val editor = EditorFactory.getInstance().createEditor(document(vf), p)
    val language = (vf.fileType as? LanguageFileType)?.language
    for (provider in ExtensionPointName<Any>("com.intellij.lineIndentProvider").extensionList.filterIsInstance<LineIndentProvider>()) {
      if (!provider.isSuitableFor(language)) continue
      val indent = provider.getLineIndent(p, editor, language, offset)
      println("[indent] ${provider.javaClass.simpleName}: ${indent?.let { "\"$it\"" } ?: "none (the code style decides)"}")
    }
  }

  /**
   * The highlighting pass: the backend asks each protocol model that a registered solution listener serves for the
   * file's errors (its calls named get...Errors, given the file's path).
   */
  fun highlight(project: Project?, file: Path?) {
    val (p, vf) = file(project, file, "--highlight")
    val solution = p.frontendProjectSession.protocolModel
    for (listener in SolutionExtListener.EP_NAME.extensionList) {
      val type = listener.javaClass.genericInterfaces.filterIsInstance<ParameterizedType>()
        .firstOrNull { it.rawType == SolutionExtListener::class.java }?.actualTypeArguments?.firstOrNull() as? Class<*> ?: continue
      val model = solution.getOrCreateExtension(type.simpleName.replaceFirstChar(Char::lowercase)) { type.getDeclaredConstructor().newInstance() }
      for (getter in type.methods.filter { it.parameterCount == 0 && RdCall::class.java.isAssignableFrom(it.returnType) && it.name.endsWith("Errors") }) {
        @Suppress("UNCHECKED_CAST")
        val errors = (getter.invoke(model) as RdCall<String, List<*>>).sync(vf.path)
        println("[highlight] ${type.simpleName}.${getter.name.removePrefix("get").replaceFirstChar(Char::lowercase)}: ${errors.size} error(s)")
        errors.forEach { println("[highlight]   $it") }
      }
    }
  }
}
