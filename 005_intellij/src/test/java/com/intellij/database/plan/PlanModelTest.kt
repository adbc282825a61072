/*
 * Builds a plan tree of a root with one value child, wraps it in a PlanModel and checks its text
 * dump against expected strings. Each level is indented by one more tab and lists row_num, cost
 * and startup_cost, with the raw description in brackets. The skeleton dump, dump(true), is
 * compared between two plans that differ only in rows and cost, so it can hold neither.
 */
package com.intellij.database.plan

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.math.BigDecimal
import java.util.EnumSet

/** A plan built from nodes dumps as indented text; the skeleton dump keeps only the shape. */
class PlanModelTest {
  private fun plan(rows: Long, cost: Double): PlanModel {
    val root = PlanModel.createNode(PlanModel.NodeType.ROOT, "select")
    val value = PlanModel.createNode(PlanModel.NodeType.VALUE, "42")
    value.planNumRows = BigDecimal.valueOf(rows)
    value.totalCost = cost
    // In the expected dump the CRLF becomes a plain line break followed by the node's tab depth
    // plus one, so "\r\n  (cost=0.5)" reads as "\n\t\t\t  (cost=0.5)".
    value.rawDescription = "Result\r\n  (cost=$cost)"
    root.setChildren(arrayOf(value))
    return PlanModel(root, false, EnumSet.noneOf(PlanModel.Feature::class.java))
  }

  @Test
  fun `a plan dumps its nodes, values and raw description, and its skeleton only the shape`() {
    assertEquals("ROOT(select)\n\trow_num = null\n\tcost = null\n\tstartup_cost = null\n" +
                 "\tVALUE(42)\n\t\trow_num = 1\n\t\tcost = 0.5\n\t\tstartup_cost = null\n\t\t[Result\n\t\t\t  (cost=0.5)]\n",
                 plan(1, 0.5).dump())
    assertEquals(plan(1, 0.5).dump(true), plan(1000, 7.25).dump(true))
  }

  @Test
  fun `a reused node dumps what it refers to, and a description starting with a line break is bracketed`() {
    val root = PlanModel.createNode(PlanModel.NodeType.ROOT, "select")
    val scan = PlanModel.createNode(PlanModel.NodeType.VALUE, "t")
    // The leading line break is dropped inside the brackets, so this dumps as [Scan t].
    scan.rawDescription = "\nScan t"
    root.setChildren(arrayOf(scan, PlanModel.RefNode(scan, PlanModel.NodeType.REUSE)))
    val values = "\t\trow_num = null\n\t\tcost = null\n\t\tstartup_cost = null\n"
    assertEquals("ROOT(select)\n\trow_num = null\n\tcost = null\n\tstartup_cost = null\n\tVALUE(t)\n$values\t\t[Scan t]\n" +
                 "\tREUSE(t)\n$values\t\tref = ${scan.fullTitle}\n",
                 PlanModel(root, false, EnumSet.noneOf(PlanModel.Feature::class.java)).dump())
  }
}
