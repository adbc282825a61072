/*
 * Creates foreign keys for PostgreSQL and Greenplum by reusing the PostgreSQL base producer,
 * changing only how cascade rules are turned into keywords.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.postgresbase.generator.producers.PgBaseCreateForeignKey
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignKey
import com.intellij.database.model.properties.CascadeRule

open class PgGPlumBaseCreateForeignKey(
  context: ScriptingContext, element: PgGPlumBaseForeignKey,
) : PgBaseCreateForeignKey(context, element) {

  override fun makeCascadeRuleKeyword(rule: CascadeRule?): String? {
    // Null and no_action both give null, so no keyword is written for them. Any other rule gives
    // its own keyWord.
    return if (rule == null || rule == CascadeRule.no_action) null else rule.keyWord
  }
}
