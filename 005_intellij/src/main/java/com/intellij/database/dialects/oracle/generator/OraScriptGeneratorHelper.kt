/*
 * Oracle's version of the script generator helper: it maps Oracle model elements to producer
 * classes for create, drop, alter, truncate and recompile scripts, renders data type text, and
 * states which scripting options Oracle offers. Callers reach the factory methods with a
 * ScriptingContext and an element (or an alteration); each method picks a producer from the
 * element's runtime type and falls back to the base ScriptGeneratorHelper when no Oracle branch
 * matches. Data type rendering reads the context's options, or the defaults when no context is
 * given. Two top-level helpers build RENAME statements for alter producers to call.
 */
package com.intellij.database.dialects.oracle.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.model.basic.BasicMixinColumniation
import com.intellij.database.dialects.base.generator.producers.CreateOther
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.base.generator.producers.DropUnknown
import com.intellij.database.dialects.base.generator.producers.RecompileProducer
import com.intellij.database.dialects.base.generator.producers.TruncateProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.oracle.generator.producers.OraAlterArgument
import com.intellij.database.dialects.oracle.generator.producers.OraAlterBody
import com.intellij.database.dialects.oracle.generator.producers.OraAlterCheck
import com.intellij.database.dialects.oracle.generator.producers.OraAlterCluster
import com.intellij.database.dialects.oracle.generator.producers.OraAlterClusterColumn
import com.intellij.database.dialects.oracle.generator.producers.OraAlterDbLinkProducer
import com.intellij.database.dialects.oracle.generator.producers.OraAlterForeignKey
import com.intellij.database.dialects.oracle.generator.producers.OraAlterIndex
import com.intellij.database.dialects.oracle.generator.producers.OraAlterInfraColumn
import com.intellij.database.dialects.oracle.generator.producers.OraAlterKey
import com.intellij.database.dialects.oracle.generator.producers.OraAlterMatLog
import com.intellij.database.dialects.oracle.generator.producers.OraAlterMatView
import com.intellij.database.dialects.oracle.generator.producers.OraAlterMatViewColumn
import com.intellij.database.dialects.oracle.generator.producers.OraAlterObjectType
import com.intellij.database.dialects.oracle.generator.producers.OraAlterPackage
import com.intellij.database.dialects.oracle.generator.producers.OraAlterSchema
import com.intellij.database.dialects.oracle.generator.producers.OraAlterSequence
import com.intellij.database.dialects.oracle.generator.producers.OraAlterSingleRoutine
import com.intellij.database.dialects.oracle.generator.producers.OraAlterSynonym
import com.intellij.database.dialects.oracle.generator.producers.OraAlterTable
import com.intellij.database.dialects.oracle.generator.producers.OraAlterTableColumn
import com.intellij.database.dialects.oracle.generator.producers.OraAlterTablespace
import com.intellij.database.dialects.oracle.generator.producers.OraAlterTrigger
import com.intellij.database.dialects.oracle.generator.producers.OraAlterUser
import com.intellij.database.dialects.oracle.generator.producers.OraAlterView
import com.intellij.database.dialects.oracle.generator.producers.OraAlterViewColumn
import com.intellij.database.dialects.oracle.generator.producers.OraCreateBody
import com.intellij.database.dialects.oracle.generator.producers.OraCreateCheck
import com.intellij.database.dialects.oracle.generator.producers.OraCreateCluster
import com.intellij.database.dialects.oracle.generator.producers.OraCreateClusterColumn
import com.intellij.database.dialects.oracle.generator.producers.OraCreateClusterIndex
import com.intellij.database.dialects.oracle.generator.producers.OraCreateCollectionType
import com.intellij.database.dialects.oracle.generator.producers.OraCreateDbLinkProducer
import com.intellij.database.dialects.oracle.generator.producers.OraCreateForeignKey
import com.intellij.database.dialects.oracle.generator.producers.OraCreateIndex
import com.intellij.database.dialects.oracle.generator.producers.OraCreateKey
import com.intellij.database.dialects.oracle.generator.producers.OraCreateLikeColumn
import com.intellij.database.dialects.oracle.generator.producers.OraCreateMatLog
import com.intellij.database.dialects.oracle.generator.producers.OraCreateMatView
import com.intellij.database.dialects.oracle.generator.producers.OraCreateMatViewColumn
import com.intellij.database.dialects.oracle.generator.producers.OraCreateModule
import com.intellij.database.dialects.oracle.generator.producers.OraCreateSequence
import com.intellij.database.dialects.oracle.generator.producers.OraCreateSingleRoutine
import com.intellij.database.dialects.oracle.generator.producers.OraCreateSynonym
import com.intellij.database.dialects.oracle.generator.producers.OraCreateTable
import com.intellij.database.dialects.oracle.generator.producers.OraCreateTableColumn
import com.intellij.database.dialects.oracle.generator.producers.OraCreateTablespace
import com.intellij.database.dialects.oracle.generator.producers.OraCreateTrigger
import com.intellij.database.dialects.oracle.generator.producers.OraCreateUser
import com.intellij.database.dialects.oracle.generator.producers.OraCreateView
import com.intellij.database.dialects.oracle.generator.producers.OraCreateViewColumn
import com.intellij.database.dialects.oracle.generator.producers.OraDropCluster
import com.intellij.database.dialects.oracle.generator.producers.OraDropClusterIndex
import com.intellij.database.dialects.oracle.generator.producers.OraDropConstraint
import com.intellij.database.dialects.oracle.generator.producers.OraDropDataFile
import com.intellij.database.dialects.oracle.generator.producers.OraDropDbLink
import com.intellij.database.dialects.oracle.generator.producers.OraDropIndex
import com.intellij.database.dialects.oracle.generator.producers.OraDropKey
import com.intellij.database.dialects.oracle.generator.producers.OraDropMatLog
import com.intellij.database.dialects.oracle.generator.producers.OraDropMatView
import com.intellij.database.dialects.oracle.generator.producers.OraDropPackage
import com.intellij.database.dialects.oracle.generator.producers.OraDropPackageBody
import com.intellij.database.dialects.oracle.generator.producers.OraDropRoutine
import com.intellij.database.dialects.oracle.generator.producers.OraDropSequence
import com.intellij.database.dialects.oracle.generator.producers.OraDropSynonym
import com.intellij.database.dialects.oracle.generator.producers.OraDropTable
import com.intellij.database.dialects.oracle.generator.producers.OraDropTableColumn
import com.intellij.database.dialects.oracle.generator.producers.OraDropTablespace
import com.intellij.database.dialects.oracle.generator.producers.OraDropTrigger
import com.intellij.database.dialects.oracle.generator.producers.OraDropType
import com.intellij.database.dialects.oracle.generator.producers.OraDropTypeBody
import com.intellij.database.dialects.oracle.generator.producers.OraDropUser
import com.intellij.database.dialects.oracle.generator.producers.OraDropView
import com.intellij.database.dialects.oracle.generator.producers.OraRecompileMatView
import com.intellij.database.dialects.oracle.generator.producers.OraRecompileObjectType
import com.intellij.database.dialects.oracle.generator.producers.OraRecompileObjectTypeBody
import com.intellij.database.dialects.oracle.generator.producers.OraRecompilePackage
import com.intellij.database.dialects.oracle.generator.producers.OraRecompilePackageBody
import com.intellij.database.dialects.oracle.generator.producers.OraRecompileSingleRoutine
import com.intellij.database.dialects.oracle.generator.producers.OraRecompileTrigger
import com.intellij.database.dialects.oracle.generator.producers.OraRecompileView
import com.intellij.database.dialects.oracle.generator.producers.OraTruncateTable
import com.intellij.database.dialects.oracle.model.OraArgument
import com.intellij.database.dialects.oracle.model.OraBody
import com.intellij.database.dialects.oracle.model.OraCheck
import com.intellij.database.dialects.oracle.model.OraCluster
import com.intellij.database.dialects.oracle.model.OraClusterColumn
import com.intellij.database.dialects.oracle.model.OraClusterIndex
import com.intellij.database.dialects.oracle.model.OraCollectionType
import com.intellij.database.dialects.oracle.model.OraConstraint
import com.intellij.database.dialects.oracle.model.OraDataFile
import com.intellij.database.dialects.oracle.model.OraDbLink
import com.intellij.database.dialects.oracle.model.OraForeignKey
import com.intellij.database.dialects.oracle.model.OraIndex
import com.intellij.database.dialects.oracle.model.OraInfraColumn
import com.intellij.database.dialects.oracle.model.OraInnerRoutine
import com.intellij.database.dialects.oracle.model.OraKey
import com.intellij.database.dialects.oracle.model.OraLikeColumn2
import com.intellij.database.dialects.oracle.model.OraMatLog
import com.intellij.database.dialects.oracle.model.OraMatView
import com.intellij.database.dialects.oracle.model.OraMatViewColumn
import com.intellij.database.dialects.oracle.model.OraModule
import com.intellij.database.dialects.oracle.model.OraObjectType
import com.intellij.database.dialects.oracle.model.OraObjectTypeBody
import com.intellij.database.dialects.oracle.model.OraPackage
import com.intellij.database.dialects.oracle.model.OraPackageBody
import com.intellij.database.dialects.oracle.model.OraRoutine
import com.intellij.database.dialects.oracle.model.OraSchema
import com.intellij.database.dialects.oracle.model.OraSequence
import com.intellij.database.dialects.oracle.model.OraSingleRoutine
import com.intellij.database.dialects.oracle.model.OraSynonym
import com.intellij.database.dialects.oracle.model.OraTable
import com.intellij.database.dialects.oracle.model.OraTableColumn
import com.intellij.database.dialects.oracle.model.OraTablespace
import com.intellij.database.dialects.oracle.model.OraTrigger
import com.intellij.database.dialects.oracle.model.OraUser
import com.intellij.database.dialects.oracle.model.OraView
import com.intellij.database.dialects.oracle.model.OraViewColumn
import com.intellij.database.model.DataType
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicUserDefinedType
import com.intellij.database.script.generator.DefaultScriptingOptions
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptingOption
import com.intellij.database.script.generator.CALL
import com.intellij.database.script.generator.CONSIDER_CHECKS
import com.intellij.database.script.generator.CONSIDER_CURRENT_SEQUENCE_VALUE
import com.intellij.database.script.generator.CONSIDER_FOREIGN_KEYS
import com.intellij.database.script.generator.CONSIDER_KEYS
import com.intellij.database.script.generator.CREATE_OR_REPLACE
import com.intellij.database.script.generator.DISABLE_DISABLED
import com.intellij.database.script.generator.DROP_CASCADE
import com.intellij.database.script.generator.FOR_DEBUG
import com.intellij.database.script.generator.PURGE
import com.intellij.database.script.generator.PURGE_MV_LOG
import com.intellij.database.script.generator.REUSE_SETTINGS
import com.intellij.database.script.generator.REUSE_STORAGE
import com.intellij.database.script.generator.USE_DELETE
import com.intellij.database.script.generator.USE_SEMICOLON
import com.intellij.database.script.generator.VARCHAR2_TO_VARCHAR
import com.intellij.database.script.generator.ScriptingOptions
import com.intellij.database.script.generator.ScriptingSingleModelTask
import com.intellij.database.script.generator.ScriptingTask

