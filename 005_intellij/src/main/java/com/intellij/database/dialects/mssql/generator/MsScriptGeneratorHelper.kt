/*
 * Supplies the SQL Server flavour of the script generator: it picks the producer that writes
 * CREATE, DROP or ALTER text for each model element kind and adds SQL Server details around them.
 * Each element is scoped to its database through a search path, and a search-path group emits a
 * use statement when that database differs from the context's current one, which switchTo records.
 * Comments and extended properties become exec calls to the sp_addextendedproperty family, built
 * by msAlterProperty and addressed by appendExtenderPropertyPath, which walks the element's
 * parents to list level types and names. For alters, initAlterProducer raises the
 * extended-properties flag when the two sides differ, and produceAlterFlag later turns that flag
 * into drop, update and add calls.
 */
package com.intellij.database.dialects.mssql.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.BaseDropGenerator
import com.intellij.database.dialects.base.generator.BaseProducer
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.GrantsHelper
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.Producer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.processOperations
import com.intellij.database.dialects.base.generator.producers.GrantsProducer
import com.intellij.database.dialects.mssql.generator.producers.MsGrantsProducer
import com.intellij.database.dialects.base.generator.producers.AlterData
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.base.generator.producers.DropUnknown
import com.intellij.database.dialects.base.generator.producers.ElementData
import com.intellij.database.dialects.base.generator.producers.SearchPathProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.mssql.generator.producers.MsAlterAliasType
import com.intellij.database.dialects.mssql.generator.producers.MsAlterArgument
import com.intellij.database.dialects.mssql.generator.producers.MsAlterCheck
import com.intellij.database.dialects.mssql.generator.producers.MsAlterColumnEncryptionKey
import com.intellij.database.dialects.mssql.generator.producers.MsAlterColumnEncryptionKeyValue
import com.intellij.database.dialects.mssql.generator.producers.MsAlterColumnMasterKey
import com.intellij.database.dialects.mssql.generator.producers.MsAlterComputedTableColumn
import com.intellij.database.dialects.mssql.generator.producers.MsAlterDatabase
import com.intellij.database.dialects.mssql.generator.producers.MsAlterDefaultConstraint
import com.intellij.database.dialects.mssql.generator.producers.MsAlterFileGroup
import com.intellij.database.dialects.mssql.generator.producers.MsAlterForeignKey
import com.intellij.database.dialects.mssql.generator.producers.MsAlterIndex
import com.intellij.database.dialects.mssql.generator.producers.MsAlterKey
import com.intellij.database.dialects.mssql.generator.producers.MsAlterLogin
import com.intellij.database.dialects.mssql.generator.producers.MsAlterPartitionFunction
import com.intellij.database.dialects.mssql.generator.producers.MsAlterPartitionScheme
import com.intellij.database.dialects.mssql.generator.producers.MsAlterRole
import com.intellij.database.dialects.mssql.generator.producers.MsAlterRoutine
import com.intellij.database.dialects.mssql.generator.producers.MsAlterRoutineColumn
import com.intellij.database.dialects.mssql.generator.producers.MsAlterRule
import com.intellij.database.dialects.mssql.generator.producers.MsAlterSchema
import com.intellij.database.dialects.mssql.generator.producers.MsAlterSecurityPolicy
import com.intellij.database.dialects.mssql.generator.producers.MsAlterSequence
import com.intellij.database.dialects.mssql.generator.producers.MsAlterSynonym
import com.intellij.database.dialects.mssql.generator.producers.MsAlterTable
import com.intellij.database.dialects.mssql.generator.producers.MsAlterTableColumn
import com.intellij.database.dialects.mssql.generator.producers.MsAlterTableType
import com.intellij.database.dialects.mssql.generator.producers.MsAlterTableTypeColumn
import com.intellij.database.dialects.mssql.generator.producers.MsAlterTableTypeIndex
import com.intellij.database.dialects.mssql.generator.producers.MsAlterTrigger
import com.intellij.database.dialects.mssql.generator.producers.MsAlterTypeCheck
import com.intellij.database.dialects.mssql.generator.producers.MsAlterTypeKey
import com.intellij.database.dialects.mssql.generator.producers.MsAlterView
import com.intellij.database.dialects.mssql.generator.producers.MsAlterViewColumn
import com.intellij.database.dialects.mssql.generator.producers.MsCreateAliasType
import com.intellij.database.dialects.mssql.generator.producers.MsCreateArgument
import com.intellij.database.dialects.mssql.generator.producers.MsCreateCheck
import com.intellij.database.dialects.mssql.generator.producers.MsCreateColumnEncryptionKey
import com.intellij.database.dialects.mssql.generator.producers.MsCreateColumnEncryptionKeyValue
import com.intellij.database.dialects.mssql.generator.producers.MsCreateColumnMasterKey
import com.intellij.database.dialects.mssql.generator.producers.MsCreateDatabase
import com.intellij.database.dialects.mssql.generator.producers.MsCreateDefaultConstraint
import com.intellij.database.dialects.mssql.generator.producers.MsCreateFileGroup
import com.intellij.database.dialects.mssql.generator.producers.MsCreateForeignKey
import com.intellij.database.dialects.mssql.generator.producers.MsCreateIndex
import com.intellij.database.dialects.mssql.generator.producers.MsCreateKey
import com.intellij.database.dialects.mssql.generator.producers.MsCreateLikeColumn
import com.intellij.database.dialects.mssql.generator.producers.MsCreateLogin
import com.intellij.database.dialects.mssql.generator.producers.MsCreatePartitionFunction
import com.intellij.database.dialects.mssql.generator.producers.MsCreatePartitionScheme
import com.intellij.database.dialects.mssql.generator.producers.MsCreateRole
import com.intellij.database.dialects.mssql.generator.producers.MsCreateRoutine
import com.intellij.database.dialects.mssql.generator.producers.MsCreateRoutineColumn
import com.intellij.database.dialects.mssql.generator.producers.MsCreateRule
import com.intellij.database.dialects.mssql.generator.producers.MsCreateSchema
import com.intellij.database.dialects.mssql.generator.producers.MsCreateSecurityPolicy
import com.intellij.database.dialects.mssql.generator.producers.MsCreateSecurityPredicate
import com.intellij.database.dialects.mssql.generator.producers.MsCreateSequence
import com.intellij.database.dialects.mssql.generator.producers.MsCreateSynonym
import com.intellij.database.dialects.mssql.generator.producers.MsCreateTable
import com.intellij.database.dialects.mssql.generator.producers.MsCreateTableColumn
import com.intellij.database.dialects.mssql.generator.producers.MsCreateTableType
import com.intellij.database.dialects.mssql.generator.producers.MsCreateTrigger
import com.intellij.database.dialects.mssql.generator.producers.MsCreateTypeCheck
import com.intellij.database.dialects.mssql.generator.producers.MsCreateView
import com.intellij.database.dialects.mssql.generator.producers.MsCreateViewColumn
import com.intellij.database.dialects.mssql.generator.producers.MsDropColumnEncryptionKey
import com.intellij.database.dialects.mssql.generator.producers.MsDropColumnEncryptionKeyValue
import com.intellij.database.dialects.mssql.generator.producers.MsDropColumnMasterKey
import com.intellij.database.dialects.mssql.generator.producers.MsDropConstraint
import com.intellij.database.dialects.mssql.generator.producers.MsDropCustomType
import com.intellij.database.dialects.mssql.generator.producers.MsDropDatabase
import com.intellij.database.dialects.mssql.generator.producers.MsDropFileGroup
import com.intellij.database.dialects.mssql.generator.producers.MsDropIndex
import com.intellij.database.dialects.mssql.generator.producers.MsDropLinkedServer
import com.intellij.database.dialects.mssql.generator.producers.MsDropLogin
import com.intellij.database.dialects.mssql.generator.producers.MsDropPartitionFunction
import com.intellij.database.dialects.mssql.generator.producers.MsDropPartitionScheme
import com.intellij.database.dialects.mssql.generator.producers.MsDropRole
import com.intellij.database.dialects.mssql.generator.producers.MsDropRoutine
import com.intellij.database.dialects.mssql.generator.producers.MsDropRule
import com.intellij.database.dialects.mssql.generator.producers.MsDropSchema
import com.intellij.database.dialects.mssql.generator.producers.MsDropSecurityPolicy
import com.intellij.database.dialects.mssql.generator.producers.MsDropSecurityPredicate
import com.intellij.database.dialects.mssql.generator.producers.MsDropSequence
import com.intellij.database.dialects.mssql.generator.producers.MsDropSynonym
import com.intellij.database.dialects.mssql.generator.producers.MsDropTable
import com.intellij.database.dialects.mssql.generator.producers.MsDropTableColumn
import com.intellij.database.dialects.mssql.generator.producers.MsDropTrigger
import com.intellij.database.dialects.mssql.generator.producers.MsDropView
import com.intellij.database.dialects.mssql.model.MsAliasType
import com.intellij.database.dialects.mssql.model.MsArgument
import com.intellij.database.dialects.mssql.model.MsCheck
import com.intellij.database.dialects.mssql.model.MsColumnEncryptionKey
import com.intellij.database.dialects.mssql.model.MsColumnEncryptionKeyValue
import com.intellij.database.dialects.mssql.model.MsColumnMasterKey
import com.intellij.database.dialects.mssql.model.MsConstraint
import com.intellij.database.dialects.mssql.model.MsCustomType
import com.intellij.database.dialects.mssql.model.MsDatabase
import com.intellij.database.dialects.mssql.model.MsDefaultConstraint
import com.intellij.database.dialects.mssql.model.MsExtendedPropertiesHolder
import com.intellij.database.dialects.mssql.model.MsFileGroup
import com.intellij.database.dialects.mssql.model.MsForeignKey
import com.intellij.database.dialects.mssql.model.MsKey
import com.intellij.database.dialects.mssql.model.MsLikeColumn
import com.intellij.database.dialects.mssql.model.MsLikeIndex
import com.intellij.database.dialects.mssql.model.MsLinkedServer
import com.intellij.database.dialects.mssql.model.MsLogin
import com.intellij.database.dialects.mssql.model.MsPartitionFunction
import com.intellij.database.dialects.mssql.model.MsPartitionScheme
import com.intellij.database.dialects.mssql.model.MsPrincipal
import com.intellij.database.dialects.mssql.model.MsRole
import com.intellij.database.dialects.mssql.model.MsRoutine
import com.intellij.database.dialects.mssql.model.MsRoutineColumn
import com.intellij.database.dialects.mssql.model.MsRule
import com.intellij.database.dialects.mssql.model.MsSchema
import com.intellij.database.dialects.mssql.model.MsSecurityPolicy
import com.intellij.database.dialects.mssql.model.MsSecurityPredicate
import com.intellij.database.dialects.mssql.model.MsSequence
import com.intellij.database.dialects.mssql.model.MsStoredColumn
import com.intellij.database.dialects.mssql.model.MsSynonym
import com.intellij.database.dialects.mssql.model.MsTable
import com.intellij.database.dialects.mssql.model.MsTableColumn
import com.intellij.database.dialects.mssql.model.MsTableType
import com.intellij.database.dialects.mssql.model.MsTableTypeColumn
import com.intellij.database.dialects.mssql.model.MsTrigger
import com.intellij.database.dialects.mssql.model.MsView
import com.intellij.database.dialects.mssql.model.MsViewColumn
import com.intellij.database.dialects.mssql.model.properties.MsObjectGrant
import com.intellij.database.dialects.mssql.model.properties.MsObjectGrantController
import com.intellij.database.model.DasObject
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.ScriptingOption
import com.intellij.database.script.generator.CONSIDER_CHECKS
import com.intellij.database.script.generator.CONSIDER_CURRENT_SEQUENCE_VALUE
import com.intellij.database.script.generator.CONSIDER_FOREIGN_KEYS
import com.intellij.database.script.generator.CONSIDER_INDICES
import com.intellij.database.script.generator.CREATE_OR_REPLACE
import com.intellij.database.script.generator.DISABLE_DISABLED
import com.intellij.database.script.generator.IF_EXISTS
import com.intellij.database.script.generator.MS_ALTER_INSTEAD_OF_CREATE
import com.intellij.database.script.generator.MS_VS_DDL_COMPATIBILITY
import com.intellij.database.script.generator.SKIP_COMMENTS
import com.intellij.database.script.generator.SKIP_GRANTS
import com.intellij.database.script.generator.USER_GRANTS
import com.intellij.database.util.ObjectPaths
import com.intellij.database.util.SearchPath
import com.intellij.util.text.nullize
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.CreateData
import com.intellij.database.dialects.base.generator.producers.name
import com.intellij.database.dialects.base.generator.producers.newCoding
import com.intellij.database.dialects.base.generator.producers.sqlClause
import com.intellij.database.dialects.base.generator.producers.toName
import com.intellij.database.model.DasNamed
import com.intellij.database.model.DasRoutine
import com.intellij.util.io.IOUtil

