/*
 * Runs ShowIntentionActions through Host.runAction on a script with the caret, and in one test
 * also a selection, placed on a column. The first test captures System.out while the action runs
 * and looks for the offered intention among the printed lines. The other two tests set the
 * idea.popup.answer property to "Qualify" around the action and then check how the document
 * changed.
 */
package com.intellij.sql.intentions

import com.intellij.database.psi.refresh
import com.intellij.database.psi.sqliteProject
import com.intellij.idea.Host
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path

/** The intention bulb in a script: the SQL intentions registered at com.intellij.intentionAction that are available at the caret. */
class SqlIntentionsTest {
  @Test
  fun `on a qualified column the bulb offers to unqualify it`(@TempDir dir: Path) {
    Host.start()
    val text = "select person.name from person;"
    // The helper gets the person table's DDL and the script text and returns the script's path;
    // the project is refreshed after it opens and before the editor opens.
    val path = sqliteProject(dir, "create table person(id integer primary key, name text)", text)
    val project = Host.openProject(dir)
    refresh(project)
    val printed = ByteArrayOutputStream()
    val out = System.out
    System.setOut(PrintStream(printed, true))
    try {
      FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!, true)
      // The caret goes to the first "person", the qualifier of person.name at offset 7.
      FileEditorManager.getInstance(project).selectedTextEditor!!.caretModel.moveToOffset(text.indexOf("person"))
      Host.runAction("ShowIntentionActions", project, path)
    }
    finally {
      // System.out is restored in finally even when the action throws.
      System.setOut(out)
    }
    val lines = printed.toString().lines()
    // Lines are trimmed before the comparison, so only the "[host]" prefix and the intention's
    // text must match.
    assertTrue(lines.any { it.trim() == "[host]   Unqualify identifier" }, lines.toString())
  }

  @Test
  fun `Qualify identifier qualifies a column with the script's own table`(@TempDir dir: Path) {
    Host.start()
    val text = "create table t (a int);\nselect a from t;"
    val path = Files.writeString(dir.resolve("q.sql"), text)
    val project = Host.openProject(dir)
    FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!, true)
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    editor.caretModel.moveToOffset(text.indexOf("a from"))
    // The property is cleared in finally so that its answer does not apply to a later popup in the
    // same JVM.
    System.setProperty("idea.popup.answer", "Qualify")
    try {
      Host.runAction("ShowIntentionActions", project, path)
    }
    finally {
      System.clearProperty("idea.popup.answer")
    }
    // Only the a in the select is qualified with t; the column a in create table is left as it
    // was.
    assertEquals("create table t (a int);\nselect t.a from t;", editor.document.text)
  }

  @Test
  fun `Qualify identifier on a selection qualifies only the columns inside it`(@TempDir dir: Path) {
    Host.start()
    val text = "create table t (a int, b int);\nselect a, b from t;"
    val path = Files.writeString(dir.resolve("q.sql"), text)
    val project = Host.openProject(dir)
    FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!, true)
    val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
    // "a, " selected: the selection ends where b begins
    editor.selectionModel.setSelection(text.indexOf("a, b"), text.indexOf("b from"))
    editor.caretModel.moveToOffset(text.indexOf("a, b"))
    System.setProperty("idea.popup.answer", "Qualify")
    try {
      Host.runAction("ShowIntentionActions", project, path)
    }
    finally {
      System.clearProperty("idea.popup.answer")
    }
    // b lies outside the selection and stays unqualified even though t has a column b.
    assertEquals("create table t (a int, b int);\nselect t.a, b from t;", editor.document.text)
  }
}
