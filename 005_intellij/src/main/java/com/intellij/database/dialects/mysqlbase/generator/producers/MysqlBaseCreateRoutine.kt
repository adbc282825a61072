/*
 * Builds the create statement for a MySQL-family function or procedure. It writes the
 * kind-specific header with the optional replace and definer clauses, then the parameter list, the
 * characteristic clauses and finally the routine body. The comment is written inline as a
 * characteristic, so the separate comment step emits nothing.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.CreateRoutine
import com.intellij.database.dialects.base.generator.producers.sourceOrCompact
import com.intellij.database.dialects.mysqlbase.generator.definer
import com.intellij.database.dialects.mysqlbase.generator.mariaOrReplace
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.properties.RoutineSqlAccess

class MysqlBaseCreateRoutine(context: ScriptingContext, element: MysqlBaseRoutine) : CreateRoutine<MysqlBaseRoutine>(context, element) {

  override fun produceCreate() {
    // Return or result arguments are dropped here because a function's return type comes from its
    // return argument in the returns clause.
    val args = element.arguments.jbi().filter { !it.argumentDirection.isReturnOrResult }

    newCoding {
      // Function parameters get no direction keyword, but each procedure parameter is prefixed
      // with its direction's name.
      if (routineKindStrict(element) == DasRoutine.Kind.FUNCTION) {
        + "create" + mariaOrReplace() + definer(element.definer) + "function" + fqName()
        - "(" - args.joined { arg ->
          -scr(arg) + script(arg.dasType)
        } - ")"
        + "returns" + argDataType(element.returnArgument)
      }
      else {
        + "create" + mariaOrReplace() + definer(element.definer) + "procedure" + fqName()
        - "(" - args.joined { arg ->
          -arg.argumentDirection.name + scr(arg) + script(arg.dasType)
        } - ")"
      }

      element.comment?.let { + "comment" + it.sqlString }
      if (element.isDeterministic) +"deterministic"
      // Only invoker security is spelled out, so definer security is left to the server default.
      if (!element.isSecurityDefiner) +"sql security invoker"
      // CONTAINS SQL is the default access level and is omitted; any other level is written as its
      // sql text.
      element.sqlAccess.takeIf { it != RoutineSqlAccess.CONTAINS_SQL }?.let {
        + it.sql
      }
      // the routine body always starts on its own line
      withNewLines(true) {
        + {
          sourceOrCompact(element)
        }
      }
    }
  }

  /**
   * Nothing is emitted because produceCreate already writes the comment clause inside the create
   * statement.
   */
  override fun produceComment(exists: Boolean, comment: String?) = Unit
}
