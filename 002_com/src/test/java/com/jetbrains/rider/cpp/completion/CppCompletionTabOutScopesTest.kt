/*
 * Checks which tab-out scopes markScopesAfterCompletion leaves on an editor for a given text and
 * caret. scopesAfterCompletion opens a fresh project in its own directory, places the caret in
 * main.cpp and returns the tracker's scopes.
 */
package com.jetbrains.rider.cpp.completion

import com.intellij.codeInsight.editorActions.TabOutScopesTracker
import com.intellij.codeInsight.editorActions.TabOutScopesTracker.Scope
import com.intellij.idea.Host
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.io.path.createDirectories
import kotlin.io.path.writeText

class CppCompletionTabOutScopesTest {
  private fun scopesAfterCompletion(dir: Path, text: String, caret: Int): List<Scope> {
    // Each call gets its own subdirectory, so the two calls in one test do not share a project or
    // file.
    val project = Host.openProject(dir.createDirectories())
    val vf = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("main.cpp").apply { writeText(text) })!!
    FileEditorManager.getInstance(project).openFile(vf, true)
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    editor.caretModel.moveToOffset(caret)
    markScopesAfterCompletion(editor)
    return TabOutScopesTracker.getInstance().getScopes(editor)
  }

  @Test
  fun `a completed call's parentheses and a template's angle brackets followed by a call get their tab-out scopes`(@TempDir dir: Path) {
    // f(|): the scope inside the parentheses, Tab leaving after ')'
    assertEquals(listOf(Scope(2, 2, 3)), scopesAfterCompletion(dir.resolve("a"), "f()", 2))
    // v<int|>(): the parentheses' scope, then the angle brackets' scope, whose Tab goes into the parentheses
    assertEquals(listOf(Scope(7, 7, 8), Scope(2, 5, 7)), scopesAfterCompletion(dir.resolve("b"), "v<int>()", 5))
  }

  @Test
  fun `no scope without a closing bracket at the caret or without its opening one`(@TempDir dir: Path) {
    // The caret at 3 is on ';', not on a closing bracket.
    assertEquals(emptyList<Scope>(), scopesAfterCompletion(dir.resolve("a"), "f(x;", 3))
    // Here ')' is at the caret, but no '(' comes before it.
    assertEquals(emptyList<Scope>(), scopesAfterCompletion(dir.resolve("b"), "f x)", 3))
  }
}
