/*
 * Builds SQL Server filter predicates for grid columns: a full-text CONTAINS test, LIKE matching
 * with a VARCHAR cast fallback, format testers for date, time and UUID types, and domain lookup.
 * Each predicate method returns a PredicateProducer that pairs the column, value and operation
 * with a lambda that writes the SQL into a DdlBuilder. When the column, value or type rules a case
 * out, the method returns null instead. Domain lookup first tries the column's own model type,
 * resolved through its schema, and only then defers to the base helper.
 */
package com.intellij.database.dialects.mssql

import com.intellij.database.Dbms
import com.intellij.database.data.types.BaseDomainRegistry
import com.intellij.database.data.types.ColumnRef
import com.intellij.database.data.types.ContainsInIndexedTextOperation
import com.intellij.database.data.types.FormatTester
import com.intellij.database.data.types.LikePredicateOperation
import com.intellij.database.data.types.LogicalType
import com.intellij.database.data.types.Placeholder
import com.intellij.database.data.types.PredicateValue
import com.intellij.database.data.types.PredicatesHelper
import com.intellij.database.data.types.StringPredicateValue
import com.intellij.database.data.types.domain.Domain
import com.intellij.database.data.types.domain.EQUALS_TO_NUMBER_OPERATION
import com.intellij.database.data.types.domain.LIKE_OPERATION
import com.intellij.database.data.types.getFormatTester
import com.intellij.database.data.types.getLikeKeyword
import com.intellij.database.data.types.identifier
import com.intellij.database.data.types.toBasicColumn
import com.intellij.database.data.types.value
import com.intellij.database.dialects.base.BasePredicatesHelper
import com.intellij.database.dialects.mssql.model.MsGeneratedModelUtil
import com.intellij.database.dialects.mssql.model.MsIndex
import com.intellij.database.dialects.mssql.model.MsLikeIndex
import com.intellij.database.dialects.mssql.model.MsTableOrView
import com.intellij.database.dialects.mssql.model.MsTableOrViewColumn
import com.intellij.database.model.DasColumn
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicTableOrViewColumn
import com.intellij.database.types.typeName
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.TypeNameColumnDescriptor
import com.intellij.database.util.Version
import com.intellij.openapi.util.text.StringUtil

class MsPredicatesHelper(dbms: Dbms) : BasePredicatesHelper(dbms) {
  override val supportsInOperator: Boolean
    get() = true

  override fun ftsPredicate(
    columnRef: ColumnRef,
    value: PredicateValue,
    alias: String?,
    version: Version?
  ): PredicatesHelper.PredicateProducer? {
    // A column reference that does not resolve to a model column gets no full-text predicate.
    val column: BasicTableOrViewColumn = columnRef.toBasicColumn() ?: return null

    if (value is StringPredicateValue || value is Placeholder) {
      val table: MsTableOrView = column.getTable() as? MsTableOrView ?: return null
      // Only a full-text index covering exactly this one column qualifies; a multi-column
      // full-text index that includes the column does not count.
      val hasFulltext: Boolean = table.getIndices()
        .any { index: MsLikeIndex ->
          val cols = index.cols
          cols.size == 1 && cols[0] == column && index is MsIndex && (index as MsIndex).isFulltext
        }
      if (!hasFulltext) return null
      // The produced SQL has the form CONTAINS(alias.col, 'term'), with the value written as a
      // plain string literal rather than a LIKE-decorated one.
      return PredicatesHelper.PredicateProducer(
        listOf(columnRef), value, ContainsInIndexedTextOperation,
        { builder: DdlBuilder ->
          builder.keyword("CONTAINS").symbol("(")
            .identifier(alias, columnRef)
            .symbol(",").space()
            .value(value, columnRef, dbms, DbImplUtilCore.StringLiteralDecorator.PLAIN)
          builder.symbol(")")
        }
      )
    }
    else return null
  }

