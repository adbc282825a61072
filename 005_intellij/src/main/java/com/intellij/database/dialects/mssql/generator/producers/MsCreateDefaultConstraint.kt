/*
 * Emits a standalone `alter table ... add default ... for column` statement for an
 * MsDefaultConstraint. Comments are delegated to msAlterComment.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateConstraint
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsDefaultConstraint
import com.intellij.database.script.generator.ScriptLocus

class MsCreateDefaultConstraint(context: ScriptingContext, element: MsDefaultConstraint)
  : CreateConstraint<MsDefaultConstraint>(context, element) {
  override fun produceCreate() {
    // A statement is produced only for the OUTSIDE locus; in any other locus this method writes
    // nothing.
    if (context.locus == ScriptLocus.OUTSIDE) {
      newCoding {
        alterTable() + EOLN
        indenting {
          +"add"
          // The `constraint <name>` clause is added only when nameScr returns non-null; otherwise
          // the default is added unnamed.
          nameScr()?.let { +"constraint" + it }
          +"default" + element.defaultExpression + "for" + element.colNames.scr
        }
      }
    }
  }

  override fun produceComment(exists: Boolean, comment: String?) = msAlterComment(exists, comment)
}
