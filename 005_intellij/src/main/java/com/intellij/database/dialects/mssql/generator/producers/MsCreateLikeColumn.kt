/*
 * Builds SQL Server column specifications. The base specification is extended with identity and
 * collation for stored columns, and nullability is appended unless the column is auto-increment. A
 * column counts as computed only under stricter conditions than its flag alone. Comments use the
 * SQL Server comment routine, and default expressions are declared creatable together with the
 * column.
 */
package com.intellij.database.dialects.mssql.generator.producers

import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateLikeColumn
import com.intellij.database.dialects.mssql.generator.msAlterComment
import com.intellij.database.dialects.mssql.model.MsLikeColumn
import com.intellij.database.dialects.mssql.model.MsStoredColumn
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.basic.BasicModTableColumn
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.types.typeName
import com.intellij.database.util.common.appendWithSpaceIfNeeded
open class MsCreateLikeColumn<T : MsLikeColumn>(context: ScriptingContext, element: T) : CreateLikeColumn<T>(context, element) {
  override fun produceComment(exists: Boolean, comment: String?) {
    this.msAlterComment(exists, comment)
  }

  override fun makeColumnSpecification(): String? {
    var spec = ""
    val dasType = element.dasType

    // a column named "timestamp" of the built-in timestamp type gets no type specification
    if (element.name != "timestamp" || dasType.typeName != "timestamp" || dasType.toDataType().custom) {
      val superColumnSpec = super.makeColumnSpecification()
      spec = superColumnSpec ?: ""
      val lc: MsStoredColumn? = element as? MsStoredColumn
      lc?.let { lc ->
        val identity = makeIdentity(lc.sequenceIdentity)
        if (identity != null) {
          spec += identity
        }
        val collationRefInfo = lc.collationRefInfo
        if (collationRefInfo != null) {
          spec += " collate " + extractName(collationRefInfo)
        }
      }
    }

    // Nullability is added even when the type part was skipped, but never for auto-increment
    // columns.
    if (!isAutoInc()) {
      val numSpec = nullability()
      if (numSpec != null) {
        spec = spec.appendWithSpaceIfNeeded(numSpec)
      }
    }

    return spec
  }

  override fun getNullabilityInNormalSpec() = false

  override fun isComputed(): Boolean {
    val element = element
    // Being stored and flagged computed is not enough: a default expression must also be present.
    return (element is MsStoredColumn && element.isComputed && element.defaultExpression != null)
  }

  private fun makeIdentity(q: SequenceIdentity?): String? {
    // With increment 1 and a min of null or 1, the result is " identity". With min 5 and increment
    // 2 it is " identity(5, 2)", and with a null min and increment 3 it is " identity(1, 3)".
    return if (q == null) null
    else if ((java.math.BigInteger.ONE == q.min || null == q.min) && java.math.BigInteger.ONE == q.increment) " identity"
    else " identity(" + (q.min ?: 1) + ", " + q.increment + ")"
  }

  /**
   * Default expressions are always reported supported; every other property defers to the base
   * class.
   */
  override fun canCreateWith(prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> = if (prop == BasicModTableColumn.DEFAULT_EXPRESSION) SUPPORTED
                                                                        else super.canCreateWith(prop)
}
