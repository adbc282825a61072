/*
 * Builds introspection task objects for one data source id from model elements, object paths,
 * schema maps or tree patterns. Most entry points sort their input by kind and map each kind to a
 * task type: root to a general task, database to a database task, schema to a schemas task,
 * objects inside a database to one regular task per database, and elements outside any database to
 * a server fragment task. The name "@" marks the current database; it is used for single-database
 * roots, empty names and paths with no database. The extension properties at the end compute these
 * scope names, and the helpers above rely on them.
 */
@file:JvmName("IntrospectionTasks")

package com.intellij.database.introspection

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicAuxiliaryElement
import com.intellij.database.model.basic.BasicAuxiliaryObject
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicDatabaseObject
import com.intellij.database.model.basic.BasicDetailElement
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.model.basic.BasicMinorObject
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicServerObject
import com.intellij.database.model.basic.BasicSingleDatabaseRoot
import com.intellij.database.model.properties.Level
import com.intellij.database.util.ObjectPath
import com.intellij.database.util.ObjectPathFun
import com.intellij.database.util.TreePattern
import com.intellij.database.util.common.asSingleList
import com.intellij.openapi.diagnostic.Logger
import org.jetbrains.annotations.ApiStatus
import java.util.Collections
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import com.intellij.database.model.compressToIntrospectableAreas
import com.intellij.database.model.compressToMajorObjectsOrIntrospectableAreas
import com.intellij.database.model.nameSet
import com.intellij.database.model.toObjectPathSet
import com.intellij.database.util.common.groupKeysBy

fun prepareBriefTask(dsId: String, visitEveryDatabase: Boolean = false): IndefiniteIntrospectionTask = BriefIntrospectionTask(dsId, visitEveryDatabase)

fun prepareGeneralTask(dsId: String): IndefiniteIntrospectionTask = GeneralIntrospectionTask(dsId)

@Deprecated("Use the method with the dsId parameter!", level = DeprecationLevel.ERROR)
fun prepareGeneralTask(): IndefiniteIntrospectionTask {
  // Kotlin callers cannot compile against this overload, so the log records any call that still
  // arrives before it delegates with the literal "???" id.
  Logger.getInstance("com.intellij.database.introspection.IntrospectionTasks").error("Use the method with the dsId parameter!")
  return prepareGeneralTask("???")
}

fun prepareListSchemasTask(dsId: String, database: BasicDatabase): DefiniteIntrospectionTask {
  return ListSchemasTask(dsId, database.name)
}

fun prepareRefreshAffectedObjectsTask(dsId: String, impactees: Impactees): CombinedIntrospectionTask = RefreshAffectedObjectsTask(dsId, impactees)

fun prepareManyElementsRefreshTasks(dsId: String, elementsToRefresh: Sequence<BasicElement>): List<IntrospectionTask> {
  // An empty result after compression yields no tasks at all.
  val elements: Set<BasicElement> = elementsToRefresh.compressToMajorObjectsOrIntrospectableAreas()
  if (elements.isEmpty()) return emptyList()
  val tasks = ArrayList<IntrospectionTask>(1)

  // A root adds one general task, but it does not suppress the per-database and server tasks built
  // below.
  if (elements.any { it is BasicRoot }) {
    tasks.add(GeneralIntrospectionTask(dsId))
  }

  // Roots are excluded because they were handled above. Example: tables a and b in db1 and view c
  // in db2 give two regular tasks, one per database.
  elements.asSequence().filter { it.getDatabase() != null && it !is BasicRoot }.groupBy { it.getDatabase()!! }.asSequence().map { (db, dbElements) -> prepareOneDatabaseRegularTask(dsId, db, dbElements) }.toCollection(tasks)

  // All elements with no database, such as server-level objects, share a single server object
  // task.
  val nonDBElements = elements.filter { it.getDatabase() == null && it !is BasicRoot }
  if (nonDBElements.isNotEmpty()) {
    tasks.add(prepareServerObjectTask(dsId, nonDBElements))
  }
  return tasks
}

