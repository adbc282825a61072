/*
 * Provides the PostgreSQL/Greenplum base dialect's script-generator helper, plus top-level helpers
 * used by its producers. The abstract helper class maps each model element type to a
 * dialect-specific create, alter, drop or truncate producer, and hands unmatched types to the
 * PgBase superclass. It also adds the sequence identity property to local table columns, formats
 * aggregate argument lists, and keeps keys with exclusion operators out of in-column generation.
 * The top-level functions write an "alter ... on <parent> rename to" statement and render option
 * lists as "options (...)". They render options either into a producer's builder or into a
 * returned string, with optionToString formatting each entry.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.base.generator.producers.TruncateProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.postgresbase.generator.PgBaseScriptGeneratorHelper
import com.intellij.database.dialects.postgresbase.generator.producers.mapToDefinitions
import com.intellij.database.dialects.postgresbase.model.PgBaseAggregate
import com.intellij.database.dialects.postgresbase.model.PgBaseModelHelper
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterAggregate
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterCheck
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterCollation
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterDatabase
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterDefType
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterDefTypeAttribute
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterDefTypeCheck
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterExtension
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterForeignDataWrapper
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterForeignKey
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterForeignServer
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterForeignTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterIndex
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterKey
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterLanguage
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterLocalTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterMatView
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterMatViewColumn
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterOperator
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterOperatorClass
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterOperatorFamily
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterRole
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterRoutine
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterRule
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterSequence
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterTablespace
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterTrigger
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseAlterViewColumn
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateAggregate
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateCheck
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateCollation
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateDatabase
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateDefType
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateDefTypeAttribute
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateDefTypeCheck
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateExtension
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateForeignDataWrapper
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateForeignKey
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateForeignServer
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateForeignTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateIndex
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateKey
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateLanguage
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateLocalTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateMatViewColumn
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateOperator
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateOperatorClass
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateOperatorFamily
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateRole
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateRoutine
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateRule
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateSequence
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateTablespace
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateTrigger
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateUserMapping
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateView
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseCreateViewColumn
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropAggregate
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropCollation
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropDefType
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropExtension
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropForeignDataWrapper
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropForeignServer
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropIndex
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropLanguage
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropLocalTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropOperator
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropOperatorClass
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropOperatorFamily
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropRole
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropRule
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropSequence
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropTablespace
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropTrigger
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropTypeCheck
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseDropUserMapping
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseRoleHelper
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumBaseTruncateTable
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumCreateMatView
import com.intellij.database.dialects.postgresgreenplumbase.generator.producers.PgGPlumDropMatView
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseAggregate
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseCheck
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseCollation
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDatabase
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefType
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefTypeAttribute
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefTypeCheck
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseExtension
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignDataWrapper
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignKey
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignServer
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseIndex
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseKey
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLanguage
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseMatView
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseMatViewColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperator
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorClass
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorFamily
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRole
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRoutine
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRule
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseSequence
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTablespace
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTrigger
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseUserMapping
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseView
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseViewColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAggregateKind
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ModelFacade
import com.intellij.database.model.basic.BasicModTableColumn
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.util.Version

/**
 * Writes alter, the given type word, the old name, on, the parent's name, rename to, and the new
 * name. For example, type "trigger" renaming t1 to t2 on table s.tab gives alter trigger t1 on
 * s.tab rename to t2. Each missing name is written as "???" with an error message attached, so a
 * statement is still produced instead of an exception.
 */
fun AlterProducerBase<out BasicElement>.alterRenameOnParent(type: String) {
  newCoding {
    +"alter" + type + { val name = fromNameScr(); if (name != null) appendSimple(name) else appendSimple("???", error = "unknown name") } +
    "on" + {
      // The as cast throws ClassCastException when the element is not a BasicMixinElement, so
      // callers must only use this for such elements. A null parent falls through to the "???"
      // placeholder below.
      val name = ((element as BasicMixinElement).parent)?.currentScopeName()
      if (name != null) appendSimple(name) else appendSimple("???", error = "unknown table name")
    }
    +"rename to" + { val name = toNameScr(); if (name != null) appendSimple(name) else appendSimple("???", error = "unknown name") }
  }
}

