package com.intellij.sql.intentions

import com.intellij.database.psi.refresh
import com.intellij.database.psi.sqliteProject
import com.intellij.idea.Host
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path

/** The intention bulb in a script: the SQL intentions registered at com.intellij.intentionAction that are available at the caret. */
class SqlIntentionsTest {
  @Test
  fun `on a qualified column the bulb offers to unqualify it`(@TempDir dir: Path) {
    Host.start()
    val text = "select person.name from person;"
    val path = sqliteProject(dir, "create table person(id integer primary key, name text)", text)
    val project = Host.openProject(dir)
    refresh(project)
    val printed = ByteArrayOutputStream()
    val out = System.out
    System.setOut(PrintStream(printed, true))
    try {
      FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().findFileByNioFile(path)!!, true)
      FileEditorManager.getInstance(project).selectedTextEditor!!.caretModel.moveToOffset(text.indexOf("person"))
      Host.runAction("ShowIntentionActions", project, path)
    }
    finally {
      System.setOut(out)
    }
    val lines = printed.toString().lines()
    assertTrue(lines.any { it.trim() == "[host]   Unqualify identifier" }, lines.toString())
  }
}
