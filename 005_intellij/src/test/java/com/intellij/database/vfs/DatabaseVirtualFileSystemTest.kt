/*
 * Writes a project to disk with one local SQLite data source and a stored model holding schema
 * main with table t, opens it, and resolves das paths through the registered
 * DatabaseVirtualFileSystem. A path of the form id/schema/name/table/name.sql yields a source file
 * whose element, data source and object path are checked against the model's table. A path to an
 * absent table, or an old-form path, yields null.
 */
package com.intellij.database.vfs

import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.ObjectPaths
import com.intellij.database.model.ObjectKind
import com.intellij.idea.Host
import com.intellij.openapi.vfs.VirtualFileManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** Objects of a project's data source opened as files of the registered `das` file system. */
class DatabaseVirtualFileSystemTest {
  private val uuid = "5e2a7c1d-3b4f-4a6e-8d9c-0f1e2d3c4b5a"

  @Test
  fun `a table of the stored model is found by its das path, as its DDL source file, in its data source`(@TempDir dir: Path) {
    Host.start()
    Files.createDirectories(dir.resolve(".idea/dataSources"))
    // Registers the data source under the uuid that the das paths below begin with.
    Files.writeString(dir.resolve(".idea/dataSources.xml"), """<project version="4"><component name="DataSourceManagerImpl" format="xml">""" +
      """<data-source source="LOCAL" name="db" uuid="$uuid"><jdbc-url>jdbc:sqlite:${dir.resolve("db.sqlite")}</jdbc-url></data-source></component></project>""")
    // The stored model is loaded when the project opens, so the table is found without a refresh
    // and without a real database file.
    Files.writeString(dir.resolve(".idea/dataSources/$uuid.xml"), """<?xml version="1.0" encoding="UTF-8"?>
      |<data-source name="db" uuid="$uuid">
      |  <database-model serializer="dbm" dbms="SQLITE" family-id="SQLITE" format-version="4.53">
      |    <root id="1"/>
      |    <schema id="2" parent="1" name="main"><Current>1</Current></schema>
      |    <table id="3" parent="2" name="t"/>
      |  </database-model>
      |</data-source>""".trimMargin())
    val project = Host.openProject(dir)
    val fs = VirtualFileManager.getInstance().getFileSystem("das") as DatabaseVirtualFileSystem

    val file = fs.findFileByPath("$uuid/schema/main/table/t.sql") as DatabaseElementSourceVirtualFileImpl
    assertEquals("t.sql", file.name)
    assertEquals(ObjectKind.TABLE, file.objectKind)
    val table = file.findElement(project)!!
    assertEquals("t", table.name)
    // getPath with true rebuilds the same path from the table, so lookup and path building agree.
    assertEquals("$uuid/schema/main/table/t.sql", DatabaseElementVirtualFileImpl.getPath(table.dataSource, table, true))
    // the data source of the file, as the registered providers give it
    assertEquals("db", DbImplUtilCore.getForcedDataSource(project, file)?.name)
    assertEquals(ObjectPaths.of(table, table.dataSource.model), file.objectPath)

    assertNull(fs.findFileByPath("$uuid/schema/main/table/nothing.sql"))
  }

  @Test
  fun `an old-form das path with no slash after the project id is no file`() {
    Host.start()
    val fs = VirtualFileManager.getInstance().getFileSystem("das") as DatabaseVirtualFileSystem
    // With no slash after the id the path does not resolve, and the file system returns null
    // instead of throwing.
    assertNull(fs.findFileByPath("table:/project"))
  }
}