/**
 * Dialect helper whose overrides the base generator calls to choose producers, search paths,
 * supported options and the extra text written after creates and alters.
 */
class MsScriptGeneratorHelper(dbms: Dbms) : TsqlScriptGeneratorHelperBase(dbms) {
  /**
   * Grants are handled by a generic helper built on MsObjectGrantController, with only the
   * producer factory swapped so that grant statements are written by MsGrantsProducer.
   */
  override val grantsHelper: GrantsHelper<MsObjectGrant, MsPrincipal> =
    object : GrantsHelper<MsObjectGrant, MsPrincipal>(MsObjectGrantController) {
      override fun createProducer(context: ScriptingContext, element: BasicElement?, grantee: MsPrincipal?, grants: Collection<MsObjectGrant>): GrantsProducer<MsObjectGrant, MsPrincipal> =
        MsGrantsProducer(context, element, grantee, grants)
    }

  /**
   * An index-like element is qualified by its likeTable rather than by whatever the base rule
   * would pick; every other element keeps the base answer.
   */
  override fun qualifier(element: BasicElement): BasicElement? = when (element) {
    is MsLikeIndex -> element.likeTable
    else -> super.qualifier(element)
  }

  /**
   * Only element producers get a search path; any other producer returns null here, so it is not
   * grouped under a database.
   */
  override fun requiredSearchPath(producer: Producer): SearchPath? {
    if (producer !is ElementProducer<*>) return null
    // The path is the element's object path cut at its DATABASE ancestor; the flag passed to
    // findParent is true exactly for CREATE, DROP and ALTER producers and false for every other
    // producer type. If the element has no object path or no database ancestor, the result is null
    // and no search path is required.
    val path = ObjectPaths.of(producer.element as DasObject)?.findParent(
      ObjectKind.DATABASE,
      producer.type == BaseCreateGenerator.CREATE || producer.type == BaseDropGenerator.DROP || producer.type == BaseAlterGenerator.ALTER)
    // Wrapping the database path as a SearchPath is what lets createSearchPathGroup later emit a
    // use statement for it.
    return if (path != null) SearchPath.of(path) else null
  }

