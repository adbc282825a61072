/*
 * Hooks C++ typing assist into the typed, Enter and backspace actions. Each handler first checks
 * that the project's typing-assist options apply to the file, then hands the event to
 * CppBraceHandler. It stops the chain only when that call reports the event handled, and otherwise
 * leaves the event to the next handler. The typed handler acts at three moments: before a
 * selection is replaced, before a closer is inserted and after an opener is inserted.
 */
package com.intellij.resharper.cpp.assist

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.resharper.cpp.assist.utils.TypingAssistOptionsProvider

/** The typing assist acts where the project's typing-assist options apply to the file. */
private fun applies(project: Project, file: PsiFile?) = file != null && TypingAssistOptionsProvider.getInstance(project).isApplicable(file)

/** Typed brackets: a selection is wrapped, a closer steps over the one at the caret, an opener gets its closer. */
class CppTypingAssistTypedHandler : TypedHandlerDelegate() {
  // Runs while the selection still exists, so it can be wrapped. Surround typing must also be
  // enabled.
  override fun beforeSelectionRemoved(c: Char, project: Project, editor: Editor, file: PsiFile): Result =
    if (applies(project, file) && TypingAssistOptionsProvider.getInstance(project).isSurroundTypingEnabled
        && CppBraceHandler.trySurroundSelection(c, editor)) Result.STOP else Result.CONTINUE

  // Only ')', ']' and '>' are handled here, and the char test runs before the options lookup.
  override fun beforeCharTyped(c: Char, project: Project, editor: Editor, file: PsiFile, fileType: FileType): Result =
    if (c in ")]>" && applies(project, file) && CppBraceHandler.handleRightBracketTyped(c, project, editor)) Result.STOP else Result.CONTINUE

  override fun charTyped(c: Char, project: Project, editor: Editor, file: PsiFile): Result {
    if (!applies(project, file)) return Result.CONTINUE
    // Openers and '<' each take their own CppBraceHandler path; any other char is left to later
    // handlers.
    val handled = when (c) {
      '(', '[', '{' -> CppBraceHandler.handleLeftBracketOrParenthTyped(c, project, editor)
      '<' -> CppBraceHandler.handleLTTyped(c, project, editor)
      else -> false
    }
    return if (handled) Result.STOP else Result.CONTINUE
  }
}

/** Enter: the line break with the indent the next line needs. */
class CppTypingAssistEnterHandler : EnterHandlerDelegate {
  override fun preprocessEnter(file: PsiFile, editor: Editor, caretOffset: Ref<Int>, caretAdvance: Ref<Int>,
                               dataContext: DataContext, originalHandler: EditorActionHandler?): EnterHandlerDelegate.Result {
    val offset = caretOffset.get()
    // At offset 0 there is no char before the caret to read. editor.project!! throws when the
    // editor has no project.
    if (offset <= 0 || !applies(editor.project!!, file)) return EnterHandlerDelegate.Result.Continue
    // A non-null indent result means the line break was handled here, so Stop keeps the default
    // Enter from running as well.
    return if (CppBraceHandler.formatLineIndent(CppDummyFormatterContext(editor), offset - 1) != null) EnterHandlerDelegate.Result.Stop
           else EnterHandlerDelegate.Result.Continue
  }
}

/** Backspace in a line's indent takes one indent step, else the handler it replaces deletes. */
class CppTypingAssistBackspaceHandler(private val originalHandler: EditorActionHandler) : EditorActionHandler() {
  override fun doExecute(editor: Editor, caret: Caret, dataContext: DataContext) {
    val project = editor.project
    // The file is looked up only when there is a project; a null file makes applies false.
    val file = project?.let { PsiDocumentManager.getInstance(it).getPsiFile(editor.document) }
    if (project != null && applies(project, file) && CppBraceHandler.handleUnindentOnBackspace(editor, caret)) return
    // Anything the unindent did not consume goes to the wrapped handler.
    originalHandler.execute(editor, caret, dataContext)
  }
}
