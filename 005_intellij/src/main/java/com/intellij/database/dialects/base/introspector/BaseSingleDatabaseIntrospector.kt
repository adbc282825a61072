/*
 * Provides the base introspector for dialects whose model root is itself the single database, so
 * every database-level request maps onto that root. Task optimization moves schema fragment tasks
 * to the end. Namespace, database and schema tasks all lead to in-transaction helpers. Automatic
 * introspection takes the requested schemas, or else every in-scope schema of the root, passes
 * them to the dialect's introspectSchemasAuto and then post-processes. Database names resolve to
 * the root when they are empty, "@" or the root's own name, and the inner retriever bases all bind
 * to the model root.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.Dbms
import com.intellij.database.introspection.DBIntrospectionContext
import com.intellij.database.introspection.DatabaseFragmentIntrospectionTask
import com.intellij.database.introspection.DatabaseIntrospectionTask
import com.intellij.database.introspection.IntrospectionTask
import com.intellij.database.introspection.SchemaFragmentIntrospectionTask
import com.intellij.database.introspection.SchemasIntrospectionTask
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.basic.BasicModSingleDatabaseRoot
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.util.TreePattern
import com.intellij.database.dataSource.DataSourceSchemaMapping
import com.intellij.database.model.ObjectKind
import com.intellij.database.util.TreePatternUtils

/**
 * Scope pattern matching the current schema only.
 */
val SINGLE_DB_SCOPE: TreePattern = TreePattern(TreePatternUtils.create(DataSourceSchemaMapping.CURRENT_NAMESPACE_NAME, ObjectKind.SCHEMA))