  /**
   * An MS search-path group runs its operations in the path's database: a "use" statement switches
   * to it first unless it is current already.
   */
  override fun createSearchPathGroup(context: ScriptingContext, path: SearchPath): SearchPathProducer {
    // Local subclass so that the switching behaviour is kept by both the group and its clones.
    class MsSearchPathProducer(context: ScriptingContext, path: SearchPath) : SearchPathProducer(context, path) {
      override fun produce() {
        // The database name is taken from the path's current entry and compared with the context's
        // tracked database, not with the server's real state.
        val database = searchPath.current.name
        // switchTo also stores the new name in the context, so a following group for the same
        // database finds it current and emits no second use statement.
        if (database != context.currentDatabaseName) switchTo(this, database)
        // Nested operations run only after the switch, so their statements land in the path's
        // database.
        processOperations(context, nestedOperations) { it.producer.produce() }
      }

      /**
       * Cloning yields another MsSearchPathProducer with the same context and path, so a copy
       * still switches databases.
       */
      override fun clone(): SearchPathProducer = MsSearchPathProducer(context, searchPath)
    }
    return MsSearchPathProducer(context, path)
  }

  /**
   * Picks the create producer by runtime type; the first matching branch wins, so the order of the
   * is-checks matters for classes that match several of them. Kinds not listed fall back to the
   * base helper.
   */
  override fun createProducerImpl(context: ScriptingContext, element: BasicElement): CreateProducer<*> = when (element) {
    is MsDatabase -> MsCreateDatabase(context, element)
    is MsLogin -> MsCreateLogin(context, element)
    is MsRole -> MsCreateRole(context, element)
    is MsSchema -> MsCreateSchema(context, element)
    is MsSynonym -> MsCreateSynonym(context, element)
    is MsSequence -> MsCreateSequence(context, element)
    is MsAliasType -> MsCreateAliasType(context, element)
    is MsTableType -> MsCreateTableType(context, element)
    is MsTable -> MsCreateTable(context, element)
    is MsTrigger -> MsCreateTrigger(context, element)
    is MsKey -> MsCreateKey(context, element)
    is MsForeignKey -> MsCreateForeignKey(context, element)
    is MsCheck -> if (element.metaObject.getParentKind(1) == ObjectKind.TABLE_TYPE) MsCreateTypeCheck(context, element) else MsCreateCheck(context, element)
    is MsLikeIndex -> MsCreateIndex(context, element)
    is MsRoutine -> MsCreateRoutine(context, element)
    is MsArgument -> MsCreateArgument(context, element)
    is MsView -> MsCreateView(context, element)
    is MsDefaultConstraint -> MsCreateDefaultConstraint(context, element)
    is MsRoutineColumn -> MsCreateRoutineColumn(context, element)
    is MsTableColumn -> MsCreateTableColumn(context, element)
    is MsViewColumn -> MsCreateViewColumn(context, element)
    is MsLikeColumn -> MsCreateLikeColumn(context, element)
    is MsRule -> MsCreateRule(context, element)
    is MsSecurityPolicy -> MsCreateSecurityPolicy(context, element)
    is MsSecurityPredicate -> MsCreateSecurityPredicate(context, element)
    is MsColumnMasterKey -> MsCreateColumnMasterKey(context, element)
    is MsColumnEncryptionKey -> MsCreateColumnEncryptionKey(context, element)
    is MsColumnEncryptionKeyValue -> MsCreateColumnEncryptionKeyValue(context, element)
    is MsFileGroup -> MsCreateFileGroup(context, element)
    is MsPartitionFunction -> MsCreatePartitionFunction(context, element)
    is MsPartitionScheme -> MsCreatePartitionScheme(context, element)
    else -> super.createProducerImpl(context, element)
  }

