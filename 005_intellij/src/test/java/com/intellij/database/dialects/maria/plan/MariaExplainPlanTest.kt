/*
 * Runs against a live MariaDB from TestServers. A plain connection first creates database
 * dbgen_plan with a three-row table t keyed by id. A data source is then connected, and the test
 * checks that its default explain-plan provider is the Maria one and that its builder for the
 * server's version is the JSON plan builder. The dump of the plan built for a select by key is
 * compared line by line, with tabs marking depth. The database is dropped at the end and also
 * dropped "if exists" at the start, so leftovers from a run that failed before the final drop do
 * not break the next run.
 */
package com.intellij.database.dialects.maria.plan

import com.intellij.database.Dbms
import com.intellij.database.TestServers
import com.intellij.database.dialects.base.plan.AbstractExplainPlanProvider
import com.intellij.database.plan.ExplainPlanProvider
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** MariaDB's registered explain-plan provider reads a statement's JSON plan from the server and makes its model. */
class MariaExplainPlanTest {
  @Test
  fun `the JSON plan of a select by key is a const access of the table by its primary key`(@TempDir dir: Path) {
    Host.start()
    // The setup connection is closed by use before the data source connects, so the table and rows
    // exist by the time the plan is asked for.
    TestServers.maria().use { c ->
      for (sql in listOf("drop database if exists dbgen_plan", "create database dbgen_plan", "create table dbgen_plan.t(id int primary key, name text)",
                         "insert into dbgen_plan.t values (1, 'a'), (2, 'b'), (3, 'c')")) c.createStatement().execute(sql)
    }
    TestServers.connectDataSource(dir, "maria", "${TestServers.MARIA_URL}&user=ide&password=ide").use { connection ->
      val dataSource = connection.connectionPoint.dataSource
      assertEquals(Dbms.MARIA, dataSource.dbms)
      // The cast is needed to call createBuilder, and it throws if the provider is of another
      // kind; assertInstanceOf then pins the concrete class.
      val provider = ExplainPlanProvider.getDefaultProvider(dataSource) as AbstractExplainPlanProvider
      assertInstanceOf(MariaExplainPlanProvider::class.java, provider)
      // The builder is chosen by the data source's version, and !! fails the test when no builder
      // exists for it.
      val builder = provider.createBuilder(dataSource.version, false)!!
      assertInstanceOf(MariaJsonPlanModelBuilder::class.java, builder)
      // The expected plan has one nested loop with select_id 1 holding one const access with
      // row_num 1. Its key_length of 4 is the byte width of the int id column.
      val plan = builder.build(connection, "select name from dbgen_plan.t where id = 1", false).dump()
      // MariaDB's JSON plan: one const access of t by its primary key, with the server's own fields
      assertEquals(listOf("ROOT(root)", "\trow_num = null", "\tcost = null", "\tstartup_cost = null",
                          "\tSELECT(select)", "\t\trow_num = null", "\t\tcost = null", "\t\tstartup_cost = null",
                          "\t\tNESTED_LOOPS(nested_loop)", "\t\t\trow_num = null", "\t\t\tcost = null", "\t\t\tstartup_cost = null",
                          "\t\t\t[select_id = 1]",
                          "\t\t\tACCESS(table.const)", "\t\t\t\trow_num = 1", "\t\t\t\tcost = null", "\t\t\t\tstartup_cost = null",
                          "\t\t\t\trelation = t", "\t\t\t\t[table_name = t", "\t\t\t\t\tpossible_keys = PRIMARY", "\t\t\t\t\tkey = PRIMARY",
                          "\t\t\t\t\tkey_length = 4", "\t\t\t\t\tused_key_parts = id", "\t\t\t\t\tref = const", "\t\t\t\t\trows = 1",
                          "\t\t\t\t\tfiltered = 100]"),
                   plan.trimEnd().lines())
    }
    // This cleanup is not reached when an assertion above fails.
    TestServers.maria().use { it.createStatement().execute("drop database dbgen_plan") }
  }
}
