/*
 * Runs a named editor action on a small script and compares the text it leaves. move writes q.sql,
 * opens the project and the file, and puts the caret at the first match of a marker. It then runs
 * the action through Host.runAction and returns the document text. The tests cover Move Statement
 * Down and Up and Join Lines.
 */
package com.intellij.sql.editor

import com.intellij.idea.Host
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** Move Statement Up/Down in a script: the registered SQL statement mover says which statement moves and where; Join Lines
 *  by the registered SQL join-lines handler. */
class SqlStatementUpDownMoverTest {
  private fun move(dir: Path, text: String, caret: String, action: String): String {
    Host.start()
    val path = Files.writeString(dir.resolve("q.sql"), text)
    val project = Host.openProject(dir)
    FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!, true)
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    // The caret goes to the start of the marker's first match; for example, "1;" in "select
    // 1;\nselect 2;" is at offset 7, inside the first statement.
    editor.caretModel.moveToOffset(text.indexOf(caret))
    Host.runAction(action, project, path)
    return editor.document.text
  }

  @Test
  fun `Move Statement Down swaps the caret's statement, with its semicolon, and the next one`(@TempDir dir: Path) {
    // Only the first two statements swap, each with its own semicolon; select 3 keeps its place.
    assertEquals("select 2;\nselect 1;\nselect 3;", move(dir, "select 1;\nselect 2;\nselect 3;", "1;", "MoveStatementDown"))
  }

  @Test
  fun `the first statement does not move up`(@TempDir dir: Path) {
    // Up on the first statement has nowhere to go, so the text comes back unchanged.
    assertEquals("select 1;\nselect 2;", move(dir, "select 1;\nselect 2;", "1;", "MoveStatementUp"))
  }

  @Test
  fun `Join Lines joins the caret's line with the next by the registered SQL handler, with no blank after an opening parenthesis`(@TempDir dir: Path) {
    // The caret is on "(" at offset 7. The next line's four-space indent is dropped on joining,
    // and no blank is put after the parenthesis.
    assertEquals("select (1\n);", move(dir, "select (\n    1\n);", "(", "EditorJoinLines"))
  }

  @Test
  fun `Join Lines of a one-word line with an empty one leaves the lines above it alone`(@TempDir dir: Path) {
    // The marker "b\n" is at offset 10, so the line b is joined with the empty line below it,
    // which removes that line, and "select a," stays as it was.
    assertEquals("select a,\nb\nfrom t;", move(dir, "select a,\nb\n\nfrom t;", "b\n", "EditorJoinLines"))
  }
}