/**
 * Appends an options clause to the producer's builder. An empty list writes nothing at all. For
 * ["a=1", "b"] the text is options (, then optionToString of a=1, then ", ", then b, then ).
 */
fun ElementProducer<*>.appendOptions(options: List<String>) {
  if (options.isEmpty()) return
  // Only the opening "options (" is written inside the indenting block. The option entries and the
  // closing parenthesis are appended after that block returns.
  builder.indenting {
    // The opening and the separators pass eoln = false explicitly, while the entries and the
    // closing parenthesis use the builder's default.
    builder.append("options (", eoln = false)
  }
  for ((idx, value) in options.withIndex()) {
    builder.append(optionToString(value))
    // The separator is skipped after the last entry, so there is never a trailing comma.
    if (idx != options.size - 1) {
      builder.append(", ", eoln = false)
    }
  }
  builder.append(")")
}

/**
 * String counterpart of appendOptions. The result starts with a newline when wrap is true and with
 * a space otherwise, so it can be concatenated straight after preceding text. For ["x=y"] with
 * wrap false it gives " options (x " followed by the sqlString form of y and ")".
 */
fun optionsToString(options: List<String>, wrap: Boolean): String {
  // An empty list yields no prefix either, so callers can append the result unconditionally.
  if (options.isEmpty()) return ""
  val sb = StringBuilder()
  sb.append(if (wrap) "\n" else " ")
  sb.append("options (")
  for ((idx, value) in options.withIndex()) {
    sb.append(optionToString(value))
    if (idx != options.size - 1) {
      sb.append(", ")
    }
  }
  sb.append(")")
  return sb.toString()
}

/**
 * Splits at the first '=' only, so for "k=a=b" the name is k and the value is a=b. An entry
 * without '=' is returned unchanged as a bare word.
 */
fun optionToString(option: String): String {
  val i = option.indexOf('=')
  if (i == -1) {
    return option
  }

  val name = option.substring(0, i)
  val value = option.substring(i + 1)
  // The '=' is dropped. The name is kept as written, while the value is rendered through
  // sqlString, with a single space between them.
  return "$name ${value.sqlString}"
}

/**
 * Abstract base for the dialect's script generator helpers. Each producer factory below is a
 * Kotlin when over the element's runtime type, so the first matching branch wins. If one model
 * type is a subtype of another, the subtype's branch must precede the supertype's or it will never
 * be reached.
 */
@Suppress("SqlDialectInspection")
abstract class PgGPlumBaseScriptGeneratorHelper(dbms: Dbms) : PgBaseScriptGeneratorHelper(dbms) {

  /**
   * One role helper per helper instance, created eagerly and handed out unchanged by
   * getRoleHelper.
   */
  private val roleHelper = PgGPlumBaseRoleHelper()
  /**
   * Computed once at construction from the model helper registered for this dbms. If that helper
   * is not a PgBaseModelHelper, or getSequenceTypeSince yields null, the value falls back to
   * Version.INFINITY.
   */
  val sequenceTypeSince = (ModelFacade.forDbms(dbms).modelHelper as? PgBaseModelHelper).let { mh -> mh?.getSequenceTypeSince() ?: Version.INFINITY }