@JvmName("prepareManyObjectPathsRefreshTasks")
fun prepareManyObjectPathsRefreshTasks(dsId: String, paths: Collection<ObjectPath>): List<IntrospectionTask> {
  val n = paths.size
  if (n == 0) return emptyList()
  // A lone path goes through the kind-specific builder, so a single schema path yields a schema
  // task rather than a regular task.
  if (n == 1) return prepareOneElementRefreshTask(dsId, paths.first()).asSingleList()

  var general = false
  // The sorted set removes duplicate database names and emits the database tasks in name order.
  val databaseNames = sortedSetOf<String>()

  val indefinitPaths = HashSet<ObjectPath>(n)
  val definitPaths = HashSet<ObjectPath>(n)
  for (path in paths) {
    val kind = path.kind
    // Kind checks come before isInDatabase, so root and database paths never land in the path
    // sets.
    when {
      kind == ObjectKind.ROOT -> general = true
      kind == ObjectKind.DATABASE -> databaseNames.add(path.name)
      path.isInDatabase -> definitPaths.add(path)
      else -> indefinitPaths.add(path)
    }
  }

  return mutableListOf<IntrospectionTask>().apply {
    if (general) this += GeneralIntrospectionTask(dsId)
    for (databaseName in databaseNames) this += DatabaseIntrospectionTask(dsId, databaseName)
    // Paths outside any database are gathered into one regular task under "@".
    if (indefinitPaths.isNotEmpty()) this += RegularIntrospectionTask(dsId, "@", indefinitPaths)
    if (definitPaths.isNotEmpty()) {
      // Example: paths db1.s.t1, db1.s.t2 and db2.s.v give a task for "db1" with two paths and a
      // task for "db2" with one.
      definitPaths.groupBy { it.databaseScopeName }.forEach { (dbName: String, dbPaths: List<ObjectPath>) ->
        this += RegularIntrospectionTask(dsId, dbName, dbPaths)
      }
    }
  }
}

fun prepareOneElementRefreshTask(dsId: String, element: BasicElement): IntrospectionTask? {
  // The branches are tried in order, so an element of several types takes the first one that
  // matches. Auxiliary, minor and detail elements climb to a parent and recurse, and yield null
  // when that parent is missing.
  return when (element) {
    is BasicRoot -> GeneralIntrospectionTask(dsId)
    is BasicDatabase -> prepareDatabaseTask(dsId, element)
    is BasicSchema -> prepareSchemaTask(dsId, element)
    is BasicServerObject -> prepareServerObjectTask(dsId, Collections.singleton(element))
    is BasicDatabaseObject -> prepareOneDatabaseRegularTask(dsId, element.getDatabase()!!, element)
    is BasicAuxiliaryElement -> element.getRefreshableParent()?.let { prepareOneElementRefreshTask(dsId, it) }
    is BasicMajorObject -> prepareSchemaFragmentTask(dsId, element, false)
    is BasicMinorObject -> element.getMajorObject()?.let { prepareOneElementRefreshTask(dsId, it) }
    is BasicDetailElement -> element.getMajorObject()?.let { prepareOneElementRefreshTask(dsId, it) }
    else -> {
      // The fallback climbs to the parent and recurses until a handled kind is found. It throws
      // IllegalArgumentException when the element has no database or no parent.
      if (element.getDatabase() == null) throw IllegalArgumentException("Unknown how to introspect element (${element}) which database is not specified")
      val parent = element.getParent() ?: throw IllegalArgumentException("Unknown how to introspect element (${element}) which has no parent")
      prepareOneElementRefreshTask(dsId, parent)
    }
  }
}

@Deprecated("Use the method with the dsId parameter!", level = DeprecationLevel.ERROR)
fun prepareOneElementRefreshTask(element: BasicElement): IntrospectionTask? {
  Logger.getInstance("com.intellij.database.introspection.IntrospectionTasks").error("Use the method with the dsId parameter!")
  return prepareOneElementRefreshTask("???", element)
}

/**
 * Unlike the element overload, this overload never returns null; every path maps to some task.
 */
fun prepareOneElementRefreshTask(dsId: String, path: ObjectPath) : IntrospectionTask {
  val kind = path.kind
  return when {
    kind == ObjectKind.ROOT -> GeneralIntrospectionTask(dsId)
    kind == ObjectKind.DATABASE -> prepareDatabaseTask(dsId, path.name)
    kind == ObjectKind.SCHEMA -> prepareSchemaTask(dsId, path.databaseScopeName, path.name)
    else -> {
      // A path whose database name cannot be resolved is introspected against "@".
      val databaseName = ObjectPathFun.getDatabaseName(path)
      if (databaseName != null) RegularIntrospectionTask(dsId, databaseName, setOf(path))
      else RegularIntrospectionTask(dsId, "@", setOf(path))
    }
  }
}

/**
 * An empty pattern yields null instead of a task.
 */
fun prepareScopeTask(dsId: String, scope: TreePattern): IntrospectionTask? = if (!scope.isEmpty()) ScopeIntrospectionTask(dsId, scope) else null

fun prepareCurrentDatabaseTask(dsId: String): DefiniteIntrospectionTask = DatabaseIntrospectionTask(dsId, "@")

