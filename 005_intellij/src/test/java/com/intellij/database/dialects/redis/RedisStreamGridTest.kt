/*
 * Checks how Redis stream entries appear in the data grid. The test adds two entries with
 * different field sets, refreshes the data source, finds the stream, and runs the select statement
 * generated for it. It then feeds each result row through the grid columns manager registered for
 * Redis, which turns entry fields into grid columns and builds the grid's rows.
 */
package com.intellij.database.dialects.redis

import com.intellij.database.Dbms
import com.intellij.database.TestServers
import com.intellij.database.console.GridColumnsManagerFactory
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.datagrid.DataConsumer
import com.intellij.database.model.DasObject
import com.intellij.database.run.ReservedCellValue
import com.intellij.database.script.generator.dml.allColumns
import com.intellij.database.script.generator.dml.dmlGenerator
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DdlBuilder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import redis.clients.jedis.StreamEntryID
import java.nio.file.Path

/** A Redis stream in the data editor: its page's entries, through the grid's columns manager registered for Redis, show their fields as columns. */
class RedisStreamGridTest {
  @Test
  fun `a stream's entries show their fields as columns of the grid`(@TempDir dir: Path) {
    TestServers.withRedis(dir) { project, jedis ->
      jedis.xadd("events", StreamEntryID.NEW_ENTRY, linkedMapOf("name" to "Ann", "city" to "Oslo"))
      // The second entry shares name with the first, lacks city, and adds age, so the columns must
      // be the union of both field sets.
      jedis.xadd("events", StreamEntryID.NEW_ENTRY, linkedMapOf("name" to "Bob", "age" to "41"))
      TestServers.connect(project).use { connection ->
        TestServers.refresh(project, connection)
        // The refreshed model must hold exactly one object named events.
        val stream = DataSourceStorage.getProjectStorage(project).dataSources.single().model.traverser().traverse().single { o: DasObject -> o.name == "events" }
        val redis = Dbms.byName("REDIS")
        val select = dmlGenerator(redis).generate(allColumns(stream).build(DdlBuilder().withDialect(DbImplUtilCore.getDatabaseDialect(redis)))).getStatement()
        val rs = connection.remoteConnection.createStatement().executeQuery(select)
        val meta = rs.metaData
        // JDBC columns are numbered from 1 but grid columns from 0, hence it - 1 here and
        // columnNumber + 1 when reading values.
        val columns = (1..meta.columnCount).map { DataConsumer.Column(it - 1, meta.getColumnLabel(it), meta.getColumnType(it), meta.getColumnTypeName(it), meta.getColumnClassName(it)) }
        val manager = GridColumnsManagerFactory.EP.forDbms(redis)!!.createManager(columns.toTypedArray(), project)
        // Each result row is passed with a 1-based row number, and every grid row the manager
        // makes from it is kept in order.
        val rows = generateSequence { if (rs.next()) columns.map { rs.getObject(it.columnNumber + 1) } else null }
          .flatMapIndexed { i, values -> manager.createRows(i + 1, values.toTypedArray()) }.toList()
        // The grid columns are id followed by the field columns, in this order.
        assertEquals(listOf("id", "city", "name", "age"), manager.getColumns().map { it.name })
        // Reading from index 1 skips id. The first row stops after name (city, name). The second
        // row has no city, so that cell holds ReservedCellValue.UNSET before Bob and 41.
        assertEquals(listOf(listOf("Oslo", "Ann"), listOf(ReservedCellValue.UNSET, "Bob", "41")), rows.map { r -> (1 until r.size).map { r.getValue(it) } })
      }
    }
  }
}