  /**
   * Chooses the create producer by the element's type. Element types without a branch here fall
   * through to the PgBase superclass implementation.
   */
  override fun createProducerImpl(context: ScriptingContext, element: BasicElement): CreateProducer<*> =
    when (element) {
      is PgGPlumBaseDatabase -> PgGPlumBaseCreateDatabase(context, element)
      is PgGPlumBaseRoutine -> PgGPlumBaseCreateRoutine(context, element)
      is PgGPlumBaseView -> PgGPlumBaseCreateView(context, element)
      is PgGPlumBaseRole -> PgGPlumBaseCreateRole(context, element)
      is PgGPlumBaseTablespace -> PgGPlumBaseCreateTablespace(context, element)
      is PgGPlumBaseLanguage -> PgGPlumBaseCreateLanguage(context, element)
      is PgGPlumBaseDefType -> PgGPlumBaseCreateDefType(context, element)
      is PgGPlumBaseDefTypeCheck -> PgGPlumBaseCreateDefTypeCheck(context, element)
      is PgGPlumBaseDefTypeAttribute -> PgGPlumBaseCreateDefTypeAttribute(context, element)
      is PgGPlumBaseOperator -> PgGPlumBaseCreateOperator(context, element)
      is PgGPlumBaseOperatorClass -> PgGPlumBaseCreateOperatorClass(context, element)
      is PgGPlumBaseOperatorFamily -> PgGPlumBaseCreateOperatorFamily(context, element)
      is PgGPlumBaseIndex -> PgGPlumBaseCreateIndex(context, element)
      is PgGPlumBaseKey -> PgGPlumBaseCreateKey(context, element)
      is PgGPlumBaseForeignKey -> PgGPlumBaseCreateForeignKey(context, element)
      is PgGPlumBaseCheck -> PgGPlumBaseCreateCheck(context, element)
      is PgGPlumBaseLocalTableColumn -> PgGPlumBaseCreateLocalTableColumn(context, element)
      is PgGPlumBaseViewColumn -> PgGPlumBaseCreateViewColumn(context, element)
      is PgGPlumBaseTrigger -> PgGPlumBaseCreateTrigger(context, element)
      is PgGPlumBaseRule -> PgGPlumBaseCreateRule(context, element)
      is PgGPlumBaseAggregate -> PgGPlumBaseCreateAggregate(context, element)
      is PgGPlumBaseSequence -> PgGPlumBaseCreateSequence(context, element)
      is PgGPlumBaseExtension -> PgGPlumBaseCreateExtension(context, element)
      is PgGPlumBaseCollation -> PgGPlumBaseCreateCollation(context, element)
      is PgGPlumBaseMatView -> PgGPlumCreateMatView(context, element)
      is PgGPlumBaseMatViewColumn -> PgGPlumBaseCreateMatViewColumn(context, element)
      is PgGPlumBaseForeignDataWrapper -> PgGPlumBaseCreateForeignDataWrapper(context, element)
      is PgGPlumBaseForeignServer -> PgGPlumBaseCreateForeignServer(context, element)
      is PgGPlumBaseForeignTableColumn -> PgGPlumBaseCreateForeignTableColumn(context, element)
      is PgGPlumBaseUserMapping -> PgGPlumBaseCreateUserMapping(context, element)
      else -> super.createProducerImpl(context, element)
    }

