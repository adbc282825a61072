/*
 * Answers introspection-helper queries for a model with one database root. Every task resolves to
 * that root, and all object paths are grouped under it.
 */
package com.intellij.database.introspection

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicNamespaceOwner
import com.intellij.database.model.basic.BasicSingleDatabaseRoot
import com.intellij.database.util.ObjectPath

import java.util.Collections

class SingleDatabaseIntrospectionTaskHelper(override val root: BasicSingleDatabaseRoot) : IntrospectionTaskHelper() {
  override fun specifiedDatabaseOf(task: IntrospectionTask): BasicDatabase? {
    return root
  }

  override fun databaseOf(task: IntrospectionTask): BasicDatabase? {
    return root
  }

  override fun databaseIsKnown(task: DefiniteIntrospectionTask): Boolean {
    val dbName = task.databaseName
    // A task is known if it names "@" or exactly the root's name.
    return dbName == "@" || root.name == dbName
  }

  override fun distributeObjectPathsBetweenDatabases(paths: Collection<ObjectPath>): Map<BasicNamespaceOwner, Set<ObjectPath>> {
    // A Set that is passed in is used as it is. Any other collection is copied into a set sorted
    // by PATH_COMPARATOR, which drops paths that compare as equal.
    val allPaths = paths as? Set<ObjectPath> ?: paths.toSortedSet(ObjectPath.PATH_COMPARATOR)
    return Collections.singletonMap(root, allPaths)
  }
}
