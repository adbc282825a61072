/*
 * Feeds the builder of the registered Oracle explain-plan provider a JSON dump of PLAN_TABLE rows,
 * built by nesting row() calls, and checks the plan model it builds through that model's text
 * dump. Each row carries an id, parent id, position, operation, options, object name, cost and
 * cardinality. The builder turns each operation and options pair into a node kind such as
 * NESTED_LOOPS or UNIQUE_INDEX_SCAN. A second build from the data's own dump must match the first,
 * so load and dump have to be inverse.
 */
package com.intellij.database.dialects.oracle.plan

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.plan.AbstractExplainPlanProvider
import com.intellij.database.plan.ExplainPlanProvider
import com.intellij.database.util.Version
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test

/** Oracle's registered explain-plan provider makes the plan model of PLAN_TABLE's rows, here as their dump (no Oracle server runs here). */
class OraExplainPlanTest {
  /**
   * Writes one row as a JSON object; parentId is left out for the root row, and children (rows
   * already rendered and joined by ", ") go into a children array only when given.
   */
  private fun row(id: Int, parent: Int?, position: Int, operation: String, options: String, objectName: String, cost: Int, cardinality: Int, children: String = "") =
    """{"operation": "$operation", "options": "$options", "objectName": "$objectName", "id": $id, ${if (parent == null) "" else "\"parentId\": $parent, "}"position": $position, "cost": $cost, "cardinality": $cardinality${if (children.isEmpty()) "" else ", \"children\": [$children]"}}"""

  @Test
  fun `the plan of a join by key is nested loops over an index unique scan and a full scan`() {
    Host.start()
    val provider = ExplainPlanProvider.EP.forDbms(Dbms.ORACLE)
    assertInstanceOf(OraExplainPlanProvider::class.java, provider)
    // The cast to OraPlanModelBuilder holds only because the provider was just checked to be the
    // Oracle one.
    val builder = (provider as AbstractExplainPlanProvider).createBuilder(Version.of(19), false) as OraPlanModelBuilder
    // select e.name from emp e join dept d on d.id = e.dept_id where d.id = 10
    val dump = row(0, null, 3, "SELECT STATEMENT", "", "", 3, 2,
                   row(1, 0, 1, "NESTED LOOPS", "", "", 3, 2,
                       row(2, 1, 1, "TABLE ACCESS", "BY INDEX ROWID", "DEPT", 1, 1, row(3, 2, 1, "INDEX", "UNIQUE SCAN", "DEPT_PK", 0, 1)) + ", " +
                       row(4, 1, 2, "TABLE ACCESS", "FULL", "EMP", 2, 2)))
    // load parses the dump text into the builder's plan data.
    val data = builder.createData().apply { load(dump) }
    // startup_cost lines are dropped and trailing whitespace trimmed before comparing line by
    // line.
    val plan = builder.build(data).dump().trimEnd().lines().filter { "startup_cost" !in it }
    // Example: row 2, TABLE ACCESS BY INDEX ROWID on DEPT with cost 1 and cardinality 1, becomes
    // ROWID_ACCESS with row_num 1, cost 1 and relation DEPT. Its child INDEX UNIQUE SCAN becomes
    // UNIQUE_INDEX_SCAN with index DEPT_PK and no relation, and the synthetic ROOT has neither
    // row_num nor cost.
    assertEquals(listOf("ROOT(root)", "\trow_num = null", "\tcost = null",
                        "\tSELECT(select)", "\t\trow_num = 2", "\t\tcost = 3", "\t\t[SELECT STATEMENT]",
                        "\t\tNESTED_LOOPS(nested loops)", "\t\t\trow_num = 2", "\t\t\tcost = 3", "\t\t\t[NESTED LOOPS]",
                        "\t\t\tROWID_ACCESS(row id access)", "\t\t\t\trow_num = 1", "\t\t\t\tcost = 1", "\t\t\t\trelation = DEPT", "\t\t\t\t[TABLE ACCESS BY INDEX ROWID DEPT]",
                        "\t\t\t\tUNIQUE_INDEX_SCAN(unique index scan)", "\t\t\t\t\trow_num = 1", "\t\t\t\t\tcost = 0", "\t\t\t\t\trelation = null", "\t\t\t\t\tindex = DEPT_PK", "\t\t\t\t\t[INDEX UNIQUE SCAN DEPT_PK]",
                        "\t\t\tSEQ_SCAN(full scan)", "\t\t\t\trow_num = 2", "\t\t\t\tcost = 2", "\t\t\t\trelation = EMP", "\t\t\t\t[TABLE ACCESS FULL EMP]"),
                 plan)
    // the raw plan's dump reads back into the same model
    assertEquals(builder.build(data).dump(), builder.build(builder.createData().apply { load(data.dump()) }).dump())
  }
}
