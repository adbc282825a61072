/*
 * Specializes the shared script generator for SQLite: it decides where and when an element may be
 * emitted, and it maps each SQLite model type to the producer class that writes its CREATE, DROP,
 * ALTER or TRUNCATE text. The generator first asks canGenerateHere and canGenerateElementRightNow
 * whether an element may be written at a given spot. It then calls the create, drop, alter or
 * truncate factory for that element. Keys are always kept inside the table definition, and whether
 * a key gets a separate index depends on isIndexExplicitFor. Option filtering removes all options
 * for truncation and accepts IF_EXISTS.
 */
package com.intellij.database.dialects.sqlite.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.base.generator.producers.TruncateProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.sqlite.generator.producers.SqliteAlterCheck
import com.intellij.database.dialects.sqlite.generator.producers.SqliteAlterForeignKey
import com.intellij.database.dialects.sqlite.generator.producers.SqliteAlterIndex
import com.intellij.database.dialects.sqlite.generator.producers.SqliteAlterKey
import com.intellij.database.dialects.sqlite.generator.producers.SqliteAlterModule
import com.intellij.database.dialects.sqlite.generator.producers.SqliteAlterRoutine
import com.intellij.database.dialects.sqlite.generator.producers.SqliteAlterSchema
import com.intellij.database.dialects.sqlite.generator.producers.SqliteAlterTable
import com.intellij.database.dialects.sqlite.generator.producers.SqliteAlterTableColumn
import com.intellij.database.dialects.sqlite.generator.producers.SqliteAlterTrigger
import com.intellij.database.dialects.sqlite.generator.producers.SqliteAlterView
import com.intellij.database.dialects.sqlite.generator.producers.SqliteAlterViewColumn
import com.intellij.database.dialects.sqlite.generator.producers.SqliteAlterVirtualTableColumn
import com.intellij.database.dialects.sqlite.generator.producers.SqliteCreateCheck
import com.intellij.database.dialects.sqlite.generator.producers.SqliteCreateForeignKey
import com.intellij.database.dialects.sqlite.generator.producers.SqliteCreateIndex
import com.intellij.database.dialects.sqlite.generator.producers.SqliteCreateKey
import com.intellij.database.dialects.sqlite.generator.producers.SqliteCreateModule
import com.intellij.database.dialects.sqlite.generator.producers.SqliteCreateRoutine
import com.intellij.database.dialects.sqlite.generator.producers.SqliteCreateTable
import com.intellij.database.dialects.sqlite.generator.producers.SqliteCreateTableColumn
import com.intellij.database.dialects.sqlite.generator.producers.SqliteCreateTrigger
import com.intellij.database.dialects.sqlite.generator.producers.SqliteCreateView
import com.intellij.database.dialects.sqlite.generator.producers.SqliteCreateViewColumn
import com.intellij.database.dialects.sqlite.generator.producers.SqliteCreateVirtualTable
import com.intellij.database.dialects.sqlite.generator.producers.SqliteCreateVirtualTableColumn
import com.intellij.database.dialects.sqlite.generator.producers.SqliteDropIndex
import com.intellij.database.dialects.sqlite.generator.producers.SqliteDropModule
import com.intellij.database.dialects.sqlite.generator.producers.SqliteDropRoutine
import com.intellij.database.dialects.sqlite.generator.producers.SqliteDropTable
import com.intellij.database.dialects.sqlite.generator.producers.SqliteDropTrigger
import com.intellij.database.dialects.sqlite.generator.producers.SqliteDropView
import com.intellij.database.dialects.sqlite.generator.producers.SqliteDropVirtualTable
import com.intellij.database.dialects.sqlite.generator.producers.SqliteTruncateTable
import com.intellij.database.dialects.sqlite.model.SqliteCheck
import com.intellij.database.dialects.sqlite.model.SqliteForeignKey
import com.intellij.database.dialects.sqlite.model.SqliteIndex
import com.intellij.database.dialects.sqlite.model.SqliteKey
import com.intellij.database.dialects.sqlite.model.SqliteModule
import com.intellij.database.dialects.sqlite.model.SqliteRoutine
import com.intellij.database.dialects.sqlite.model.SqliteSchema
import com.intellij.database.dialects.sqlite.model.SqliteTable
import com.intellij.database.dialects.sqlite.model.SqliteTableColumn
import com.intellij.database.dialects.sqlite.model.SqliteTrigger
import com.intellij.database.dialects.sqlite.model.SqliteView
import com.intellij.database.dialects.sqlite.model.SqliteViewColumn
import com.intellij.database.dialects.sqlite.model.SqliteVirtualTable
import com.intellij.database.dialects.sqlite.model.SqliteVirtualTableColumn
import com.intellij.database.model.DataType
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.ScriptingOption
import com.intellij.database.script.generator.IF_EXISTS
import com.intellij.database.script.generator.ScriptingTask

