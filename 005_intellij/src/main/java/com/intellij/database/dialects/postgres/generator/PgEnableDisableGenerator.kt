/*
 * Adds event triggers to the enable and disable statements built by the shared PostgreSQL and
 * Greenplum generator. An event trigger becomes one "alter event trigger" phrase made of its
 * quoted name and the act's word.
 */
package com.intellij.database.dialects.postgres.generator

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.postgres.model.PgEventTrigger
import com.intellij.database.dialects.postgresgreenplumbase.generator.PgGPlumBaseEnableDisableGenerator
import com.intellij.database.model.basic.BasicElement

/**
 * PostgreSQL's enable and disable statements: besides the tables' triggers and rules, its event triggers.
 */
class PgEnableDisableGenerator(context: ScriptingContext) : PgGPlumBaseEnableDisableGenerator(context) {
  override fun generateEnableDisableForAnotherToggleable(element: BasicElement, act: Act) {
    // Any other element produces nothing here.
    if (element !is PgEventTrigger) return
    val name = quote(element)
    coding {
      builder.phrase("alter event trigger", name, act.actionWord)
    }
  }
}
