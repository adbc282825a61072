/*
 * Opens q.sql with the caret at a marker, runs Move Element Left or Right through the host and
 * returns the document text afterwards. The cases show a selected column trading places with its
 * neighbour, a row value moving left within its row, and the first value of a row staying where it
 * is.
 */
package com.intellij.database.sql.common.impl.editor

import com.intellij.idea.Host
import com.intellij.sql.dialects.openScriptAt
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** Move Element Left/Right in a script: the registered SQL handler gives the list items that may trade places. */
class SqlMoveLeftRightHandlerTest {
  private fun move(dir: Path, text: String, caret: String, action: String): String {
    val (project, editor) = openScriptAt(dir, text, caret)
    Host.runAction(action, project, dir.resolve("q.sql"))
    return editor.document.text
  }

  @Test
  fun `Move Element Right swaps a selected column with the next one`(@TempDir dir: Path) {
    assertEquals("select b + 1, a from t;", move(dir, "select a, b + 1 from t;", "a,", "MoveElementRight"))
  }

  @Test
  fun `a value of a row moves left within its row`(@TempDir dir: Path) {
    assertEquals("insert into t values (2, 1);", move(dir, "insert into t values (1, 2);", "2)", "MoveElementLeft"))
  }

  @Test
  fun `the first value of a row does not move left`(@TempDir dir: Path) {
    // Nothing lies left of the first value, so the text comes back unchanged.
    assertEquals("insert into t values (1, 2);", move(dir, "insert into t values (1, 2);", "1,", "MoveElementLeft"))
  }
}
