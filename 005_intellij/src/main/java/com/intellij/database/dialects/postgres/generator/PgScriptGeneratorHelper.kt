/*
 * Chooses which producer writes the SQL for a PostgreSQL model element or alteration.
 * createProducerImpl matches the element's runtime type against the PostgreSQL element kinds and
 * builds the matching Pg producer with the same context. createAlterProducerImpl does the same for
 * alterations, keyed on the source element. Anything without a match falls through to the
 * PostgreSQL and Greenplum base helper. A new element kind gets its own producer by adding a
 * branch before the else.
 */
package com.intellij.database.dialects.postgres.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.postgres.generator.producers.PgAlterLocalTableColumn
import com.intellij.database.dialects.postgres.generator.producers.PgCreateEventTrigger
import com.intellij.database.dialects.postgres.generator.producers.PgCreateExtension
import com.intellij.database.dialects.postgres.generator.producers.PgCreateForeignTable
import com.intellij.database.dialects.postgres.generator.producers.PgCreateForeignTableColumn
import com.intellij.database.dialects.postgres.generator.producers.PgCreateIndex
import com.intellij.database.dialects.postgres.generator.producers.PgCreateLocalTable
import com.intellij.database.dialects.postgres.generator.producers.PgCreateLocalTableColumn
import com.intellij.database.dialects.postgres.generator.producers.PgCreateRoutine
import com.intellij.database.dialects.postgres.generator.producers.PgCreateSecurityPolicy
import com.intellij.database.dialects.postgres.generator.producers.PgCreateTrigger
import com.intellij.database.dialects.postgres.generator.producers.PgCreateView
import com.intellij.database.dialects.postgres.model.PgEventTrigger
import com.intellij.database.dialects.postgres.model.PgExtension
import com.intellij.database.dialects.postgres.model.PgForeignTable
import com.intellij.database.dialects.postgres.model.PgForeignTableColumn
import com.intellij.database.dialects.postgres.model.PgIndex
import com.intellij.database.dialects.postgres.model.PgLocalTable
import com.intellij.database.dialects.postgres.model.PgLocalTableColumn
import com.intellij.database.dialects.postgres.model.PgRoutine
import com.intellij.database.dialects.postgres.model.PgSecurityPolicy
import com.intellij.database.dialects.postgres.model.PgTrigger
import com.intellij.database.dialects.postgres.model.PgView
import com.intellij.database.dialects.postgresgreenplumbase.generator.PgGPlumBaseScriptGeneratorHelper
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicElement

/**
 * PostgreSQL's producers: its tables, columns, indices, triggers, views, routines, extensions, foreign
 * tables, security policies and event triggers; the rest as the PostgreSQL family writes them.
 */
class PgScriptGeneratorHelper(dbms: Dbms) : PgGPlumBaseScriptGeneratorHelper(dbms) {
  /**
   * The is-checks run top to bottom and the first match wins. If one listed interface extends
   * another, the more specific one must come first or its branch is never reached. Elements of no
   * listed kind go to the superclass, which decides what they get.
   */
  override fun createProducerImpl(context: ScriptingContext, element: BasicElement): CreateProducer<*> = when (element) {
    is PgLocalTable -> PgCreateLocalTable(context, element)
    is PgLocalTableColumn -> PgCreateLocalTableColumn(context, element)
    is PgForeignTable -> PgCreateForeignTable(context, element)
    is PgForeignTableColumn -> PgCreateForeignTableColumn(context, element)
    is PgIndex -> PgCreateIndex(context, element)
    is PgTrigger -> PgCreateTrigger(context, element)
    is PgView -> PgCreateView(context, element)
    is PgRoutine -> PgCreateRoutine(context, element)
    is PgExtension -> PgCreateExtension(context, element)
    is PgSecurityPolicy -> PgCreateSecurityPolicy(context, element)
    is PgEventTrigger -> PgCreateEventTrigger(context, element)
    else -> super.createProducerImpl(context, element)
  }

  /**
   * Dispatch looks only at the alteration's source element. A PgLocalTableColumn source gets
   * PgAlterLocalTableColumn, with the alteration narrowed through cast using the element that was
   * just type-checked. Every other source goes to the superclass.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducerBase<*> =
    when (val element = elements.sourceElement) {
      is PgLocalTableColumn -> PgAlterLocalTableColumn(context, elements.cast(element))
      else -> super.createAlterProducerImpl(context, elements)
    }
}
