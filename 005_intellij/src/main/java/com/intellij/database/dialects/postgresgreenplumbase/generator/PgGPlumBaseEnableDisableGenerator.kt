/*
 * Generates the enable and disable statements for rules and triggers in the PostgreSQL/Greenplum
 * base dialect. makeEnableDisableOperation sends rules to a branch gated by the CONSIDER_RULES
 * option and passes every other element to the base generator. generateEnableDisableForTrigger
 * writes a single alter phrase of the form alter, object word, optional if exists, table name,
 * action word, rule or trigger, and name. The object word comes from getTableWord, which
 * subclasses may override.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator

import com.intellij.database.dialects.base.generator.BaseEnableDisableGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRule
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTrigger
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseView
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.CONSIDER_RULES
import com.intellij.database.script.generator.IF_EXISTS

open class PgGPlumBaseEnableDisableGenerator(context: ScriptingContext) : BaseEnableDisableGenerator(context) {
  override fun makeEnableDisableOperation(element: BasicElement, root: Operation): Operation? {
    return when (element) {
      is PgGPlumBaseRule -> makeEnableDisableRule(element, root)
      else -> super.makeEnableDisableOperation(element, root)
    }
  }

  private fun makeEnableDisableRule(element: PgGPlumBaseRule, root: Operation): Operation? {
    val considerRules = context.options.get<Boolean>(CONSIDER_RULES)
    // When CONSIDER_RULES is off, the rule gets no operation at all, so the base generator never
    // sees it.
    if (!considerRules) return null
    return makeEnableDisableNode(element, root) { generateTrigger(this) }
  }

  override fun generateEnableDisableForTrigger(trigger: BasicTrigger, act: Act) {
    // A trigger with no owning table-like element produces no text rather than failing.
    val table = trigger.likeTable ?: return
    val tableName = table.currentScopeName()
    val triggerName = quote(trigger)
    // "if exists" is added only when both conditions hold: the task is DISABLE_CONSTRAINTS and
    // IF_EXISTS is set. Otherwise null is passed in that slot of the phrase.
    val ifExists = if (context.task.category == ScriptCategory.DISABLE_CONSTRAINTS && context.options[IF_EXISTS]) "if exists" else null
    // Table kinds that getTableWord does not map produce no statement.
    val tableWord = getTableWord(table) ?: return
    // For example, a PgGPlumBaseTrigger on a PgGPlumBaseTable yields alter, table, the table name,
    // the act's action word, trigger and the quoted trigger name. Any other trigger type returns
    // without writing anything.
    val triggerWord = when (trigger) {
      is PgGPlumBaseRule -> "rule"
      is PgGPlumBaseTrigger -> "trigger"
      else -> return
    }
    coding {
      builder.phrase("alter", tableWord, ifExists, tableName, act.actionWord, triggerWord, triggerName)
    }
  }

  /**
   * Returning null suppresses the whole statement in generateEnableDisableForTrigger, so overrides
   * add supported kinds by returning a word for them.
   */
  protected open fun getTableWord(table: BasicLikeTable): String? = when(table) {
    is PgGPlumBaseTable -> "table"
    is PgGPlumBaseView -> "view"
    else -> null
  }
}