fun prepareDatabaseTask(dsId: String, database: BasicDatabase): DefiniteIntrospectionTask {
  // A single-database root is refreshed as the current database "@" rather than by its name.
  return if (database is BasicSingleDatabaseRoot) DatabaseIntrospectionTask(dsId, "@")
  else prepareDatabaseTask(dsId, database.name)
}

fun prepareDatabaseTask(dsId: String, databaseName: String): DefiniteIntrospectionTask {
  // Both an empty name and "@" map to "@", so callers may pass either form.
  return if (databaseName.isNotEmpty() && databaseName != "@") DatabaseIntrospectionTask(dsId, databaseName)
  else DatabaseIntrospectionTask(dsId, "@")
}

fun prepareSchemaTask(dsId: String, schema: BasicSchema): DefiniteIntrospectionTask {
  // The schema must belong to a database; the !! throws NullPointerException otherwise.
  return prepareSchemaTask(dsId, schema.getDatabase()!!.name, schema.name)
}

fun prepareSchemaTask(dsId: String, databaseName: String, schemaName: String): DefiniteIntrospectionTask {
  return SchemasIntrospectionTask(dsId, databaseName, setOf(schemaName))
}

fun prepareSchemasTask(dsId: String, database: BasicDatabase, schemas: Collection<BasicSchema>): DefiniteIntrospectionTask {
  return SchemasIntrospectionTask(dsId, database.name, schemas.nameSet())
}

fun prepareOneDatabaseRegularTask(dsId: String, database: BasicDatabase, elementToRefresh: BasicElement): CombinedIntrospectionTask {
  return prepareOneDatabaseRegularTask(dsId, database, setOf(elementToRefresh))
}

fun prepareOneDatabaseRegularTask(dsId: String, database: BasicDatabase, elementsToRefresh: Collection<BasicElement>): CombinedIntrospectionTask {
  // Elements are compressed before they become paths, so duplicate elements collapse in the
  // resulting set.
  val elementsToIntrospect: Set<ObjectPath> = (elementsToRefresh.asSequence().compressToMajorObjectsOrIntrospectableAreas()).toObjectPathSet()
  return RegularIntrospectionTask(dsId, database.name, elementsToIntrospect)
}

@Deprecated("Please, use function prepareOneDatabaseRegularTask instead. This one is not optimized more", ReplaceWith("prepareOneDatabaseRegularTask"))
@ApiStatus.ScheduledForRemoval
fun prepareRegularTask(dsId: String, database: BasicDatabase, elementsToRefresh: Collection<BasicElement>): DefiniteIntrospectionTask {
  val areas = elementsToRefresh.asSequence().compressToIntrospectableAreas()

  // A root or database area widens the task to the whole database, since a schema list could not
  // cover it.
  if (areas.any { it is BasicRoot || it is BasicDatabase }) {
    // If the task refreshes whole catalog we should refresh all the old schemas
    return DatabaseIntrospectionTask(dsId, database.name)
  }

  // Only schemas of this exact database instance (identity check) are kept; every other area is
  // dropped.
  val schemaNames = areas.asSequence()
    .filterIsInstance<BasicSchema>()
    .filter { it.getDatabase() === database }
    .map { it.name }
    .toSet()
  return SchemasIntrospectionTask(dsId, database.name, schemaNames)
}

@Deprecated("Use the method with the dsId parameter!", level = DeprecationLevel.ERROR)
fun prepareRegularTask(database: BasicDatabase, elementsToRefresh: Collection<BasicElement>): DefiniteIntrospectionTask {
  Logger.getInstance("com.intellij.database.introspection.IntrospectionTasks").error("Use the method with the dsId parameter!")
  return prepareRegularTask("???", database, elementsToRefresh)
}

fun prepareServerObjectTask(dsId: String, elementsToRefresh: Collection<BasicElement>): IntrospectionTask {
  // Any root widens the task to the whole server: no fragments, and the first flag is true.
  if (elementsToRefresh.any { it is BasicRoot }) {
    return ServerFragmentIntrospectionTask(dsId, null, true, false)
  }

  // Names are grouped by kind, giving one fragment per kind. Example: kind K1 with names a and b
  // plus kind K2 with name c give two fragments. Repeated names collapse through toSet.
  val groups: Map<ObjectKind, List<String>> = elementsToRefresh.groupBy({ it.getKind() }, { it.getName() })

  val fragments = FamilyFragments(groups.map { FamilyFragment(it.key, it.value.toSet()) })

  return ServerFragmentIntrospectionTask(dsId, fragments, false, false)
}