/**
 * Singleton, so every script generation shares this one instance; it holds only constant
 * configuration and keeps no state between calls.
 */
object OraScriptGeneratorHelper : ScriptGeneratorHelper(Dbms.ORACLE) {
  /**
   * Kinds for which a CREATE OR REPLACE form exists here: views, object types, packages, bodies,
   * routines and triggers. Tables, sequences, synonyms and materialized views are not in the set.
   */
  override val supportsCreateOrReplace = setOf(
    ObjectKind.VIEW,
    ObjectKind.OBJECT_TYPE, ObjectKind.PACKAGE, ObjectKind.BODY,
    ObjectKind.ROUTINE, ObjectKind.TRIGGER
  )

  /**
   * The slash is the SQL*Plus-style terminator that ends PL/SQL blocks in Oracle scripts, where it
   * conventionally stands by itself on a line.
   */
  override val statementDelimiterStr: String = "/"
  /**
   * Set to true together with the "/" delimiter above; the base helper reads this flag when it
   * places the delimiter.
   */
  override val statementDelimiterOwnsLine: Boolean = true

  /**
   * Renders a data type for DDL. The branches are tested in order and the first match wins: the
   * first three produce only the bare, optionally package-qualified, name via simpleName. Every
   * other type gets its full specification, adjusted by the options.
   */
  override fun script(d: DataType, context: ScriptingContext?, contextSchema: String?): String {
    return when {
      // A built-in type whose precision equals 2147483646 with scale 0 is written without its
      // precision or scale arguments.
      d.precision == 2147483646 && d.scale == 0 && !d.custom -> simpleName(d)
      // A built-in CHAR of size 1 with no explicit size unit drops its "(1)". For example,
      // packageName null and typeName "CHAR" give just "CHAR". With an explicit unit, as in CHAR(1
      // BYTE), the full specification is kept.
      d.size == 1 && d.typeName == "CHAR" && !d.sizeUnitExplicit && !d.custom -> simpleName(d)
      //implicit PUBLIC namespace is not needed in the script
      d.schemaName == "PUBLIC" -> simpleName(d)
      else -> {
        // A null context, for example when a type is rendered outside a script run, falls back to
        // DefaultScriptingOptions, so the VARCHAR2 rewrite then follows the default value of that
        // option.
        val options = context?.options ?: DefaultScriptingOptions
        // The let only passes the specification on; the call is the same as calling
        // optionsDependentSpecification with d.specification directly.
        d.specification.let { optionsDependentSpecification(d, options, it) }
      }
    }
  }

