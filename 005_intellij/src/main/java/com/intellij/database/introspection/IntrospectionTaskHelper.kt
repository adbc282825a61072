/*
 * Chooses a task helper according to the kind of model root. The helper resolves which database an
 * introspection task refers to and groups object paths by namespace owner. prepareHelper is the
 * entry point: single-database roots and multi-database roots each get their own subclass, and any
 * other root type throws IllegalArgumentException.
 */
package com.intellij.database.introspection

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicMultiDatabaseRoot
import com.intellij.database.model.basic.BasicNamespaceOwner
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.basic.BasicSingleDatabaseRoot
import com.intellij.database.util.ObjectPath
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed class IntrospectionTaskHelper {
  abstract val root: BasicRoot


  abstract fun specifiedDatabaseOf(task: IntrospectionTask): BasicDatabase?

  abstract fun databaseOf(task: IntrospectionTask): BasicDatabase?

  abstract fun databaseIsKnown(task: DefiniteIntrospectionTask): Boolean

  abstract fun distributeObjectPathsBetweenDatabases(paths: Collection<ObjectPath>): Map<BasicNamespaceOwner, Set<ObjectPath>>

  companion object {
    // The is checks run in order, so a root that is both a single-database and a multi-database
    // root would receive the single-database helper.
    @JvmStatic
    fun prepareHelper(root: BasicRoot): IntrospectionTaskHelper = when (root) {
      is BasicSingleDatabaseRoot -> SingleDatabaseIntrospectionTaskHelper(root)
      is BasicMultiDatabaseRoot -> MultiDatabaseIntrospectionTaskHelper(root)
      else -> throw IllegalArgumentException("Bad root class: ${root.javaClass.name}")
    }
  }
}
