/*
 * Base for native introspectors that read a live database into the model: databases, schemas,
 * server objects, native sources and deferred tasks. The entry points (general, auto, namespaces,
 * server objects, server and schema fragments) each open a transaction and hand it to retrievers.
 * Subclasses create those retrievers through the abstract factory methods, and the retrievers
 * share the introspector's model, options, time meter and error sink. initSpecificThings must run
 * before any schema retriever is built, because the retriever's secondary constructor reads
 * forbidIncremental. Schema fragment requests fall back to ordinary introspection of that schema
 * when the fragment checks raise an objection. The multi-level path runs level 1 per schema
 * portion, then picks a level for each schema, then runs levels 2 and 3.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.dataSource.DataSourceBriefConfig
import com.intellij.database.dataSource.ForbidFragmentOptionProvider
import com.intellij.database.dataSource.ForbidIncrementalOptionProvider
import com.intellij.database.introspection.CheckUptodatenessIntrospectionTask
import com.intellij.database.introspection.DBIntrospectionContext
import com.intellij.database.introspection.DBIntrospectionOptions.SourceLoading.USER_AND_SYSTEM_SOURCES
import com.intellij.database.introspection.DBIntrospectionOptions.SourceLoading.USER_SOURCES
import com.intellij.database.introspection.FamilyFragments
import com.intellij.database.introspection.IntrospectionLevelMetricKey
import com.intellij.database.introspection.IntrospectionMetricKey
import com.intellij.database.introspection.IntrospectionMode
import com.intellij.database.introspection.IntrospectionMode.FULL
import com.intellij.database.introspection.IntrospectionMode.INCREMENT
import com.intellij.database.introspection.IntrospectionTask
import com.intellij.database.introspection.SchemaFragmentIntrospectionTask
import com.intellij.database.introspection.ServerFragmentIntrospectionTask
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.DasObject
import com.intellij.database.model.ElementChecker
import com.intellij.database.model.ElementSearchCache
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.model.basic.BasicModDatabase
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModMultiLevelRoot
import com.intellij.database.model.basic.BasicModMultiLevelSchema
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.basic.BasicMultiLevelSchema
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicObjectNode
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.properties.Level
import com.intellij.database.model.properties.isGreaterOrEqualsTo
import com.intellij.database.model.searchElement
import com.intellij.database.remote.jdba.exceptions.DBException
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.types.DasTypeSystems
import com.intellij.database.util.DbUtil
import com.intellij.database.util.common.BooleanFun
import com.intellij.database.util.common.asSingleSet
import com.intellij.database.util.common.extract
import com.intellij.database.util.common.Conclusion
import com.intellij.database.util.common.Conclusions
import com.intellij.database.util.common.Okay
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProcessCanceledException
import org.jetbrains.annotations.ApiStatus
import java.rmi.RemoteException
import java.time.Instant
import java.util.TreeSet
import com.intellij.database.introspection.supportsMultilevelIntrospection
import com.intellij.database.model.effectiveExplicitIntrospectionLevel
import com.intellij.database.model.effectiveIntrospectionLevel
import com.intellij.database.model.isNotEmpty
import com.intellij.database.model.lookupDatabase
import com.intellij.database.model.lookupSchema
import com.intellij.database.util.common.centerAndPadAsTitle

/**
 * R, D and S are the root, database and schema types a concrete dialect narrows to; every
 * retriever factory and the level-driving code below are typed with D and S, so casts to them must
 * hold for the dialect's model.
 */
@Suppress("SpellCheckingInspection", "EXPOSED_SUPER_INTERFACE")
abstract class BaseNativeIntrospector<
  R : BasicModRoot, D : BasicModDatabase,
  S : BasicModSchema