  /**
   * Rewrites the specification only when the type name is exactly "VARCHAR2", the type is not
   * custom, and the option is explicitly true; a null or false option value leaves the text
   * unchanged. Example: "VARCHAR2(20 CHAR)" with the option on becomes "VARCHAR(20 CHAR)". Every
   * occurrence of "VARCHAR2" in the specification is replaced, not only the first.
   */
  private fun optionsDependentSpecification(d: DataType, options: ScriptingOptions, specification: String): String {
    //replace only built-in VARCHAR2 (custom types retain their original behavior)
    return if (d.typeName == "VARCHAR2" &&
               !d.custom &&
               options.get(VARCHAR2_TO_VARCHAR) == true) specification.replace("VARCHAR2", "VARCHAR") else specification
  }


  /**
   * Joins the package name and the type name with a dot, or gives the type name alone when
   * packageName is null. For example, package "PKG" and type "T" give "PKG.T".
   */
  private fun simpleName(d: DataType): String {
    return (if (d.packageName != null) "${d.packageName}." else "") + d.typeName
  }

  /**
   * Chooses the creation producer for an element. Inner routines get the generic CreateOther
   * rather than an Oracle-specific producer, and any type not listed is handled by the base
   * helper.
   */
  override fun createProducerImpl(context: ScriptingContext, element: BasicElement): CreateProducer<*> {
    // Kotlin tests these is-branches from top to bottom and takes the first match. If an element
    // is an instance of two listed types, the earlier branch decides, so reordering can silently
    // switch producers, for example between OraMatView and OraView, or OraModule, OraBody and
    // OraSingleRoutine.
    return when (element) {
      is OraCluster -> OraCreateCluster(context, element)
      is OraClusterIndex -> OraCreateClusterIndex(context, element)
      is OraCollectionType -> OraCreateCollectionType(context, element)
      is OraModule -> OraCreateModule(context, element)
      is OraBody -> OraCreateBody(context, element)
      is OraSingleRoutine -> OraCreateSingleRoutine(context, element)
      is OraMatLog -> OraCreateMatLog(context, element)
      is OraMatView -> OraCreateMatView(context, element)
      is OraView -> OraCreateView(context, element)
      is OraTable -> OraCreateTable(context, element)
      is OraSynonym -> OraCreateSynonym(context, element)
      is OraUser -> OraCreateUser(context, element)
      is OraSequence -> OraCreateSequence(context, element)
      is OraTrigger -> OraCreateTrigger(context, element)
      is OraTableColumn -> OraCreateTableColumn(context, element)
      is OraViewColumn -> OraCreateViewColumn(context, element)
      is OraMatViewColumn -> OraCreateMatViewColumn(context, element)
      is OraClusterColumn -> OraCreateClusterColumn(context, element)
      is OraLikeColumn2 -> OraCreateLikeColumn(context, element)
      is OraIndex -> OraCreateIndex(context, element)
      is OraKey -> OraCreateKey(context, element)
      is OraCheck -> OraCreateCheck(context, element)
      is OraForeignKey -> OraCreateForeignKey(context, element)
      is OraInnerRoutine -> CreateOther(context, element)
      is OraDbLink -> OraCreateDbLinkProducer(context, element)
      is OraTablespace -> OraCreateTablespace(context, element)
      else -> super.createProducerImpl(context, element)
    }
  }