/**
 * A singleton bound to Dbms.SQLITE; each override either handles a SQLite case or falls through to
 * the base helper.
 */
public object SqliteScriptGeneratorHelper : ScriptGeneratorHelper(Dbms.SQLITE) {
  override fun script(d: DataType, context: ScriptingContext?, contextSchema: String?): String {
    // An UNKNOWN data type renders as an empty string rather than going through the base
    // formatter, so a column with no known type is scripted with no type text at all.
    return if (d == DataType.UNKNOWN) "" else super.script(d, context, contextSchema)
  }

  override fun canGenerateHere(context: ScriptingContext, locus: ScriptLocus, element: BasicElement?): Boolean {
    // Checks are allowed inside the table body even when the base helper would refuse them,
    // because this test runs before the base one.
    return if (locus == ScriptLocus.IN_TABLE && element is SqliteCheck) {
      true
    }
    else if (!super.canGenerateHere(context, locus, element)) {
      // Past this point, any locus the base helper rejects stays rejected.
      false
    }
    else if (locus == ScriptLocus.IN_COLUMN && element is SqliteKey) {
      ((element.underlyingIndex as? SqliteIndex)?.let {
        (it.reverseColNames.isEmpty() || element.isPrimary)
        && (it.colNames.size != element.colNames.size
            || it.columnCollations.isEmpty())
      } ?: true)
    }
    else {
      // All other element and locus pairs accepted by the base helper are allowed.
      true
    }
  }

  /**
   * Decides whether a key can be emitted at this moment or must wait; the base helper's refusal
   * always wins.
   */
  override fun canGenerateElementRightNow(context: ScriptingContext, element: BasicElement): Boolean {
    if (!super.canGenerateElementRightNow(context, element)) return false
    if (element is SqliteKey) {
      // A key over zero or several columns is never held back here.
      if (element.colNames.size != 1) return true

      // With no underlying index the elvis below yields true.
      val underlyingIndex = element.underlyingIndex as SqliteIndex?
      return underlyingIndex?.let {
        // A single-column key waits only when its index also has one column and carries
        // collations; for example key (a) with index (a COLLATE NOCASE) gives false, while key (a)
        // with index (a) and no collations gives true.
        it.colNames.size != element.colNames.size || it.columnCollations.isEmpty()
      } ?: true
    }
    else {
      // Non-key elements pass once the base check passes.
      return true
    }
  }

  /**
   * An index counts as separate from its key only if it has a natural name and differs in column
   * count or name. Key "pk" on (a) with index "pk" on (a) gives false; an index "idx_a" on (a)
   * gives true; a null index or one without a natural name gives false.
   */
  override fun isIndexExplicitFor(context: ScriptingContext, index: BasicIndex?, key: BasicKey) =
    index?.naturalName != null
    && (index.colNames.size != key.colNames.size
        || index.name != key.name)

  /**
   * Keys are never moved out of the table definition, so they are always scripted inline.
   */
  override fun shouldGenerateOutsideTable(context: ScriptingContext, key: BasicKey) = false

  /**
   * In each factory below the first matching branch wins, so a type that is a subtype of another
   * listed type must stay above it, as SqliteVirtualTable sits above SqliteTable.
   */
  override fun createProducerImpl(context: ScriptingContext, element: BasicElement): CreateProducer<*> {
    // Any element not listed falls back to the base producer.
    when (element) {
      is SqliteVirtualTable -> return SqliteCreateVirtualTable(context, element)
      is SqliteTable -> return SqliteCreateTable(context, element)
      is SqliteIndex -> return SqliteCreateIndex(context, element)
      is SqliteRoutine -> return SqliteCreateRoutine(context, element)
      is SqliteModule -> return SqliteCreateModule(context, element)
      is SqliteForeignKey -> return SqliteCreateForeignKey(context, element)
      is SqliteViewColumn -> return SqliteCreateViewColumn(context, element)
      is SqliteVirtualTableColumn -> return SqliteCreateVirtualTableColumn(context, element)
      is SqliteTableColumn -> return SqliteCreateTableColumn(context, element)
      is SqliteKey -> return SqliteCreateKey(context, element)
      is SqliteTrigger -> return SqliteCreateTrigger(context, element)
      is SqliteCheck -> return SqliteCreateCheck(context, element)
      is SqliteView -> return SqliteCreateView(context, element)
      else -> return super.createProducerImpl(context, element)
    }
  }

