/*
 * A DML task that pairs a ColumnsOrderBy with the DdlBuilder it writes into.
 */
package com.intellij.database.script.generator.dml

import com.intellij.database.util.DdlBuilder

class ColumnsOrderByTask(val orderBy: ColumnsOrderBy, val output: DdlBuilder) : DmlTask<DdlBuilder>() {
  companion object {
    /**
     * The builder holds the ordering first, and build supplies the output.
     */
    class Builder(private val orderBy: ColumnsOrderBy) {
      fun build(output: DdlBuilder) = ColumnsOrderByTask(orderBy, output)
    }
  }
}