  /**
   * Chooses the drop producer. OraInnerRoutine is tested first and gets DropUnknown, so it never
   * reaches the OraRoutine branch below, even if it also matches that type.
   */
  override fun createDropProducerImpl(context: ScriptingContext, element: BasicElement): DropProducer<*> {
    // The order matters here as well. BasicUserDefinedType is a base-model type, so any
    // user-defined type that reaches this point gets OraDropType, ahead of the OraObjectTypeBody
    // check. OraKey is tested before the broader-sounding OraConstraint, so an element matching
    // both is dropped by OraDropKey.
    return when (element) {
      is OraInnerRoutine -> DropUnknown(context, element)
      is OraCluster -> OraDropCluster(context, element)
      is OraIndex -> OraDropIndex(context, element)
      is OraClusterIndex -> OraDropClusterIndex(context, element)
      is OraMatLog -> OraDropMatLog(context, element)
      is OraMatView -> OraDropMatView(context, element)
      is OraPackage -> OraDropPackage(context, element)
      is OraPackageBody -> OraDropPackageBody(context, element)
      is OraTablespace -> OraDropTablespace(context, element)
      is BasicUserDefinedType -> OraDropType(context, element)
      is OraObjectTypeBody -> OraDropTypeBody(context, element)
      is OraKey -> OraDropKey(context, element)
      is OraDataFile -> OraDropDataFile(context, element)
      is OraTable -> OraDropTable(context, element)
      is OraView -> OraDropView(context, element)
      is OraTrigger -> OraDropTrigger(context, element)
      is OraSynonym -> OraDropSynonym(context, element)
      is OraUser -> OraDropUser(context, element)
      is OraSequence -> OraDropSequence(context, element)
      is OraRoutine -> OraDropRoutine(context, element)
      is OraTableColumn -> OraDropTableColumn(context, element)
      is OraConstraint -> OraDropConstraint(context, element)
      is OraDbLink -> OraDropDbLink(context, element)
      else -> super.createDropProducerImpl(context, element)
    }
  }

