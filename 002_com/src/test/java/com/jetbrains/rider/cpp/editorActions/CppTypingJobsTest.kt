/*
 * Drives the C++ typing path of an opened project the way the host does when a key is typed. The
 * first test puts a '(' into the document itself, moves the caret after it, then offers the char
 * to every registered typed handler and expects one of them to end the chain and close the
 * parenthesis. The second fetches the editor's typed handler through RiderTypedHandlersSupport and
 * asks it, char by char, whether typing ends completion and whether the typing assist may handle
 * the char.
 */
package com.jetbrains.rider.cpp.editorActions

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.idea.Host
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.resharper.cpp.assist.utils.TypingAssistOptionsProvider
import com.jetbrains.rider.cpp.fileType.CppLanguage
import com.jetbrains.rider.cpp.fileType.CppTypedHandler
import com.jetbrains.rider.editorActions.RiderTypedHandlersSupport
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.io.path.writeText

class CppTypingJobsTest {
  @Test
  fun `a C++ file of the registered type gets the backend's typing assist through the registered typed handlers`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    // The text is 14 chars long, so offset 14 below is its end, right after the f.
    val vf = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("main.cpp").apply { writeText("int main() { f") })!!
    FileEditorManager.getInstance(project).openFile(vf, true)
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    val psi = PsiManager.getInstance(project).findFile(vf)!!
    assertEquals(CppLanguage, psi.language)
    assertTrue(TypingAssistOptionsProvider.getInstance(project) is TypingAssistOptionsProviderImpl)

    editor.document.insertString(14, "(") // the host puts the typed char in, then asks the handlers
    editor.caretModel.moveToOffset(15)
    // firstOrNull stops at the first handler that answers STOP, so any handlers after it are never
    // asked; the expected "f()" with the caret still at 15 means the closing parenthesis went in
    // after the caret.
    val handled = ExtensionPointName<TypedHandlerDelegate>("com.intellij.typedHandler").extensionList
      .firstOrNull { it.charTyped('(', project, editor, psi) == TypedHandlerDelegate.Result.STOP }
    assertNotNull(handled)
    assertEquals("int main() { f()" to 15, editor.document.text to editor.caretModel.offset)
  }

  @Test
  fun `the C++ typed handler registered for the backend's typing ends completion after a digit and lets a colon reach the typing assist`(@TempDir dir: Path) {
    val project = Host.openProject(dir)
    val vf = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("main.cpp").apply { writeText("int x1 = 1") })!!
    FileEditorManager.getInstance(project).openFile(vf, true)
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    // Offset 10 is the end of the 10-char text, right after the digit 1.
    editor.caretModel.moveToOffset(10)
    val handler = with(RiderTypedHandlersSupport) { editor.getTypeHandler() }
    assertTrue(handler is CppTypedHandler)
    assertTrue(handler!!.isCompletionTerminator(editor, 'a'))  // after the number 1
    editor.caretModel.moveToOffset(5)
    assertFalse(handler.isCompletionTerminator(editor, 'a'))   // after the identifier's x
    assertTrue(handler.isCompletionTerminator(editor, ';'))
    assertEquals(listOf(true, false), listOf(':', '(').map { handler.isWritableTypingAssist(editor, it) })
  }
}
