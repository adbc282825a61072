/*
 * Introspects one data source's database into a model. `init` prepares or reuses the model and
 * picks the scope, and `attachToDB` binds a connection through a `DBFacade`. The `introspect`
 * methods turn tasks into calls of the abstract dialect methods, each run in its own transaction.
 * Combined tasks (regular refresh or affected-object refresh) are first rewritten into concrete
 * server, database, schema or fragment tasks. Any task the current connection cannot serve, or
 * that arrives while nothing is attached, goes to `deferredTasks` until `processDeferredTasks`
 * runs. Calls must follow the order `init`, `attachToDB`, introspection, `detachFromDB`, and
 * diagnostic sections, the audit logger, the progress indicator and `timeMeter` record the work
 * throughout.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.codeWithMe.ClientId
import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.dataSource.DBConnectionAccessibilityMatcher
import com.intellij.database.dataSource.DBConnectionAccessibilityMatchingService
import com.intellij.database.dataSource.DataSourceBriefConfig
import com.intellij.database.dataSource.DataSourceSchemaMapping
import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.dataSource.connection.audit.DatabaseGlobalAuditService
import com.intellij.database.diagnostic.DataSourceDiagnosticRecorder
import com.intellij.database.diagnostic.DiagnosticMonitor
import com.intellij.database.diagnostic.DiagnosticSectionReference
import com.intellij.database.introspection.AffectedObjectMention
import com.intellij.database.introspection.BelongingAreaKind
import com.intellij.database.introspection.BriefIntrospectionTask
import com.intellij.database.introspection.CheckUptodatenessIntrospectionTask
import com.intellij.database.introspection.CombinedIntrospectionTask
import com.intellij.database.introspection.DBIntrospectionContext
import com.intellij.database.introspection.DBIntrospectionOptions
import com.intellij.database.introspection.DBIntrospector
import com.intellij.database.introspection.DatabaseFragmentIntrospectionTask
import com.intellij.database.introspection.DatabaseIntrospectionTask
import com.intellij.database.introspection.DbmsMismatchException
import com.intellij.database.introspection.DefiniteIntrospectionTask
import com.intellij.database.introspection.ElevationIntrospectionTask
import com.intellij.database.introspection.FamilyFragment
import com.intellij.database.introspection.FamilyFragments
import com.intellij.database.introspection.GeneralIntrospectionTask
import com.intellij.database.introspection.IntrospectionMetricKey
import com.intellij.database.introspection.IntrospectionMode
import com.intellij.database.introspection.IntrospectionTask
import com.intellij.database.introspection.IntrospectionTaskHelper
import com.intellij.database.introspection.ListSchemasTask
import com.intellij.database.introspection.RefreshAffectedObjectsTask
import com.intellij.database.introspection.RegularIntrospectionTask
import com.intellij.database.introspection.SchemaFragmentIntrospectionTask
import com.intellij.database.introspection.SchemasIntrospectionTask
import com.intellij.database.introspection.ScopeIntrospectionTask
import com.intellij.database.introspection.ServerFragmentIntrospectionTask
import com.intellij.database.introspection.deref
import com.intellij.database.introspection.isEmpty
import com.intellij.database.introspection.query.QueryStats
import com.intellij.database.layoutedQueries.DBFacade
import com.intellij.database.layoutedQueries.DBSession
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ElementChecker
import com.intellij.database.model.ElementSearchCache
import com.intellij.database.model.ModelFacade
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModDatabase
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicMultiDatabaseRoot
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.convertPathsToFamilyFragments
import com.intellij.database.model.properties.Level
import com.intellij.database.model.searchElement
import com.intellij.database.remote.jdba.core.ConnectionInfo
import com.intellij.database.remote.jdba.core.SqlNullParameter
import com.intellij.database.util.ObjectPath
import com.intellij.database.util.ObjectPathNamespace
import com.intellij.database.util.TreePattern
import com.intellij.database.util.Version
import com.intellij.database.util.common.TextTable
import com.intellij.database.util.common.TimeAggEntry
import com.intellij.database.util.common.TimeMeter
import com.intellij.database.util.common.appendLineIfNo
import com.intellij.database.util.common.centerAndPadAsTitle
import com.intellij.database.util.common.dumpToLongCharSequence
import com.intellij.database.util.common.findSuperfluousSubNodes
import com.intellij.database.util.contains
import com.intellij.database.util.ObjectPathFun
import com.intellij.database.util.getNamespace
import com.intellij.database.util.getSchemaName
import com.intellij.database.util.thisOrParentOfKind
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.LogLevel
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.function.BiConsumer
import java.util.logging.Logger
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey
import com.intellij.database.introspection.scopeName

/**
 * Base class for dialect introspectors. `R` is the dialect root type: `root` casts the model root
 * to it without a check. `nature` decides whether the task transforms below produce fragment tasks
 * or whole-schema, whole-database and all-server tasks.
 */