  /**
   * Drop dispatch is also ordered: the parent check comes first, so every child of a table type,
   * whatever its class, gets DropUnknown and never reaches the column or constraint producers
   * below.
   */
  override fun createDropProducerImpl(context: ScriptingContext, element: BasicElement): DropProducer<*> = when {
    element.parent?.kind == ObjectKind.TABLE_TYPE -> DropUnknown(context, element)
    // Custom types are dropped by one producer, tested before the per-class branches further down.
    element is MsCustomType -> MsDropCustomType(context, element)
    // Keys, foreign keys, checks and default constraints share one constraint drop producer; the
    // cast assumes each of these four is an MsConstraint and would throw ClassCastException
    // otherwise.
    element is MsKey || element is MsForeignKey || element is MsCheck || element is MsDefaultConstraint -> MsDropConstraint(context, element as MsConstraint)
    else -> when (element) {
      is MsTableColumn -> MsDropTableColumn(context, element)
      is MsView -> MsDropView(context, element)
      is MsTrigger -> MsDropTrigger(context, element)
      is MsRoutine -> MsDropRoutine(context, element)
      is MsSchema -> MsDropSchema(context, element)
      is MsTable -> MsDropTable(context, element)
      is MsSynonym -> MsDropSynonym(context, element)
      is MsLikeIndex -> MsDropIndex(context, element)
      is MsSequence -> MsDropSequence(context, element)
      is MsDatabase -> MsDropDatabase(context, element)
      is MsLogin -> MsDropLogin(context, element)
      is MsRole -> MsDropRole(context, element)
      is MsRule -> MsDropRule(context, element)
      is MsSecurityPolicy -> MsDropSecurityPolicy(context, element)
      is MsSecurityPredicate -> MsDropSecurityPredicate(context, element)
      is MsLinkedServer -> MsDropLinkedServer(context, element)
      is MsColumnMasterKey -> MsDropColumnMasterKey(context, element)
      is MsColumnEncryptionKey -> MsDropColumnEncryptionKey(context, element)
      is MsColumnEncryptionKeyValue -> MsDropColumnEncryptionKeyValue(context, element)
      is MsFileGroup -> MsDropFileGroup(context, element)
      is MsPartitionFunction -> MsDropPartitionFunction(context, element)
      is MsPartitionScheme -> MsDropPartitionScheme(context, element)
      else -> super.createDropProducerImpl(context, element)
    }
  }

