/*
 * Builds the pieces of a security-policy "add predicate" instruction: the lowercased predicate
 * type, its definition, the target table and the operation. Each missing type, schema or table
 * name becomes "???" instead of failing.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.mssql.model.MsSecurityPredicate
import com.intellij.openapi.util.text.StringUtil

internal fun ScriptingContext.NewCodingAdapter.predicateHeader(predicate: MsSecurityPredicate) {
  // For example, a FILTER type gives "filter predicate".
  val type = predicate.predicateType?.name?.let { StringUtil.toLowerCase(it) } ?: "???"
  +type + "predicate"
}
internal fun ScriptingContext.NewCodingAdapter.predicateOnClause(predicate: MsSecurityPredicate, producer: ElementProducer<*>) {
  val targetTable = predicate.targetTable
  // A null target table yields "on ???.???"; schema and table names are scripted separately and
  // joined with a dot.
  val schemaName  = targetTable?.schema?.name ?: "???"
  val tableName   = predicate.targetTable?.name ?: "???"
  with(producer) {
    +"on" + schemaName.scr - "." - tableName.scr
  }
}
/** Emits `add <type> predicate <definition> on <schema>.<table> <operation>`. */
internal fun ScriptingContext.NewCodingAdapter.addPredicateInstruction(predicate: MsSecurityPredicate, producer: ElementProducer<*>) {
  +"add"
  predicateHeader(predicate)
  +predicate.definition
  predicateOnClause(predicate, producer)
  +predicate.operationType?.sql
}