abstract class BaseSingleDatabaseIntrospector<R : BasicModSingleDatabaseRoot, S : BasicModSchema>(
  context: DBIntrospectionContext,
  nature : BaseIntrospector.Nature,
  dbms: Dbms,
  modelFactory: ModelFactory
) : BaseNativeIntrospector<R, R, S>(context, nature, dbms, modelFactory) {
  // Schema fragment tasks are moved after all other tasks
  override fun optimizeTasks(originalTasks: Collection<IntrospectionTask>): List<IntrospectionTask> {
    // Both groups keep their relative order from the superclass result, so [F1, D, F2, S] becomes
    // [D, S, F1, F2], where F marks a schema fragment task.
    val tasks = super.optimizeTasks(originalTasks)
    val tasksToPerform = ArrayList<IntrospectionTask>(tasks.size)
    val namedFragmentTasks = ArrayList<IntrospectionTask>()
    for (task in tasks) {
      when (task) {
        is SchemaFragmentIntrospectionTask -> namedFragmentTasks.add(task)
        else -> tasksToPerform.add(task)
      }
    }
    tasksToPerform.addAll(namedFragmentTasks)
    return tasksToPerform
  }

  override fun introspectNamespaces(transaction: DBTransaction, task: IntrospectionTask) {
    introspectNamespacesInTran(transaction)
  }

  override fun introspectDatabase(transaction: DBTransaction, task: DatabaseIntrospectionTask) {
    introspectAutoInTran(transaction, null)
  }

  override fun introspectSchemas(transaction: DBTransaction, task: SchemasIntrospectionTask) {
    val namespaces = root.namespaces
    // Only root namespaces named in the task are kept; requested names with no matching namespace
    // are silently dropped.
    val schemas = namespaces.asSequence()
      .filter { task.schemaNames.contains(it.name) }
      .toList()
    introspectAutoInTran(transaction, schemas)
  }

  public override fun introspectDatabaseSchemas(vararg databases: BasicDatabase) {
    trace("Introspecting database schemas brief info")
    assert(initialized) { "Introspector is not initialized yet." }
    // Passes for no databases or for exactly the root, and fails for anything else, but only when
    // JVM assertions are enabled.
    assert(!(databases.isNotEmpty() && (databases.size != 1 || databases[0] != root))) { "Invalid or alien databases." }
    retrieveAndApplySchemas()
  }

  override fun retrieveSchemasOfDatabase(transaction: DBTransaction, database: BasicDatabase) {
    // Only the root can own schemas here, so any other database is logged as an error and nothing
    // is retrieved.
    if (database == root) {
      introspectNamespacesInTran(transaction)
    }
    else {
      logError("Requested to retrieve schemas of alien database: $database")
    }
  }

  abstract fun retrieveAndApplySchemas()

  override fun introspectAutomatically(tran: DBTransaction, namespaces: Collection<BasicNamespace>?) {
    val schemas = ArrayList<S>()
    var whole = false
    if (namespaces != null) {
      for (n in namespaces) {
        assert(model.contains(n))
        // Non-schema namespaces are skipped, so a list holding only such namespaces falls through
        // to the whole-scope path below.
        val schema = n as? BasicSchema ?: continue
        schemas.add(schema as S)
      }
    }
    // Nothing requested explicitly: take every schema within the introspection scope
    if (schemas.isEmpty()) {
      // whole tells introspectSchemasAuto that the full in-scope set was chosen rather than an
      // explicit subset, and namespaces are refreshed first so the scope filter sees current
      // schemas.
      whole = true
      introspectNamespacesInTran(tran)
      val roots = root.namespaces
      for (it in roots.asSequence().filter { inIntrospectionScope(it!!) }) {
        schemas.add(it as S)
      }
    }
    // If the scope holds no schemas, the dialect step is skipped, but postIntrospectionProcess
    // still runs.
    if (!schemas.isEmpty()) {
      introspectSchemasAuto(tran, schemas, whole)
    }
    postIntrospectionProcess()
  }

  protected abstract fun introspectSchemasAuto(tran: DBTransaction, schemas: List<S>, whole: Boolean)

  override fun getDefaultScope(): TreePattern {
    return SINGLE_DB_SCOPE
  }

  override fun introspectServerObjectsInner(tran: DBTransaction) {
    // Server-level objects come from the auxiliary objects of the root database's retriever.
    val retriever = createDatabaseRetriever(tran, root as R)
    retriever.retrieveAuxiliaryObjects()
  }

  override fun introspectDatabaseFragments(transaction: DBTransaction, task: DatabaseFragmentIntrospectionTask) {
    introspectServerObjectsInTran(transaction)
  }

  public override fun introspectNativeDefinitions(
    elements: Iterable<BasicElement>,
    withNestedElements: Boolean,
    result: MutableMap<BasicElement, Array<String>>
  ) {
    // All elements are handled in one transaction unit, and the native retriever writes their
    // definitions into result.
    inTransactionUnit { transaction: DBTransaction ->
      val nativeRetriever = createNativeRetriever(transaction, root as R)
      nativeRetriever.retrieveNativeDefinitions(elements, withNestedElements, result)
    }
  }

  override fun reifyDatabase(transaction: DBTransaction, databaseName: String): BasicDatabase? {
    // Empty, "@" or the root's own name resolve to the root at once; any other name first
    // refreshes server info and then matches only if the root now carries that name.
    if (databaseName != root.name && databaseName != "@" && databaseName.length != 0) {
      introspectServerInfo()
      return if (databaseName == root.name) root as BasicDatabase else null
    }
    return root as BasicDatabase?
  }

  override fun findDatabase(databaseName: String): BasicDatabase? {
    // Same name rule as reifyDatabase but with no refresh, so an unknown name simply yields null.
    if (databaseName != root.name && databaseName != "@" && databaseName.length != 0) return null
    return root as BasicDatabase?
  }

  override fun createServerObjectsRetriever(transaction: DBTransaction): AbstractServerObjectsRetriever {
    return BaseServerObjectsRetriever(transaction)
  }

  override fun createNativeRetriever(transaction: DBTransaction, database: R): BaseNativeRetriever<out R> {
    // The default retriever is an anonymous subclass with no overrides; the database argument goes
    // unused because the retriever binds to model.root.
    return object : BaseNativeRetriever<R>(transaction) {}
  }

  // Each inner retriever base binds to model.root cast to its R, so callers never pass a database.
  abstract inner class BaseDatabaseRetriever<R : BasicModSingleDatabaseRoot>(transaction: DBTransaction) :
    AbstractDatabaseRetriever<R>(transaction, model.root as R)


  abstract inner class BaseDatabaseSchemasRetriever<R : BasicModSingleDatabaseRoot, S : BasicModSchema>(
      transaction: DBTransaction,
      schemas: List<S>) :
    AbstractDatabaseSchemasRetriever<R, S>(transaction, model.root as R, schemas)


  abstract inner class BaseNativeRetriever<R : BasicModSingleDatabaseRoot>(transaction: DBTransaction) : AbstractNativeRetriever<R>(transaction, model.root as R)

  open inner class BaseServerObjectsRetriever(transaction: DBTransaction) : AbstractServerObjectsRetriever(transaction)
}
