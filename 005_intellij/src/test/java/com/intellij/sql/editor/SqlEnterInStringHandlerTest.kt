/*
 * Opens a one-file script in a dialect and calls the SQL Enter-in-string delegate's
 * preprocessEnter directly, without typing Enter. open writes q.sql and a dialect mapping for it
 * under .idea, then opens the project and the file and returns the project and its selected
 * editor. enter finds the registered delegate of the handler's class and passes it the caret
 * offset in a Ref. It returns the delegate's result together with the offset left in that Ref.
 * Each test then checks that result, the caret and the document text.
 */
package com.intellij.sql.editor

import com.intellij.application.options.CodeStyle
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate
import com.intellij.database.sql.common.impl.editor.SqlEnterInStringHandler
import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDocumentManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** Enter inside a string of a script: the registered SQL Enter delegate splits the literal into two joined ones. */
class SqlEnterInStringHandlerTest {
  /**
   * Host.start runs before any project opens, and the mapping is written before Host.openProject,
   * so the project opens with q.sql already mapped to the given dialect.
   */
  private fun open(dir: Path, dialect: String, text: String): Pair<Project, Editor> {
    Host.start()
    val path = Files.writeString(dir.resolve("q.sql"), text)
    Files.createDirectories(dir.resolve(".idea"))
    // The file URL is built from q.sql's own path, so the mapping applies to this one script.
    Files.writeString(dir.resolve(".idea/sqldialects.xml"),
                      """<project version="4"><component name="SqlDialectMappings"><file url="file://$path" value="$dialect"/></component></project>""")
    val project = Host.openProject(dir)
    FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!, true)
    return project to FileEditorManager.getInstance(project).selectedTextEditor!!
  }

  private fun enter(project: Project, editor: Editor, offset: Int): Pair<EnterHandlerDelegate.Result, Int> {
    // single fails the test when no registered delegate, or more than one, is a
    // SqlEnterInStringHandler.
    val handler = ExtensionPointName<EnterHandlerDelegate>("com.intellij.enterHandlerDelegate").extensionList.single { it is SqlEnterInStringHandler }
    val psi = PsiDocumentManager.getInstance(project).getPsiFile(editor.document)!!
    // The delegate may move the caret through this Ref, so the helper reads the offset back after
    // the call; the second Ref(0) is passed in but never read.
    val caret = Ref(offset)
    return handler.preprocessEnter(psi, editor, caret, Ref(0), DataContext.EMPTY_CONTEXT, null) to caret.get()
  }

  @Test
  fun `Enter in a PostgreSQL string closes it, joins the rest with || and breaks the line after the operator`(@TempDir dir: Path) {
    val (project, editor) = open(dir, "PostgreSQL", "select 'hello world' as g;")
    // The offset is 13, just after hello and inside the literal.
    val (result, caret) = enter(project, editor, "select 'hello".length)
    assertEquals(EnterHandlerDelegate.Result.DefaultForceIndent, result)
    // preprocessEnter inserts no line break itself: the literal is closed at the caret and ' || '
    // reopens it, and the break is left to the default Enter that the DefaultForceIndent result
    // lets run.
    assertEquals("select 'hello' || ' world' as g;", editor.document.text)
    // 'select 'hello' ||' is 17 characters, so the caret waits just after the operator.
    assertEquals("select 'hello' ||".length, caret)
  }

  @Test
  fun `with the operator on the next line, the line breaks before the whole ||`(@TempDir dir: Path) {
    val (project, editor) = open(dir, "PostgreSQL", "select 'hello world' as g;")
    val psi = PsiDocumentManager.getInstance(project).getPsiFile(editor.document)!!
    CodeStyle.setTemporarySettings(project, CodeStyle.createTestSettings().apply {
      getCommonSettings(psi.language).BINARY_OPERATION_SIGN_ON_NEXT_LINE = true
    })
    // With the operator moved to the next line, the caret stops at 15, after the closing quote and
    // its blank, before ||.
    assertEquals(EnterHandlerDelegate.Result.DefaultForceIndent to "select 'hello' ".length, enter(project, editor, "select 'hello".length))
  }

  @Test
  fun `SQL Server joins with +, and a caret before the opening quote leaves the string whole`(@TempDir dir: Path) {
    val (project, editor) = open(dir, "TSQL", "select 'ab' as g;")
    // At offset 7 the caret is before the opening quote, so the delegate returns Continue, leaves
    // the caret at 7 and changes no text.
    assertEquals(EnterHandlerDelegate.Result.Continue to "select ".length, enter(project, editor, "select ".length))
    assertEquals("select 'ab' as g;", editor.document.text)
    // Offset 9 is between a and b inside the literal; T-SQL joins the two pieces with + instead of
    // ||.
    assertEquals(EnterHandlerDelegate.Result.DefaultForceIndent, enter(project, editor, "select 'a".length).first)
    assertEquals("select 'a' + 'b' as g;", editor.document.text)
  }
}