  /**
   * Only tables, virtual tables, views, triggers, indexes, routines and modules get SQLite drop
   * producers; keys, checks, foreign keys and columns use the base drop producer.
   */
  override fun createDropProducerImpl(context: ScriptingContext, element: BasicElement): DropProducer<*> {
    // SqliteVirtualTable is tested before SqliteTable for the same first-match reason as in the
    // create factory.
    when (element) {
      is SqliteVirtualTable -> return SqliteDropVirtualTable(context, element)
      is SqliteTable -> return SqliteDropTable(context, element)
      is SqliteView -> return SqliteDropView(context, element)
      is SqliteTrigger -> return SqliteDropTrigger(context, element)
      is SqliteIndex -> return SqliteDropIndex(context, element)
      is SqliteRoutine -> return SqliteDropRoutine(context, element)
      is SqliteModule -> return SqliteDropModule(context, element)
      else -> return super.createDropProducerImpl(context, element)
    }
  }

  /**
   * The alteration is dispatched on its source element, and cast narrows the generic
   * ElementAlteration to that element's type for the producer.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducerBase<*> {
    // Column types are ordered view column, then virtual table column, then table column, so a
    // more specific column type is matched before a general one.
    when (val sourceElement = elements.sourceElement) {
      is SqliteSchema -> return SqliteAlterSchema(context, elements.cast(sourceElement))
      is SqliteTable -> return SqliteAlterTable(context, elements.cast(sourceElement))
      is SqliteView -> return SqliteAlterView(context, elements.cast(sourceElement))
      is SqliteViewColumn -> return SqliteAlterViewColumn(context, elements.cast(sourceElement))
      is SqliteVirtualTableColumn -> return SqliteAlterVirtualTableColumn(context, elements.cast(sourceElement))
      is SqliteTableColumn -> return SqliteAlterTableColumn(context, elements.cast(sourceElement))
      is SqliteCheck -> return SqliteAlterCheck(context, elements.cast(sourceElement))
      is SqliteKey -> return SqliteAlterKey(context, elements.cast(sourceElement))
      is SqliteForeignKey -> return SqliteAlterForeignKey(context, elements.cast(sourceElement))
      is SqliteTrigger -> return SqliteAlterTrigger(context, elements.cast(sourceElement))
      is SqliteIndex -> return SqliteAlterIndex(context, elements.cast(sourceElement))
      is SqliteRoutine -> return SqliteAlterRoutine(context, elements.cast(sourceElement))
      is SqliteModule -> return SqliteAlterModule(context, elements.cast(sourceElement))
      else -> return super.createAlterProducerImpl(context, elements)
    }
  }

  /**
   * Only SqliteTable gets a SQLite truncate producer; every other element gets a plain
   * TruncateProducer.
   */
  override fun createTruncateProducer(context: ScriptingContext, element: BasicElement): TruncateProducer<*> = when (element) {
    is SqliteTable -> SqliteTruncateTable(context, element)
    else -> TruncateProducer(context, element)
  }

  /**
   * Returns the options the user may set for a task.
   */
  override fun availableOptions(task: ScriptingTask): Set<ScriptingOption<*>>? = when (task.category) {
    // Truncation tasks get an empty set, so no options are offered for them, while every other
    // category keeps the base helper's options.
    ScriptCategory.TRUNCATE -> emptySet<ScriptingOption<*>>()
    else -> super.availableOptions(task)
  }

  /**
   * IF_EXISTS is accepted here whatever the base helper says; every other option is judged by the
   * base helper.
   */
  override fun isOptionSupported(option: ScriptingOption<*>): Boolean = when (option) {
    IF_EXISTS -> true
    else -> super.isOptionSupported(option)
  }
}
