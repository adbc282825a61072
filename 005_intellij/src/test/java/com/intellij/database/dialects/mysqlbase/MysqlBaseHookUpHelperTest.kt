/*
 * Checks the grid's column attributes for MariaDB against a live server. A table with one int(5)
 * zerofill column and one plain int column is created over JDBC. A data source is then pointed at
 * its database and refreshed, and the hook-up helper for MARIA is asked for each column's
 * attributes. The padded column's attributes go into a grid column whose formatter must print 42
 * as 00042.
 */
package com.intellij.database.dialects.mysqlbase

import com.intellij.database.Dbms
import com.intellij.database.TestServers
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.datagrid.HookUpHelper
import com.intellij.database.datagrid.mutating.ColumnDescriptor
import com.intellij.database.extractors.DatabaseObjectFormatterConfig
import com.intellij.database.extractors.DbObjectFormatter
import com.intellij.database.extractors.ObjectFormatterMode
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.DasUtil
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.sql.Types

/** The grid's hook-up for MySQL and MariaDB: a ZEROFILL column of a refreshed model is shown zero-padded to its width. */
class MysqlBaseHookUpHelperTest {
  @Test
  fun `a MariaDB zerofill column is zero padded in the grid, another is not`(@TempDir dir: Path) {
    TestServers.maria().use { jdbc ->
      jdbc.createStatement().use { s ->
        listOf("drop database if exists dbrest_hookup", "create database dbrest_hookup",
               "create table dbrest_hookup.z(n int(5) zerofill, m int)").forEach { s.execute(it) }
      }
    }
    Host.start()
    val project = TestServers.dataSourceProject(dir, "db", TestServers.MARIA_URL.replace("/ide?", "/dbrest_hookup?") + "&user=ide&password=ide")
    val dataSource = DataSourceStorage.getProjectStorage(project).dataSources.single()
    // The connection is needed only for the refresh and is closed right after; everything after
    // that reads the stored model.
    TestServers.connect(project).use { TestServers.refresh(project, it) }
    val table = dataSource.model.traverser().traverse().single { it.kind == ObjectKind.TABLE && it.name == "z" }
    val columns = DasUtil.getColumns(table).toList().associateBy { it.name }
    val helper = HookUpHelper.get(Dbms.MARIA)
    assertEquals(setOf(ColumnDescriptor.Attribute.ZERO_PADDING), helper.getAttributes(columns.getValue("n")))
    // A column without zerofill gets an empty set of attributes.
    assertEquals(emptySet<ColumnDescriptor.Attribute>(), helper.getAttributes(columns.getValue("m")))
    // the grid's cell of the padded column
    val cell = DataConsumer.Column(1, "n", Types.INTEGER, "INT", "java.lang.Integer", 5, 0, "dbrest_hookup", null, "z",
                                   helper.getAttributes(columns.getValue("n")))
    // The cell has size 5 and the ZERO_PADDING attribute, and the test expects 42 to gain three
    // leading zeros to fill five digits.
    assertEquals("00042", DbObjectFormatter(Dbms.MARIA).objectToString(42, cell, DatabaseObjectFormatterConfig.get(ObjectFormatterMode.DISPLAY)))
  }
}