  /**
   * Chooses the alter producer from the runtime type of the alteration's sourceElement. The
   * alteration is passed through cast with the smart-cast source, so each producer receives an
   * alteration typed to the element it handles.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducerBase<*> {
    // The first match wins: OraForeignKey is tested before OraKey, and OraMatView before OraView,
    // so the more specific producer applies when an element matches both. Object type bodies and
    // package bodies share OraAlterBody. Unlisted kinds, such as a cluster index, are left to the
    // base helper.
    return when (val source = elements.sourceElement) {
      is OraSchema -> OraAlterSchema(context, elements.cast(source))
      is OraSequence -> OraAlterSequence(context, elements.cast(source))
      is OraSynonym -> OraAlterSynonym(context, elements.cast(source))
      is OraUser -> OraAlterUser(context, elements.cast(source))
      is OraMatView -> OraAlterMatView(context, elements.cast(source))
      is OraView -> OraAlterView(context, elements.cast(source))
      is OraTable -> OraAlterTable(context, elements.cast(source))
      is OraMatLog -> OraAlterMatLog(context, elements.cast(source))
      is OraIndex -> OraAlterIndex(context, elements.cast(source))
      is OraForeignKey -> OraAlterForeignKey(context, elements.cast(source))
      is OraKey -> OraAlterKey(context, elements.cast(source))
      is OraCheck -> OraAlterCheck(context, elements.cast(source))
      is OraTrigger -> OraAlterTrigger(context, elements.cast(source))
      is OraTableColumn -> OraAlterTableColumn(context, elements.cast(source))
      is OraTablespace -> OraAlterTablespace(context, elements.cast(source))
      is OraViewColumn -> OraAlterViewColumn(context, elements.cast(source))
      is OraMatViewColumn -> OraAlterMatViewColumn(context, elements.cast(source))
      is OraClusterColumn -> OraAlterClusterColumn(context, elements.cast(source))
      is OraInfraColumn -> OraAlterInfraColumn(context, elements.cast(source))
      is OraCluster -> OraAlterCluster(context, elements.cast(source))
      is OraObjectType -> OraAlterObjectType(context, elements.cast(source))
      is OraObjectTypeBody -> OraAlterBody(context, elements.cast(source))
      is OraSingleRoutine -> OraAlterSingleRoutine(context, elements.cast(source))
      is OraPackage -> OraAlterPackage(context, elements.cast(source))
      is OraArgument -> OraAlterArgument(context, elements.cast(source))
      is OraPackageBody -> OraAlterBody(context, elements.cast(source))
      is OraDbLink -> OraAlterDbLinkProducer(context, elements.cast(source))
      else -> super.createAlterProducerImpl(context, elements)
    }
  }

  /**
   * Only Oracle tables get OraTruncateTable. Every other element gets a plain TruncateProducer
   * built here, not by the base helper's version of this method.
   */
  override fun createTruncateProducer(context: ScriptingContext, element: BasicElement): TruncateProducer<*> {
    // Unlike the other factories, the fallback creates the generic producer directly rather than
    // delegating to super.
    return when (element) {
      is OraTable -> OraTruncateTable(context, element)
      else -> TruncateProducer(context, element)
    }
  }

