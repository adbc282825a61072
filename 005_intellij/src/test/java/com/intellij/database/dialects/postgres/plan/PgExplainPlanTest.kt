package com.intellij.database.dialects.postgres.plan

import com.intellij.database.Dbms
import com.intellij.database.TestServers
import com.intellij.database.dialects.base.plan.AbstractExplainPlanProvider
import com.intellij.database.plan.ExplainPlanProvider
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** PostgreSQL's registered explain-plan provider reads a statement's plan from the server and makes its model. */
class PgExplainPlanTest {
  @Test
  fun `the plan of a join is a nested loop over a scan of one table and an index scan of the other`(@TempDir dir: Path) {
    Host.start()
    TestServers.postgres().use { c ->
      for (sql in listOf("drop schema if exists dbgen_plan cascade", "create schema dbgen_plan", "create table dbgen_plan.t(id int primary key, name text)")) {
        c.createStatement().execute(sql)
      }
    }
    TestServers.connectDataSource(dir, "pg", "${TestServers.POSTGRES_URL}?user=ide&password=ide").use { connection ->
      val dataSource = connection.connectionPoint.dataSource
      assertEquals(Dbms.POSTGRES, dataSource.dbms)
      val provider = ExplainPlanProvider.getDefaultProvider(dataSource) as AbstractExplainPlanProvider
      assertInstanceOf(PgExplainPlanProvider::class.java, provider)
      val plan = provider.createBuilder(dataSource.version, false)!!
        .build(connection, "select t.name from dbgen_plan.t join dbgen_plan.t u on u.id = t.id where t.name = 'a'", false).dump()
      println(plan)
      // the plan's nodes, each with its type in the model and PostgreSQL's own name of it
      assertEquals(listOf("ROOT(root)", "\tSELECT(select)", "\t\tNESTED_LOOPS(Nested Loop)", "\t\t\tSEQ_SCAN(Seq Scan)", "\t\t\tINDEX_SCAN(Index Only Scan)"),
                   plan.lines().filter { Regex("\t*[A-Z_]+\\(.*\\)").matches(it) })
      assertTrue("\t\t\t\trelation = t" in plan.lines(), plan)
    }
    TestServers.postgres().use { it.createStatement().execute("drop schema dbgen_plan cascade") }
  }
}
