/*
 * Checks which importer ImportManager.of gives for MSSQL. With no version or version 9 it is
 * Ms05ImportManager, and with 15 it is something else. The test then checks the column types the
 * manager's mergers pick for CSV values and the number of CSV lines per statement.
 */
package com.intellij.database.dialects.mssql

import com.intellij.database.Dbms
import com.intellij.database.dbimport.CsvImportUtil
import com.intellij.database.dbimport.ImportManager
import com.intellij.database.util.Version
import com.intellij.idea.Host
import com.intellij.util.containers.JBIterable
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The importer registered for SQL Server (point `com.intellij.database.dataImporter`): the servers it takes, the column types it gives CSV columns. */
class MsImportManagerTest {
  @Test
  fun `SQL Server's importer takes servers before 2008 R2 and types id,name 1,a 2,b as INT and TEXT, a row a statement`() {
    Host.start()
    val manager = ImportManager.of(Dbms.MSSQL, null)
    assertTrue(manager is Ms05ImportManager)
    assertTrue(ImportManager.of(Dbms.MSSQL, Version.of(9)) is Ms05ImportManager)
    assertFalse(ImportManager.of(Dbms.MSSQL, Version.of(15)) is Ms05ImportManager)
    // This returns the name of the merger that the manager's string merger and mergers choose for
    // the given values.
    fun type(vararg values: String) = CsvImportUtil.getPreferredTypeMergerBasedOnContent(JBIterable.of(*values), manager.stringMerger, *manager.mergers).name
    // "1","2.5" gives FLOAT because 2.5 is not an integer, while "1","2" gives INT.
    assertEquals(listOf("INT", "TEXT", "FLOAT"), listOf(type("1", "2"), type("a", "b"), type("1", "2.5")))
    // Each CSV line becomes its own statement.
    assertEquals(1, manager.linesPerStatement)
  }
}
