/*
 * Checks PostgreSQL's explain-plan provider in two ways. The first test is end to end: it makes a
 * table over a direct server connection, then runs the provider's request on a connected data
 * source and dumps the one plan model handed to the callback. The second test is offline: it feeds
 * the text of an executed plan to the provider's model builder. Each dump is a text tree with one
 * node or property per line, and leading tabs give the depth, so the assertions match whole lines,
 * tabs included.
 */
package com.intellij.database.dialects.postgres.plan

import com.intellij.database.DataBus
import com.intellij.database.Dbms
import com.intellij.database.TestServers
import com.intellij.database.datagrid.DataRequest
import com.intellij.database.plan.ExplainPlanProvider
import com.intellij.database.plan.PlanModel
import com.intellij.database.util.Version
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** PostgreSQL's registered explain-plan provider: its request reads a statement's plan from the server and makes its model. */
class PgExplainPlanTest {
  @Test
  fun `the plan of a join is a nested loop over a scan of one table and an index scan of the other`(@TempDir dir: Path) {
    // The host is started before any data source or provider is looked up.
    Host.start()
    // The schema is dropped before it is created, so a schema left by an earlier run does not make
    // the create fail.
    TestServers.postgres().use { c ->
      for (sql in listOf("drop schema if exists dbgen_plan cascade", "create schema dbgen_plan", "create table dbgen_plan.t(id int primary key, name text)")) {
        c.createStatement().execute(sql)
      }
    }
    // The data source logs in as ide/ide, and its connection is the one the explain request runs
    // on.
    TestServers.connectDataSource(dir, "pg", "${TestServers.POSTGRES_URL}?user=ide&password=ide").use { connection ->
      val dataSource = connection.connectionPoint.dataSource
      assertEquals(Dbms.POSTGRES, dataSource.dbms)
      // The provider is chosen by the data source's DBMS, so a PostgreSQL source must get the
      // PostgreSQL provider.
      val provider = ExplainPlanProvider.getDefaultProvider(dataSource)
      assertInstanceOf(PgExplainPlanProvider::class.java, provider)
      // the console's Explain Plan: the provider's request, run on the session's connection, hands on the plan model
      val owner = object : DataRequest.OwnerEx {
        override fun getDisplayName() = "console"
        override fun dispose() {}
        // Any use of the message bus by the request would throw here and fail the test, so the
        // request path must not ask for it.
        override fun getMessageBus(): DataBus.Consuming = throw UnsupportedOperationException()
        override fun getCurrentTx() = DataRequest.NONE
        override fun setAutoCommit(autoCommit: Boolean) {}
      }
      // Collects every plan model the request hands on; the single() call below demands exactly
      // one.
      val plans = mutableListOf<PlanModel>()
      val request = provider!!.createExplainRequest(owner, { plans.add(it) }, dataSource,
                                                    "select t.name from dbgen_plan.t join dbgen_plan.t u on u.id = t.id where t.name = 'a'", false)!!
      // Runs the request directly on the connection, with a fresh output handler and the request's
      // own transaction marker.
      request.processRaw(DataRequest.Context(null, DataRequest.newOutputHandler(), request, request.txMarker), connection)
      val plan = plans.single().dump()
      // The assertion below keeps only node header lines (tabs, an upper-case model type, and
      // PostgreSQL's node name in parentheses), so property lines drop out. PostgreSQL's Index
      // Only Scan maps to the model's INDEX_SCAN type.
      println(plan)
      // the plan's nodes, each with its type in the model and PostgreSQL's own name of it
      assertEquals(listOf("ROOT(root)", "\tSELECT(select)", "\t\tNESTED_LOOPS(Nested Loop)", "\t\t\tSEQ_SCAN(Seq Scan)", "\t\t\tINDEX_SCAN(Index Only Scan)"),
                   plan.lines().filter { Regex("\t*[A-Z_]+\\(.*\\)").matches(it) })
      // Properties sit one tab deeper than their node, so four tabs marks a property of a scan.
      // Both scans read table t, under its aliases t and u.
      assertTrue("\t\t\t\trelation = t" in plan.lines(), plan)
      // the index of a scan of a table under an alias
      assertTrue("\t\t\t\tindex = t_pkey" in plan.lines(), plan)
    }
    // Cleanup runs only if the block above ends without a failed assertion; otherwise the drop at
    // the start of the next run clears the schema.
    TestServers.postgres().use { it.createStatement().execute("drop schema dbgen_plan cascade") }
  }

  @Test
  fun `a run plan's summary lines stay out of the last node, whose rows out give its whole row count`() {
    // Builds the model from text alone, with no server; the cast gives access to createData and
    // build.
    val builder = PgExplainPlanProvider(Dbms.POSTGRES).createBuilder(Version.of(16), true) as PgPlanModelBuilder
    val plan = builder.build(builder.createData().apply {
      // Tracing the text: the node's own actual rows=1 is overridden by the Rows out line's 12,
      // and Total runtime is a plan-wide summary, not a node.
      load("Seq Scan on t  (cost=0.00..1.01 rows=1 width=36) (actual time=0.010..0.011 rows=1 loops=1)\n" +
           "  Rows out:  12 rows at destination with 0.5 ms to end.\n" +
           "Total runtime: 0.050 ms")
    }).dump()
    // Three tabs make this a property of the node at depth two (ROOT, SELECT, Seq Scan), so 12
    // lands on the scan node.
    assertTrue("\t\t\tactual_row_num = 12" in plan.lines(), plan)
    // Looks for the Total runtime line with its first characters lost; such a line in the dump
    // would mean the summary was read into the tree.
    assertTrue(plan.lines().none { it.trim().startsWith("tal runtime") }, plan)
  }
}
