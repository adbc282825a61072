/*
 * Produces the create security policy statement. It lists every predicate on its own indented
 * line, then adds the state and schema-binding options and an optional not-for-replication clause.
 * Predicate text comes from a shared helper.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsSecurityPolicy

class MsCreateSecurityPolicy(context: ScriptingContext, element: MsSecurityPolicy) : CreateProducerBase<MsSecurityPolicy>(context, element) {
  override fun produceCreate() {
    newCoding {
      +"create security policy" + fqName()
      indenting {
        // A comma goes before every predicate except the first; for three predicates the output is
        // p1, p2, p3, one per line.
        element.predicates.forEachIndexed { index, predicate ->
          if (index > 0) {
            -","
          }
          newLine()
          addPredicateInstruction(predicate, this@MsCreateSecurityPolicy)
        }
      }
      newLine()
      +"with (state = " + (if (element.isEnabled) "on" else "off") - ", schemabinding = " + (if (element.isSchemaBinding) "on" else "off") - ")"
      newLine()
      // This clause is written only when the policy is flagged, so by default the statement ends
      // after the with-options.
      if (element.isNotForReplication) {
        +"not for replication"
      }
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) {
    msAlterComment(exists, comment)
  }
}
