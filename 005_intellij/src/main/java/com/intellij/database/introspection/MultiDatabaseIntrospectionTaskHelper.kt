/*
 * Resolves introspection tasks and object paths to the databases of a root that holds several. A
 * task's database name picks a database by name, with "@" meaning the current one. When a task
 * names no database, databaseOf falls back to the current database while specifiedDatabaseOf gives
 * null. Object paths are grouped under the database that contains them, or under the root itself.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicMultiDatabaseRoot
import com.intellij.database.model.basic.BasicNamespaceOwner
import com.intellij.database.util.ObjectPath

import java.util.TreeSet

class MultiDatabaseIntrospectionTaskHelper(override val root: BasicMultiDatabaseRoot) : IntrospectionTaskHelper() {
  override fun specifiedDatabaseOf(task: IntrospectionTask): BasicDatabase? {
    val dbName = task.databaseName ?: return null
    // "@" stands for the current database.
    return if (dbName == "@") root.currentDatabase else root.findDatabaseByName(dbName)
  }

  override fun databaseOf(task: IntrospectionTask): BasicDatabase? {
    return if (task.databaseName == null) root.currentDatabase else specifiedDatabaseOf(task)
  }

  /**
   * Known means the name resolves in the root now; a name the root does not hold counts as
   * unknown.
   */
  override fun databaseIsKnown(task: DefiniteIntrospectionTask): Boolean {
    return specifiedDatabaseOf(task) != null
  }

  override fun distributeObjectPathsBetweenDatabases(paths: Collection<ObjectPath>): Map<BasicNamespaceOwner, Set<ObjectPath>> {
    // A path under no database belongs to the root; one under a database the root does not hold is dropped.
    val result = LinkedHashMap<BasicNamespaceOwner, MutableSet<ObjectPath>>()
    for (path in paths) {
      val dbPath = path.findParent(ObjectKind.DATABASE, false)
      val owner: BasicNamespaceOwner = if (dbPath == null) root else root.findDatabaseByName(dbPath.name) ?: continue
      // Owners keep the order in which they were first met. Each owner's paths are kept in a set
      // sorted by ObjectPath.PATH_COMPARATOR, so paths that compare equal appear once.
      result.getOrPut(owner) { TreeSet(ObjectPath.PATH_COMPARATOR) }.add(path)
    }
    return result
  }
}
