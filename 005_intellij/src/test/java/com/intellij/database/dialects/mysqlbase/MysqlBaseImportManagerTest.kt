/*
 * Checks the CSV importer registered for MariaDB: its class, the SQL type its mergers pick for
 * sample column values, and how many rows go into one insert statement.
 */
package com.intellij.database.dialects.mysqlbase

import com.intellij.database.Dbms
import com.intellij.database.dbimport.CsvImportUtil
import com.intellij.database.dbimport.ImportManager
import com.intellij.idea.Host
import com.intellij.util.containers.JBIterable
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The importer registered for MariaDB (point `com.intellij.database.dataImporter`): the column types it gives CSV columns. */
class MysqlBaseImportManagerTest {
  @Test
  fun `MariaDB's importer types the columns of id,name 1,a 2,b as INT and TEXT and inserts a thousand rows a statement`() {
    Host.start()
    val manager = ImportManager.of(Dbms.MARIA, null)
    assertTrue(manager is MysqlBaseImportManager)
    // Asks the importer's string merger and its other mergers which type fits all the given
    // values, and returns that type's name.
    fun type(vararg values: String) = CsvImportUtil.getPreferredTypeMergerBasedOnContent(JBIterable.of(*values), manager.stringMerger, *manager.mergers).name
    // Whole numbers give INT, letters give TEXT, and a mix of 1 and 2.5 widens to DOUBLE.
    assertEquals(listOf("INT", "TEXT", "DOUBLE"), listOf(type("1", "2"), type("a", "b"), type("1", "2.5")))
    assertEquals(1000, manager.linesPerStatement)
  }
}