  /**
   * Chooses the producer that recompiles an element. Only the eight compiled kinds listed below
   * get Oracle producers.
   */
  override fun createRecompileProducer(context: ScriptingContext, element: BasicElement): RecompileProducer<*> {
    // This when is a statement rather than an expression: each matching branch returns at once,
    // and an element matching none of them falls through to the base helper below.
    when (element) {
      is OraObjectType -> return OraRecompileObjectType(context, element)
      is OraObjectTypeBody -> return OraRecompileObjectTypeBody(context, element)
      is OraPackage -> return OraRecompilePackage(context, element)
      is OraPackageBody -> return OraRecompilePackageBody(context, element)
      is OraTrigger -> return OraRecompileTrigger(context, element)
      is OraView -> return OraRecompileView(context, element)
      is OraMatView -> return OraRecompileMatView(context, element)
      is OraSingleRoutine -> return OraRecompileSingleRoutine(context, element)
    }
    // Reached for every element that is not one of the recompilable Oracle kinds above, such as
    // tables or sequences.
    return super.createRecompileProducer(context, element)
  }

  /**
   * Lists the options to offer for a task, per script category. Only TRUNCATE and DROP_COMPLETE
   * are answered here; any other category uses the base helper's set, which may be null.
   */
  override fun availableOptions(task: ScriptingTask): Set<ScriptingOption<*>>? {
    return when (task.category) {
      // For a truncate, exactly these three options are offered, whatever the elements are.
      ScriptCategory.TRUNCATE -> setOf(USE_DELETE, PURGE_MV_LOG, REUSE_STORAGE)
      // DROP_CASCADE is always offered for a complete drop. PURGE is added only when at least one
      // element of the task is an OraTable.
      ScriptCategory.DROP_COMPLETE -> {
        // PURGE is offered only when a table is among the dropped elements
        val elements = (task as? ScriptingSingleModelTask)?.elements
        // firstOrNull stops at the first table, so the result depends only on whether a table
        // exists. An empty or null element list gives null, and the set is then just
        // {DROP_CASCADE}.
        val table = elements?.firstOrNull { it is OraTable }
        // setOfNotNull drops the null entry. For example, a task dropping only a view and a
        // sequence yields {DROP_CASCADE}, while adding one table yields {DROP_CASCADE, PURGE}.
        setOfNotNull(DROP_CASCADE, if (table != null) PURGE else null)
      }
      else -> super.availableOptions(task)
    }
  }

