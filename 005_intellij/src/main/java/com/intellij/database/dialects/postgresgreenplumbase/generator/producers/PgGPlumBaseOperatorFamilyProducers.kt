/*
 * Writes an "alter operator family … using … add" statement that lists operator and support
 * function entries, using the per-entry producers from the operator class producers.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorFamily
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmOp
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAmProc

internal fun ElementProducer<*>.using(element: PgGPlumBaseOperatorFamily) = sqlClause {
  this + "using" + name(element.accessMethodRefInfo)
}

internal fun ElementProducer<*>.addOperators(element: PgGPlumBaseOperatorFamily, name: String, ops: Iterable<PgAmOp>, procs: Iterable<PgAmProc>) {
  newCoding {
    // The database may be null when the family has no schema, and the entry producers then fall
    // back to stored signatures.
    val database = element.schema?.database
    +"alter operator family" + name + { using(element) } + "add"
    indenting {
      withNewLines(true) {
        +(ops + procs).joined(",") {
          when (it) {
            is PgAmOp -> produceOp(it, database)
            is PgAmProc -> produceProc(it, database)
          }
        }
      }
    }
  }
}