abstract class BaseIntrospector<R : BasicModRoot>(
  @JvmField val context: DBIntrospectionContext,
  @JvmField val nature: Nature,
  @JvmField val dbms: Dbms,
  @JvmField protected val modelFactory: ModelFactory,
) : BaseIntroQueries(),
    DBIntrospector {

  companion object {
    /**
     * Symbols are built from `Locale.ROOT` with fixed separators, so formatted timings do not
     * depend on the default locale of the JVM.
     */
    private val decimalFormatSymbols = DecimalFormatSymbols(Locale.ROOT).apply {
      decimalSeparator = '.'
      groupingSeparator = ' '
    }
    /**
     * The pattern keeps three fraction digits and groups integer digits by three. For example,
     * 1382853 ms becomes 1382.853 seconds, which prints as "1 382.853".
     */
    private val millisFormat = DecimalFormat("#,##0.000", decimalFormatSymbols)

    // Example: 1382853 ms ---> '1 382.853'
    @JvmStatic
    fun millisInSeconds(milliSeconds: Long): String = millisFormat.format(milliSeconds / 1e3)
}

  /**
   * Capability flags of the dialect. `supportFragmentIntrospection` gates every fragment task
   * built by the transforms. `supportFragmentKinds` lists the object kinds a path may be climbed
   * to when it forms a fragment path.
   */
  interface Nature {
    val supportServerObjects: Boolean
    val supportLevelByLevelIntrospection: Boolean
    val supportFragmentIntrospection: Boolean
    val supportFragmentKinds: Set<ObjectKind>
  }

  /**
   * Fragment introspection is off here. With these flags, `transformRegularIntrospectionTask` and
   * `prepareIntrospectionTaskForArea` always fall back to whole-schema, whole-database or
   * all-server tasks.
   */
  object DefaultNature : Nature {
    override val supportServerObjects: Boolean = true
    override val supportLevelByLevelIntrospection: Boolean = false
    override val supportFragmentIntrospection: Boolean = false
    override val supportFragmentKinds: Set<ObjectKind> = emptySet()
  }

  /**
   * Declaration order matters because callers compare values with `>=` and `<=`.
   * `connApplicablePartial` or higher means the task can run now. `connInapplicable` or lower
   * means the task is deferred.
   */
  enum class ConnectionApplicability {
    connNone,
    connInapplicable,
    connApplicablePartial,
    connApplicableFull,
  }

  protected val project: Project get() = context.project

  /**
   * Each assignment runs `optionsAreSet`, which logs the options and may replace
   * `introspectionScope` through `changeScope`, even before `init` has run.
   */
  final override var options: DBIntrospectionOptions = DEFAULT_OPTIONS
    set(value) {
      field = value
      optionsAreSet(value)
    }

  /**
   * By default, reported errors are discarded.
   */
  final override var errorSink: BiConsumer<String?, Throwable?> = BiConsumer { _: String?, _: Throwable? -> }

  final override var progressIndicator: ProgressIndicator? = null

  /**
   * Set by `init` and possibly by `changeScope`. While it is null, `inIntrospectionScope` falls
   * back to the `isCurrent` flag of the namespace.
   */
  protected var introspectionScope: TreePattern? = null

  /**
   * Obtained in `init` from the accessibility matching service. A non-null value makes
   * `isMetadataAccessDependsOnConnection` true.
   */
  protected var accessibilityMatcher: DBConnectionAccessibilityMatcher? = null

  /**
   * Holds a placeholder until `init` replaces it with the unique id of the data source config.
   */
  protected var dataSourceId: String = "???"
    private set

  /**
   * Holds a name derived from the DBMS until `init` replaces it with the config's name.
   */
  protected var dataSourceDisplayName: String = dbms.displayName + " Data Source"
    private set

  /**
   * Looked up by data source id in `init`. When non-null, it also turns `tracing` on.
   */
  protected var diagnosticRecorder: DataSourceDiagnosticRecorder? = null

  /**
   * Replaced three times over the lifecycle: with a data-source logger in `init`, a connection
   * logger in `attachToDB`, and a data-source logger again in `detachFromDB`.
   */
  protected var dbLogger: Logger? = null

  /**
   * FIFO queue of tasks waiting for a suitable connection. It is filled by `deferTask`, by
   * `introspectTheTasks` when no connection is attached, and by `introspectOneTaskInner` when
   * applicability is too low. Only `processDeferredTasks` drains it.
   */
  protected val deferredTasks: MutableList<IntrospectionTask> = mutableListOf()

  /**
   * Set after the first `introspectServerInfo` and never reset in this class, so server info is
   * read once per introspector instance.
   */
  private var serverInfoDone = false
  /**
   * Cleared by `dropSessionInfo` on every detach, so session info is read again after each new
   * attachment.
   */
  private var sessionInfoDone = false
  protected var serverObjectsDone = false

  /**
   * One cache is shared by every checker that `searchInRoot` returns.
   */
  private val searchCache = ElementSearchCache()
  /**
   * API class of the meta-model for `dbms`. `modelCanBeAccepted` uses it to test a given model,
   * and `init` uses it to create a new model.
   */
  private val modModelClass: Class<out BasicModModel> = ModelFacade.forDbms(dbms).metaModel.apiClass
  /**
   * Non-null only after `init`; until then the `model` getter throws `IllegalStateException`.
   */
  protected var myModel: BasicModModel? = null
    private set
  /**
   * Assigned in `init`. The `database` and `databaseIsKnown` extensions and `derefElements` read
   * it, so calling them before `init` throws an uninitialized-property exception.
   */
  protected lateinit var taskHelper: IntrospectionTaskHelper
  protected var dbConnection: DatabaseConnectionCore? = null
    private set
  private var dbConnectionLogReference: DiagnosticSectionReference? = null
  private var dbFacade: DBFacade? = null
  /**
   * Stays `Version.ZERO` until `attachToDB` reads the connection's version. `driverVersion` is set
   * the same way from the facade's connection info.
   */
  protected var serverVersion: Version = Version.ZERO
    private set
  protected var driverVersion: Version = Version.ZERO
    private set
  /**
   * The formatter makes metric reports show milliseconds as seconds with three decimals.
   */
  @JvmField
  val timeMeter: TimeMeter<IntrospectionMetricKey> = TimeMeter<IntrospectionMetricKey>().apply { setMilliSecondsFormatter(Companion::millisInSeconds) }

  /**
   * The unchecked cast relies on the model having been created for the same dialect as `R`.
   */
  protected val root: R get() = model.root as R
  override val model: BasicModModel get() = myModel ?: throw IllegalStateException("The introspector is not initialized yet: model is not created")

  /**
   * True only after both `init` and `attachToDB`; `introspectServerInfo` requires it.
   */
  protected val initialized get() = myModel != null && dbConnection != null
  /**
   * Throws `IllegalStateException` while no connection is attached, because the facade exists only
   * between attach and detach.
   */
  protected val dbConnectionInfo: ConnectionInfo
    get() {
      val dbf = dbFacade ?: throw IllegalStateException("Not attached to DB facade")
      return dbf.getConnectionInfo()
    }

  override val isMetadataAccessDependsOnConnection get() = accessibilityMatcher != null

  /**
   * Initiates the introspector for further using.
   */
  final override fun init(model: BasicModModel?, dsConfig: DataSourceBriefConfig, introspectionScope: TreePattern?): BasicModModel {
    // Id, recorder and logger are set first so that the tracing below already reaches the data
    // source's diagnostics.
    this.dataSourceId = dsConfig.getUniqueId()
    this.diagnosticRecorder = DiagnosticMonitor.getRecorder(dataSourceId)
    this.dbLogger = DatabaseGlobalAuditService.logger(project, dataSourceId, null)

    val serviceClass = DBConnectionAccessibilityMatchingService::class.java
    // A missing service is fatal. The message includes the class loader and client id to help
    // trace where the lookup ran.
    val accessibilityMatchingService = ApplicationManager.getApplication().getService(serviceClass) ?: run {
      throw RuntimeException("Cannot find service ${serviceClass.name} (classloader=${serviceClass.getClassLoader()}, client=${ClientId.currentOrNull})")
    }
    this.accessibilityMatcher = accessibilityMatchingService.getAccessibilityMatcher(dsConfig)

    if (tracing) {
      val fullApplicationName = ApplicationInfo.getInstance().fullApplicationName
      val projectName = project.name
      val defaultProjectStr = if (project.isDefault) "(default)" else ""
      val dbmsName = dbms.displayName
      val accessibilityMatcherPresence = if (accessibilityMatcher != null) "presents" else "none"
      // `trimMargin` removes everything up to each `|`, and the `>>` markers then become tab
      // indents.
      logFlow("""|
         |INTROSPECTION INIT:
         |>>Product:                $fullApplicationName
         |>>Project:                $projectName  $defaultProjectStr
         |>>DBMS:                   $dbmsName
         |>>Accessibility matcher:  $accessibilityMatcherPresence
         |>>Connection bounds:      ${accessibilityMatcher?.driverBounds}
         |
      """.trimMargin().replace(">>", "\t")
      )
    }
    // An instance may be initialized only once; a second `init` call throws
    // `IllegalStateException` here.
    check(myModel == null) { "${this.javaClass.simpleName} is already initialized" }
    // A given model is reused only if `modelCanBeAccepted` approves it. Otherwise it is shelved
    // and a fresh model of the dialect's meta-model class is created.
    val theModel = if (model != null && modelCanBeAccepted(model)) {
      trace("Given model is accepted")
      model
    }
    else {
      trace(if (model != null) "Given model is NOT accepted" else "No model given")
      model?.shelve(true)
      modelFactory.createModel(dbms, modModelClass)
    }
    this.dataSourceDisplayName = dsConfig.getName()
    // The scope must be chosen before the model is published, because `optionsAreSet` may later
    // replace it through `changeScope`.
    this.introspectionScope = selectIntrospectionScope(introspectionScope, dsConfig.getIntrospectionScope())

    // The model is published before `taskHelper` and `initSpecificThings` run, so the hook can
    // already read `model` and `root`.
    this.myModel = theModel
    this.taskHelper = IntrospectionTaskHelper.prepareHelper(theModel.root)

    initSpecificThings(theModel, dsConfig)

    return theModel
  }

  /**
   * Hook for dialect setup, called last in `init` with the chosen model and the config.
   */
  protected open fun initSpecificThings(model: BasicModModel, dsConfig: DataSourceBriefConfig) {
  }

  /**
   * The default accepts any model whose class is the meta-model API class or a subtype of it.
   */
  protected open fun modelCanBeAccepted(model: BasicModModel): Boolean {
    return modModelClass.isAssignableFrom(model.javaClass)
  }

  /**
   * Priority is: an explicit non-null scope (even an empty one), then the data source scope if it
   * is not empty, then `getDefaultScope()`. For example, explicit null with an empty data source
   * scope yields the default scope.
   */
  private fun selectIntrospectionScope(explicitlySpecifiedScope: TreePattern?, dataSourceScope: TreePattern): TreePattern {
    if (explicitlySpecifiedScope != null) {
      if (tracing) {
        if (explicitlySpecifiedScope == dataSourceScope) {
          trace("Introspection scope is specified explicitly, but it is the same as the data source's one: $explicitlySpecifiedScope")
        }
        else {
          trace("Introspection scope is specified explicitly: $explicitlySpecifiedScope\nBTW the data source introspection scope was: $dataSourceScope")
        }
      }
      return explicitlySpecifiedScope
    }
    if (!dataSourceScope.isEmpty) {
      trace("Introspection scope is from the data source: $dataSourceScope")
      return dataSourceScope
    }
    val defaultScope = getDefaultScope()
    trace("Introspection scope is default: $defaultScope")
    return defaultScope
  }

  /**
   * Sets the introspection scope to `newIntrospectionScope` for this introspector
   * when it is not empty and differs from the current one.
   *
   * @param newIntrospectionScope the new `TreePattern` to replace the current introspection scope
   */
  @ApiStatus.ScheduledForRemoval
  @Deprecated("Use init()")
  fun changeScope(newIntrospectionScope: TreePattern?) {
    // A null scope, an empty scope or one equal to the current scope is ignored, so assigning
    // options without a scope keeps the scope chosen in `init`.
    if (newIntrospectionScope != null && !newIntrospectionScope.isEmpty && newIntrospectionScope != introspectionScope) {
      introspectionScope = newIntrospectionScope
      trace("The introspection scope is changed to: $newIntrospectionScope")
    }
  }

  /**
   * Runs on every assignment to `options`. Overrides that still want the scope handling must call
   * super.
   */
  protected open fun optionsAreSet(newOptions: DBIntrospectionOptions) {
    logOptions(newOptions)
    changeScope(newOptions.scope)
  }

  private fun logOptions(options: DBIntrospectionOptions) {
    if (tracing) {
      trace("""|
         |Options:
         |>>Sources: ${options.sources.name}
         |>>SkipModelContentValidation: ${options.skipModelContentValidation}           
      """.trimMargin().replace(">>", "\t")
      )
    }
  }

  /**
   * Executes the [modifier] with the model root inside a model modification.
   */
  protected fun inModel(modifier: (R) -> Unit) {
    // The root passed in by the modification is cast to `R` before `modifier` sees it.
    model.modify(BasicModRoot::class.java, ModelModifier { root: BasicModRoot? -> modifier(root as R) })
  }

  /**
   * Executes the [modifier] with the [schema] inside a model modification.
   */
  protected inline fun <reified S : BasicModSchema> inSchema(schema: S, crossinline modifier: (S) -> Unit) {
    // The reified type gives `modify` the class token of the schema without an explicit argument.
    model.modify(schema, S::class.java, ModelModifier { modifier(schema) })
  }

  /**
   * Does nothing without an indicator. Otherwise it throws the indicator's cancellation exception
   * when the user has cancelled.
   */
  protected fun checkProgressCanceled() {
    progressIndicator?.checkCanceled()
  }

  protected fun setProgressIndicatorText(text: String, alsoCheckCanceled: Boolean = false) {
    val pi = progressIndicator ?: return
    if (alsoCheckCanceled) pi.checkCanceled()
    pi.setText(text)
  }

  /**
   * Attaching the very same connection instance again is a no-op. A DBMS mismatch throws before
   * any existing connection is detached, so the previous attachment stays intact.
   */
  override fun attachToDB(connection: DatabaseConnectionCore): Unit {
    if (dbConnection === connection) {
      trace("Attempt to re-attach the same connection.")
      return
    }
    val dbms = connection.dbms
    validateDbms(dbms)
    // Any previous connection is detached first, which runs its teardown hook and resets session
    // info.
    if (dbConnection != null) {
      detachFromDB()
    }
    // Opens a diagnostic section that `detachFromDB` closes.
    dbConnectionLogReference = diagnosticRecorder?.recordSectionBegin("Database Connection")
    dbConnection = connection
    dbLogger = DatabaseGlobalAuditService.logger(project, connection)
    // Query statistics start fresh for each connection, and `detachFromDB` traces them.
    statistics = QueryStats()
    // All `inSession` and `inTransaction` calls go through this facade, which wraps one leased
    // connection.
    val db = DBFacadeProvider.createFacadeWithSingleLeasedConnection(connection)
    dbFacade = db
    serverVersion = connection.getVersion()
    // The driver version parts from the connection info are spread into `Version.of`.
    val dv = db.getConnectionInfo().driverVersion.toArray()
    driverVersion = Version.of(*dv)
    if (tracing) {
      logFlow("""|Attached to database
         |>>DBMS:                 ${this.dbms.displayName}
         |>>Server version:       $serverVersion
         |>>Driver version:       $driverVersion
         |
      """.trimMargin().replace(">>", "\t")
      )
    }
    logMemory(false)
    // The hook runs only after the facade and both versions are set, so subclasses may query the
    // database from it.
    initConnectionRelatedState()
    traceParameters("Connection-related state is initialized. The common parameters map:", parametersMap)
  }

  /**
   * Throws `DbmsMismatchException` when the connection's DBMS differs from the one this
   * introspector was built for.
   */
  protected open fun validateDbms(connectionDbms: Dbms) {
    if (this.dbms != connectionDbms) {
      throw DbmsMismatchException(this.dbms, connectionDbms)
    }
  }

  protected open fun initConnectionRelatedState() {
  }

  /**
   * The teardown hook runs first, while the connection and facade are still available. After that,
   * the logger falls back to the data-source level and the facade is detached and dropped.
   * Statistics are traced, and session info is reset so that the next attach fetches it again.
   * With nothing attached, the null checks skip the connection steps, but the hook and
   * `dropSessionInfo` still run.
   */
  override fun detachFromDB() {
    logFlow("Detaching from DB")
    deinitConnectionRelatedState()
    logMemory(false)
    val d = dbConnection?.getConnectionPoint()?.getDataSource()
    d?.let { ds ->
      dbLogger = DatabaseGlobalAuditService.logger(project, ds, null)
    }
    dbConnection = null
    dbFacade?.detachFromDB()
    dbFacade = null
    statistics?.let { s ->
      trace(s.sortedText)
      statistics = null
    }
    dropSessionInfo()

    // Closes the section opened by `attachToDB`, if one was recorded.
    dbConnectionLogReference?.let { diagnosticRecorder?.recordSectionEnd(it) }
  }

  protected open fun deinitConnectionRelatedState() {
  }

  /**
   * Clearing the flag makes the next `introspectServerAndSessionInfo` call run
   * `introspectSpecificSessionInfo` again.
   */
  protected fun dropSessionInfo() {
    trace("Dropping the info")
    this.sessionInfoDone = false
    dropSpecificSessionInfo()
  }

  protected open fun dropSpecificSessionInfo() {
  }

  /**
   * Traces parameters as a map (using the tabular presentation).
   *
   * @param header parameters description before the table
   * @param parameters the parameters to trace
   */
  protected fun traceParameters(header: String, parameters: Map<String, Any?>) {
    // The table is built only when tracing, so nothing is formatted otherwise.
    if (tracing) {
      val tt1: TextTable<Map.Entry<String, Any?>> = TextTable<Map.Entry<String, Any?>>(
        TextTable.Column("Name") { it.key },
        TextTable.Column("Value") { printParameterValue(it.value) }
      )
      tt1.look.setTableIndent("\t")
      val b = StringBuilder(header)
      b.appendLineIfNo()
      tt1.processContent(parameters.entries, b)
      trace(b.toString())
    }
  }

  /**
   * `SqlNullParameter` prints as "(null)". Arrays are joined with ", ", for example an `IntArray`
   * of 1 and 2 becomes "1, 2". A plain null value goes to the `else` branch and prints as "null".
   */
  private fun printParameterValue(value: Any?) = when (value) {
    is SqlNullParameter -> "(null)"
    is IntArray -> value.joinToString { it.toString() }
    is LongArray -> value.joinToString { it.toString() }
    is Array<*> -> value.joinToString { it.toString() }
    else -> value.toString()
  }

  /**
   * Runs `block` with the session as receiver and returns its result. Throws
   * `IllegalStateException` when not attached.
   */
  protected fun <T> inSession(block: DBSession.() -> T): T {
    val dbf = dbFacade ?: throw IllegalStateException("Not attached to DB facade")
    return dbf.inSession { session -> block(session) }
  }

  protected fun inSessionUnit(block: DBSession.() -> Unit): Unit {
    val dbf = dbFacade ?: throw IllegalStateException("Not attached to DB facade")
    return dbf.inSession { session -> block(session) }
  }

  /**
   * Same facade check as `inSession`. The session object itself is passed on as the transaction.
   */
  protected fun <T> inTransaction(block: (DBTransaction) -> T): T {
    val dbf = dbFacade ?: throw IllegalStateException("Not attached to DB facade")
    return inTransaction(dbf, block)
  }

  protected fun inTransactionUnit(block: (DBTransaction) -> Unit): Unit {
    val dbf = dbFacade ?: throw IllegalStateException("Not attached to DB facade")
    return inTransaction(dbf, block)
  }

  /**
   * Opens a session on the given facade and hands that session to `block` as the transaction.
   */
  protected fun <T> inTransaction(dbFacade: DBFacade, block: (DBTransaction) -> T): T {
    return dbFacade.inSession { session -> block(session) }
  }

  /**
   * Collections of zero or one task are returned as they are. Larger ones go through
   * `reorderTasks`, which subclasses may also override.
   */
  protected open fun optimizeTasks(originalTasks: Collection<IntrospectionTask>): List<IntrospectionTask> {
    return when (originalTasks.size) {
      0 -> emptyList()
      1 -> listOf(originalTasks.first())
      else -> reorderTasks(originalTasks)
    }
  }

  /**
   * `sortBy` is stable, so tasks with equal `taskTypeOrder` keep their requested relative order.
   */
  protected open fun reorderTasks(originalTasks: Collection<IntrospectionTask>): List<IntrospectionTask> {
    val tasks = originalTasks.toMutableList()
    tasks.sortBy { it.taskTypeOrder }
    return tasks
  }

  /**
   * The default analyzer works on the current model and logs through this introspector's log.
   */
  protected open fun getAffectedObjectAnalyzer(): AffectedObjectAnalyzer {
    return BaseAffectedObjectAnalyzer(model as BasicModel, log)
  }

  /**
   * Turns one regular refresh task into concrete tasks by sorting each path into a bucket: the
   * whole database, whole schemas, schema fragments, database-level fragments, server fragments,
   * or all server objects.
   */
  protected open fun transformRegularIntrospectionTask(task: RegularIntrospectionTask): List<IntrospectionTask> {
    var paths = task.elementsToRefresh.toSet()
    // Paths that `findSuperfluousSubNodes` reports when walking `parent` links are dropped from
    // the set before classification.
    val superfluousNodes1 = findSuperfluousSubNodes(paths) { parent }
    if (superfluousNodes1.isNotEmpty()) paths = paths - superfluousNodes1.toSet()

    // With fragment support off, `supportedFragmentKinds` is empty and every `fragmentPath` below
    // stays null, so objects fall back to whole-schema, whole-database or all-server handling.
    val fragmentIntro = nature.supportFragmentIntrospection
    val supportedFragmentKinds: Set<ObjectKind> = if (fragmentIntro) nature.supportFragmentKinds else emptySet()

    val taskDatabaseName = task.databaseName
    var includeDatabase = false
    val pathOfSchemas = LinkedHashSet<ObjectPath>()
    val pathOfFragments = LinkedHashSet<ObjectPath>()
    val pathOfDatabaseObjects = LinkedHashSet<ObjectPath>()
    val pathOfServerObjects = LinkedHashSet<ObjectPath>()
    var allServerObjects = false

    for (path in paths) {
      val kind = path.kind
      val pathNamespace = getNamespace(path)
      when {
        // A path of another database is logged as an error and ignored, so it never produces a
        // task.
        kind == ObjectKind.DATABASE -> {
          if (ObjectPathFun.getDatabaseName(path) == taskDatabaseName) {
            includeDatabase = true
          }
          else {
            logError("RegularTask(in database ${task.databaseDisplayName}) contains path of another database ${ObjectPathFun.getDatabaseName(path)}")
          }
        }
        kind == ObjectKind.SCHEMA -> {
          pathOfSchemas.add(path)
        }
        // An object inside a schema is refreshed through its fragment when it climbs to a
        // supported kind; otherwise its whole schema is refreshed. For example, a table in schema
        // S with fragments off adds S to `pathOfSchemas`.
        pathNamespace is ObjectPathNamespace.InSchema -> {
          val fragmentPath = if (fragmentIntro) thisOrParentOfKind(path, supportedFragmentKinds) else null
          if (fragmentPath != null) {
            pathOfFragments.add(fragmentPath)
          }
          else {
            pathOfSchemas.add(pathNamespace.schemaPath)
          }
        }
        // A database-level object without a fragment path forces the whole-database task.
        pathNamespace is ObjectPathNamespace.InDatabase -> {
          val fragmentPath = if (fragmentIntro) thisOrParentOfKind(path, supportedFragmentKinds) else null
          if (fragmentPath != null) {
            pathOfDatabaseObjects.add(fragmentPath)
          }
          else {
            includeDatabase = true
          }
        }
        // A server-level object without a fragment path switches to refreshing all server objects.
        pathNamespace is ObjectPathNamespace.InServer -> {
          val fragmentPath = if (fragmentIntro) thisOrParentOfKind(path, supportedFragmentKinds) else null
          if (fragmentPath != null) {
            pathOfServerObjects.add(fragmentPath)
          }
          else {
            allServerObjects = true
          }
        }
      }
    }
    // A whole-database task makes the schema and database-fragment tasks redundant, so they are
    // cleared. Schema fragment paths are not cleared here.
    if (includeDatabase) {
      pathOfSchemas.clear()
      pathOfDatabaseObjects.clear()
    }
    if (allServerObjects) {
      pathOfServerObjects.clear()
    }

    val tasks = ArrayList<IntrospectionTask>()
    if (includeDatabase) {
      tasks += DatabaseIntrospectionTask(task.dataSourceId, taskDatabaseName)
    }
    if (pathOfSchemas.isNotEmpty()) {
      // Schema names are taken as a set, so two paths naming the same schema yield one entry.
      val schemaNames1 = pathOfSchemas.asSequence().map { getSchemaName(it) }.toSet()
      tasks += SchemasIntrospectionTask(task.dataSourceId, taskDatabaseName, schemaNames1)
    }
    if (pathOfFragments.isNotEmpty()) {
      val schemaGroups = pathOfFragments.groupBy { getSchemaName(it) }
      schemaGroups.forEach { (schemaName, schemaPaths) ->
        if (schemaName == null) return@forEach
        val familyGroups = schemaPaths.groupBy { it.kind }
        // Paths of one schema are grouped by kind into one `FamilyFragment` each, and duplicate
        // names are collapsed by `toSet`.
        val fragments1 = familyGroups.map { fg -> FamilyFragment(fg.key, fg.value.asSequence().map { it.name }.toSet()) }
        val fragments2 = FamilyFragments(fragments1)
        tasks += SchemaFragmentIntrospectionTask(task.dataSourceId, taskDatabaseName, schemaName, fragments2, true, true, false)
      }
    }
    if (pathOfDatabaseObjects.isNotEmpty()) {
      // Database-level fragment paths are converted against the current root.
      val fragments1 = convertPathsToFamilyFragments(root, pathOfDatabaseObjects)
      tasks += DatabaseFragmentIntrospectionTask(task.dataSourceId, taskDatabaseName, fragments1, false, false)
    }
    // All-server wins over individual server fragments. If conversion yields no fragments, no
    // server task is added.
    if (pathOfServerObjects.isNotEmpty() || allServerObjects) {
      if (allServerObjects) {
        tasks += ServerFragmentIntrospectionTask(task.dataSourceId, null, true, false)
      }
      else {
        val fragments1 = convertPathsToFamilyFragments(root, pathOfServerObjects)
        if (fragments1.isNotEmpty()) {
          tasks += ServerFragmentIntrospectionTask(task.dataSourceId, fragments1, false, false)
        }
      }
    }
    return tasks
  }

  /**
   * Empty analysis produces no tasks, which `introspectOneTaskInner` reports as nothing to
   * refresh.
   */
  private fun transformRefreshAffectedObjectsTask(task: RefreshAffectedObjectsTask): List<IntrospectionTask> {
    val analyzer = getAffectedObjectAnalyzer()
    val mentions = analyzer.analyze(task.impactees.mentions)
    if (mentions.isEmpty()) return emptyList()

    val tasks = prepareTasksForRefreshMentions(task.dataSourceId, mentions)
    if (tracing) {
      val n = tasks.size
      val s = when (n) {
        0 -> "No tasks"
        1 -> tasks.first().toString()
        else -> "$n tasks: \n" + tasks.joinToString("") { it.toString() }
      }
      logFlow("Impactees #${task.impactees.id} transformed into $s")
    }
    return tasks
  }

  /**
   * Database mentions add one brief task plus a `ListSchemasTask` per database that was not
   * dropped. Root-area mentions of other kinds form one task with "@" as database and schema name.
   * The remaining mentions are then processed per database.
   */
  private fun prepareTasksForRefreshMentions(dataSourceId: String, mentions: Collection<AffectedObjectMention>): List<IntrospectionTask> {
    val tasks = mutableListOf<IntrospectionTask>()
    val databaseMentions = mentions.filter { it.objectKind == ObjectKind.DATABASE }
    if (databaseMentions.isNotEmpty()) {
      tasks += BriefIntrospectionTask(dataSourceId, false)
      databaseMentions.asSequence().filter { !it.wasDropped }.map { it.databaseName }.forEach { tasks += ListSchemasTask(dataSourceId, it) }
    }

    val rootAuxMentions = mentions.filter { it.belongingAreaKind === BelongingAreaKind.A_ROOT && it.objectKind != ObjectKind.DATABASE && it.objectKind != ObjectKind.SCHEMA }
    if (rootAuxMentions.isNotEmpty()) {
      val rootAuxTask = prepareIntrospectionTaskForArea(dataSourceId, "@", "@", BelongingAreaKind.A_ROOT, rootAuxMentions)
      tasks += rootAuxTask
    }

    // A multi-database root groups non-root mentions by database name. Any other root processes
    // all mentions in one pass under the database name "@".
    if (root is BasicMultiDatabaseRoot) {
      val dbGroups = mentions.asSequence().filter { p -> p.belongingAreaKind !== BelongingAreaKind.A_ROOT }.groupBy { it.databaseName }
      for ((databaseName, databaseMentions) in dbGroups) {
        prepareTasksForRefreshMentionsInOneDatabase(dataSourceId, databaseName, databaseMentions, tasks)
      }
    }
    else {
      prepareTasksForRefreshMentionsInOneDatabase(dataSourceId, "@", mentions, tasks)
    }
    return tasks
  }

  /**
   * Schema mentions add a schema listing, plus a `SchemasIntrospectionTask` for the sorted set of
   * non-dropped schemas when that set is not empty. Database-area objects form one task, and
   * schema-area objects form one task per schema name. Tasks are appended to the caller's list.
   */
  private fun prepareTasksForRefreshMentionsInOneDatabase(dataSourceId: String, databaseName: String, mentions: Collection<AffectedObjectMention>, tasks: MutableCollection<IntrospectionTask>): Unit {
    val schemaMentions = mentions.filter { it.objectKind == ObjectKind.SCHEMA }
    if (schemaMentions.isNotEmpty()) {
      tasks += ListSchemasTask(dataSourceId, databaseName)
      val schemasToIntrospect = schemaMentions.asSequence().filter { !it.wasDropped }.map { it.schemaName }.toSortedSet()
      if (schemasToIntrospect.isNotEmpty()) {
        tasks += SchemasIntrospectionTask(dataSourceId, databaseName, schemasToIntrospect)
      }
    }
    val auxMentions = mentions.filter { it.belongingAreaKind === BelongingAreaKind.A_DATABASE && it.objectKind != ObjectKind.SCHEMA }
    if (auxMentions.isNotEmpty()) {
      val task = prepareIntrospectionTaskForArea(dataSourceId, databaseName, "@", BelongingAreaKind.A_DATABASE, auxMentions)
      tasks += task
    }
    val schemaGroups = mentions.asSequence().filter { it.belongingAreaKind === BelongingAreaKind.A_SCHEMA }.groupBy { it.schemaName }
    for ((schemaName, schemaMentions) in schemaGroups) {
      val task = prepareIntrospectionTaskForArea(dataSourceId, databaseName, schemaName, BelongingAreaKind.A_SCHEMA, schemaMentions)
      tasks += task
    }
  }

  /**
   * Requires at least one mention. In a schema area, any mention of kind `SCHEMA_OBJECT`
   * short-circuits to introspecting that whole schema. Otherwise fragment support chooses between
   * fragment tasks and whole-area tasks.
   */
  private fun prepareIntrospectionTaskForArea(
    dataSourceId: String, databaseName: String, schemaName: String,
    belongingAreaKind: BelongingAreaKind, mentions: Collection<AffectedObjectMention>): DefiniteIntrospectionTask {
    assert(mentions.isNotEmpty())
    var task: DefiniteIntrospectionTask? = null
    if (belongingAreaKind === BelongingAreaKind.A_SCHEMA) {
      if (mentions.any { it.objectKind == ObjectKind.SCHEMA_OBJECT }) {
        return SchemasIntrospectionTask(dataSourceId, databaseName, setOf(schemaName))
      }
    }
    if (nature.supportFragmentIntrospection) {
      val fragments = formFamilyFragments(mentions)
      // The fragment task is told whether any mention was dropped.
      val hasDroppedObjects = mentions.any { it.wasDropped }
      task = when (belongingAreaKind) {
        BelongingAreaKind.A_SCHEMA -> SchemaFragmentIntrospectionTask(dataSourceId, databaseName, schemaName, fragments, hasDroppedObjects, true, false)
        BelongingAreaKind.A_DATABASE -> DatabaseFragmentIntrospectionTask(dataSourceId, databaseName, fragments, false, hasDroppedObjects)
        BelongingAreaKind.A_ROOT -> ServerFragmentIntrospectionTask(dataSourceId, fragments, false, hasDroppedObjects)
      }
    }
    else {
      task = when (belongingAreaKind) {
        BelongingAreaKind.A_SCHEMA -> SchemasIntrospectionTask(dataSourceId, databaseName, setOf(schemaName))
        BelongingAreaKind.A_DATABASE -> DatabaseFragmentIntrospectionTask(dataSourceId, databaseName, null, true, false)
        BelongingAreaKind.A_ROOT -> ServerFragmentIntrospectionTask(dataSourceId, null, true, false)
      }
    }
    return task
  }

  /**
   * Mentions are grouped by kind, with names sorted and deduplicated. For example, (TABLE,b),
   * (TABLE,a), (VIEW,v) becomes TABLE {a, b} and VIEW {v}.
   */
  private fun formFamilyFragments(mentions: Iterable<AffectedObjectMention>): FamilyFragments {
    val groups = mentions.groupBy(
      { it.objectKind },
      { it.objectName }
    )
    val list = groups.map {
      val family = it.key
      val objectNames = it.value.toSortedSet()
      FamilyFragment(family, objectNames)
    }
    return FamilyFragments(list)
  }

  /**
   * By default, any attached connection is fully applicable to every task, and no connection means
   * `connNone`. Dialects with connection-dependent metadata access override this.
   */
  protected open fun checkConnectionApplicable(task: IntrospectionTask): ConnectionApplicability {
    return if (dbConnection != null) ConnectionApplicability.connApplicableFull else ConnectionApplicability.connNone
  }

  /**
   * True for `connApplicablePartial` and `connApplicableFull`.
   */
  protected fun checkTaskCanBeIntrospectedWithThisConnection(task: IntrospectionTask): Boolean {
    return checkConnectionApplicable(task) >= ConnectionApplicability.connApplicablePartial
  }

  /**
   * Tasks are appended at the end, and the log shows their position in the queue.
   */
  protected fun deferTask(task: IntrospectionTask) {
    deferredTasks.add(task)
    val n = deferredTasks.size
    logFlow("Deferred task (${n}'th in the queue): $task")
  }

  /**
   * Runs every queued task the current connection can serve, and leaves the rest queued. The
   * chosen tasks go through `introspectTheTasks` again, so they are re-optimized and may be
   * deferred anew.
   */
  override fun processDeferredTasks() {
    if (deferredTasks.isEmpty()) {
      trace("No deferred tasks in the queue.")
      return
    }
    // The array snapshot keeps the filtering independent of changes that `deferTask` makes to the
    // queue while tasks run.
    val theDeferredTasks = deferredTasks.toTypedArray()
    val applicableTasks = theDeferredTasks.filter { checkTaskCanBeIntrospectedWithThisConnection(it) }
    if (applicableTasks.isNotEmpty()) {
      trace("There are ${applicableTasks.size} tasks that can be processed in this connection")
      // Tasks are removed before they run, so any task re-deferred during processing stays in the
      // queue.
      applicableTasks.forEach { removedDeferredTask(it) }
      introspectTheTasks(applicableTasks)
      return
    }
    trace("No tasks from the queue can be processed with this connection")
  }

  override fun listDeferredTasks(): List<IntrospectionTask> = deferredTasks.toList()

  private fun removedDeferredTask(task: IntrospectionTask?) {
    deferredTasks.remove(task)
  }

  /**
   * The root is always in scope. Otherwise the scope pattern decides, or the `isCurrent` flag when
   * no scope was chosen.
   */
  protected fun inIntrospectionScope(namespace: BasicNamespace): Boolean {
    if (namespace is BasicRoot) return true
    val scope = introspectionScope
    return when {
      scope != null -> DataSourceSchemaMapping.matches(scope, namespace)
      else -> namespace.isCurrent
    }
  }

  /**
   * Public entry for a batch: it traces the request, logs model info, and then goes through
   * optimization and either execution or queuing.
   */
  final override fun introspect(tasks: Collection<IntrospectionTask>) {
    val n = tasks.size
    if (tracing) trace("REQUEST WITH $n INTROSPECTION TASKS".centerAndPadAsTitle(140, '='))
    if (tracing) trace("Requested tasks:" + tasks.joinToString("", "\n\t"))
    logModelInfo()
    introspectTheTasks(tasks)
  }

  /**
   * With no connection attached, the whole optimized batch is queued. Otherwise tasks run one by
   * one, numbered 1..n for the trace headers.
   */
  protected fun introspectTheTasks(tasks: Collection<IntrospectionTask>) {
    val n1 = tasks.size
    val optimizedTasks = optimizeTasks(tasks)
    val n2 = optimizedTasks.size
    if (n2 != n1) {
      if (tracing) trace("After optimization the number of tasks: ${n2}")
    }
    if (dbConnection == null) {
      trace("Queuing tasks")
      deferredTasks.addAll(optimizedTasks)
      return
    }
    var k = 0
    for (task in optimizedTasks) {
      k++
      introspectOneTask(task, k, n2, true)
    }
  }

  /**
   * Single tasks skip optimization and run as number 0 of 0 without a numbered header.
   */
  final override fun introspect(task: IntrospectionTask) {
    if (tracing) trace("DOING A SINGLE TASK: ${task.name}".centerAndPadAsTitle(140, '='))
    logModelInfo()
    introspectOneTask(task, 0, 0, false)
  }

  protected open fun logModelInfo() {}

  /**
   * The diagnostic section is closed in `finally`, so a failing task still ends its section.
   */
  private fun introspectOneTask(task: IntrospectionTask, k: Int, n: Int, traceTaskHeader: Boolean) {
    val sectionReference = diagnosticRecorder?.recordSectionBegin("Introspect:Task:${task.name}")
    try { introspectOneTaskInner(task, k, n, traceTaskHeader) }
    finally { sectionReference?.let { diagnosticRecorder?.recordSectionEnd(it) } }
  }

  /**
   * Loops while a combined task keeps being rewritten. When a rewrite gives exactly one task, or
   * several with at least one fully applicable, the loop continues with that task, so `checkTask`
   * and the server and session info steps run again for it. The once-only flags make the repeated
   * info calls return early.
   */
  private fun introspectOneTaskInner(task0: IntrospectionTask, k0: Int, n0: Int, traceTaskHeader0: Boolean) {
    var task = task0
    var k = k0
    var n = n0
    var traceTaskHeader = traceTaskHeader0
    while (true) {
      if (traceTaskHeader) {
        if (tracing) trace("DOING A TASK [${k}/${n}]: ${task.name}".centerAndPadAsTitle(140, '='))
      }
      if (tracing) logFlow("Introspecting task: $task")

      checkTask(task, k, n)
      introspectServerAndSessionInfo()

      if (task is CombinedIntrospectionTask) {
        // The `when` has no `else` branch, so these two types are the only
        // `CombinedIntrospectionTask` subtypes the language allows here.
        val convertedTasks: List<IntrospectionTask> = when (task) {
          is RegularIntrospectionTask -> transformRegularIntrospectionTask(task)
          is RefreshAffectedObjectsTask -> transformRefreshAffectedObjectsTask(task)
        }
        val n1 = convertedTasks.size
        when (n1) {
          0 -> {
            trace("Nothing found to refresh")
            return
          }
          1 -> {
            val newTask = convertedTasks.first()
            trace("This task was converted into a new task: ${newTask}")
            task = newTask
            continue
          }
          else -> {
            val tasksDescription = convertedTasks.joinToString("") { "\n\t* " + it.toString().replace("\n", "\n\t") }
            trace("This task was converted into ${n1} new tasks: $tasksDescription")
            // the first task fully applicable to the current connection is processed now,
            // the rest are deferred to be executed later
            val task1 = convertedTasks.firstOrNull { checkConnectionApplicable(it) == ConnectionApplicability.connApplicableFull }
            for (t in convertedTasks) {
              if (t !== task1) deferTask(t)
            }
            if (task1 != null) {
              task = task1
              continue
            }
            else {
              return
            }
          }
        }
      }
      val applicability = checkConnectionApplicable(task)
      // Tasks rated `connNone` or `connInapplicable` are queued directly, without the log line
      // `deferTask` writes.
      if (applicability <= ConnectionApplicability.connInapplicable) {
        trace("The current connection is not applicable to process this task, so this task is deferred.")
        deferredTasks.add(task)
        return
      }
      // Each concrete task runs in its own transaction on the attached facade.
      inTransactionUnit { introspectInTran(it, task) }
      return
    }
  }

  /**
   * Hook called before each task, including every rewritten one, with its number and the batch
   * size.
   */
  protected open fun checkTask(task: IntrospectionTask, k: Int, n: Int) {
  }

  /**
   * Resolves the task's database in the model through `taskHelper`, so `init` must have run first.
   */
  protected val IntrospectionTask.database: BasicDatabase?
    get() = taskHelper.databaseOf(this)

  protected val DefiniteIntrospectionTask.databaseIsKnown: Boolean
    get() = taskHelper.databaseIsKnown(this)

  /**
   * Resolves the paths to the elements of the model.
   */
  protected fun Collection<ObjectPath>.derefElements(): Sequence<BasicElement> {
    return deref(taskHelper, this)
  }

  /**
   * Branches are tested in order, so a task matching several types goes to the first matching one.
   * A combined task reaching this point is only logged as an error.
   */
  protected open fun introspectInTran(transaction: DBTransaction, task: IntrospectionTask) {
    when (task) {
      is BriefIntrospectionTask -> introspectNamespaces(transaction, task)
      is GeneralIntrospectionTask -> introspectGeneral(transaction)
      is ScopeIntrospectionTask -> introspectByScope(transaction, task)
      is ListSchemasTask -> introspectNamespaces(transaction, task)
      is DatabaseIntrospectionTask -> introspectDatabase(transaction, task)
      is SchemasIntrospectionTask -> introspectSchemas(transaction, task)
      is ServerFragmentIntrospectionTask -> introspectServerFragments(transaction, task)
      is DatabaseFragmentIntrospectionTask -> introspectDatabaseFragments(transaction, task)
      is SchemaFragmentIntrospectionTask -> introspectSchemaFragments(transaction, task)
      is ElevationIntrospectionTask -> introspectElevation(transaction, task)
      is CheckUptodatenessIntrospectionTask -> checkUptodate(transaction, task)
      is CombinedIntrospectionTask -> introspectionTaskMustBeTransformed(task)
    }
  }

  protected open fun introspectServerAndSessionInfo() {
    introspectServerInfo()
    introspectSessionInfo()
  }

  /**
   * Requires `init` and an attached connection. DBMS, server version and the dialect hook are
   * written in one model modification. The flag is set only after it succeeds, so a failure makes
   * the next task try again.
   */
  protected fun introspectServerInfo() {
    if (serverInfoDone) return
    check(initialized) { "Introspector is not initialized yet." }
    val dbConnection = this.dbConnection ?: throw IllegalStateException("Database is not attached yet.")

    logFlow("Retrieving server info")
    inModel { root ->
      root.setDbms(dbConnection.getDbms())
      root.setServerVersion(dbConnection.getVersion())
      introspectSpecificServerInfo(root)
    }
    serverInfoDone = true
  }

  protected open fun introspectSpecificServerInfo(root: R) {
  }

  /**
   * Runs the dialect session hook once per attachment, because `dropSessionInfo` clears the flag
   * on detach.
   */
  private fun introspectSessionInfo() {
    if (sessionInfoDone) return
    logFlow("Retrieving session info")
    introspectSpecificSessionInfo()
    sessionInfoDone = true
  }

  protected open fun introspectSpecificSessionInfo() {
  }

  /**
   * Abstract steps called from `introspectInTran` with the task's transaction.
   * `introspectNamespaces` serves brief, list-schemas and scope tasks.
   */
  protected abstract fun introspectNamespaces(transaction: DBTransaction, task: IntrospectionTask)
  protected abstract fun introspectGeneral(transaction: DBTransaction)
  protected abstract fun introspectDatabase(transaction: DBTransaction, task: DatabaseIntrospectionTask)
  protected abstract fun introspectSchemas(transaction: DBTransaction, task: SchemasIntrospectionTask)
  protected abstract fun introspectServerFragments(transaction: DBTransaction, task: ServerFragmentIntrospectionTask)
  protected abstract fun introspectDatabaseFragments(transaction: DBTransaction, task: DatabaseFragmentIntrospectionTask)
  protected abstract fun introspectSchemaFragments(transaction: DBTransaction, task: SchemaFragmentIntrospectionTask)

  /**
   * The diagnostic message lists the namespace names, or says that none were given when the
   * collection is null or empty. The section closes even if introspection throws.
   */
  protected fun introspectAutoInTran(tran: DBTransaction, namespaces: Collection<BasicNamespace>?) {
    val message: CharSequence = if (!namespaces.isNullOrEmpty()) {
      namespaces.dumpToLongCharSequence("namespace") { it.name }
    } else {
      "Namespaces are not specified"
    }
    val sectionReference = diagnosticRecorder?.recordSectionBegin("IntrospectAutomatically", message)
    try { introspectAutomatically(tran, namespaces) }
    finally { sectionReference?.let { diagnosticRecorder?.recordSectionEnd(it) } }
  }

  protected abstract fun introspectAutomatically(tran: DBTransaction, namespaces: Collection<BasicNamespace>?)
  /**
   * By default, elevation resolves the schemas and then runs automatic introspection on them.
   */
  protected open fun introspectElevation(transaction: DBTransaction, task: ElevationIntrospectionTask) {
    introspectElevationCompatible(transaction, task)
  }
  protected abstract fun checkUptodate(transaction: DBTransaction, task: CheckUptodatenessIntrospectionTask)

  override fun performFinalDiagnostics() {
    traceMetrics()
  }

  /**
   * Combined tasks should have been rewritten in `introspectOneTaskInner`; reaching this only logs
   * an error, and the task itself is dropped.
   */
  private fun introspectionTaskMustBeTransformed(task: CombinedIntrospectionTask) {
    logError("This introspection task must be transformed into other tasks at the first stages:\n" + task)
  }

  /**
   * All checkers returned here share `searchCache`, so lookups made through one checker can be
   * reused by the others.
   */
  protected fun <T : BasicElement, D> searchInRoot(): ElementChecker<T, D> {
    return searchElement(searchCache)
  }

  /**
   * Namespaces are read first, so the database and schema lists are current before scope matching.
   * For each database in scope, the matching schemas form a `SchemasIntrospectionTask` that is
   * only deferred, so it runs later through `processDeferredTasks`.
   */
  protected open fun introspectByScope(transaction: DBTransaction, task: ScopeIntrospectionTask) {
    introspectNamespaces(transaction, task)

    val taskScope = task.scope
    @Suppress("UNCHECKED_CAST")
    val databases = root.getAllDatabases() as Iterable<BasicModDatabase>
    for (database in databases) {
      if (taskScope.contains(database)) {
        val namespaces = database.namespaces
        val schemasToIntrospect = namespaces.asSequence().filter { taskScope.contains(it) }.map { it.name }.toSet()
        if (schemasToIntrospect.isNotEmpty()) {
          val additionalTask = SchemasIntrospectionTask(task.dataSourceId, database.scopeName, schemasToIntrospect)
          deferTask(additionalTask)
        }
      }
    }
  }

  /**
   * Missing databases end the step with a warning. If the database has no schemas yet, they are
   * retrieved once and the same collection is checked again.
   */
  private fun introspectElevationCompatible(transaction: DBTransaction, task: ElevationIntrospectionTask) {
    val database = reifyDatabase(transaction, task.databaseName)
    if (database == null) {
      logWarn("No database to introspect (${task.databaseDisplayName})")
      return
    }
    val schemas = database.namespaces
    if (schemas.isEmpty()) {
      retrieveSchemasOfDatabase(transaction, database)
      if (schemas.isEmpty()) {
        logWarn("The database (${task.databaseDisplayName}) has no schemas")
        return
      }
    }
    val n = task.schemas.size
    val schemasToElevateLevels = ArrayList<SchemaLevel>(n)
    val unexistentSchemas = ArrayList<String>(0)
    // Requested schemas are split into existing and missing ones. For example, with {A: level 1,
    // B: level 2} where only A exists, the warning lists B and only A is elevated.
    for ((schemaName, level) in task.schemas) {
      val schema = database.findSchemaByName(schemaName)
      if (null != schema) {
        schemasToElevateLevels.add(SchemaLevel(schema, level))
      }
      else {
        unexistentSchemas.add(schemaName)
      }
    }
    if (unexistentSchemas.isNotEmpty()) {
      val message = "Attempted to elevate levels in the database (${task.databaseDisplayName}) for $n schemas: " + task.schemas.keys.joinToString() +
                    "\nHowever, the following ${unexistentSchemas.size} schemas don't exist: " + unexistentSchemas.joinToString() +
                    "\nElevation will be perform to the following ${schemasToElevateLevels.size} schemas: " + schemasToElevateLevels.joinToString()
      logWarn(message)
    }

    if (schemasToElevateLevels.isEmpty()) {
      logWarn("No schemas to elevate levels.")
    }
    else {
      introspectElevation(transaction, schemasToElevateLevels)
    }
  }

  protected abstract fun retrieveSchemasOfDatabase(transaction: DBTransaction, database: BasicDatabase)

  /**
   * The default passes only the schemas on and ignores the requested levels. Dialects that honour
   * levels override this.
   */
  protected open fun introspectElevation(transaction: DBTransaction, schemasToElevateLevels: Collection<SchemaLevel>) {
    val schemas = schemasToElevateLevels.map {it.schema}
    introspectAutoInTran(transaction, schemas)
  }

  /**
   * May return null, and `introspectElevationCompatible` then warns and stops.
   */
  protected abstract fun reifyDatabase(transaction: DBTransaction, databaseName: String): BasicDatabase?
  protected abstract fun findDatabase(databaseName: String): BasicDatabase?

  protected fun getTimeMeter(): TimeMeter<IntrospectionMetricKey> {
    return timeMeter
  }

  /**
   * Adds the duration of `operation` under `metricKey` in `timeMeter`.
   */
  protected fun measure(metricKey: IntrospectionMetricKey, operation: () -> Unit) {
    timeMeter.measure(metricKey, operation)
  }

  /**
   * Returns the metrics aggregated by every `measure` call made so far.
   */
  override fun getMetrics(): List<TimeAggEntry<IntrospectionMetricKey>> {
    return timeMeter.metrics
  }

  /**
   * Writes the metrics report to the trace only when tracing is on.
   */
  private fun traceMetrics(): Unit {
    if (tracing) {
      val b = StringBuilder()
      b.append("Metrics:").append('\n')
      b.append(getTimeMeter().produceReport()).append('\n')
      trace(b.toString())
    }
  }

  /**
   * Inline, so the block can return from the caller. The section is closed in `finally` even if
   * the block throws.
   */
  protected inline fun doSection(name: String, block: () -> Unit) {
    val sectionReference = logSectionBegin(name)
    try { block() }
    finally { logSectionEnd(sectionReference) }
  }

  protected inline fun doSection(name: String, message: CharSequence?, block: () -> Unit) {
    val sectionReference = logSectionBegin(name, message)
    try { block() }
    finally { logSectionEnd(sectionReference) }
  }

  /**
   * Non-inline variant for a `Runnable` that records the section directly on the recorder.
   */
  protected fun doSection(name: String, message: CharSequence?, block: Runnable) {
    val sectionReference = diagnosticRecorder?.recordSectionBegin(name, message)
    try {
      block.run()
    } finally {
      sectionReference?.let { diagnosticRecorder?.recordSectionEnd(it) }
    }
  }

  /**
   * Resolves the progress key through `DatabaseBundle` and then behaves like
   * `doSectionWithStatus`.
   */
  protected fun doSectionWithStatusKey(name: String, message: CharSequence?, statusMajor: Boolean, @NonNls @PropertyKey(resourceBundle = "messages.DatabaseBundle") progressWhatKey: String, block: () -> Unit) {
    val statusMessage = DatabaseBundle.message(progressWhatKey)
    doSectionWithStatus(name, message, statusMajor, statusMessage, block)
  }

  /**
   * The diagnostic section wraps the status change, so the section closes after the progress state
   * is restored.
   */
  protected fun doSectionWithStatus(name: String, message: CharSequence?, statusMajor: Boolean, @Nls statusMessage: String, block: () -> Unit) {
    val sectionReference = diagnosticRecorder?.recordSectionBegin(name, message)
    try { doWithStatus(statusMajor, statusMessage, block) }
    finally { sectionReference?.let { diagnosticRecorder?.recordSectionEnd(it) } }
  }

  /**
   * `pushState` and `popState` restore the indicator's texts after the block, even when it throws.
   */
  private fun doWithStatus(statusMajor: Boolean, @Nls statusMessage: String, block: () -> Unit) {
    val pi = progressIndicator
    pi?.pushState()
    pi?.let { reportStatusMessage(it, statusMajor, statusMessage) }
    try { block() }
    finally { pi?.popState() }
  }

  /**
   * A major status replaces the main text and clears the secondary line; a minor status changes
   * only the secondary line.
   */
  private fun reportStatusMessage(pi: ProgressIndicator, statusMajor: Boolean, @Nls statusMessage: String) {
    if (statusMajor) {
      pi.setText(statusMessage)
      pi.setText2(null)
    }
    else {
      pi.setText2(statusMessage)
    }
  }

  /**
   * For a kind named "table", the log message reads "Retrieving tables", and the section name is
   * "Retrieve:" plus the kind's code.
   */
  protected fun doSectionRetrieving(kind: ObjectKind, block: () -> Unit) {
    val name = "Retrieve:${kind.code()}"
    val logMessage = "Retrieving ${StringUtil.pluralize(kind.name().lowercase(Locale.ENGLISH))}"
    val progressMessage = IntrospectionKindMessagesI18n.messageRetrieveObjects(kind)
    doSectionWithStatus(name, logMessage, false, progressMessage, block)
  }

  protected fun doSectionRetrieving(name: String, @NonNls @PropertyKey(resourceBundle = "messages.DatabaseBundle") progressWhatKey: String, block: () -> Unit) {
    val logMessage = "Retrieving $name"
    doSectionWithStatusKey(name, logMessage, false, progressWhatKey, block)
  }

  /**
   * Returns null when no recorder exists, and `logSectionEnd` then does nothing.
   */
  protected inline fun logSectionBegin(name: String, message: CharSequence? = null): DiagnosticSectionReference? {
    return diagnosticRecorder?.recordSectionBegin(name, message)
  }

  protected inline fun logSectionEnd(sectionReference: DiagnosticSectionReference?): Unit {
    if (sectionReference == null) return
    diagnosticRecorder?.recordSectionEnd(sectionReference)
  }

  /**
   * When tracing active, spends a moment to produce a message using [messageProducer],
   * and writes the message to the intro log.
   */
  protected inline fun logFlow(messageProducer: () -> String) {
    if (tracing) logFlow(messageProducer())
  }

  /**
   * Writes to both the diagnostic recorder and the audit logger at fine level, and only while
   * tracing.
   */
  protected fun logFlow(message: String) {
    if (tracing) {
      diagnosticRecorder?.recordFlow(message)
      dbLogger?.fine(message)
    }
  }

  /**
   * Values are whole mebibytes by integer division, so 2,000,000,000 free bytes print as 1907 M.
   * With `onlyIfSmall`, a line is logged only when less than 64 M is free.
   */
  protected fun logMemory(onlyIfSmall: Boolean = false): Unit {
    if (tracing) {
      val rt = Runtime.getRuntime()
      val maxMem = rt.maxMemory() / (1024 * 1024)
      val allocatedMem = rt.totalMemory() / (1024 * 1024)
      val freeMem = rt.freeMemory() / (1024 * 1024)
      if (freeMem < 64 || !onlyIfSmall) {
        trace("Memory: $freeMem M available from allocated $allocatedMem M (max $maxMem M)")
      }
    }
  }

  /**
   * Reports about starting introspection of a schema to log, and, if possible, to the progress indicator.
   */
  protected fun reportIntrospectingSchema(@NlsSafe schemaName: String, mode: IntrospectionMode? = null, level: Level? = null): Unit {
    // The log line gains optional parts, for example "Introspecting schema S at level 2", followed
    // by " in mode " and the mode code.
    var logMessage = "Introspecting schema $schemaName"
    if (level != null) logMessage += " at level ${level.level}"
    if (mode != null) logMessage += " in mode ${mode.code}"
    log.debug(logMessage)

    // Without an indicator, only the debug log is written. With one, cancellation is checked
    // before the text changes, so a cancelled run throws here.
    val pi = progressIndicator ?: return
    pi.checkCanceled()
    // One of eight bundle keys is chosen by whether a level is given and by the mode, where no
    // mode selects the plain message.
    val s: @Nls String =
      if (level != null) {
        when (mode) {
          null -> DatabaseBundle.message("introspector.progress.status.main.plain.L", schemaName, level.level)
          IntrospectionMode.FULL -> DatabaseBundle.message("introspector.progress.status.main.full.L", schemaName, level.level)
          IntrospectionMode.INCREMENT -> DatabaseBundle.message("introspector.progress.status.main.inc.L", schemaName, level.level)
          IntrospectionMode.FRAGMENT -> DatabaseBundle.message("introspector.progress.status.main.frag.L", schemaName, level.level)
        }
      }
      else {
        when (mode) {
          null -> DatabaseBundle.message("introspector.progress.status.main.plain", schemaName)
          IntrospectionMode.FULL -> DatabaseBundle.message("introspector.progress.status.main.full", schemaName)
          IntrospectionMode.INCREMENT -> DatabaseBundle.message("introspector.progress.status.main.inc", schemaName)
          IntrospectionMode.FRAGMENT -> DatabaseBundle.message("introspector.progress.status.main.frag", schemaName)
        }
      }
    pi.setText(s)
    // Clears any detail left on the secondary line by earlier retrieve or apply reports.
    pi.setText2("")
  }

  /**
   * Reports about starting introspection of a schema to log, and, if possible, to the progress indicator.
   */
  protected fun reportIntrospectingSchemaUsingJdbc(@NlsSafe schemaName: String): Unit {
    // Same reporting as `reportIntrospectingSchema` with one fixed message, for schemas read
    // through JDBC metadata.
    val logMessage = "Introspecting schema $schemaName using JDBC metadata"
    log.debug(logMessage)

    val pi = progressIndicator ?: return
    pi.checkCanceled()
    pi.setText(DatabaseBundle.message("introspector.progress.status.main.jdbc", schemaName))
    pi.setText2("")
  }

  /**
   * Sets the main progress text from the bundle key and clears the secondary line, unlike the
   * retrieve and apply reports, which set only the secondary line.
   */
  protected fun reportIntrospecting(@NonNls logWhat: String, @NonNls @PropertyKey(resourceBundle = "messages.DatabaseBundle") progressWhatKey: String, vararg params: Any): Unit {
    trace(logWhat)
    val pi = progressIndicator ?: return
    pi.checkCanceled()
    pi.setText(DatabaseBundle.message(progressWhatKey, *params))
    pi.setText2("")
  }

  /**
   * The log text is the pluralized lowercase kind name, and the progress text is the shared
   * retrieve-objects message for that kind.
   */
  protected fun reportRetrieving(kind: ObjectKind): Unit {
    val logWhat = StringUtil.pluralize(kind.name().lowercase(Locale.ENGLISH))
    val progressMessage = IntrospectionKindMessagesI18n.messageRetrieveObjects(kind)
    reportStatusMessage("Retrieving $logWhat", progressMessage)
  }

  protected fun reportRetrieving(@NlsSafe logWhat: String, @NonNls @PropertyKey(resourceBundle = "messages.DatabaseBundle") progressWhatKey: String): Unit {
    reportStatus("Retrieving $logWhat", progressWhatKey)
  }

  protected fun reportRetrieving(@NlsSafe logWhat: String, @NonNls @PropertyKey(resourceBundle = "messages.DatabaseBundle") progressWhatKey: String, vararg params: Any): Unit {
    reportStatus("Retrieving $logWhat", progressWhatKey, *params)
  }

  /**
   * An explicit key overrides the default progress text, which otherwise reuses the
   * retrieve-objects message of the kind.
   */
  protected fun reportApplying(kind: ObjectKind, @NonNls @PropertyKey(resourceBundle = "messages.DatabaseBundle") progressMessageKey: String? = null): Unit {
    val logWhat = StringUtil.pluralize(kind.name().lowercase(Locale.ENGLISH))
    val s4 = if (progressMessageKey != null) DatabaseBundle.message(progressMessageKey) else IntrospectionKindMessagesI18n.messageRetrieveObjects(kind)
    reportStatusMessage("Applying $logWhat", s4)
  }

  protected fun reportApplying(@NlsSafe logWhat: String, @NonNls @PropertyKey(resourceBundle = "messages.DatabaseBundle") progressMessageKey: String, vararg params: Any): Unit {
    reportStatus("Applying $logWhat", progressMessageKey, *params)
  }

  /**
   * The "Status details:" prefix marks detail messages in the trace.
   */
  protected fun reportStatusDetails(@NonNls logMessage: String, @NonNls @PropertyKey(resourceBundle = "messages.DatabaseBundle") statusDetailKey: String): Unit {
    reportStatus("Status details: $logMessage", statusDetailKey)
  }

  protected fun reportStatusDetails(@NonNls logMessage: String, @NonNls @PropertyKey(resourceBundle = "messages.DatabaseBundle") statusDetailKey: String, vararg params: Any): Unit {
    reportStatus("Status details: $logMessage", statusDetailKey, *params)
  }

  /**
   * Resolves the bundle key with its parameters and reports the result on the secondary progress
   * line.
   */
  private fun reportStatus(@NlsSafe logMessage: String, @NonNls @PropertyKey(resourceBundle = "messages.DatabaseBundle") progressMessageKey: String, vararg params: Any): Unit {
    val operationMessage = DatabaseBundle.message(progressMessageKey, *params)
    reportStatusMessage(logMessage, operationMessage)
  }

  private fun reportStatus(@NlsSafe logMessage: String, @NonNls @PropertyKey(resourceBundle = "messages.DatabaseBundle") progressMessageKey: String): Unit {
    val operationMessage = DatabaseBundle.message(progressMessageKey)
    reportStatusMessage(logMessage, operationMessage)
  }

  /**
   * Traces the log text. The progress step checks cancellation and then sets only the secondary
   * line, leaving the main schema or task text in place.
   */
  protected fun reportStatusMessage(@NlsSafe logMessage: String, @Nls progressMessage: String): Unit {
    trace(logMessage)
    val pi = progressIndicator ?: return
    pi.checkCanceled()
    pi.setText2(progressMessage)
  }

  /**
   * Every logged message is also recorded as a trace entry in the diagnostic recorder before the
   * base handling.
   */
  override fun logMessage(level: LogLevel, message: String, exception: Exception?) {
    diagnosticRecorder?.recordTrace(message)
    super.logMessage(level, message, exception)
  }

  /**
   * Tracing is on when a diagnostic recorder or an audit logger exists, or when the base class
   * enables it; every tracing-guarded block here depends on this value.
   */
  override val tracing: Boolean
    get() {
      return diagnosticRecorder !== null || dbLogger != null || super.tracing
    }

}