  protected override fun likePredicate(
    columnRef: ColumnRef,
    value: PredicateValue,
    domain: Domain?,
    op: LikePredicateOperation,
    canCastToText: Boolean,
    alias: String?,
    version: Version?,
    inUpdate: Boolean,
  ): PredicatesHelper.PredicateProducer? {
    // Only a string value or a placeholder can form a pattern, so every other value kind yields no
    // LIKE predicate.
    if (value !is StringPredicateValue && value !is Placeholder) {
      return null
    }

    val columnSupportsLikeOperation: Boolean = domain?.supports(LIKE_OPERATION) ?: false
    // Casting to text requires the caller's permission, a type other than image, and a domain that
    // does not support comparison to numbers. For example, with a numeric domain that has no LIKE
    // support, both flags are false and the method returns null.
    val canCast: Boolean = canCastToText && canCastToText(columnRef.typeName)
                           && domain?.supports(EQUALS_TO_NUMBER_OPERATION) != true
    if (!canCast && !columnSupportsLikeOperation) return null

    // The keyword depends on case matching, negation, version and whether the predicate is used in
    // an UPDATE; null means there is no usable keyword.
    val likeWord: String? = getLikeKeyword(op.matchCase, op.isNotLike, dbms, version, inUpdate)
    if (likeWord == null) return null

    return PredicatesHelper.PredicateProducer(
      listOf(columnRef), value, op,
      { builder: DdlBuilder ->
        if (!columnSupportsLikeOperation) {
          builder.keyword("CAST").symbol("(")
            .identifier(alias, columnRef).space().keyword("AS").space().type("VARCHAR").symbol(")")
        }
        else builder.identifier(alias, columnRef)
        builder.space().keyword(likeWord).space()
          .value(value, columnRef, dbms, op.likeType.decorator)
      }
    )
  }

  private fun canCastToText(typeName: String?): Boolean {
    // A null type name stays null, which is not equal to "image", so an unknown type counts as
    // castable. Lower-casing makes "IMAGE" match as well.
    val lcTypeName = typeName?.let { StringUtil.toLowerCase(it) }
    return lcTypeName != "image"
  }

  override fun getFormatTester(
    columnRef: ColumnRef,
    domain: Domain?,
    version: Version?,
  ): FormatTester? {
    val logicalType = domain?.getLogicType()
    // A null domain gives a null logical type, which is not in the list, so only these seven types
    // get a format tester.
    if (logicalType in listOf<LogicalType?>(
        LogicalType.TIME_WITH_TIMEZONE, LogicalType.TIMESTAMP_WITH_TIMEZONE, LogicalType.TIMESTAMP, LogicalType.TIME,
        LogicalType.DATE, LogicalType.UUID, LogicalType.TEXT_UUID)
    ) {
      // logicalType cannot be null here because null is not one of the listed values.
      return getFormatTester(columnRef, dbms, logicalType!!)
    }
    return null
  }

  override fun getDomain(columnRef: ColumnRef, value: PredicateValue, version: Version?): Domain? {
    val column = columnRef.toBasicColumn()
    if (column != null) {
      // A domain found from the model column wins; the base lookup runs only when the column is
      // unresolved or has no inner domain.
      getInnerDomain(column, dbms, version)?.let { return it }
    }
    return super.getDomain(columnRef, value, version)
  }

  private fun getInnerDomain(column: DasColumn, dbms: Dbms, version: Version?): Domain? {
    if (column !is MsTableOrViewColumn) {
      return null
    }
    val registry = BaseDomainRegistry.get(dbms, version)
    val columnType = column.dasType
    // When resolveType yields a type for the column within its schema, the domain comes from that
    // type's name instead of the column's declared type name.
    val aliasType = MsGeneratedModelUtil.resolveType(columnType, column.getSchema() as BasicSchema?)
    return if (aliasType != null) registry.getDomain(TypeNameColumnDescriptor(aliasType.getDasType().typeName))
    else registry.getDomain(TypeNameColumnDescriptor(columnType.typeName))
  }
}