  /**
   * Alter dispatch looks only at the source side of the alteration; elements.cast narrows the
   * alteration to the matched type so each producer receives a typed pair.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducerBase<*> {
    // The target side is not consulted when choosing, so a source and target of different classes
    // still get the producer chosen for the source.
    val element = elements.sourceElement
    return when (element) {
      is MsDatabase -> MsAlterDatabase(context, elements.cast(element))
      is MsLogin -> MsAlterLogin(context, elements.cast(element))
      is MsRole -> MsAlterRole(context, elements.cast(element))
      is MsSchema -> MsAlterSchema(context, elements.cast(element))
      is MsSequence -> MsAlterSequence(context, elements.cast(element))
      is MsSynonym -> MsAlterSynonym(context, elements.cast(element))
      is MsRoutine -> MsAlterRoutine(context, elements.cast(element))
      is MsRoutineColumn -> MsAlterRoutineColumn(context, elements.cast(element))
      is MsArgument -> MsAlterArgument(context, elements.cast(element))
      is MsLikeIndex -> if (elements.sourceElement.metaObject.getParentKind(1) == ObjectKind.TABLE_TYPE) MsAlterTableTypeIndex(context, elements.cast(element)) else MsAlterIndex(context, elements.cast(element))
      is MsKey -> if (elements.sourceElement.metaObject.getParentKind(1) == ObjectKind.TABLE_TYPE) MsAlterTypeKey(context, elements.cast(element)) else MsAlterKey(context, elements.cast(element))
      is MsForeignKey -> MsAlterForeignKey(context, elements.cast(element))
      is MsCheck -> if (elements.sourceElement.metaObject.getParentKind(1) == ObjectKind.TABLE_TYPE) MsAlterTypeCheck(context, elements.cast(element)) else MsAlterCheck(context, elements.cast(element))
      is MsDefaultConstraint -> MsAlterDefaultConstraint(context, elements.cast(element))
      is MsTrigger -> MsAlterTrigger(context, elements.cast(element))
      is MsView -> MsAlterView(context, elements.cast(element))
      is MsViewColumn -> MsAlterViewColumn(context, elements.cast(element))
      is MsTable -> MsAlterTable(context, elements.cast(element))
      is MsTableColumn -> if (element.isComputed) MsAlterComputedTableColumn(context, elements.cast(element)) else MsAlterTableColumn(context, elements.cast(element))
      is MsAliasType -> MsAlterAliasType(context, elements.cast(element))
      is MsTableType -> MsAlterTableType(context, elements.cast(element))
      is MsTableTypeColumn -> MsAlterTableTypeColumn(context, elements.cast(element))
      is MsRule -> MsAlterRule(context, elements.cast(element))
      is MsSecurityPolicy -> MsAlterSecurityPolicy(context, elements.cast(element))
      is MsColumnMasterKey -> MsAlterColumnMasterKey(context, elements.cast(element))
      is MsColumnEncryptionKey -> MsAlterColumnEncryptionKey(context, elements.cast(element))
      is MsColumnEncryptionKeyValue -> MsAlterColumnEncryptionKeyValue(context, elements.cast(element))
      is MsFileGroup -> MsAlterFileGroup(context, elements.cast(element))
      is MsPartitionFunction -> MsAlterPartitionFunction(context, elements.cast(element))
      is MsPartitionScheme -> MsAlterPartitionScheme(context, elements.cast(element))
      else -> super.createAlterProducerImpl(context, elements)
    }
  }

  /**
   * Stored-column kinds get DEFAULT_EXPRESSION placed ahead of the base extra properties; every
   * other kind keeps the base list unchanged.
   */
  override fun extraProperties(meta: BasicMetaObject<*>): List<BasicMetaPropertyId<*>> {
    return if (meta.kindOf(MsStoredColumn::class.java)) {
      listOf(MsStoredColumn.DEFAULT_EXPRESSION) + super.extraProperties(meta)
    } else {
      super.extraProperties(meta)
    }
  }

