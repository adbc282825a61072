/*
 * Builds a column definition for Postgres and Greenplum tables and controls which constraints are
 * written inline with it. Elements that are not constraints always pass the filter. For a column
 * that is not inherited, every constraint is kept. For an inherited column, only check constraints
 * that an ancestor of the table also declares under the same name are kept.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateLikeColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseCheck
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseConstraint
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.ancestors
import com.intellij.database.model.basic.BasicElement
import com.intellij.util.containers.JBIterable

open class PgGPlumBaseCreateTableColumn<T : PgGPlumBaseTableColumn>(context: ScriptingContext, element: T) :
  CreateLikeColumn<T>(context, element) {

  override fun getSingleColumnElements(root: Operation): JBIterable<out BasicElement> =
    super.getSingleColumnElements(root).filter { it !is PgGPlumBaseConstraint || shouldNest(it) }

  private fun shouldNest(constraint: PgGPlumBaseConstraint): Boolean =
    when {
      !element.isInherited -> true
      // For an inherited column, other kinds of constraint are dropped. A check is kept only when
      // it is found on an ancestor.
      constraint is PgGPlumBaseCheck -> isInherited(constraint)
      else -> false
    }

  private fun isInherited(check: PgGPlumBaseCheck): Boolean {
    val likeTable = check.likeTable as? PgGPlumBaseTable ?: return false
    // Matches by name against the direct children of each ancestor of the check's likeTable.
    return likeTable.ancestors.any { it.children.any { it is PgGPlumBaseCheck && it.name == check.name } }
  }
}