  /**
   * The producer is chosen by the type of the alteration's source element, not the target.
   * elements.cast(element) re-types the alteration to match the smart-cast element so that it fits
   * the chosen producer's constructor. Types with no branch here, such as views and user mappings,
   * go to the superclass.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducerBase<*> {
    val element = elements.sourceElement
    return when (element) {
      is PgGPlumBaseDatabase -> PgGPlumBaseAlterDatabase(context, elements.cast(element))
      is PgGPlumBaseSequence -> PgGPlumBaseAlterSequence(context, elements.cast(element))
      is PgGPlumBaseDefType -> PgGPlumBaseAlterDefType(context, elements.cast(element))
      is PgGPlumBaseDefTypeCheck -> PgGPlumBaseAlterDefTypeCheck(context, elements.cast(element))
      is PgGPlumBaseDefTypeAttribute -> PgGPlumBaseAlterDefTypeAttribute(context, elements.cast(element))
      is PgGPlumBaseCheck -> PgGPlumBaseAlterCheck(context, elements.cast(element))
      is PgGPlumBaseKey -> PgGPlumBaseAlterKey(context, elements.cast(element))
      is PgGPlumBaseForeignKey -> PgGPlumBaseAlterForeignKey(context, elements.cast(element))
      is PgGPlumBaseIndex -> PgGPlumBaseAlterIndex(context, elements.cast(element))
      is PgGPlumBaseRule -> PgGPlumBaseAlterRule(context, elements.cast(element))
      is PgGPlumBaseTrigger -> PgGPlumBaseAlterTrigger(context, elements.cast(element))
      is PgGPlumBaseViewColumn -> PgGPlumBaseAlterViewColumn(context, elements.cast(element))
      is PgGPlumBaseRoutine -> PgGPlumBaseAlterRoutine(context, elements.cast(element))
      is PgGPlumBaseForeignTableColumn -> PgGPlumBaseAlterForeignTableColumn(context, elements.cast(element))
      is PgGPlumBaseRole -> PgGPlumBaseAlterRole(context, elements.cast(element))
      is PgGPlumBaseTablespace -> PgGPlumBaseAlterTablespace(context, elements.cast(element))
      is PgGPlumBaseLanguage -> PgGPlumBaseAlterLanguage(context, elements.cast(element))
      is PgGPlumBaseOperator -> PgGPlumBaseAlterOperator(context, elements.cast(element))
      is PgGPlumBaseOperatorClass -> PgGPlumBaseAlterOperatorClass(context, elements.cast(element))
      is PgGPlumBaseOperatorFamily -> PgGPlumBaseAlterOperatorFamily(context, elements.cast(element))
      is PgGPlumBaseAggregate -> PgGPlumBaseAlterAggregate(context, elements.cast(element))
      is PgGPlumBaseLocalTableColumn -> PgGPlumBaseAlterLocalTableColumn(context, elements.cast(element))
      is PgGPlumBaseExtension -> PgGPlumBaseAlterExtension(context, elements.cast(element))
      is PgGPlumBaseCollation -> PgGPlumBaseAlterCollation(context, elements.cast(element))
      is PgGPlumBaseMatView -> PgGPlumBaseAlterMatView(context, elements.cast(element))
      is PgGPlumBaseMatViewColumn -> PgGPlumBaseAlterMatViewColumn(context, elements.cast(element))
      is PgGPlumBaseForeignDataWrapper -> PgGPlumBaseAlterForeignDataWrapper(context, elements.cast(element))
      is PgGPlumBaseForeignServer -> PgGPlumBaseAlterForeignServer(context, elements.cast(element))
      else -> super.createAlterProducerImpl(context, elements)
    }
  }

  /**
   * Chooses the drop producer by element type. Types that have create or alter producers above but
   * no branch here, such as databases, views, routines, keys, foreign keys and checks, fall
   * through to the superclass.
   */
  override fun createDropProducerImpl(context: ScriptingContext, element: BasicElement): DropProducer<*> {
    return when (element) {
      is PgGPlumBaseRole -> PgGPlumBaseDropRole(context, element)
      is PgGPlumBaseTablespace -> PgGPlumBaseDropTablespace(context, element)
      is PgGPlumBaseLanguage -> PgGPlumBaseDropLanguage(context, element)
      is PgGPlumBaseOperator -> PgGPlumBaseDropOperator(context, element)
      is PgGPlumBaseOperatorClass -> PgGPlumBaseDropOperatorClass(context, element)
      is PgGPlumBaseOperatorFamily -> PgGPlumBaseDropOperatorFamily(context, element)
      is PgGPlumBaseRule -> PgGPlumBaseDropRule(context, element)
      is PgGPlumBaseDefType -> PgGPlumBaseDropDefType(context, element)
      is PgGPlumBaseDefTypeCheck -> PgGPlumBaseDropTypeCheck(context, element)
      is PgGPlumBaseIndex -> PgGPlumBaseDropIndex(context, element)
      is PgGPlumBaseTrigger -> PgGPlumBaseDropTrigger(context, element)
      is PgGPlumBaseSequence -> PgGPlumBaseDropSequence(context, element)
      is PgGPlumBaseAggregate -> PgGPlumBaseDropAggregate(context, element)
      is PgGPlumBaseExtension -> PgGPlumBaseDropExtension(context, element)
      is PgGPlumBaseLocalTableColumn -> PgGPlumBaseDropLocalTableColumn(context, element)
      is PgGPlumBaseCollation -> PgGPlumBaseDropCollation(context, element)
      is PgGPlumBaseMatView -> PgGPlumDropMatView(context, element)
      is PgGPlumBaseForeignDataWrapper -> PgGPlumBaseDropForeignDataWrapper(context, element)
      is PgGPlumBaseForeignServer -> PgGPlumBaseDropForeignServer(context, element)
      is PgGPlumBaseUserMapping -> PgGPlumBaseDropUserMapping(context, element)
      else -> super.createDropProducerImpl(context, element)
    }
  }