  /**
   * Runs the base setup first, then for extended-property holders records whether their property
   * lists differ, so produceAlterFlag is called for EXTENDED_PROPERTIES only when needed.
   */
  override fun initAlterProducer(producer: AlterProducerBase<*>) {
    super.initAlterProducer(producer)
    when (producer.element) {
      is MsExtendedPropertiesHolder -> {
        // The target is cast to the same holder type as the source, which assumes both sides of an
        // alteration share the kind.
        val ep1 = (producer.element as MsExtendedPropertiesHolder).extendedProperties
        val ep2 = (producer.to as MsExtendedPropertiesHolder).extendedProperties
        // The flag is set when sizes differ or the source lacks a target entry. Example: source
        // [a, b] and target [a] differ in size, so it is set; source [a] and target [a] with equal
        // entries leave it unset.
        producer.flags.add(MsExtendedPropertiesHolder.EXTENDED_PROPERTIES, ep1.size != ep2.size || !(ep1.containsAll(ep2)))
      }
    }
  }

  /**
   * Handles EXTENDED_PROPERTIES itself and hands every other flag to the base helper.
   */
  override fun produceAlterFlag(data: AlterData<*>, id: BasicMetaId, produced: Set<BasicMetaId?>) {
    when (id) {
      MsExtendedPropertiesHolder.EXTENDED_PROPERTIES -> {
        // Both sides are indexed by property name; if a list holds two properties with one name,
        // the later one overwrites the earlier in the map.
        val ep1 = (data.element as? MsExtendedPropertiesHolder)?.extendedProperties?.associateBy { it.name }
        val ep2 = (data.to as? MsExtendedPropertiesHolder)?.extendedProperties?.associateBy { it.name }
        // Nothing is emitted when either side is not an extended-property holder.
        if (ep1 != null && ep2 != null) {
          if (ep1.isNotEmpty() || ep2.isNotEmpty()) {
            // Smart cast so that the ElementData extension below can be called; it throws if the
            // data is of another kind.
            data as ElementData<*>
            // Every source property gets a statement marked as existing: if the target lacks the
            // name, value is null and msAlterProperty writes a drop; otherwise it writes an
            // update, even when the value did not change.
            for (name in ep1.keys) {
              val value = ep2[name]?.value
              // nullize turns an empty type string into null, which isDefaultType treats as
              // needing no typed variable.
              val type = ep2[name]?.type.nullize()
              data.msAlterProperty(true, name, value, type)
            }
            // Second pass adds the properties that exist only in the target. Example: source {A,
            // B} and target {B, C} give drop A, update B, add C.
            for ((name, prop) in ep2) {
              if (!ep1.containsKey(name)) {
                data.msAlterProperty(false, name, prop.value, prop.type.nullize())
              }
            }
          }
        }
      }
      else -> {
        super.produceAlterFlag(data, id, produced)
      }
    }
  }

  /**
   * Writes the create statement first; comments and extended properties follow so that they refer
   * to an object that already exists in the script.
   */
  override fun <T : BasicElement> produceCreate(producer: CreateProducerBase<T>) {
    producer.produceCreate()

    // The context's current database is kept so that the switch below can be undone afterwards.
    val prevDb = producer.context.currentDatabaseName
    // A switch is needed only for a database that carries a comment or extended properties, when a
    // current database is known and differs from the new one. Example: current master, creating
    // sales with a comment gives use sales, the comment, then use master.
    val z = (producer.element.let {
      it is MsDatabase && (it.comment != null || it.extendedProperties.isNotEmpty()) &&
      prevDb != null && it.name != prevDb
    })
    if (z) {
      switchTo(producer as ElementProducer<*>, (producer.element as MsDatabase).name)
    }

    // Comments and extended properties are written only when the script locus is OUTSIDE.
    if (producer.context.locus === ScriptLocus.OUTSIDE) {
      // The !! requires SKIP_COMMENTS to have a value in the options and throws
      // NullPointerException if it is absent; this option suppresses comments only, not extended
      // properties.
      if (!producer.options[SKIP_COMMENTS]!!) {
        producer.produceComments()
      }
      // Extended properties are written even when comments are skipped.
      produceExtProperties(producer)
    }

    // Restores the database that was current before the create, via another use statement.
    if (z) {
      switchTo(producer as ElementProducer<*>, prevDb)
    }
  }

