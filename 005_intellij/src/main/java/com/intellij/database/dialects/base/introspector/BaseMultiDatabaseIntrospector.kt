/*
 * Introspects a server that holds several databases, each with its own schemas, into a
 * multi-database model root. Most entry points first call listAndApplyDatabasesIfNotYet, which
 * runs a subclass-supplied DatabaseLister and records success in databasesAreListed. After that, a
 * database retriever per database fetches schema names and auxiliary objects, and schema
 * retrievers fetch schema contents. When metadata access depends on the connection, each database
 * is checked against the connection's connection point. Databases the connection cannot reach are
 * deferred as separate tasks or reported in an IDE notification. Subclasses provide the lister and
 * every retriever through the abstract factory methods.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.diagnostic.DiagnosticSectionReference
import com.intellij.database.introspection.BriefIntrospectionTask
import com.intellij.database.introspection.CombinedIntrospectionTask
import com.intellij.database.introspection.DBIntrospectionContext
import com.intellij.database.introspection.DatabaseFragmentIntrospectionTask
import com.intellij.database.introspection.DatabaseIntrospectionTask
import com.intellij.database.introspection.DefiniteIntrospectionTask
import com.intellij.database.introspection.IndefiniteIntrospectionTask
import com.intellij.database.introspection.IntrospectionTask
import com.intellij.database.introspection.ListSchemasTask
import com.intellij.database.introspection.SchemasIntrospectionTask
import com.intellij.database.introspection.isEmpty
import com.intellij.database.introspection.isNotEmpty
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.byNames
import com.intellij.database.model.currentSchema
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicModDatabase
import com.intellij.database.model.basic.BasicModMateDatabase
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.basic.BasicMultiDatabaseRoot
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.IdentifyingFamily
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.model.families.ModNamingIdentifyingFamily
import com.intellij.database.model.families.NamingFamily
import com.intellij.database.util.DasUtil
import com.intellij.database.util.TreePattern
import com.intellij.database.util.common.dumpToLongCharSequence
import com.intellij.ide.PlatformIdeService
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.asJBIterable
import com.intellij.database.util.common.centerAndPadAsTitle
import com.intellij.database.dataSource.DataSourceSchemaMapping
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.TreePatternUtils

/**
 * Default scope returned by getDefaultScope: a database-kind node named
 * DataSourceSchemaMapping.CURRENT_NAMESPACE_NAME with one schema-kind child under the same name.
 */
val MULTI_DB_SCOPE: TreePattern = TreePattern(TreePatternUtils.create(
  DataSourceSchemaMapping.CURRENT_NAMESPACE_NAME, ObjectKind.DATABASE,
  TreePatternUtils.create(DataSourceSchemaMapping.CURRENT_NAMESPACE_NAME, ObjectKind.SCHEMA)
))

/**
 * MR is the model root type, D the database type and S the schema type. Methods here cast model
 * elements to D and S unchecked, so a subclass must build its model from exactly these element
 * classes.
 */