  /**
   * Only local tables get the dialect-specific truncate producer. Every other element gets a plain
   * TruncateProducer directly, without consulting the superclass's createTruncateProducer.
   */
  override fun createTruncateProducer(context: ScriptingContext, element: BasicElement): TruncateProducer<*> = when (element) {
    is PgGPlumBaseLocalTable -> PgGPlumBaseTruncateTable(context, element)
    else -> TruncateProducer(context, element)
  }

  /**
   * Overrides the superclass accessor so that producers obtain this dialect's role helper.
   */
  override fun getRoleHelper() = roleHelper

  /**
   * Adds properties beyond the ones the superclass already reports for a meta object.
   */
  override fun extraProperties(meta: BasicMetaObject<*>): List<BasicMetaPropertyId<*>> {
    return when {
      // For local table column metadata, SEQUENCE_IDENTITY is placed ahead of the superclass's
      // list. All other meta objects get the superclass result unchanged.
      meta.kindOf(PgGPlumBaseLocalTableColumn::class.java) -> listOf(BasicModTableColumn.SEQUENCE_IDENTITY) + super.extraProperties(meta)
      else -> super.extraProperties(meta)
    }
  }

  /**
   * Builds the argument list text used in aggregate definitions from the aggregate's argument
   * definitions.
   */
  override fun ElementProducer<*>.aggregateArgumentsDefinition(agg: PgBaseAggregate): String {
    val arguments = agg.arguments
    val definitions = mapToDefinitions(arguments, true, false)
    // Trace with directArgs = 1 and definitions [a, b, c]: mapping gives [a, " order by b", c].
    // The join adds no comma before index 0 or index directArgs, so the result is "a order by b,
    // c". With directArgs = 0 it gives " order by a, b, c", with a leading space. If directArgs is
    // not less than the argument count, no order by appears and the arguments are just
    // comma-separated. Normal aggregates use joinToString's default ", " separator, giving "a, b,
    // c".
    return when {
      // for non-normal aggregates the arguments starting at directArgs go into an ORDER BY clause
      agg is PgGPlumBaseAggregate && agg.aggregateKind != PgAggregateKind.NORMAL ->
        definitions
          .mapIndexedNotNull { idx, value -> if (idx == agg.directArgs) " order by "+value else value }
          .withIndex()
          .joinToString(separator = "", transform = {
            if (it.index == agg.directArgs || it.index == 0) it.value else ", ${it.value}"
          })
      else -> definitions.joinToString()
    }
  }

  /**
   * Decides whether an element's script may be generated at the given locus.
   */
  override fun canGenerateHere(context: ScriptingContext, locus: ScriptLocus, element: BasicElement?): Boolean {
    // A key that has any exclusion operator references reports false for the IN_COLUMN locus.
    // Every other locus and element is left to the superclass.
    if (locus == ScriptLocus.IN_COLUMN && element is PgGPlumBaseKey && element.exclusionOperatorRefs.isNotEmpty()) return false
    return super.canGenerateHere(context, locus, element)
  }
}