  /**
   * Writes an add call for each extended property of the element, then recurses into nested create
   * producers, so properties of children such as columns follow their parent's.
   */
  private fun produceExtProperties(producer: CreateProducerBase<*>) {
    (producer.element as? MsExtendedPropertiesHolder)?.extendedProperties?.forEach {
      producer.msAlterProperty(false, it.name, it.value, it.type.nullize())
    }

    // Only nested operations whose producer is a CreateProducerBase are followed; others are
    // skipped.
    producer.processOperationsNoDeps { operation: Operation ->
      (operation.producer as? CreateProducerBase<*>)?.let {
        produceExtProperties(it)
      }
    }
  }

  /**
   * The listed options are declared supported for this dialect; any other option is left to the
   * base helper's answer.
   */
  override fun isOptionSupported(option: ScriptingOption<*>) = when (option) {
    SKIP_GRANTS, USER_GRANTS, MS_VS_DDL_COMPATIBILITY,
    MS_ALTER_INSTEAD_OF_CREATE, CREATE_OR_REPLACE,
    CONSIDER_CURRENT_SEQUENCE_VALUE, DISABLE_DISABLED,
    CONSIDER_INDICES, CONSIDER_FOREIGN_KEYS,
    CONSIDER_CHECKS, IF_EXISTS -> true
    else -> super.isOptionSupported(option)
  }
}

/**
 * The parameter is the database to switch to; it is stored in the context before the text is
 * written, so later checks such as the search-path group and produceCreate see it as current.
 */
internal fun switchTo(producer: BaseProducer, prev: String?) {
  producer.context.currentDatabaseName = prev
  // The use statement is forced to start on a new line, and the previous startWithNewLine setting
  // is put back so that later coding in the same producer is not affected.
  producer.newCoding {
    val prevNewLine = startWithNewLine
    startWithNewLine = true
    +"use" + quote(prev, false)
    startWithNewLine = prevNewLine
  }
}

/**
 * Writes an sp_rename call with the quoted fully qualified old name and the new name, plus an
 * optional third argument, the quoted object type, when type is non-null.
 */
internal fun AlterProducerBase<*>.spRename(type: String?) {
  newCoding {
    +"exec sp_rename" + fqFromName().sqlString - "," + name(toNameScr())
    if (type != null) -"," + type.sqlString
  }
}

/**
 * Derives the comment change from the pair: exists is whether the source had a comment, and the
 * new text is the target's, so a null target comment leads to a drop.
 */
internal fun <T : BasicElement> AlterProducerBase<T>.msAlterComment() =
  msAlterComment((element as DasObject).comment != null, (to as DasObject).comment)

/**
 * Comments are stored as the MS_Description extended property; a literal with non-ASCII characters
 * gets an N prefix to make it a Unicode literal, for example N'café'. The null value type means no
 * typed variable is ever declared for a comment.
 */
internal fun ElementProducer<out BasicElement>.msAlterComment(exists: Boolean, comment: String?) {
  msAlterProperty(exists, "MS_Description", comment?.sqlString?.let { if (IOUtil.isAscii(it)) it else "N$it" }, null)
}

/**
 * Forwards to the data of a create producer, or else of an alter producer; any other producer
 * fails the cast with ClassCastException.
 */
internal fun ElementProducer<out BasicElement>.msAlterProperty(exists: Boolean, name: String, value: String?, valType: String?) {

  (this as? CreateProducer<*>)?.let {
    it.data.msAlterProperty(exists, name, value, valType)
    return
  }

  (this as AlterProducer<*>).data.msAlterProperty(exists, name, value, valType)
}

/**
 * Builds one exec call that adds, updates or drops a named extended property on the data's
 * element, optionally preceded by a typed variable declaration.
 */