abstract class BaseMultiDatabaseIntrospector<
    MR : BasicModMultiDatabaseRoot,
    D : BasicModMateDatabase,
    S : BasicModSchema,
    >(
  context: DBIntrospectionContext,
  nature: BaseIntrospector.Nature,
  dbms: Dbms,
  modelFactory: ModelFactory,
) : BaseNativeIntrospector<MR, D, S>(context, nature, dbms, modelFactory) {

  // True only after a listing has left at least one database in the root. An empty listing keeps
  // it false, so the next call lists again. Once it is true, reifyDatabase stops relisting for
  // unknown names.
  private var databasesAreListed = false

  // Without a connection or connection point, no database is accessible; without an
  // accessibilityMatcher, every database is; otherwise the matcher decides for this connection
  // point.
  protected open fun checkDatabaseIsAccessibleInCurrentConnection(database: BasicDatabase): Boolean {
    val accessiblePointInCurrentConnection = dbConnection?.connectionPoint ?: return false
    val accessibilityMatcher = accessibilityMatcher ?: return true
    return accessibilityMatcher.isDatabaseAccessible(accessiblePointInCurrentConnection, database)
  }

  // Example: with a connection and connection-dependent metadata access, a task with no database
  // gives connApplicablePartial. A task whose database the matcher accepts gives
  // connApplicableFull, and one it rejects gives connInapplicable.
  override fun checkConnectionApplicable(task: IntrospectionTask): BaseIntrospector.ConnectionApplicability {
    return when {
      dbConnection == null -> BaseIntrospector.ConnectionApplicability.connNone
      isMetadataAccessDependsOnConnection -> task.database
        ?.let { if (checkDatabaseIsAccessibleInCurrentConnection(it)) BaseIntrospector.ConnectionApplicability.connApplicableFull else BaseIntrospector.ConnectionApplicability.connInapplicable }
        ?: BaseIntrospector.ConnectionApplicability.connApplicablePartial
      else -> BaseIntrospector.ConnectionApplicability.connApplicableFull
    }
  }

  // Warns and stops when no model exists yet. The database and schema summary below is built only
  // when tracing is on, so its counting costs nothing otherwise.
  override fun logModelInfo() {
    super.logModelInfo()

    val model = myModel

    if (model == null) {
      logWarn("The model is not initialized yet")
      return
    }

    if (!tracing) {
      return
    }

    val b = StringBuilder()
    val multiRoot = model.root as BasicMultiDatabaseRoot
    // Counts databases with at least one loaded schema; with 3 databases of which only one has
    // schemas, the line reads "The model contains 3 databases, 1 of them are with schemas".
    val n1 = multiRoot.namespaces.count { it.namespaces.isNotEmpty() }
    b.append("The model contains ${multiRoot.namespaces.count()} databases, $n1 of them are with schemas").append('\n')
    val currDatabase = multiRoot.currentDatabase
    if (currDatabase != null) {
      b.append("Current database: ${currDatabase.name}").append('\n')
      // Counts schemas of the current database that already hold child objects.
      val n2 = currDatabase.namespaces.count { it.children.isNotEmpty() }
      b.append("The current database has ${currDatabase.namespaces.count()} schemas, $n2 of them have inner objects").append('\n')
      val currSchema = currDatabase.currentSchema
      if (currSchema != null) {
        b.append("Current schema: ${currSchema.name}").append('\n')
      }
      else {
        b.append("No current schema in this database").append('\n')
      }
    }
    else {
      b.append("No current database.").append('\n')
    }
    trace(b.toString())
  }

  // Runs indefinite and combined tasks first, then tasks for the current database, then tasks for
  // other databases. Example: with current database sales, tasks [Definite(hr), Definite(@),
  // Indefinite] come out as [Indefinite, Definite(@), Definite(hr)].
  override fun reorderTasks(originalTasks: Collection<IntrospectionTask>): List<IntrospectionTask> {
    val indefiniteAndCombinedTasks = ArrayList<IntrospectionTask>(0)
    val currentDatabaseTasks = ArrayList<DefiniteIntrospectionTask>(0)
    val otherDatabasesTasks = ArrayList<DefiniteIntrospectionTask>(0)

    // Null when the root has no current database, in which case no task name can equal it.
    val currentDatabaseName = root.currentDatabase?.name

    for (task in originalTasks) {
      when (task) {
        is IndefiniteIntrospectionTask, is CombinedIntrospectionTask -> indefiniteAndCombinedTasks.add(task)

        is DefiniteIntrospectionTask -> {
          val name = task.databaseName
          // "@" is the same alias that findDatabase resolves to the current database.
          if (name == currentDatabaseName || name == "@" || name.isEmpty()) {
            currentDatabaseTasks.add(task)
          }
          else {
            otherDatabasesTasks.add(task)
          }
        }
      }
    }
    if (indefiniteAndCombinedTasks.size > 1) {
      // Sorting by class name puts tasks of one class next to each other; the list sort is stable,
      // so tasks of the same class keep their incoming order.
      indefiniteAndCombinedTasks.sortWith(compareBy { it.javaClass.name })
    }
    if (currentDatabaseTasks.size > 1) {
      // Within each group, tasks are sorted by database name, so tasks for one database become
      // adjacent; groups of size zero or one are left untouched.
      currentDatabaseTasks.sortWith(compareBy { it.databaseName })
    }
    if (otherDatabasesTasks.size > 1) {
      otherDatabasesTasks.sortWith(compareBy { it.databaseName })
    }

    val tasks = ArrayList<IntrospectionTask>(originalTasks.size)
    tasks.addAll(indefiniteAndCombinedTasks)
    tasks.addAll(currentDatabaseTasks)
    tasks.addAll(otherDatabasesTasks)
    return tasks
  }

  // Order matters: server and session info come first, then databases are listed so that
  // root.namespaces is filled before either branch walks it.
  override fun introspectGeneral(transaction: DBTransaction) {
    introspectServerAndSessionInfo()
    listAndApplyDatabasesIfNotYet(transaction)
    if (isMetadataAccessDependsOnConnection) {
      introspectGeneralWithDistributionByDatabases(transaction)
    }
    else {
      super.introspectGeneral(transaction)
    }
  }

  // Splits general introspection by database. Each in-scope database gets a database task that
  // runs now in this transaction if the connection reaches it, is deferred if the matcher can
  // switch database, and otherwise triggers a warning notification. Pre-database objects are read
  // only when at least one task runs now; server objects are always read.
  private fun introspectGeneralWithDistributionByDatabases(transaction: DBTransaction) {
    val databasesToIntrospect = root.namespaces.filter { inIntrospectionScope(it) }

    val applicableTasks = mutableListOf<IntrospectionTask>()
    // False when there is no accessibilityMatcher, so every unreachable database then leads to
    // notifyCannotSwitchDatabase.
    val canSwitchDatabase = accessibilityMatcher?.canSwitchDatabase() == true
    for (db in databasesToIntrospect as List<BasicModMateDatabase>) {
      val additionalTask = com.intellij.database.introspection.prepareDatabaseTask(dataSourceId, db)
      if (checkDatabaseIsAccessibleInCurrentConnection(db)) {
        applicableTasks.add(additionalTask)
      }
      else if (canSwitchDatabase) {
        deferTask(additionalTask)
      }
      else {
        notifyCannotSwitchDatabase(root as BasicMultiDatabaseRoot, db)
      }
    }

    if (applicableTasks.isNotEmpty()) {
      introspectPreDatabaseObjects(transaction)
      applicableTasks.forEach { task -> introspectInTran(transaction, task) }
    }
    introspectServerObjectsInTran(transaction)
  }

  // Logs an English warning and raises an IDE warning notification that names both databases. When
  // the root has no current database, the log says "not detected" and the notification uses the
  // localized equivalent.
  private fun notifyCannotSwitchDatabase(root: BasicMultiDatabaseRoot, db: BasicDatabase) {
    val accessibleDatabase = root.currentDatabase
    val accessibleDatabaseString = accessibleDatabase?.displayName ?: "not detected"
    logWarn("Cannot perform introspection task with non-accessible database (${db.displayName}) because switching database is not possible in this configuration; the only accessible database is ${accessibleDatabaseString}")
    val accessibleDatabaseI18nString = accessibleDatabase?.displayName
                                       ?: DatabaseBundle.message("base.introspector.switching.database.singleDatabaseMode.currentDatabaseIsNotDetected")
    PlatformIdeService.getInstance().notification(
      /* notificationGroup = */ "Switching database in introspection",
      /* type = */ PlatformIdeService.NotificationType.WARNING,
      /* title = */ DatabaseBundle.message("base.introspector.switching.database.singleDatabaseMode.title"),
      /* subtitle = */ DatabaseBundle.message("base.introspector.switching.database.singleDatabaseMode.subtitle"),
      /* content = */ DatabaseBundle.message("base.introspector.switching.database.singleDatabaseMode.description", accessibleDatabaseI18nString, db.displayName),
      /* project = */ project,
      /* helpId = */ "base.introspector.switching.database.singleDatabaseMode"
    )
  }

  // Databases are listed first when the root has none, when the task spans all databases, or when
  // a definite task names a database not yet known. listAndApplyDatabasesIfNotYet still skips the
  // query if an earlier listing succeeded and the root is not empty.
  override fun introspectNamespaces(transaction: DBTransaction, task: IntrospectionTask) {
    val namespaces = root.namespaces
    val needsToListDatabases = namespaces.isEmpty()
                               || task is IndefiniteIntrospectionTask
                               || task is DefiniteIntrospectionTask && !task.databaseIsKnown

    if (needsToListDatabases) {
      listAndApplyDatabasesIfNotYet(transaction)
    }

    // When metadata access does not depend on the connection, every database is treated as
    // reachable and no accessibility check runs.
    val allApplicable = !isMetadataAccessDependsOnConnection

    when (task) {
      is DefiniteIntrospectionTask, is CombinedIntrospectionTask -> {
        // A task whose database cannot be resolved is dropped silently.
        val theDatabase = task.database ?: return
        val applicableRightNow = allApplicable || checkDatabaseIsAccessibleInCurrentConnection(theDatabase)
        if (applicableRightNow) {
          retrieveSchemasOfDatabase(transaction, theDatabase)
        }
        else {
          // A task that already is a ListSchemasTask is deferred as is. Any other task is replaced
          // by a ListSchemasTask for the same data source and database name, so only the schema
          // listing is deferred.
          val taskToDefer = when (task) {
            is ListSchemasTask -> task
            else -> ListSchemasTask(task.dataSourceId, theDatabase.name)
          }
          deferTask(taskToDefer)
        }
      }

      is IndefiniteIntrospectionTask -> {
        val databases = when {
          // A brief task with visitEveryDatabase covers every database in the root regardless of
          // scope; all other indefinite tasks cover only in-scope databases.
          task is BriefIntrospectionTask && task.visitEveryDatabase -> root.namespaces.toList()
          else -> root.namespaces.filter { inIntrospectionScope(it) }
        }
        for (db in databases as List<D>) {
          val applicableRightNow = allApplicable || checkDatabaseIsAccessibleInCurrentConnection(db)
          if (applicableRightNow) {
            retrieveSchemasOfDatabase(transaction, db)
          }
          else {
            // Each unreachable database becomes its own deferred ListSchemasTask, while reachable
            // ones are handled immediately in this transaction.
            deferTask(ListSchemasTask(task.dataSourceId, db.name))
          }
        }
      }
    }
  }

  // Fetches schema names of one database only, the one chosen below. When no database is found,
  // only the database listing takes effect.
  override fun introspectNamespacesInTran(tran: DBTransaction) {
    listAndApplyDatabasesIfNotYet(tran)

    // Take the current database; for Snowflake fall back to the first database in scope
    var firstDatabase: BasicDatabase? = root.currentDatabase
    if (firstDatabase == null && dbms.isSnowflake) {
      firstDatabase = root.namespaces.find { inIntrospectionScope(it) }
    }
    if (firstDatabase != null) {
      introspectNamespacesInTran(tran, JBIterable.of(firstDatabase))
    }
  }

  // Retrieves schema names, not schema contents, for each given database in the caller's
  // transaction.
  protected fun <T : BasicDatabase> introspectNamespacesInTran(tran: DBTransaction, databases: JBIterable<T>) {
    for (database in databases) {
      retrieveSchemasOfDatabase(tran, database)
    }
  }

  // Lists databases when the root is empty or no listing has yet succeeded. A new DatabaseLister
  // is created per listing, so lister state does not survive between calls.
  protected fun listAndApplyDatabasesIfNotYet(tran: DBTransaction) {
    val databases = root.namespaces
    if (databases.isEmpty() || !databasesAreListed) {
      trace("Listing databases…")
      val databaseLister = createDatabaseLister()
      databaseLister.listAndApplyDatabases(tran)
      // Example: a listing that returns no databases leaves the flag false, so the next call
      // queries the server again.
      databasesAreListed = root.namespaces.isNotEmpty()
    }
  }

  // Resolves a database by name. If the name is unknown and no listing has succeeded yet, it lists
  // databases once more and retries, returning null if the name is still missing. After a
  // successful listing, unknown names return null without a new query.
  override fun reifyDatabase(transaction: DBTransaction, databaseName: String): BasicDatabase? {
    var database = findDatabase(databaseName)
    if (database == null && !databasesAreListed) {
      listAndApplyDatabasesIfNotYet(transaction)
      database = findDatabase(databaseName)
    }
    return database
  }

  override fun findDatabase(databaseName: String): BasicDatabase? {
    // The "@" alias resolves to the current database, which is null when none is marked current.
    return if (databaseName == "@") root.currentDatabase else root.findDatabaseByName(databaseName)
  }

  // A task whose database is not in the model is logged and skipped; otherwise that database alone
  // is introspected automatically in this transaction.
  override fun introspectDatabase(transaction: DBTransaction, task: DatabaseIntrospectionTask) {
    val database = task.database
    if (database == null) {
      logWarn("Cannot find database with name '${task.databaseName}'.")
      return
    }
    introspectAutoInTran(transaction, setOf(database))
  }

  override fun introspectSchemas(transaction: DBTransaction, task: SchemasIntrospectionTask) {
    val database = task.database
    if (database == null) {
      logWarn("Cannot find database with name '${task.databaseName}'.")
      return
    }
    val schemas = database.schemas
    // Only schemas of that database matched by byNames against the task's schema names are
    // introspected.
    val schemasToIntrospect = schemas.byNames(task.schemaNames)
    introspectAutoInTran(transaction, schemasToIntrospect)
  }

  // Unlike process(), this reads only the database's auxiliary objects and leaves schemas
  // untouched. The double cast hands the database to the subclass factory as D, unchecked.
  protected override fun introspectDatabaseFragments(transaction: DBTransaction, task: DatabaseFragmentIntrospectionTask) {
    val database = task.database
    if (database == null) {
      logWarn("Cannot find database with name '${task.databaseName}'.")
      return
    }
    @Suppress("UNCHECKED_CAST")
    val database1 = database as BasicModMateDatabase
    val databaseRetriever = createDatabaseRetriever(transaction, database1 as D)
    databaseRetriever.retrieveAuxiliaryObjects()
  }

  override fun getDefaultScope(): TreePattern = MULTI_DB_SCOPE

  protected abstract fun createDatabaseLister(): DatabaseLister<*, *>

  /**
   * Introspects brief information about schemas (i.e. names but not contents)
   * of the given databases, or of the current database when none are given.
   */
  override fun introspectDatabaseSchemas(vararg databases: BasicDatabase) {
    // All given databases are handled in one transaction unit. The database list is formatted only
    // when tracing, so the string is not built otherwise.
    if (databases.isNotEmpty()) {
      if (tracing) {
        val dbs = databases.joinToString("") { db -> "\n  $db:${db.javaClass.name}" }
        trace("Introspecting database schemas brief info for the following databases: $dbs")
      }
      inTransactionUnit { transaction ->
        for (database in databases) {
          retrieveSchemasOfDatabase(transaction, database)
        }
      }
    }
    else {
      val currentDatabase = root.currentDatabase
      // With no databases given and no current database, returns without opening a transaction.
      if (currentDatabase == null) return
      trace("Introspecting database schemas for the current database ${currentDatabase.displayName}")
      inTransactionUnit { transaction ->
        retrieveSchemasOfDatabase(transaction, currentDatabase)
      }
    }
  }

  // Creates a database retriever and calls only retrieveSchemas, so auxiliary objects are not
  // read. The check that the database belongs to this model runs only when JVM assertions are
  // enabled.
  override fun retrieveSchemasOfDatabase(transaction: DBTransaction, database: BasicDatabase) {
    assert(model.contains(database)) { "Alien database." }
    val databaseRetriever = createDatabaseRetriever(transaction, database as BasicModMateDatabase as D)
    databaseRetriever.retrieveSchemas()
  }

  // Pre-database objects are read before anything else. With an explicit namespace collection,
  // databases are listed only if the root has none; with null namespaces, a listing is ensured.
  // The nature's supportLevelByLevelIntrospection then picks the level-by-level path or the
  // whole-database path.
  override fun introspectAutomatically(tran: DBTransaction, namespaces: Collection<BasicNamespace>?) {
    introspectPreDatabaseObjects(tran)
    if (namespaces != null) {
      val namespaces1 = root.namespaces
      if (namespaces1.isEmpty()) {
        listAndApplyDatabasesIfNotYet(tran)
      }
    }
    else {
      listAndApplyDatabasesIfNotYet(tran)
    }
    if (nature.supportLevelByLevelIntrospection) introspectAutomaticallyLevelByLevel(tran, namespaces)
    else introspectAutomaticallyNoLevels(tran, namespaces)
  }

  // First pass: one retriever per database, kept in insertion order. Multi-level retrievers read
  // schema names and level 1 now and leave the deeper database levels to
  // introspectSchemasByLevels; the rest run process() in full. Second pass: the chosen schemas are
  // introspected level by level, one database at a time.
  private fun introspectAutomaticallyLevelByLevel(tran: DBTransaction, namespaces: Collection<BasicNamespace>?) {
    val databasesToIntrospect = getDatabasesToIntrospect(tran, namespaces).toList()
    if (tracing) {
      val databasesToDump = databasesToIntrospect.joinToString { it.name }
      trace("introspectAutomaticallyLevelByLevel: getting the following ${databasesToIntrospect.size} databases:$databasesToDump")
    }

    // Set once any retriever is multi-level; it decides whether each database's retriever is
    // handed to introspectSchemasByLevels below.
    var needDatabaseLevel23 = false
    val databaseRetrievers = LinkedHashMap<BasicModMateDatabase, BaseDatabaseRetriever<*>>(databasesToIntrospect.size)

    for (db in databasesToIntrospect) {
      val databaseRetriever = createDatabaseRetriever(tran, db)
      databaseRetrievers[db] = databaseRetriever
    }

    var ref: DiagnosticSectionReference? = null
    val message = databasesToIntrospect.dumpToLongCharSequence("database") { it.name }
    // The diagnostic section opens only when a recorder exists and is closed in finally. An
    // exception from a retriever in this loop still ends the whole method, unlike the per-database
    // catch below.
    ref = diagnosticRecorder?.recordSectionBegin("Introspect:Databases", message)

    try {
      for (databaseRetriever in databaseRetrievers.values) {
        if (databaseRetriever is BaseNativeIntrospector.MultiLevelDatabaseRetriever<*>) {
          // Database-level elements will be processed later
          databaseRetriever.retrieveSchemas()
          databaseRetriever.processLevel1()
          needDatabaseLevel23 = true
        }
        else {
          // One-level introspection
          databaseRetriever.process()
        }
      }
    }
    finally {
      ref?.let { diagnosticRecorder?.recordSectionEnd(it) }
    }

    // With explicit namespaces, a database expands to its in-scope schemas, and a schema is
    // swapped for its live instance if it was dropped, or skipped if none exists; other namespace
    // kinds contribute nothing. Without explicit namespaces, all in-scope schemas of the listed
    // databases are used.
    val schemasToIntrospect = (if (namespaces != null && namespaces.isNotEmpty())
      JBIterable.from(namespaces).flatMap {
        when (it) {
          is BasicModMateDatabase -> it.getSchemasToIntrospect().asJBIterable().filter { schema -> inIntrospectionScope(schema) }
          is BasicModSchema -> adjustSchemaInstance(it).asSingleOrEmptyJBIterable()
          else -> JBIterable.empty()
        }
      }
    else JBIterable.from(databasesToIntrospect).flatMap { it.getSchemasToIntrospect() }.filter { inIntrospectionScope(it) })
      .map { it as S }.toList()
    // Databases that own the chosen schemas, in first-seen order. Schemas with no database are
    // left out, and a database with no chosen schema gets no second-pass work.
    val relatedDatabases = schemasToIntrospect.map { it.database }.filterNotNull().map { it as D }.toSet()

    for (db in relatedDatabases) {
      val schemasToIntrospectInDb = schemasToIntrospect.filter { it.database == db }

      // Null when no retriever was multi-level or when this database's retriever is not a
      // MultiLevelDatabaseRetriever; introspectSchemasByLevels then receives no retriever for this
      // database.
      @Suppress("UNCHECKED_CAST")
      val retriever = if (needDatabaseLevel23) (databaseRetrievers[db] as? BaseNativeIntrospector.MultiLevelDatabaseRetriever<D>) else null
      try {
        trace("Going to introspect " + schemasToIntrospectInDb.size + " schemas in database " + db.name + " level-by-level.")

        introspectSchemasByLevels(tran, db, schemasToIntrospectInDb, true, null, retriever)
      }
      catch (e: Exception) {
        // A failure is logged and the loop moves on, so one database's error does not stop the
        // others.
        logError("Failed to introspect database " + db.name + " level-by-level.", e)
      }
    }
  }

  // Processes each database fully first, then introspects all chosen schemas in two passes, and
  // finally calls postProcessDatabase for every database in order. Schema selection matches the
  // level-by-level path, except that entries not of type BasicModSchema are dropped.
  private fun introspectAutomaticallyNoLevels(tran: DBTransaction, namespaces: Collection<BasicNamespace>?) {
    val databasesToIntrospect = getDatabasesToIntrospect(tran, namespaces).toList()
    if (tracing) {
      val databasesToDump = databasesToIntrospect.joinToString { it.name }
      trace("introspectAutomaticallyNoLevels: getting the following ${databasesToIntrospect.size} databases:$databasesToDump")
    }

    introspectDatabases(tran, databasesToIntrospect)

    val schemasWillBeIntrospected = (if (namespaces != null && namespaces.isNotEmpty())
      JBIterable.from(namespaces).flatMap {
        when (it) {
          is BasicModMateDatabase -> it.getSchemasToIntrospect().asJBIterable().filter { schema -> inIntrospectionScope(schema) }
          is BasicModSchema -> adjustSchemaInstance(it).asSingleOrEmptyJBIterable()
          else -> JBIterable.empty()
        }
      }
    else JBIterable.from(databasesToIntrospect).flatMap { it.getSchemasToIntrospect() }.filter { inIntrospectionScope(it) })
      .filterMap<BasicModSchema> { it as? BasicModSchema }
      .toList()

    introspectSchemas(tran, schemasWillBeIntrospected)

    for (d in databasesToIntrospect) {
      postProcessDatabase(tran, d)
    }
  }

  // Returns the schema unchanged unless it is a dropped mod instance. In that case it looks up the
  // live counterpart in the live database: first by objectId, when the schema has one other than
  // Long.MIN_VALUE and the family supports id lookup, and otherwise or on a miss by name. Example:
  // a dropped schema public with objectId 42 is found via getByObjectId(42), else via the name
  // public, and the result is null if neither matches.
  private fun adjustSchemaInstance(schema: BasicSchema): BasicSchema? {
    if (schema is BasicModSchema && schema.isDropped) {
      val database = schema.database ?: return null
      val adjustedDatabase = adjustDatabaseInstance(database) ?: return null
      val schemas = adjustedDatabase.familyOf(schema.kind)
      var adjusted: BasicSchema? = null
      if (schema is BasicIdentifiedElement && schema.objectId != Long.MIN_VALUE && schemas is IdentifyingFamily<*>) {
        val element = schemas.getByObjectId(schema.objectId)
        adjusted = element as? BasicSchema
      }
      if (adjusted == null && schemas is NamingFamily<*>) {
        val element = schemas[schema.name]
        adjusted = element as? BasicSchema
      }
      return adjusted
    }
    return schema
  }

  // Same replacement as adjustSchemaInstance, one level up: a dropped database is looked up in the
  // root's family for its kind, first by objectId, then by name, giving null if neither finds one.
  private fun adjustDatabaseInstance(database: BasicDatabase): BasicDatabase? {
    if (database is BasicModDatabase && database.isDropped) {
      val databases = root.familyOf(database.kind) as ModFamily<*>
      var adjusted: BasicDatabase? = null
      if (database is BasicIdentifiedElement && database.objectId != Long.MIN_VALUE && databases is IdentifyingFamily<*>) {
        val element = databases.getByObjectId(database.objectId)
        adjusted = element as? BasicDatabase
      }
      if (adjusted == null && databases is NamingFamily<*>) {
        val element = databases[database.name]
        adjusted = element as? BasicDatabase
      }
      return adjusted
    }
    return database
  }

  // Hook for objects that must be read before databases; a no-op here.
  protected open fun introspectPreDatabaseObjects(tran: DBTransaction) = Unit

  // With namespaces, each one is mapped to a database through DasUtil.getParentOfClass, and those
  // yielding none are skipped. Without namespaces, schema names of one database are fetched first
  // via introspectNamespacesInTran, then every in-scope database is returned. The mapping is lazy
  // and runs when callers call toList.
  protected open fun getDatabasesToIntrospect(tran: DBTransaction, namespaces: Collection<BasicNamespace>?): Iterable<D> {
    return if (namespaces != null && namespaces.isNotEmpty()) {
      JBIterable.from(namespaces)
        .filterMap<D> { DasUtil.getParentOfClass(it, BasicDatabase::class.java, false) as D? }
    }
    else {
      introspectNamespacesInTran(tran)
      root.namespaces
        .asJBIterable()
        .filter { inIntrospectionScope(it) }
        .map {
          it as D
        }
    }
  }

  // Every namespace of the database is a candidate schema; scope filtering is left to the callers.
  private fun BasicModMateDatabase.getSchemasToIntrospect(): List<BasicSchema> = namespaces.toList()

  // Processes each database in full, each inside its own doSectionAndHandleErrors section. These
  // sections are nested under one Introspect:Databases section that is closed in finally.
  private fun introspectDatabases(tran: DBTransaction, databasesToIntrospect: Collection<BasicDatabase>) {
    var ref: DiagnosticSectionReference?
    val message = databasesToIntrospect.dumpToLongCharSequence("database") { it.name }
    ref = diagnosticRecorder?.recordSectionBegin("Introspect:Databases", message)

    try {
      for (database in databasesToIntrospect) {
        doSectionAndHandleErrors("Introspect:Database", "Introspect database " + database.name) {
          @Suppress("UNCHECKED_CAST")
          createDatabaseRetriever(tran, database as D).process()
        }
      }
    }
    finally {
      ref?.let { diagnosticRecorder?.recordSectionEnd(it) }
    }
  }

  // All schema retrievers are created first. Then every schema runs its names phase before any
  // schema runs its details phase, so the details pass starts only once the names of all schemas
  // are in place. Only retrievers added in the first loop take part in the two passes.
  private fun introspectSchemas(tran: DBTransaction, schemasToIntrospect: Collection<BasicSchema>) {
    val retrievers = ArrayList<BaseNativeIntrospector<*, *, *>.AbstractSchemaRetriever<*>>(schemasToIntrospect.size)

    for (schema in schemasToIntrospect) {
      val schemaDatabase = schema.database
      doSectionAndHandleErrors("InitializeSchemaRetriever", "Initialize retriever for database ${schemaDatabase?.name} schema ${schema.name}") {
        @Suppress("UNCHECKED_CAST")
        val s = schema as S
        val retriever = createSchemaRetriever(tran, s)
        retrievers.add(retriever)
      }
    }
    // 1. Pass considering names phase
    for (retriever in retrievers) {
      val retrieverDatabase = retriever.schema.database
      doSectionAndHandleErrors("Introspect:Schema", "Introspect database ${retrieverDatabase?.name} schema ${retriever.schema.name} (names)") {
        retriever.prepareParameters()
        retriever.processPreliminaryPhase()
      }
    }
    // 2. Pass considering details phase
    for (retriever in retrievers) {
      val retrieverDatabase = retriever.schema.database
      doSectionAndHandleErrors("Introspect:Schema", "Introspect database ${retrieverDatabase?.name} schema ${retriever.schema.name} (details)") {
        retriever.processMainPhase()
      }
    }
  }

  // Anonymous subclass that adds nothing to BaseNativeRetriever.
  override fun createNativeRetriever(transaction: DBTransaction, database: D): AbstractNativeRetriever<D> =
    object : BaseNativeRetriever<D>(transaction, database) {}

  protected abstract override fun createDatabaseRetriever(transaction: DBTransaction, database: D): BaseDatabaseRetriever<out D>
  protected abstract override fun createSchemaRetriever(transaction: DBTransaction, schema: S): AbstractSchemaRetriever<out S>

  // Hook run after all schemas are introspected, only on the whole-database path; a no-op here.
  protected open fun postProcessDatabase(tran: DBTransaction, database: D) = Unit

  override fun createServerObjectsRetriever(transaction: DBTransaction) = BaseServerObjectsRetriever(transaction)

  // Groups elements by database and opens one transaction unit per database. Elements without a
  // database are skipped, and a database from another model makes require throw
  // IllegalArgumentException. Definitions are written into the caller's result map.
  override fun introspectNativeDefinitions(elements: Iterable<BasicElement>,
                                           withNestedElements: Boolean,
                                           result: MutableMap<BasicElement, Array<String>>) {
    val groups = elements.groupBy { it.database }
    for ((db, dbElements) in groups) {
      if (db == null) continue
      require(model.contains(db)) { "The database $db is from another model" }
      @Suppress("UNCHECKED_CAST")
      val database = db as D
      inTransactionUnit { transaction ->
        val retriever = createNativeRetriever(transaction, database)
        retriever.retrieveNativeDefinitions(dbElements, withNestedElements, result)
      }
    }
  }


  // process() prints a banner, then calls retrieveSchemas and retrieveAuxiliaryObjects in that
  // order. The base versions of those two only call their before hooks, so subclasses override
  // them to do real work.
  abstract inner class BaseDatabaseRetriever<D : BasicModMateDatabase>(
    transaction: DBTransaction, database: D,
  ) : AbstractDatabaseRetriever<D>(transaction, database) {

    override fun process() {
      val isCurrentStr = if (database.isCurrent) "(current) " else ""
      val databaseName = database.name
      // The banner is the text centered in a 140-character line padded with '=' characters.
      val introspectionLogMessage = (/* text = */ "INTROSPECTING DATABASE $databaseName $isCurrentStr").centerAndPadAsTitle(/* length = */ 140,
        /* padChar = */ '='
      )
      reportIntrospecting(introspectionLogMessage, "introspection.report.database.plain", databaseName)

      retrieveSchemas()
      retrieveAuxiliaryObjects()
    }

    /**
     * Hook called at the start of retrieveSchemas; a no-op here.
     */
    protected open fun beforeSchemasRetrieval() = Unit

    override fun retrieveSchemas() {
      beforeSchemasRetrieval()
    }

    /**
     * Hook called by retrieveAuxiliaryObjects; a no-op here.
     */
    protected open fun beforeServerAndDatabaseObjectsRetrieval() = Unit
    override fun retrieveAuxiliaryObjects() {
      beforeServerAndDatabaseObjectsRetrieval()
    }
  }

  abstract inner class BaseDatabaseSchemasRetriever<D : BasicModMateDatabase, S : BasicModSchema>(
    transaction: DBTransaction, database: D,
    schemas: List<S>,
  ) : AbstractDatabaseSchemasRetriever<D, S>(transaction, database, schemas) {

    /**
     * No-op hook for subclasses.
     */
    protected open fun detectAndRemoveDroppedObjects() = Unit
  }

  abstract inner class BaseNativeRetriever<D : BasicModMateDatabase>(
    transaction: DBTransaction, database: D,
  ) : AbstractNativeRetriever<D>(transaction, database)

  open inner class BaseServerObjectsRetriever(transaction: DBTransaction) : AbstractServerObjectsRetriever(transaction)

  // listAndApplyDatabases fixes the order: prepare parameters, query the database list, trace it,
  // write it into the model, then read external databases. T is the row type a subclass lists, and
  // MD is the model database type it creates.
  abstract inner class DatabaseLister<T, MD : BasicModMateDatabase> {
    internal fun listAndApplyDatabases(tran: DBTransaction) {
      prepareParameters()
      val dbs = listDatabases(tran)
      traceDatabases(dbs)
      applyDatabases(dbs)
      retrieveExternalDatabases(tran)
    }

    protected open fun prepareParameters() = Unit

    protected abstract fun listDatabases(tran: DBTransaction): List<T>

    protected open fun traceDatabases(dbs: List<T>) {
      trace("Listed ${dbs.size} databases")
    }

    /**
     * Within one model modification, existing databases are marked sync-pending, each listed entry
     * is applied, databases still marked are removed, and the family is sorted.
     */
    private fun applyDatabases(dbs: List<T>) {
      inModel { root: BasicRoot ->
        val databases = (root as BasicModMultiDatabaseRoot).databases
        // Decided before any change. When true, each listed database's isCurrent is set from
        // isCurrent, so by default a listing [a, b, c] makes a current and b and c not current.
        val updateCurrent = shouldUpdateCurrent(databases)
        databases.markChildrenAsSyncPending()
        for ((idx, db) in dbs.withIndex()) {
          val database = applyDatabase(databases, db)
          val current = isCurrent(idx, db)
          if (updateCurrent) {
            database.isCurrent = current
          }
        }
        databases.removeSyncPendingChildren()
        databases.sort()
      }
    }

    protected open fun shouldUpdateCurrent(databases: Iterable<*>) = true

    /**
     * By default only the first listed database, at index 0, is current.
     */
    protected open fun isCurrent(idx: Int, db: T) = idx == 0

    protected abstract fun applyDatabase(databases: ModNamingFamily<*>, db: T): MD

    /**
     * Renews by id and name; the family must also be a ModNamingIdentifyingFamily, otherwise the
     * cast throws ClassCastException.
     */
    protected fun renew(databases: ModNamingFamily<*>, id: Long, name: String?) = asMD(
      (databases as ModNamingIdentifyingFamily<*>).renew(id, name ?: "")
    )

    /**
     * Uses createOrGet, so an existing database of that name is returned rather than duplicated.
     */
    protected fun renew(databases: ModNamingFamily<*>, name: String?) = asMD(
      databases.createOrGet(name ?: "")
    )

    /**
     * The cast to the type parameter MD is unchecked because of erasure, so a wrong element type
     * shows up only where the result is used.
     */
    private fun asMD(element: BasicModNamedElement): MD = element as MD

    /**
     * Hook run last in the listing, after the model is updated; a no-op here.
     */
    protected open fun retrieveExternalDatabases(tran: DBTransaction) = Unit
  }
}
