/*
 * Records one object affected by a database change: its database, schema and object names,
 * optional model objects for the database and schema, its kind, its area kind and whether it was
 * dropped. Equality, as for any data class, uses every field, but the ordering ignores the model
 * objects.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicSchema

data class AffectedObjectMention(
  val databaseName: String,
  val database: BasicDatabase?,
  val schemaName: String,
  val schema: BasicSchema?,
  val objectName: String,
  val objectKind: ObjectKind,
  val belongingAreaKind: BelongingAreaKind,
  val wasDropped: Boolean
) : Comparable<AffectedObjectMention> {

  /**
   * Compares database name, then schema name, area kind, object kind, dropped flag and object
   * name, stopping at the first difference. Names compare case-insensitively, so "Users" and
   * "users" with the same other keys compare as 0.
   */
  override fun compareTo(other: AffectedObjectMention): Int {
    var z = String.CASE_INSENSITIVE_ORDER.compare(databaseName, other.databaseName)
    if (z == 0) z = String.CASE_INSENSITIVE_ORDER.compare(schemaName, other.schemaName)
    if (z == 0) z = belongingAreaKind.order - other.belongingAreaKind.order
    if (z == 0) z = objectKind.order - other.objectKind.order
    // Negated so that dropped mentions come before kept ones, since true compares greater than
    // false.
    if (z == 0) z = -wasDropped.compareTo(other.wasDropped)
    if (z == 0) z = String.CASE_INSENSITIVE_ORDER.compare(objectName, other.objectName)
    return z
  }

  override fun toString(): String {
    return "$databaseName/$schemaName/$objectName:${objectKind.code()}" +
           (if (wasDropped) " (dropped)" else "")
  }
}