internal fun ElementData<out BasicElement>.msAlterProperty(exists: Boolean, name: String, value: String?, valType: String?) {
  val data = this
  data.newCoding() {
    // A variable is needed only for a non-null value whose type is not one of the defaults
    // accepted by isDefaultType.
    val needVar = value != null && !valType.isDefaultType(value)
    // The variable name is the property name with each non-ASCII-letter character replaced by an
    // underscore, for example My Prop1 becomes @My_Prop_.
    val varName = if (needVar) "@" + Regex("[^a-zA-Z]").replace(name, "_") else null
    if (varName != null) {
      +"declare" + varName + valType
      val literalVal = value.let {
        // Binary types get an explicit cast of the literal to the declared type, while other types
        // take the value text as is.
        if (valType!!.contains("binary")) "cast($it as $valType)" else it
      }
      // From version 10 the value is assigned in the declare itself; older versions get a separate
      // set statement on the next line.
      if (data.task.version.isOrGreater(10)) {
        this + "=" + literalVal
      }
      else {
        newLine()
        +"set" + varName + "=" + literalVal
      }
      newLine()
    }
    // A null object type is allowed only for a database, whose property then gets no level
    // arguments at all; for every other unsupported kind an error is reported and nothing further
    // is written.
    val type = getObjectType(data.element)
    if (type == null && (data.element as DasNamed).kind != ObjectKind.DATABASE) {
      error("comment on ${(data.element as DasNamed).kind} not supported")
      return@newCoding
    }
    // The procedure is chosen from the two inputs: absent property gives add, existing with null
    // value gives drop, existing with a value gives update.
    val foo = if (!exists) "sp_addextendedproperty" else if (value == null) "sp_dropextendedproperty" else "sp_updateextendedproperty"
    +"exec" + foo + name.sqlString
    // Drop calls carry no value; others pass the variable when one was declared, else the value
    // text itself.
    if (value != null) {
      -"," + (varName ?: value)
    }
    // Create data is addressed by its own name and alter data by the target name, so the call
    // points to the object as named after the alteration.
    data.appendExtenderPropertyPath(data.element, if (data is CreateData<*>) data.name() else (data as AlterData<*>).toName())
  }
}

/**
 * Maps a model kind to the level type keyword written in the extended-property path; null marks
 * kinds without a level here, including database.
 */
internal fun getObjectType(obj: BasicElement): String? = when (obj.kind) {
  ObjectKind.NONE -> null
  ObjectKind.SCHEMA -> "SCHEMA"
  ObjectKind.TABLE -> "TABLE"
  ObjectKind.SYNONYM -> "SYNONYM"
  ObjectKind.SEQUENCE -> "SEQUENCE"
  // A routine yields FUNCTION or PROCEDURE only when it implements DasRoutine; otherwise it has no
  // level type.
  ObjectKind.ROUTINE -> if (obj is DasRoutine) {
    if (obj.routineKind == DasRoutine.Kind.FUNCTION) "FUNCTION" else "PROCEDURE"
  }
  else null
  ObjectKind.VIEW -> "VIEW"
  ObjectKind.TABLE_TYPE, ObjectKind.ALIAS_TYPE -> "TYPE"
  ObjectKind.COLUMN -> "COLUMN"
  ObjectKind.INDEX -> "INDEX"
  ObjectKind.TRIGGER -> "TRIGGER"
  ObjectKind.RULE -> "RULE"
  ObjectKind.ARGUMENT -> "PARAMETER"
  // All four constraint kinds share one CONSTRAINT level type.
  ObjectKind.FOREIGN_KEY, ObjectKind.KEY, ObjectKind.CHECK, ObjectKind.DEFAULT -> "CONSTRAINT"
  ObjectKind.SECURITY_POLICY -> "SECURITY POLICY"
  ObjectKind.FILEGROUP -> "FILEGROUP"
  ObjectKind.PARTITION_FUNCTION -> "PARTITION FUNCTION"
  ObjectKind.PARTITION_SCHEME -> "PARTITION SCHEME"
  else -> null
}

/**
 * Returns true when the value can be passed without a typed variable: no type, nvarchar, varchar
 * or int always, and float only when the value contains a dot. Example: float with 3 returns
 * false, so a float variable is declared, while float with 3.5 returns true.
 */
private fun String?.isDefaultType(value: String): Boolean = when (this) {
  null -> true
  "nvarchar" -> true
  "varchar" -> true
  "int" -> true
  "float" -> value.contains('.')
  else -> false
}

/**
 * Appends the level arguments outermost first by recursing into the parent before writing this
 * level. Example: column c of table t in schema dbo gives 'SCHEMA', 'dbo', 'TABLE', 't', 'COLUMN',
 * 'c'.
 */
internal fun ElementData<*>.appendExtenderPropertyPath(e: BasicElement, alias: String?) {
  // Elements without a level type end the walk here, so a database ancestor adds nothing and stops
  // the recursion.
  val objectType = getObjectType(e) ?: return
  this.sqlClause() {
    // Parents are addressed by their own current names, while only the innermost element uses the
    // supplied alias.
    e.getParent()?.let {
      appendExtenderPropertyPath(it, it.getName())
    }
    -"," + objectType.sqlString - "," + alias?.sqlString
  }
}