fun prepareElevationTask(dsId: String, databaseName: String, schemas: Map<BasicSchema, Level>):
  DefiniteIntrospectionTask = ElevationIntrospectionTask(dsId, databaseName, schemas.mapKeys { e -> e.key.name })

fun prepareElevationTasks(dsId: String, schemas: Map<BasicSchema, Level>): List<DefiniteIntrospectionTask> {
  // Schemas without a database are grouped under "@". Each group becomes one elevation task, keyed
  // by schema name.
  return schemas.groupKeysBy() { schema -> schema.getDatabase()?.name ?: "@" }.map { (name, schemas) -> prepareElevationTask(dsId, name, schemas) }
}

fun prepareSchemaFragmentTask(dsId: String, major: BasicMajorObject, checkForDroppedObjects: Boolean): DefiniteIntrospectionTask {
  // The major object needs both a schema and a catalog name, or IllegalArgumentException is
  // thrown. forceL3 is always passed as true here.
  val schema = major.getSchema() ?: throw IllegalArgumentException("A major element without schema: $major")
  val name = major.getCatalogName() ?: throw IllegalArgumentException("A major element without name: $major")
  return prepareSchemaFragmentTask(dsId,
                                   schema.databaseScopeName,
                                   schema.name,
                                   FamilyFragment(major.getKind(), name),
                                   checkForDroppedObjects,
                                   true)
}

fun prepareSchemaFragmentTask(dsId: String, databaseName: String, schemaName: String, fragmentKind: ObjectKind, fragmentNames: Set<String>,
                              checkForDroppedObjects: Boolean,
                              forceL3: Boolean
): DefiniteIntrospectionTask {
  return prepareSchemaFragmentTask(dsId, databaseName, schemaName, FamilyFragment(fragmentKind, fragmentNames), checkForDroppedObjects, forceL3)
}

fun prepareSchemaFragmentTask(
  dsId: String, databaseName: String, schemaName: String,
  fragment: FamilyFragment,
  checkForDroppedObjects: Boolean,
  forceL3: Boolean,
  forceFragmentMode: Boolean = false
): DefiniteIntrospectionTask {
  // The single fragment is wrapped into a one-element FamilyFragments; forceFragmentMode defaults
  // to false.
  return SchemaFragmentIntrospectionTask(dsId,
                                         databaseName,
                                         schemaName,
                                         FamilyFragments(fragment.asSingleList()),
                                         checkForDroppedObjects,
                                         forceL3,
                                         forceFragmentMode)
}


fun prepareCheckOutdatedTasks(dsId: String, elementsToCheck: Collection<BasicElement>): List<DefiniteIntrospectionTask> {
  // Grouping by scopeName sends elements with no database and elements under a single-database
  // root into the same "@" task.
  return elementsToCheck.groupBy { it.getDatabase().scopeName }.map { prepareCheckOutdatedTasks(dsId, it.key, it.value) }
}

fun prepareCheckOutdatedTasks(dsId: String, database: BasicDatabase?, elementsToCheck: Collection<BasicElement>): DefiniteIntrospectionTask {
  return prepareCheckOutdatedTasks(dsId, database.scopeName, elementsToCheck)
}

fun prepareCheckOutdatedTasks(dsId: String, databaseName: String, elementsToCheck: Collection<BasicElement>): DefiniteIntrospectionTask {
  return CheckUptodatenessIntrospectionTask(dsId, databaseName, elementsToCheck.toObjectPathSet())
}

/**
 * The result feeds the recursion in prepareOneElementRefreshTask, where a null parent makes the
 * whole call return null.
 */
private fun BasicAuxiliaryElement.getRefreshableParent(): BasicAuxiliaryObject? = BasicMixinElement.parentOrNull(this, BasicAuxiliaryObject::class.java)

// "@" stands for the current database
val BasicDatabase?.scopeName: String
  get() = if (this != null && this !is BasicSingleDatabaseRoot) name else "@"

/**
 * Throws IllegalStateException for a schema that sits in no database, instead of falling back to
 * "@".
 */
val BasicSchema.databaseScopeName: String
  get() {
    val database = getSchema().getDatabase() ?: throw IllegalStateException("Orphan schema: the schema ${getSchema()} is not in a database")
    return database.scopeName
  }

/**
 * Falls back to "@" when the path carries no database name.
 */
val ObjectPath.databaseScopeName: String
  get() = ObjectPathFun.getDatabaseName(this) ?: "@"

/**
 * True when findParent locates an ObjectKind.DATABASE entry for this path; the meaning of the
 * false argument is not shown here.
 */
val ObjectPath.isInDatabase: Boolean
  get() = findParent(ObjectKind.DATABASE, false) != null