>(context: DBIntrospectionContext, nature: BaseIntrospector.Nature, dbms: Dbms, modelFactory: ModelFactory) : BaseIntrospector<R>(context, nature, dbms, modelFactory) {

  // Written into each schema's lastIntrospectionVersion by finishSchema after a full or
  // incremental run, and traced when the introspector is initialised.
  protected open val introspectorVersion: Int = 0

  // Per-kind minimum versions used by checkOutdatedKinds: with {TABLE to 3}, a schema stamped with
  // version 2 reports TABLE as outdated, and one stamped 3 does not; an empty map reports nothing.
  protected open val introspectorKindVersions: Map<ObjectKind, Int> = mapOf()

  // Set from the data source option in initSpecificThings; when true, the schema retriever's
  // secondary constructor forces FULL mode instead of letting init pick INCREMENT.
  protected var forbidIncremental: Boolean = false
  // Set in initSpecificThings; when true, checkFragmentIntrospectionExpedience raises a
  // "Forbidden" objection, so schema fragment requests fall back unless the task forces fragment
  // mode.
  protected var forbidFragment: Boolean = false

  // Read once from the JVM system property when the introspector is created, so changing the
  // property afterwards does not affect this instance.
  protected val considerSystemSchemasReinstrospection: Boolean =
      @Suppress("KotlinConstantConditions")
      stringToBoolean(System.getProperty("dbe.always.reintrospect.system.schemas"))

  // Lazy, so the SQL helper is built only on the first parseStatement call, with the project and
  // dbms of this introspector.
  protected val sqlHelper: IntrospectorSqlHelper by lazy { IntrospectorSqlHelper(context.project, dbms) }
  // The type system is picked once from the dbms given to the constructor.
  protected val dasTypeSystem: DasTypeSystemBase = DasTypeSystems.getTypeSystem(dbms)


  // Mutable, keyed by schema object identity as defined by the model classes; subclasses record
  // per-schema level timing here.
  protected val schemaLevelIntrospectionTimes: MutableMap<BasicMultiLevelSchema, SchemaLevelIntrospectionTimes> = mutableMapOf()


  // Both provided options default to false when the data source gives no value (null). The root
  // level is synchronised last, so the model reflects the data source before any retriever reads
  // explicitIntrospectionLevel.
  override fun initSpecificThings(model: BasicModModel, dsConfig: DataSourceBriefConfig) {
    trace("Introspector version: $introspectorVersion")

    forbidIncremental = dsConfig.getProvidedOptionValue(ForbidIncrementalOptionProvider::class.java) ?: false
    if (forbidIncremental) {
      trace("Incremental introspection is disabled")
    }
    forbidFragment = dsConfig.getProvidedOptionValue(ForbidFragmentOptionProvider::class.java) ?: false
    if (forbidFragment) {
      trace("Fragment introspection is disabled")
    }

    adjustRootIntrospectionLevel(model, dsConfig.getIntrospectionLevel())
  }

  /**
   * If the given [model]\'s root is multi-level and its explicitly set introspection level differs
   * from [dataSourceIntrospectionLevel], copy [dataSourceIntrospectionLevel] into model's root.
   */
  private fun adjustRootIntrospectionLevel(model: BasicModModel, dataSourceIntrospectionLevel: Level?) {
    val root = model.root
    // Only multi-level roots carry an explicit level. A null data source level also differs from a
    // set root level, so it clears the root's level, which later lets introspectSchemasByLevels
    // auto-select schema levels. Equal values skip the model write entirely.
    if (root is BasicModMultiLevelRoot && root.explicitIntrospectionLevel != dataSourceIntrospectionLevel) {
      val modifier = ModelModifier<BasicModMultiLevelRoot> { root ->
        trace("Copying the explicitly set introspection level $dataSourceIntrospectionLevel from the data source to the model root")
        root.explicitIntrospectionLevel = dataSourceIntrospectionLevel
      }
      // The change goes through model.modify, so the root is edited through the modification API
      // rather than assigned directly.
      model.modify(BasicModMultiLevelRoot::class.java, modifier)
    }
  }


  protected fun <R> performQuery(query: SqlQuery<R>, namedParameters: Map<String, Any>? = null): R {
    // preprocessQuery yields the final query text plus the parameters to bind; running it inside
    // inTransaction returns the query result from the transaction lambda.
    return preprocessQuery(query, namedParameters).let { pq ->
      inTransaction { tran -> tran.runQuery(pq.query, pq.bindableParameters) }
    }
  }


  // Rows are fetched in packs of packSize (4096 by default) and passed one at a time to action; no
  // named parameters are given to preprocessQuery here.
  protected fun <X> performQueryHandleEachRow(
    query: SqlQuery<out Iterable<X>>,
    packSize: Int = 4096,
    action: (X) -> Unit
  ) {
    return preprocessQuery(query).let { pq ->
      inTransactionUnit { tran ->
        tran.runQueryHandleEachRow(pq.query, pq.bindableParameters, packSize, null, null, action)
      }
    }
  }


  // Returns the first parsed statement of type T. If parsing yields none, first() throws and the
  // generic handler turns that into null. Cancellation is rethrown so it is never swallowed. In
  // unit-test mode the failure is also logged as an error, so it surfaces there.
  protected inline fun <reified T> parseStatement(src: String): T? {
    try {
      return sqlHelper.statements<T>(src).first()
    } catch (pce: ProcessCanceledException) {
      throw pce
    } catch (e: Exception) {
      if (ApplicationManager.getApplication().isUnitTestMode) {
        log.error(e)
      }
      log.warn("Failed to parse sources", e)
      return null
    }
  }


  // The order matters: namespaces first, so the model has them; then auto introspection with null
  // namespaces; then server objects, which the serverObjectsDone guard skips if they were already
  // done in this run.
  override fun introspectGeneral(transaction: DBTransaction) {
    introspectNamespaces()
    introspectAutoInTran(transaction, null)
    introspectServerObjectsInTran(transaction)
  }


  override fun introspectServerFragments(transaction: DBTransaction, task: ServerFragmentIntrospectionTask) {
    // Null fragments become false through the elvis, so a task without fragments never goes the
    // fragment route.
    var canFragment: Boolean = nature.supportFragmentIntrospection
      && !task.all
      && task.fragments?.isNotEmpty() ?: false
    if (canFragment) {
      // A single unsupported kind disables fragments for the whole task. For example, with kinds
      // {ROLE, USER} and only ROLE supported, all server objects are introspected instead.
      for (e in task.fragments!!) {
        if (!nature.supportFragmentKinds.contains(e.kind)) {
          canFragment = false
        }
      }
    }
    if (canFragment) {
      // Root fragments are asked to check for dropped objects, because a named object may no
      // longer exist on the server.
      introspectRootFragments(transaction, task.databaseName, task.fragments!!, true)
    } else {
      introspectServerObjectsInTran(transaction)
    }
  }


  override fun introspectAuto(namespaces: Array<BasicNamespace>) {
    val n: Int = namespaces.size
    if (tracing) {
      // Tracing is checked first, so the namespace list string is built only when it will be
      // logged.
      trace(if (n > 0) "Introspect Automatically, the following $n namespaces are specified: " + namespaces.joinToString("", transform = BaseNativeIntrospectorIntrospectAutoClosure1x1)
            else "Introspection Automatically, namespaces are not specified")
    }

    // Server and session info is refreshed before the transaction, so the auto introspection sees
    // current session values.
    introspectServerAndSessionInfo()

    // An empty array yields an empty list, not the null that introspectGeneral passes to
    // introspectAutoInTran.
    val theNamespaces: MutableList<BasicNamespace> = ArrayList(n)
    if (n > 0) {
      for (ns in namespaces) {
        // The assert is evaluated only when JVM assertions are enabled; otherwise namespaces from
        // another model pass through.
        assert(model.contains(ns as DasObject)) { "Namespaces must be from this model" }
        theNamespaces.add(ns)
      }
    }

    inTransactionUnit { tran -> introspectAutoInTran(tran, theNamespaces) }
  }


  override fun introspectNamespaces() {
    introspectServerAndSessionInfo()
    logFlow("Introspect namespaces")
    // Server and session info is refreshed before the namespaces transaction starts, as in
    // introspectAuto.
    inTransactionUnit { tran -> introspectNamespacesInTran(tran) }
  }


  // Implemented per dialect; it runs inside the transaction opened by introspectNamespaces and
  // also by introspectGeneral's caller.
  protected abstract fun introspectNamespacesInTran(tran: DBTransaction)


  override fun introspectSessionState() {
    trace("Asked to introspect server and session state")
    introspectServerAndSessionInfo()
  }


  // Final, so dialects customise server objects only through introspectServerObjectsInner; this
  // entry point only supplies a fresh transaction.
  final override fun introspectServerObjects() {
    trace("Asked to introspect server and database objects")
    inTransactionUnit { transaction -> introspectServerObjectsInTran(transaction) }
  }


  protected fun introspectServerObjectsInTran(tran: DBTransaction) {
    // The serverObjectsDone flag makes this run at most once until reset. It is set only after the
    // inner call returns normally, so a throwing run leaves it false and a later call tries again.
    if (nature.supportServerObjects && !serverObjectsDone) {
      val ref = diagnosticRecorder?.recordSectionBegin("IntrospectServerObjects", null)
      try {
        introspectServerObjectsInner(tran)
      } finally {
        // The diagnostic section is closed in finally, so it ends even when the inner
        // introspection throws.
        if (ref != null) diagnosticRecorder?.recordSectionEnd(ref)
      }
      serverObjectsDone = true
    }
  }


  // No-op by default; dialects with server objects override it.
  protected open fun introspectServerObjectsInner(tran: DBTransaction) {}


  // Allocates the result map and delegates to the overload that fills it, so implementations only
  // add entries.
  override fun introspectNativeDefinitions(
    elements: Iterable<BasicElement>,
    withNestedElements: Boolean
  ): Map<BasicElement, Array<String>> {
    val result: MutableMap<BasicElement, Array<String>> = mutableMapOf()
    introspectNativeDefinitions(elements, withNestedElements, result)
    return result
  }


  abstract fun introspectNativeDefinitions(
    elements: Iterable<BasicElement>,
    withNestedElements: Boolean,
    result: MutableMap<BasicElement, Array<String>>
  )


  // No-op by default; introspectServerFragments calls it only when the nature supports fragment
  // introspection for every requested kind.
  protected open fun introspectRootFragments(
    transaction: DBTransaction,
    databaseName: String,
    fragments: FamilyFragments,
    checkForDroppedObjects: Boolean
  ) {}


  protected open fun introspectDatabaseFragments(
    transaction: DBTransaction,
    database: BasicDatabase,
    fragments: FamilyFragments,
    checkForDroppedObjects: Boolean
  ) {}


  override fun introspectSchemaFragments(transaction: DBTransaction, task: SchemaFragmentIntrospectionTask) {
    // A missing database or schema is logged and the task ends without any fallback introspection.
    val database = root.lookupDatabase(task.databaseName)
    if (database == null) {
      logError("Cannot refresh schema fragment because no database " + task.databaseName)
      return
    }
    val schema = database.lookupSchema(task.schemaName)
    if (schema == null) {
      logError("Cannot refresh schema fragment because no schema " + task.schemaName)
      return
    }
    introspectSchemaFragments(transaction, database, schema, task)
  }


  protected fun introspectSchemaFragments(
    transaction: DBTransaction,
    database: BasicDatabase,
    schema: BasicSchema,
    task: SchemaFragmentIntrospectionTask
  ) {
    // forceFragmentMode skips all checks; otherwise the objections from
    // checkFragmentIntrospectionExpedience decide.
    val fragmentConclusion = if (task.forceFragmentMode)
                               Okay
                             else
                               checkFragmentIntrospectionExpedience(database, schema, task.fragments, task.checkForDroppedObjects)
    if (fragmentConclusion.ok) {
      // The unchecked casts assume the model holds this dialect's D and S types.
      introspectSchemaFragmentsInner(transaction, database as D, schema as S, task)
    } else {
      // Each objection is printed on its own indented line after the header.
      logFlow("Concluded to fall back to non-fragment introspection because of: " + fragmentConclusion.toString {
        "\n\t- $it"
      })
      // The fallback introspects only this one schema rather than the whole database.
      introspectAutoInTran(transaction, schema.asSingleSet())
    }
  }


  // The order is fixed: preceders prepare, level 1 removes dropped objects, and levels 2 and 3
  // fetch the named fragments.
  protected open fun introspectSchemaFragmentsInner(
    transaction: DBTransaction,
    database: D,
    schema: S,
    task: SchemaFragmentIntrospectionTask
  ) {
    performFragmentIntrospectionPreceders(transaction, database, schema)
    performSchemaFragmentIntrospectionOnLevel1(transaction, database, schema, task)
    performSchemaFragmentIntrospectionOnLevel23(transaction, database, schema, task)
  }


  @Suppress("LocalVariableName")
  protected open fun performSchemaFragmentIntrospectionOnLevel1(
    transaction: DBTransaction,
    database: D,
    schema: S,
    task: SchemaFragmentIntrospectionTask
  ) {
    // Dropped-object detection runs only when the task asks for it; the default detector does
    // nothing.
    if (task.checkForDroppedObjects) {
      detectAndRemoveDroppedObjects(transaction, database, schema)
    }
  }


  protected open fun performSchemaFragmentIntrospectionOnLevel23(
    transaction: DBTransaction,
    database: D,
    schema: S,
    task: SchemaFragmentIntrospectionTask
  ) {
    // Without fragments nothing is retrieved. setupForFragments switches the retriever to FRAGMENT
    // mode before the per-kind calls, so each kind is fetched with its own name list.
    val fragments: FamilyFragments = task.fragments ?: return
    val schemaRetriever: AbstractSchemaRetriever<out S> = createSchemaRetriever(transaction, schema)
    schemaRetriever.setupForFragments(task)
    for (fragment in fragments) {
      val kind: ObjectKind = fragment.kind
      schemaRetriever.retrieveNamedFragments(kind, fragment.names.toTypedArray())
    }
  }


  @Suppress("LocalVariableName")
  protected open fun checkFragmentIntrospectionExpedience(
    database: BasicDatabase,
    schema: BasicSchema,
    fragments: FamilyFragments?,
    checkForDroppedObjects: Boolean
  ): Conclusion<String> = Conclusions.conclude { builder ->
    if (forbidFragment) {
      builder.opposeObjection("Forbidden")
    }
    // An empty schema cannot be refreshed piecewise, so it needs a normal introspection.
    if (!schema.isNotEmpty()) {
      builder.opposeObjection("The schema is empty")
    }
    fragments?.forEach {
      if (!nature.supportFragmentKinds.contains(it.kind)) {
        builder.opposeObjection("Fragment introspection of kind ${it.kind} is not supported")
      }
    }
  }


  // No-op by default; called from level 1 of schema fragment introspection.
  protected open fun detectAndRemoveDroppedObjects(transaction: DBTransaction, database: D, schema: S) {}


  // No-op by default; runs before level 1 of schema fragment introspection.
  protected open fun performFragmentIntrospectionPreceders(transaction: DBTransaction, database: D, schema: S) {}


  override fun checkUptodate(transaction: DBTransaction, task: CheckUptodatenessIntrospectionTask) {
    // The task's element references are dereferenced first, and the list is passed to
    // checkElementsUptodate.
    checkElementsUptodate(task.elementsToCheck.derefElements().toList())
  }


  // Factory for the per-database retriever, typed to the dialect's database.
  protected abstract fun createDatabaseRetriever(transaction: DBTransaction, database: D): AbstractDatabaseRetriever<out D>


  // Throws by default, so any dialect that uses introspectSchemasByLevels must override this to
  // build a level-1 retriever for each portion.
  protected open fun createLevelOneRetrieverForPortion(
    transaction: DBTransaction,
    portion: SchemaPortion<out D, out S>
  ): AbstractDatabaseSchemasRetriever<out D, out S> = thisRetrieverIsNotSupported()


  // Factory for the retriever behind introspectNativeDefinitions.
  protected abstract fun createNativeRetriever(transaction: DBTransaction, database: D): AbstractNativeRetriever<out D>


  // Factory used for schema fragments and for levels 2 and 3 in introspectSchemasByLevels.
  protected abstract fun createSchemaRetriever(transaction: DBTransaction, schema: S): AbstractSchemaRetriever<out S>


  // Factory used for auxiliary server objects during level introspection.
  protected abstract fun createServerObjectsRetriever(transaction: DBTransaction): AbstractServerObjectsRetriever


  // By default all schemas go into one FULL portion. Overrides can split them, and each portion
  // gets its own level-1 retriever, metric key and error boundary.
  protected open fun distributeSchemasForLevelOneIntrospection(database: D, schemas: List<S>): List<SchemaPortion<D, S>> {
    return listOf<SchemaPortion<D, S>>(SchemaPortion(database, schemas, IntrospectionMode.FULL))
  }


  // The Nothing return type lets this be the expression body of a method with any return type.
  private fun thisRetrieverIsNotSupported(): Nothing {
    throw RuntimeException("The introspector ${this::class.java.simpleName} doesn't support the requested retriever")
  }


  protected fun postIntrospectionProcess() {
    // Runs under one model modification and dereferences every schema; the cast in the helper
    // assumes all root schemas are mod schemas.
    model.modify(BasicModRoot::class.java) { postIntrospectionProcessWithModel(it) }
  }


  private fun postIntrospectionProcessWithModel(root: BasicModRoot) {
    for (schema in root.allSchemas) {
      (schema as BasicModSchema).derefAll()
    }
  }


  protected fun writeSources(r: () -> Unit) {
    // Source writing is wrapped in a diagnostic section that finally closes even if writing
    // throws.
    val ref = diagnosticRecorder?.recordSectionBegin("WriteSources", null)
    try {
      model.writeSources(BaseNativeIntrospectorWriteSourcesClosure1x1(r))
    } finally {
      if (ref != null) diagnosticRecorder?.recordSectionEnd(ref)
    }
  }


  override fun getCurrentDatabase(): String? = dbConnectionInfo.databaseName


  override fun collectDiagnosticInfo(elements: Iterable<BasicElement>): String? = this::class.java.simpleName


  protected open fun isSchemaSystem(schema: BasicSchema): Boolean = false


  protected open fun prepareLevelAutoSelectionStrategy(): LevelAutoSelectionStrategy {
    // The trace callback is passed only when tracing, so the strategy gets null and builds no
    // messages otherwise.
    return LevelAutoSelectionStrategy.prepareStrategy(project, if (tracing) { msg: String -> trace(msg) } else null)
  }


  protected fun measureAndHandleErrors(
    metricKey: IntrospectionMetricKey,
    operationName: String,
    operation: () -> Unit,
  ) {
    // handleErrors wraps the measurement, so a failure escapes timeMeter.measure before it is
    // logged and sent to the error sink.
    handleErrors(operationName) {
      timeMeter.measure(metricKey, operation)
    }
  }


  protected fun doSectionAndHandleErrors(sectionName: String, operationName: String?, operation: () -> Unit) {
    val ref = diagnosticRecorder?.recordSectionBegin(sectionName, operationName)
    try {
      // Without an operation name, the section name is used as the operation name in error
      // messages.
      handleErrors(operationName ?: sectionName, operation)
    } finally {
      if (ref != null) {
        diagnosticRecorder?.recordSectionEnd(ref)
      }
    }
  }


  protected fun handleErrors(operationName: String, operation: () -> Unit) {
    // Interrupts and cancellation are rethrown so they stop the introspection. DB errors, NPEs and
    // other exceptions are logged and sent to errorSink, and execution continues. RMI errors are
    // only traced and rethrown, because they concern the connection rather than one operation.
    try {
      operation()
    } catch (ie: InterruptedException) {
      throw ie
    } catch (pce: ProcessCanceledException) {
      throw pce
    } catch (d: DBException) {
      val message = concatErrorContextPrefixWithMessage("Error encountered when performing $operationName", d.message)
      logWarn(message, d)
      errorSink.accept(message, d)
    } catch (npe: NullPointerException) {
      val message = "NPE encountered when performing $operationName"
      logError(message, npe)
      errorSink.accept(message, npe)
    } catch (e: RemoteException) {
      val prefix = "RMI error (${e::class.java.simpleName}) encountered when performing $operationName"
      val message = concatErrorContextPrefixWithMessage(prefix, e.message)
      trace(message)
      throw e
    } catch (e: Exception) {
      val prefix = "Unexpected error (${e::class.java.simpleName}) encountered when performing $operationName"
      val message = concatErrorContextPrefixWithMessage(prefix, e.message)
      logError(message, e)
      errorSink.accept(message, e)
    }
  }


  // A null message gives the prefix alone, "x" gives "prefix: x", and a multi-line "a\nb" is put
  // after a line break as "prefix:\na\nb".
  private fun concatErrorContextPrefixWithMessage(prefix: String, message: String?): String = when {
    message == null -> prefix
    message.contains('\n') -> "$prefix:\n$message"
    else -> "$prefix: $message"
  }


  // Empty by default, so no element is reported either way unless a dialect overrides this.
  protected open fun checkElementsUptodate(elements: Iterable<BasicElement>): Map<BasicElement, Boolean> = emptyMap()


  // Returns a copy, so callers do not see later changes to the deferred queue.
  override fun listDeferredTasks(): List<IntrospectionTask> = deferredTasks.toList()


  override fun processDeferredTasks() {
    if (deferredTasks.isEmpty()) {
      trace("No deferred tasks to process.")
      return
    }

    // The total count is captured before extraction, so the title below can report "processed of
    // total".
    val n: Int = deferredTasks.size

    // Keeps the tasks whose connection applicability is at least partial; tasks needing a
    // different connection are left for another run.
    val tasksToProcess: Collection<IntrospectionTask> = deferredTasks.extract {
      checkConnectionApplicable(it) >= ConnectionApplicability.connApplicablePartial
    }

    if (tasksToProcess.isEmpty()) {
      logWarn("There are $n deferred tasks but none of them can be processed with the current connection")
      return
    }

    // The title is centred and padded with '=' to 140 characters.
    trace(("PROCESS ${tasksToProcess.size} OF $n DEFERRED TASKS").centerAndPadAsTitle(140, '='))

    trace("Tasks to process:\n\t" + tasksToProcess.joinToString("\n\t"))

    introspectTheTasks(tasksToProcess)
  }


  // Only DBException is absorbed; any other exception propagates. The message records whether
  // ignoreThisDbException expects the error, the vendor code, the optional activity and the text.
  // Expected errors are only traced and others are logged as warnings. The sink receives the
  // exception with a null message.
  protected fun continueOnDbError(whatsDoing: CharSequence?, action: () -> Unit) {
    try {
      action()
    } catch (e: DBException) {
      val expected = ignoreThisDbException(e)
      val message = buildString {
        append(if (expected) "Expected" else "Unexpected").append(" DB error ")
        append(e.vendorErrorCode)
        append(" encountered (and ignored)")
        // The " while: ..." part is added only for a non-null, non-empty activity description.
        if (!whatsDoing.isNullOrEmpty()) append(" while: ").append(whatsDoing)
        append(". Exception message: ").append(e.message)
      }
      if (expected) {
        trace(message)
      } else {
        logWarn(message)
      }

      errorSink.accept(null, e)
    }
  }


  // Same handling as the overload above, without the activity description.
  protected fun continueOnDbError(action: () -> Unit) {
    try {
      action()
    } catch (e: DBException) {
      val expected = ignoreThisDbException(e)
      val message = buildString {
        append(if (expected) "Expected" else "Unexpected").append(" DB error ")
        append(e.vendorErrorCode)
        append(" encountered (and ignored)")
        append(". Exception message: ").append(e.message)
      }
      if (expected) {
        trace(message)
      } else {
        logWarn(message)
      }

      errorSink.accept(null, e)
    }
  }


  @Deprecated("Use the #continueOnDbError method instead", ReplaceWith("continueOnDbError(action)"))
  protected fun continueOnAnyError(action: () -> Unit) {
    try {
      action()
    } catch (e: Exception) {
      trace("Exception " + e::class.java.simpleName + " encountered and ignored: " + e.message)

      errorSink.accept(null, e)
    }
  }


  // No-op hook called with the unfiltered schema list before levels are processed.
  protected open fun reportSchemaDetailsBeforeIntrospection(schemas: List<S>) {}


  protected open fun filterAndSortSchemasToIntrospect(schemas: List<S>): List<S> {
    var theSchemas: List<S> = schemas
    // Lists of zero or one schema are returned unchanged; longer ones are re-sorted into a new
    // list by the comparator closure.
    if (theSchemas.size >= 2) theSchemas = theSchemas.sortedWith(BaseNativeIntrospectorFilterAndSortSchemasToIntrospectInlinedSortedByDescendingClosure())
    return theSchemas
  }


  protected fun introspectSchemasByLevels(
    tran: DBTransaction,
    database: D,
    schemasToIntrospect: List<S>,
    withAuxiliaryObjects: Boolean,
    forceSchemaLevels: Collection<SchemaLevel>?,
    databaseRetriever: MultiLevelDatabaseRetriever<D>?
  ) {
    // This path requires a multi-level root; another root type throws ClassCastException.
    val root = root as BasicModMultiLevelRoot
    reportSchemaDetailsBeforeIntrospection(schemasToIntrospect)
    val schemas: List<S> = filterAndSortSchemasToIntrospect(schemasToIntrospect)

    // A null explicit level is what allows automatic level selection further down.
    val dbIntroLevel: Level? = root.explicitIntrospectionLevel

    val n: Int = schemas.size

    trace(
      "Oracle method introspectSchemasByLevels: given $n schemas to introspect, \n" +
      "\tthe database introspection level is ${dbIntroLevel?.level ?: "not specified"},\n" +
      "\t" + (if (forceSchemaLevels == null) "no forced schema levels"
            else "forced levels for ${forceSchemaLevels.size} schemas")
    )

    val portions = distributeSchemasForLevelOneIntrospection(database, schemas)
    if (portions.size > 1) {
      trace("Schemas were distributed into ${portions.size} portions with ${portions.joinToString { it.schemas.size.toString() }} schemas")
    }
    // Level 1
    val affectedSchemas: MutableSet<S> = HashSet<S>(n)
    val processedLevels: MutableMap<BasicModSchema, Level> = HashMap()
    for (portion in portions) {
      // The metric key follows the portion mode, so full, incremental and fragment level-1 timings
      // are kept apart.
      val metricKey = when (portion.mode) {
        FULL ->        IntrospectionLevelMetricKey.L1_FULL
        INCREMENT ->   IntrospectionLevelMetricKey.L1_INC
        IntrospectionMode.FRAGMENT -> IntrospectionLevelMetricKey.L1_FRAG
      }
      val msg = "Introspect the ${portion.brief} on level 1"
      // Each portion has its own error boundary, so one failing portion is logged and the rest
      // still run. L1 is recorded only after process() returns, so schemas of a failed portion get
      // no entry.
      measureAndHandleErrors(metricKey, msg) {
        val level1retriever = createLevelOneRetrieverForPortion(tran, portion)
        level1retriever.process()
        affectedSchemas.addAll(level1retriever.affectedSchemas())
        for (s in portion.schemas) {
          processedLevels.put(s, Level.L1)
        }
      }
    }
    // Auxiliary server objects are fetched between level 1 and level 2, under their own error
    // boundary.
    if (withAuxiliaryObjects) {
      handleErrors("Introspect server objects") {
        val retriever = createServerObjectsRetriever(tran)
        retriever.setupRegular()
        retriever.retrieveAuxiliaryObjects()
      }
    }
    trace("-".repeat(140))
    if (tracing) {
      trace("Database retrievers completed, affected schemas:\n" + schemas.joinToString(
        "\n", transform = BaseNativeIntrospectorIntrospectSchemasByLevelsClosure4x1(affectedSchemas)))
    }

    val usingLevels: MutableMap<Any, Level> = HashMap(n)
    val schemasToLevelAutoSelect: MutableList<BasicModSchema> = ArrayList(n)
    for (schema in schemas) {
      // Every schema on this path must be multi-level; another type throws ClassCastException
      // here.
      schema as BasicMultiLevelSchema
      // A forced level for the schema wins; otherwise a mod multi-level schema gives its effective
      // level. Schemas with neither are queued for automatic selection.
      val usingLevel = forceSchemaLevels?.firstOrNull { it.schema == schema }?.level
                         ?: when (schema) {
                             is BasicModMultiLevelSchema -> schema.effectiveIntrospectionLevel()
                             else -> null
                           }
      if (usingLevel != null) usingLevels.put(schema, usingLevel)
      else schemasToLevelAutoSelect.add(schema)
    }

    val levelAutoSelectStrategy = prepareLevelAutoSelectionStrategy()
    // Auto-selection happens only when the root has no explicit level. Selected levels are written
    // to the model, added to usingLevels and announced to the user. When the root has an explicit
    // level, queued schemas get no entry in usingLevels.
    if (root.explicitIntrospectionLevel == null && schemasToLevelAutoSelect.isNotEmpty()) {
      val autoSelectedLevels: MutableMap<BasicModMultiLevelSchema, Level> = LinkedHashMap(schemasToLevelAutoSelect.size)
      for (schema in schemasToLevelAutoSelect) {
        schema as BasicModMultiLevelSchema
        autoSelectedLevels.put(schema, levelAutoSelectStrategy.selectSchemaLevel(schema))
      }
      inModel { for ((s, level) in autoSelectedLevels) { s.autoIntrospectionLevel = level }}
      usingLevels.putAll(autoSelectedLevels)
      context.getUserNotifier(dataSourceDisplayName).notifyLevelAutoSelection(database.name, autoSelectedLevels.keys)
    }
    // Level 2
    val schemasToProcessNextLevels: Set<S> = portions.asSequence().flatMap { it.schemas }
                                                     .filter { it is BasicMultiLevelSchema && usingLevels.get(it).isGreaterOrEqualsTo(Level.L2) }
                                                     .sortedWith(BaseNativeIntrospectorIntrospectSchemasByLevelsInlinedSortedByClosure(affectedSchemas))
                                                     .toSet()
    if (tracing) {
      trace("The schemas will be processed in the following order:\n" + schemasToProcessNextLevels.joinToString(
        "\n", transform = BaseNativeIntrospectorIntrospectSchemasByLevelsClosure6x1))
    }
    val schemaRetrievers: MutableList<AbstractSchemaRetriever<out S>> = ArrayList<AbstractSchemaRetriever<out S>>(schemasToProcessNextLevels.size)
    // Retrievers are created in portion order and set up with their portion's mode;
    // majorNotificationsFound is true for schemas that level 1 reported as affected.
    for (portion in portions) {
      for (schema in portion.schemas) {
        if (schemasToProcessNextLevels.contains(schema)) {
          val majorNotificationsFound = affectedSchemas.contains(schema)
          val retriever = createSchemaRetriever(tran, schema)
          retriever.setup(majorNotificationsFound, portion.mode)
          schemaRetrievers.add(retriever)
        }
      }
    }
    // indexOf on the set is a linear scan, so this sort costs O(n^2) lookups for n retrievers.
    schemaRetrievers.sortBy { schemasToProcessNextLevels.indexOf(it.schema) }

    val databaseEffectiveExplicitIntrospectionLevel = database.effectiveExplicitIntrospectionLevel()

    // The database's own effective explicit level can require database-level passes even when no
    // schema needs them.
    val hereIsDatabaseLevel2 = databaseEffectiveExplicitIntrospectionLevel.isGreaterOrEqualsTo(Level.L2)
    val hereIsDatabaseLevel3 = databaseEffectiveExplicitIntrospectionLevel.isGreaterOrEqualsTo(Level.L3)

    val hereAreSchemasForLevel2 = schemaRetrievers.isNotEmpty()
    val hereAreSchemasForLevel3 = schemaRetrievers.any { usingLevels.get(it.schema as BasicMultiLevelSchema).isGreaterOrEqualsTo(Level.L3) }

    // The database-level pass runs before the schema level-2 passes when any schema reached level
    // 2 or the database itself is at level 2 or higher.
    if (databaseRetriever != null && (hereAreSchemasForLevel2 || hereIsDatabaseLevel2)) {
      databaseRetriever.processLevel2()
    }
    // Multi-level retrievers run only level 2 here. Other retrievers run their whole process now
    // and are counted as L3, so the level-3 loop skips them.
    for (retriever in schemaRetrievers) {
      if (retriever is AbstractMultiLevelSchemaRetriever<*>) {
        retriever.processLevel2()
        processedLevels.put(retriever.schema, Level.L2)
      } else {
        retriever.process()
        processedLevels.put(retriever.schema, Level.L3)
      }
    }
    // Level 3
    if (databaseRetriever != null && (hereAreSchemasForLevel3 || hereIsDatabaseLevel3)) {
      databaseRetriever.processLevel3()
    }
    for (retriever in schemaRetrievers) {
      val selectedLevel = usingLevels.get(retriever.schema as BasicMultiLevelSchema)
      // Level 3 runs only for schemas whose chosen level is at least L3, and only for multi-level
      // retrievers.
      if (selectedLevel.isGreaterOrEqualsTo(Level.L3)) {
        if (retriever is AbstractMultiLevelSchemaRetriever<*>) {
          retriever.processLevel3()
          processedLevels.put(retriever.schema, Level.L3)
        }
      }
    }

    for (schema in schemas) {
      // Each schema is marked with the highest level reached; schemas without an entry, such as
      // those of a failed level-1 portion, are marked L1.
      val processedLevel = processedLevels.get(schema) ?: Level.L1
      markSchemaIntrospected(schema, processedLevel)
    }
  }


  // No-op hook called once per schema at the end of introspectSchemasByLevels.
  protected open fun markSchemaIntrospected(schema: S, processedLevel: Level) {}


  // AbstractRetriever.queryPostPreprocess forwards here, so every retriever's query text gets this
  // introspector's post-processing.
  private fun queryPostPreprocess2(buf: StringBuilder): Boolean = queryPostPreprocess(buf)


  protected fun String.dbIntern(): String {
    // Routes the string through DbUtil.intern.
    return DbUtil.intern(this)
  }


  protected fun <T> Array<T>.inplace(t: (T) -> T): Array<T> {
    // Replaces each element in place and returns the same array for chaining:
    // arrayOf("a","b").inplace { it.uppercase() } leaves that array holding "A","B".
    forEachIndexed { i, item -> set(i, t(item)) }
    return this
  }


  protected fun <T> MutableList<T>.inplace(t: (T) -> T): MutableList<T> {
    // The same in-place rewrite for a mutable list, returning the same list instance.
    forEachIndexed { i, item -> set(i, t(item)) }
    return this
  }




  // Base for per-database retrievers; the database is fixed at construction and exposed through
  // DatabaseRetriever.
  abstract inner class AbstractDatabaseRetriever<D : BasicModDatabase> protected constructor(
    transaction: DBTransaction,
    final override val database: D
  ) : AbstractRetriever(transaction), DatabaseRetriever<D> {

    open fun retrieveSchemas() {}


    @Deprecated("Migrate processing server object to AbstractServerObjectsRetriever.retrieveAuxiliaryObjects()")
    open fun retrieveAuxiliaryObjects() {}


    protected fun inDatabase(modifier: (D) -> Unit) {
      // Both lambda shapes are Function1 at runtime, so the unchecked cast lets a (D) -> Unit
      // modifier run as a receiver lambda inside model.modify.
      model.modify(database, BasicModDatabase::class.java, BaseNativeIntrospectorAbstractDatabaseRetrieverInDatabaseClosure(modifier as BasicModDatabase.() -> Unit))
    }
  }


  // Level-1 retriever over one schema portion; subclasses add to affectedSchemas, which
  // introspectSchemasByLevels reads after process().
  abstract inner class AbstractDatabaseSchemasRetriever<D : BasicModDatabase, S : BasicModSchema>(
    transaction: DBTransaction,
    database: D,
    schemasToIntrospect: List<S>,
  ) : AbstractDatabaseRetriever<D>(transaction, database) {

    protected val schemas: List<S> = schemasToIntrospect
    protected val affectedSchemas: MutableSet<S> = HashSet<S>(schemasToIntrospect.size)


    /**
     * Returns the live set typed as read-only, so later additions are visible to holders.
     */
    fun affectedSchemas(): Set<S> {
      return affectedSchemas
    }
  }


  // Schema retriever whose work is split into level 2 and level 3; introspectSchemasByLevels calls
  // the levels separately.
  abstract inner class AbstractMultiLevelSchemaRetriever<S : BasicModMultiLevelSchema>(
    transaction: DBTransaction,
    schema: S
  ) : AbstractSchemaRetriever<S>(transaction, schema) {

    fun processLevel2() {
      // Runs the level-2 work inside a named diagnostic section with a status message from the
      // bundle.
      doSectionWithStatus("Introspect:Level:2",
                          "Introspecting schema ${schema.name} on level 2",
                          true,
                          DatabaseBundle.message("introspection.report.schema.L2", schema.name),
                          BaseNativeIntrospectorAbstractMultiLevelSchemaRetrieverProcessLevel2Closure(this))
    }


    @Suppress("MemberVisibilityCanBePrivate", "LocalVariableName")
    internal fun processLevel2m() {
      // Timing is recorded under a key built from the level and the retriever's current mode.
      timeMeter.measure(IntrospectionLevelMetricKey.get(Level.L2, mode),
                        BaseNativeIntrospectorAbstractMultiLevelSchemaRetrieverProcessLevel2mClosure(this))
    }


    fun processLevel3() {
      // Runs the level-3 work inside its own diagnostic section, just as processLevel2 does.
      doSectionWithStatus("Introspect:Level:3",
                          "Introspecting schema ${schema.name} on level 3",
                          true,
                          DatabaseBundle.message("introspection.report.schema.L3", schema.name),
                          BaseNativeIntrospectorAbstractMultiLevelSchemaRetrieverProcessLevel3Closure(this))
    }


    internal fun processLevel3m() {
      timeMeter.measure(IntrospectionLevelMetricKey.get(Level.L3, mode),
                        BaseNativeIntrospectorAbstractMultiLevelSchemaRetrieverProcessLevel3mClosure(this))
    }


    internal abstract fun processLevel2Imp()


    internal abstract fun processLevel3Imp()


    override fun process() {
      // Level 3 implies level 2 runs first: L3 runs both, L2 runs only level 2, and a lower or
      // absent level runs neither.
      val level = schema.effectiveIntrospectionLevel()
      if (level.isGreaterOrEqualsTo(Level.L2)) processLevel2()
      if (level.isGreaterOrEqualsTo(Level.L3)) processLevel3()
    }
  }


  // Base for retrievers that fetch native source text for given elements into a shared result map.
  abstract inner class AbstractNativeRetriever<D : BasicModDatabase> protected constructor(
    transaction: DBTransaction,
    protected val database: D
  ) : AbstractRetriever(transaction) {

    open fun retrieveNativeDefinitions(
      elements: Iterable<BasicElement>, withNestedElements: Boolean, result: MutableMap<BasicElement, Array<String>>
    ) {
      // Expansion to nested elements happens only when it is asked for; otherwise the given
      // elements are used as they are.
      val elementsToProcess = if (withNestedElements) expandElementsBeforeRetrievingNativeDefinitions(elements)
                              else elements
      retrieveNativeDefinitions(elementsToProcess, result)
    }


    /**
     * The default adds no nested elements; it only copies the input into a list.
     */
    protected open fun expandElementsBeforeRetrievingNativeDefinitions(elements: Iterable<BasicElement>): Iterable<BasicElement> = elements.toList()


    protected open fun retrieveNativeDefinitions(elements: Iterable<BasicElement>, result: MutableMap<BasicElement, Array<String>>) {
      // groupBy keeps kinds in the order they first appear and makes one call per kind.
      for ((kind, kindElements) in elements.groupBy { it.kind }) {
        retrieveNativeDefinitionsFor(kind, kindElements, result)
      }
    }


    /**
     * No-op by default, so unsupported kinds add nothing to the result.
     */
    protected open fun retrieveNativeDefinitionsFor(
      kind: ObjectKind, elements: Iterable<BasicElement>, result: MutableMap<BasicElement, Array<String>>
    ) {}
  }


  // Common base for all retrievers: it holds the transaction, the introspector's model and a query
  // context bound to this introspector.
  abstract inner class AbstractRetriever(protected val transaction: DBTransaction)
    : IntrospectionQueryContext(this@BaseNativeIntrospector), Retriever {

    protected val model: BasicModModel = this@BaseNativeIntrospector.model

    init {
      // Memory is logged each time a retriever is created.
      this@BaseNativeIntrospector.logMemory(true)
    }

    /**
     * Each retriever has its own search cache, used by searchInSchema.
     */
    val searchCache: ElementSearchCache = ElementSearchCache()

    open fun process() {
      // The base process is not meant to be reached. In internal mode it logs a warning with a
      // stack trace; otherwise it only traces.
      val message = "Called method AbstractRetriever.process() in retriever ${this.javaClass.simpleName}"
      if (com.intellij.database.util.isApplicationInternalMode) logWarn(message, RuntimeException("Inheritors must NOT call this method"))
      else trace(message)
    }


    protected fun <X> performQuery(query: SqlQuery<X>): X {
      return transaction.performQuery(query)
    }


    protected fun <X> performQuery(query: SqlQuery<X>, namedParameters: Map<String, Any>?, vararg freeParameters: Any): X {
      return transaction.performQuery(query, namedParameters, *freeParameters)
    }


    protected open fun <R> performQueryForList(query: SqlQuery<out Iterable<R>>, namedParameters: Map<String, Any>? = null, packSize: Int = 4096): List<R> {
      return transaction.performQueryForList(query, namedParameters, packSize)
    }


    /**
     * The default pack size here is 1000, unlike the 4096 used by the introspector-level variant.
     */
    protected fun <X> performQueryHandleEachRow(query: SqlQuery<out Iterable<X>>, packSize: Int = 1000, action: (X) -> Unit) {
      transaction.performQueryHandleEachRow(query, packSize, action)
    }


    /**
     * Only DBException is caught: it is logged as an error with the query's display name and SQL,
     * and the method returns null. Other exceptions propagate.
     */
    protected fun <X> performQuerySafe(query: SqlQuery<X>, introspectionScopeRemark: String): X? {
      try {
        return performQuery(query)
      } catch (e: DBException) {
        log.error(
          """|Error occurred when introspected $introspectionScopeRemark, query ${query.displayName}:
             |${e.message}
             |SQL statement:
             |${e.statementText}""".trimMargin())
      }
      return null
    }


    /**
     * Same as performQuerySafe, but a DB error gives an empty list.
     */
    protected fun <R> performQuerySafeList(query: SqlQuery<out Iterable<R>>, introspectionScopeRemark: String): List<R> {
      try {
        return performQueryForList(query)
      } catch (e: DBException) {
        log.error(
          """|Error occurred when introspected $introspectionScopeRemark, query ${query.displayName}:
             |${e.message}
             |SQL statement:
             |${e.statementText}""".trimMargin())
      }
      return listOf()
    }


    override fun queryPostPreprocess(buf: StringBuilder): Boolean {
      return this@BaseNativeIntrospector.queryPostPreprocess2(buf)
    }
  }


  // Schema retriever: it picks a mode, runs the preliminary and main phases in process(), and
  // stamps the schema when finished.
  @Suppress("JoinDeclarationAndAssignment")
  abstract inner class AbstractSchemaRetriever<S : BasicModSchema> protected constructor(
    transaction: DBTransaction,
    val schema: S,
    mode: IntrospectionMode?
  ) : AbstractRetriever(transaction) {

    /**
     * The setter acts only on a real change, so setting the same mode again does not trace.
     */
    var mode: IntrospectionMode = FULL
      set(newMode) {
        if (field != newMode) {
          val oldMode = field
          field = newMode; modeIsChanged(oldMode, newMode)
        }
      }
    var withSources: Boolean = false
    var fragmentKind: ObjectKind = ObjectKind.NONE
    var fragmentNames: Array<String> = arrayOf()
    /**
     * Set at construction and reset at the start of process(); finishSchema stores this start
     * time, not the finish time.
     */
    protected var introspectionBeginLocalTimestamp: Instant = com.intellij.database.util.common.currentInstantTruncatedToSeconds()
    /**
     * Assigned once in init from the schema's stored version.
     */
    private val outdatedKinds: Set<ObjectKind>

    init {
      trace(("SCHEMA RETRIEVER: " + schema.name).centerAndPadAsTitle(140, '-'))

      val schemaHasChildren = schema.hasChildren()
      val incrementalIsPossible = isPossibleToIntrospectSchemaIncrementally(transaction, schema)

      // An explicit mode wins. Otherwise INCREMENT needs both existing children and incremental
      // support, so an empty schema is always FULL.
      this.mode = mode ?: (if (schemaHasChildren && incrementalIsPossible) INCREMENT else FULL)
      // Sources are fetched when the options load at least user sources; setupForFragments may
      // recompute this.
      withSources = this@BaseNativeIntrospector.options.sources >= USER_SOURCES

      trace("""
        |Schema has children: $schemaHasChildren
        |Incremental is possible: $incrementalIsPossible
        |Asked mode: $mode
        |Decided mode: ${this.mode}
      """.trimMargin())

      if (tracing) {
        trace("""|Configuration info:
                 |    - schema id:             ${(schema as? BasicIdentifiedElement)?.objectId?.toString() ?: "no"}
                 |    - schema has children:   ${BooleanFun.getYesNo(schemaHasChildren)}
                 |    - mode:                  ${this.mode}
                 |    - with sources:          ${BooleanFun.getYesNo(withSources)}
              """.trimMargin())
      }

      // Computed before the family trace below, so that listing can tag outdated kinds.
      outdatedKinds = checkOutdatedKinds(schema.lastIntrospectionVersion)

      // The family listing is built only when the schema has children and tracing is on; families
      // with size 0 are left out.
      if (schemaHasChildren) {
        if (tracing) {
          trace(buildString {
            append("Families before introspection:")
            for (f in schema.families) {
              val n = f.size()
              if (n > 0) {
                val kind = f.metaObject.kind
                append("\n    - ").append(kind.code().lowercase()).append(": ").append(n)
                if (outdatedKinds.contains(kind)) append("  (outdated)")
              }
            }
          })
        }
      }
    }


    /**
     * forbidIncremental forces FULL; otherwise null lets init choose the mode.
     */
    protected constructor(transaction: DBTransaction, schema: S) :
      this(transaction, schema, if (this@BaseNativeIntrospector.forbidIncremental) FULL else null)


    open fun setup(majorModificationsFound: Boolean, mode: IntrospectionMode?) {
      // When no mode is given, only incremental support decides; unlike init, existing children
      // are not checked.
      this.mode = mode ?: (if (isPossibleToIntrospectSchemaIncrementally(transaction, schema)) INCREMENT else FULL)
    }


    open fun setupForFragments(task: SchemaFragmentIntrospectionTask) {
      // forceL3 always turns sources on; otherwise calcWithSources decides.
      mode = IntrospectionMode.FRAGMENT
      withSources = task.forceL3 || calcWithSources()
    }

    protected fun calcWithSources(): Boolean {
      // On multi-level dbms with a multi-level schema, sources follow level L3 only. A system
      // schema needs USER_AND_SYSTEM_SOURCES, and any other schema needs at least USER_SOURCES.
      val isLevelsSupported = dbms.supportsMultilevelIntrospection
      return if (isLevelsSupported && schema is BasicMultiLevelSchema) schema.effectiveIntrospectionLevel() == Level.L3
      else if (isSchemaSystem(schema)) options.sources == USER_AND_SYSTEM_SOURCES
      else options.sources >= USER_SOURCES
    }


    private fun modeIsChanged(oldMode: IntrospectionMode, newMode: IntrospectionMode) {
      trace("Introspection mode was changed from $oldMode to $newMode")
    }


    /**
     * Returns kinds, sorted in a TreeSet, whose required version exceeds the schema's stored one;
     * ObjectKind.NONE is never included and an empty map gives an empty set.
     */
    private fun checkOutdatedKinds(existentVersion: Int): Set<ObjectKind> {
      val kindVersions = this@BaseNativeIntrospector.introspectorKindVersions
      if (kindVersions.isEmpty()) return emptySet()
      val kinds = TreeSet<ObjectKind>()
      kindVersions.forEach { (k, v) -> if (k != ObjectKind.NONE && existentVersion < v) kinds.add(k) }
      return kinds
    }


    protected abstract fun isPossibleToIntrospectSchemaIncrementally(tran: DBTransaction, schema: S): Boolean


    @ApiStatus.Internal
    open fun prepareParameters() {
      // Mode parameters go in first, then schema identity. SCHEMA_ID is null when the schema has
      // no object id or its id is Long.MIN_VALUE. DATABASE_NAME is set only when the schema has a
      // database.
      setupModeParameters(mode, parametersMap)
      setQueryParameter("SCHEMA_NAME", schema.realName)
      setQueryParameter("SCHEMA_ID", if (schema is BasicIdentifiedElement && schema.objectId != Long.MIN_VALUE) schema.objectId else null)
      schema.database?.let { setQueryParameter("DATABASE_NAME", it.realName) }
    }


    @Suppress("UNCHECKED_CAST", "USELESS_CAST")
    fun <T : BasicElement, D> searchInSchema(): ElementChecker<T, D> {
      return searchElement<T, D>(searchCache)
    }


    fun inSchema(modifier: (S) -> Unit) {
      // The modification class comes from the schema's meta object, so a dialect-specific schema
      // type is edited through its own API class; the modifier cast works the same way as in
      // inDatabase.
      model.modify(schema, (schema as BasicObjectNode).metaObject.apiClass, BaseNativeIntrospectorAbstractSchemaRetrieverInSchemaClosure(modifier as BasicModSchema.() -> Unit))
    }


    protected fun <X> performQuerySafe(query: SqlQuery<X>): X? {
      return performQuerySafe(query, "schema " + schema.realName)
    }


    protected fun <R> performQuerySafeList(query: SqlQuery<out Iterable<R>>): List<R> {
      return performQuerySafeList(query, "schema " + schema.realName)
    }


    override fun process() {
      // The steps run in a fixed order: reset the start time, report, prepare parameters, then run
      // the preliminary and main phases; the queries in the phases depend on the parameters set
      // before them.
      introspectionBeginLocalTimestamp = com.intellij.database.util.common.currentInstantTruncatedToSeconds()
      reportIntrospectingSchema(schema.name)
      prepareParameters()
      processPreliminaryPhase()
      processMainPhase()
    }


    open fun processPreliminaryPhase() {
      // Fragment mode skips the whole preliminary phase. Incremental mode analyses current
      // content. Full mode first clears the schema and then retrieves major names.
      if (mode.fragment) return
      analyzeBriefInfo()
      if (mode.increment) {
        analyzeCurrentContent()
      } else {
        clearSchema()
        retrieveMajorNames()
      }
    }


    fun processMainPhase() {
      retrieveMainContent()
      finishSchema()
    }



    open fun retrieveSpecificFragments(fragments: Collection<BasicMajorObject>) {
      if (!this@BaseNativeIntrospector.nature.supportFragmentIntrospection) {
        logWarn("Attempted to retrieve ${fragments.size} fragments when the introspector doesn't support it")
        return
      }

      // Objects are grouped by kind, and each kind passes its distinct, non-null natural names;
      // objects without a natural name are dropped.
      val groups = fragments.groupBy { it.kind }

      for ((kind, objects) in groups) {
        val names: Array<String> = objects.asSequence().mapNotNull { it.naturalName }.distinct().toList().toTypedArray()
        retrieveNamedFragments(kind, names)
      }
    }


    /**
     * The default only warns; dialects that support fragments override it.
     */
    open fun retrieveNamedFragments(fragmentKind: ObjectKind, fragmentNames: Array<String>) {
      logWarn("Attempted to retrieve ${fragmentNames.size} fragments of kind $fragmentKind when the introspector doesn't support it")
    }


    protected open fun analyzeBriefInfo() {}


    protected open fun analyzeCurrentContent() {}


    protected open fun retrieveMajorNames() {}


    protected open fun retrieveMainContent() {}


    protected open fun finishSchema() {
      this@BaseNativeIntrospector.reportStatusDetails("Finishing retrieving the schema ${schema.name}",
               "introspection.report.status.finishingTheSchema")
      // The stored timestamp is the moment process() began.
      schema.lastIntrospectionLocalTimestamp = introspectionBeginLocalTimestamp
      // The sources version is updated only when sources were fetched outside fragment mode.
      if (withSources && mode != IntrospectionMode.FRAGMENT) {
        model.setSchemaSourcesVersion(schema, getSchemaStateNumber())
      }
      // Only full and incremental runs stamp the version, so a fragment run leaves earlier
      // outdated kinds still reported.
      if (mode.full || mode.increment) {
        schema.lastIntrospectionVersion = this@BaseNativeIntrospector.introspectorVersion
      }
    }


    /**
     * Default state number stored as the sources version; dialects override it.
     */
    protected open fun getSchemaStateNumber(): Long {
      return 0L
    }


    protected open fun clearSchema() {
      // The schema content is cleared and its sources version reset to null, so no stale source
      // version survives a full reload.
      model.modify(schema, BasicModSchema::class.java, BaseNativeIntrospectorAbstractSchemaRetrieverClearSchemaClosure)
      model.setSchemaSourcesVersion(schema, null)
    }
  }


  // Retriever for server-level and auxiliary objects; it is set up by setupRegular or
  // setupFragment before retrieveAuxiliaryObjects.
  abstract inner class AbstractServerObjectsRetriever(
    transaction: DBTransaction
  ) : AbstractRetriever(transaction) {
    open fun setupRegular() {}

    open fun setupFragment(fragmentKind: ObjectKind, fragmentNames: Set<String>) {}

    open fun retrieveAuxiliaryObjects() {}
  }


  protected interface DatabaseRetriever<D : BasicModDatabase> : Retriever {
    val database: D
  }


  // A database retriever that takes part in the level passes; introspectSchemasByLevels calls
  // processLevel2 and processLevel3.
  interface MultiLevelDatabaseRetriever<D : BasicModDatabase> : DatabaseRetriever<D> {
    fun processLevel1()

    fun processLevel2()

    fun processLevel3()
  }


  protected interface Retriever
}
