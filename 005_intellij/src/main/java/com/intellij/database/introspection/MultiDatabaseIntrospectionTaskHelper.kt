package com.intellij.database.introspection

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicMultiDatabaseRoot
import com.intellij.database.model.basic.BasicNamespaceOwner
import com.intellij.database.util.ObjectPath
import com.intellij.database.util.ObjectPathFun

class MultiDatabaseIntrospectionTaskHelper(override val root: BasicMultiDatabaseRoot) : IntrospectionTaskHelper() {
  /**
   * The database the task names: "@" is the current one; a task that names none has none.
   */
  override fun specifiedDatabaseOf(task: IntrospectionTask): BasicDatabase? {
    val dbName = task.databaseName ?: return null
    return if (dbName == "@") root.currentDatabase else root.findDatabaseByName(dbName)
  }

  override fun databaseOf(task: IntrospectionTask): BasicDatabase? {
    return if (task.databaseName == null) root.currentDatabase else specifiedDatabaseOf(task)
  }

  override fun databaseIsKnown(task: DefiniteIntrospectionTask): Boolean {
    return specifiedDatabaseOf(task) != null
  }

  /**
   * A path goes to the database it lies in, a path in no database to the current one; paths of databases the model lacks
   * are dropped.
   */
  override fun distributeObjectPathsBetweenDatabases(paths: Collection<ObjectPath>): Map<BasicNamespaceOwner, Set<ObjectPath>> {
    val result = LinkedHashMap<BasicNamespaceOwner, MutableSet<ObjectPath>>()
    for (path in paths) {
      val dbName = ObjectPathFun.getDatabaseName(path)
      val database = (if (dbName == null) root.currentDatabase else root.findDatabaseByName(dbName)) ?: continue
      result.getOrPut(database) { LinkedHashSet() }.add(path)
    }
    return result
  }
}
