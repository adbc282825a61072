package com.intellij.database.dialects.postgres.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.postgres.model.PgLocalTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateSequence
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseSequence

/** Whether a column's sequence is its identity's: the column is an identity column over it. */
fun canBeIdentity(sequence: PgGPlumBaseSequence, column: PgLocalTableColumn): Boolean =
  column.identityKind != null && column.sequence == sequence

/** An identity column's sequence options (start, bounds, increment, cache, cycle) as CREATE SEQUENCE gives them, without its type. */
fun ScriptingContext.getSequenceParameters(column: PgLocalTableColumn): List<String> {
  val sequence = column.sequence ?: return emptyList()
  val parameters = mutableListOf<String>()
  PgGPlumBaseCreateSequence(this, sequence).gatherSequenceIdentityParameters(sequence, false, parameters)
  return parameters
}
