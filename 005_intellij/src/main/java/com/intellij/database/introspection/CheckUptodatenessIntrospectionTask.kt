/*
 * Defines a task for one data source and one database that carries object paths to check for being
 * outdated, with a multi-line description.
 */
package com.intellij.database.introspection

import com.intellij.database.util.ObjectPath
import com.intellij.openapi.util.NlsSafe
import org.jetbrains.annotations.NonNls

/**
 * Checks whether the given elements of a database are outdated.
 */
class CheckUptodatenessIntrospectionTask(
  dataSourceId: @NonNls String,
  databaseName: @NlsSafe String,
  val elementsToCheck : Collection<ObjectPath>) : DefiniteIntrospectionTask(dataSourceId, databaseName) {

  init {
    IntrospectionTaskInnerHelper.recordCreation(this);
  }

  override val taskTypeOrder: Byte get() = 13
  /**
   * Writes a header with the element count and the database display name, then one tab-indented
   * "+" line per path; an empty collection leaves only the header.
   */
  override fun toString(): @NonNls String {
    return StringBuilder()
      .append("Check ").append(elementsToCheck.size).append(" elements of database ").append(databaseDisplayName).append(" whether they're outdated:")
      .apply {
        elementsToCheck.forEach{
          this.append("\n\t+ ").append(it.toString())
        }
      }.toString()
  }
}