  /**
   * Gives the element whose name qualifies the given element in scripts. Only triggers are handled
   * here; every other element uses the base rule.
   */
  override fun qualifier(element: BasicElement): BasicElement? {
    // The when has no subject, so each branch is a full boolean condition; only the trigger case
    // is tested before the base fallback.
    return when {
      // A trigger is qualified by its own schema when inSchema is set. Otherwise the schema of the
      // object it belongs to is used, and the result is null when neither is known.
      element is OraTrigger -> element.inSchema ?: element.majorObject?.schema
      else -> super.qualifier(element)
    }
  }

  /**
   * Answers true for the twelve options listed; every other option is decided by the base helper.
   * This includes USE_DELETE, PURGE_MV_LOG, REUSE_STORAGE and DROP_CASCADE, which availableOptions
   * offers.
   */
  override fun isOptionSupported(option: ScriptingOption<*>): Boolean = when (option) {
    // One branch with comma-separated conditions: matching any of these options gives true.
    CALL,
    FOR_DEBUG,
    REUSE_SETTINGS,
    USE_SEMICOLON,
    CREATE_OR_REPLACE,
    CONSIDER_CURRENT_SEQUENCE_VALUE,
    DISABLE_DISABLED,
    CONSIDER_KEYS,
    CONSIDER_FOREIGN_KEYS,
    CONSIDER_CHECKS,
    VARCHAR2_TO_VARCHAR,
    PURGE -> true
    else -> super.isOptionSupported(option)
  }
}

/** Oracle's RENAME statement, which renames a table, view, sequence or private synonym of the current schema. */
internal fun simpleRename(producer: AlterProducerBase<*>) = producer.newCoding {
  +"rename" + producer.fromNameScr() + "to" + producer.toNameScr()
}

/** Renames a constraint (a key, a check, a foreign key) of its table. */
internal fun AlterProducerBase<*>.alterRenameConstraint() = newCoding {
  +"alter table" + name((element as BasicMixinColumniation).likeTable?.currentScopeName()) + "rename constraint" + name(fromNameScr()) + "to" + name(toNameScr())
}
