/*
 * Builds SQL WHERE-clause fragments (equality, full-text and LIKE) for PostgreSQL and
 * Greenplum-family columns, and picks the value format tester for a column. Each predicate method
 * first resolves the column's domain through getDomain. getDomain prefers the column's underlying
 * PG type definition and falls back to the base helper. The domain then decides the equality
 * operator, whether a placeholder needs a trailing cast, whether LIKE needs a ::text cast and
 * whether full-text search applies. A null result means this helper builds no predicate for that
 * case.
 */
package com.intellij.database.dialects.postgresgreenplumbase

import com.intellij.database.Dbms
import com.intellij.database.data.types.BaseDomainRegistry
import com.intellij.database.data.types.ColumnRef
import com.intellij.database.data.types.ComparePredicateOperation
import com.intellij.database.data.types.ContainsInIndexedTextOperation
import com.intellij.database.data.types.DomainRegistry
import com.intellij.database.data.types.EqualsPredicateOperation
import com.intellij.database.data.types.FormatTestResult
import com.intellij.database.data.types.FormatTester
import com.intellij.database.data.types.LikePredicateOperation
import com.intellij.database.data.types.Placeholder
import com.intellij.database.data.types.PredicateValue
import com.intellij.database.data.types.StringPredicateValue
import com.intellij.database.data.types.defaultEqualsPredicate
import com.intellij.database.data.types.domain.Domain
import com.intellij.database.data.types.domain.EQUALS_TO_NUMBER_OPERATION
import com.intellij.database.data.types.domain.FULL_TEXT_SEARCH_OPERATION
import com.intellij.database.data.types.domain.LIKE_OPERATION
import com.intellij.database.data.types.getFormatTester
import com.intellij.database.data.types.getLikeKeyword
import com.intellij.database.data.types.identifier
import com.intellij.database.data.types.simpleFormat
import com.intellij.database.data.types.toBasicColumn
import com.intellij.database.data.types.toDasColumn
import com.intellij.database.data.types.value
import com.intellij.database.data.types.PredicatesHelper.PredicateProducer
import com.intellij.database.dialects.base.BasePredicatesHelper
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeTable
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefType
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLikeColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTableColumn
import com.intellij.database.model.DasColumn
import com.intellij.database.model.basic.BasicModIndex
import com.intellij.database.remote.jdbc.helpers.PgBaseJdbcHelper
import com.intellij.database.types.typeName
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.TypeNameColumnDescriptor
import com.intellij.database.util.Version
import com.intellij.openapi.util.text.StringUtil

open class PgGPlumBasePredicatesHelper(dbms: Dbms) : BasePredicatesHelper(dbms) {
  override val supportsInOperator: Boolean
    get() = true

  override fun equalsPredicate(column: ColumnRef, value: PredicateValue, op: ComparePredicateOperation, quote: Boolean, version: Version?, alias: String?): PredicateProducer? {
    // Runs before domain resolution, so an oid column compared with a signature-like string always
    // takes this path, whatever its domain.
    compareOidAndRegprocedure(column, value, op, alias)?.let { return it }

    val domain = getDomain(column, value, version)
    // Only equality on a custom operator type is rewritten to ~=; the producer below still records
    // the original op, and the rewritten operator only affects the rendered SQL.
    val operator = if (op is EqualsPredicateOperation && domain != null && PgBaseJdbcHelper.isCustomOperatorType(domain.simpleName()))  EqualsPredicateOperation("~=") else op

    // For a placeholder on a column that needs it, the output is the normal predicate followed by
    // :: and the column's own data type, roughly col = ?::type. Columns without a DAS column get
    // no cast.
    if (value is Placeholder && parameterNeedsCastInWhereClause(column, value, version)) {
      return PredicateProducer(listOf(column), value, op) { builder -> with(builder) {
        defaultEqualsPredicate(column, value, quote, dbms, alias, operator).produce(this)
        column.toDasColumn()?.let {
          symbol("::").type(it.dasType.toDataType()) // for some cases placeholder predicate itself should be casted by using type associated with left part of predicate
        }
      } }
    }
    return defaultEqualsPredicate(column, value, quote, dbms, alias, operator)
  }

  private fun compareOidAndRegprocedure(column: ColumnRef, value: PredicateValue, op: ComparePredicateOperation, alias: String?): PredicateProducer? {
    // A value such as myfunc(integer) matches because it contains ( and ends with ). It renders as
    // alias.oid::regprocedure::text, then the operator, then the value as a PLAIN literal.
    if (column.name == "oid" && value is StringPredicateValue && value.str.endsWith(")") && value.str.contains("(")) {
      return PredicateProducer(listOf(column), value, op) { builder ->
        builder.identifier(alias, column).plain("::").type("regprocedure").plain("::").type("text")
          .space().symbol(op.operator).space().value(value, column, dbms, DbImplUtilCore.StringLiteralDecorator.PLAIN)
      }
    }
    return null
  }

  /**
   * Non-basic-type columns always need the cast; other columns need it only if their domain name
   * is in the set the DML helper uses for insert and update parameters.
   */
  private fun parameterNeedsCastInWhereClause(column: ColumnRef, value: PredicateValue, version: Version?): Boolean {
    val basicColumn = column.toBasicColumn()
    if (basicColumn is PgGPlumBaseLikeColumn && basicColumn.isNonBasicType)
      return true

    val domain = getDomain(column, value, version)
    return domain?.simpleName() in PgGPlumBaseDmlHelper.needsCastWhenValueIsPassedAsParameterInInsertOrUpdate
  }

  override fun ftsPredicate(columnRef: ColumnRef, value: PredicateValue, alias: String?, version: Version?): PredicateProducer? {
    // Only string and placeholder values can become the plainto_tsquery argument; anything else
    // yields no FTS predicate.
    if (value !is StringPredicateValue && value !is Placeholder) return null
    if (!supportsFts(columnRef, value, version)) return null
    return PredicateProducer(listOf(columnRef), value, ContainsInIndexedTextOperation) { builder ->
      builder.identifier(alias, columnRef).space().symbol("@@").space().plain("plainto_tsquery(")
        .value(value, columnRef, dbms, DbImplUtilCore.StringLiteralDecorator.PLAIN).plain(")")
    }
  }

  private fun supportsFts(columnRef: ColumnRef, value: PredicateValue, version: Version?): Boolean {
    // The domain must support FTS. A tsvector column qualifies without any index.
    val domain = getDomain(columnRef, value, version).takeIf { it?.supports(FULL_TEXT_SEARCH_OPERATION) == true } ?: return false
    if (domain.name() == "tsvector") return true
    val column = (columnRef.toBasicColumn() as? PgBaseLikeColumn) ?: return false
    val table = column.likeTable as? PgBaseLikeTable ?: return false
    // Other columns need a single-column index whose trimmed expression starts with to_tsvector(
    // and ends with name::text) or "name"::text). For example, to_tsvector('english', body::text)
    // qualifies column body.
    return table.indices.any { i ->
      val i = i as BasicModIndex
      i.colNames.size == 1 && StringUtil.trim(i.colNames[0]).let { expr ->
        expr.startsWith("to_tsvector(") && (expr.endsWith("${column.name}::text)") || expr.endsWith("\"${column.name}\"::text)"))
      }
    }
  }

  override fun likePredicate(columnRef: ColumnRef,
                             value: PredicateValue,
                             domain: Domain?,
                             op: LikePredicateOperation,
                             canCastToText: Boolean,
                             alias: String?,
                             version: Version?,
                             inUpdate: Boolean): PredicateProducer? {
    if (value !is StringPredicateValue && value !is Placeholder) return null
    // The domain passed in is not used; it is resolved again from the column, so the inner PG type
    // wins here as well.
    val domain = getDomain(columnRef, value, version)
    val typeSupportsOperation = domain?.supports(LIKE_OPERATION) == true
    // The type name is lowercased before the blocklist check. Types that support numeric equality
    // are never cast to text.
    val canCast = canCastToText && domain != null && canCastToText(domain.simpleName().lowercase(), version) &&
                  shouldCastToText(domain.simpleName().lowercase()) && !domain.supports(EQUALS_TO_NUMBER_OPERATION)
    // Gives up when the type supports LIKE natively or through a text cast.
    if (!canCast && !typeSupportsOperation) return null
    // A null keyword for this match-case or NOT combination also means no predicate.
    val likeWord = getLikeKeyword(op.matchCase, op.isNotLike, dbms, version, inUpdate) ?: return null
    return PredicateProducer(listOf(columnRef), value, op) { builder ->
      builder.identifier(alias, columnRef).also { if (!typeSupportsOperation) it.symbol("::").type("text") }
        .space().keyword(likeWord).space().value(value, columnRef, dbms, op.likeType.decorator)
    }
  }

  /**
   * Tries to get domain using underlying PG type instead of viewing column as a whole.
   */
  override fun getDomain(columnRef: ColumnRef, value: PredicateValue, version: Version?): Domain? {
    // The inner column is a basic column, and it shadows the parameter inside this block.
    columnRef.toBasicColumn()?.let { columnRef ->
      getInnerDomain(columnRef, dbms, version)?.let {
        return it
      }
    }
    // Used when the column is not a table column or its type resolves to no registered domain.
    return super.getDomain(columnRef, value, version)
  }

  private val cannotCastToTextTypes = setOf("abstime", "aclitem", "bit", "bool", "boolean", "box", "bytea", "cid", "circle", "line", "lseg", "money", "path",
                                           "point", "polygon", "refcursor", "regclass", "regoper", "regoperator", "regproc", "regprocedure", "regtype",
                                           "reltime", "smgr", "tid", "tinterval", "varbit", "bit varying", "xid", "xml")

  /**
   * Overridable hook. A null type name always fails. The version parameter is ignored here.
   */
  protected open fun canCastToText(typeName: String?, version: Version?): Boolean {
    return typeName != null && typeName !in cannotCastToTextTypes
  }

  /**
   * Overridable veto that subclasses can use to refuse the text cast; it always allows it here.
   */
  protected open fun shouldCastToText(typeName: String?): Boolean = true

  /**
   * Only table columns are resolved. If a definition type exists it is walked; otherwise the plain
   * DAS type name is looked up.
   */
  private fun getInnerDomain(column: DasColumn, dbms: Dbms, version: Version?): Domain? {
    if (column !is PgGPlumBaseTableColumn) return null
    val registry = BaseDomainRegistry.get(dbms, version)
    val defType = column.type
    if (defType != null) {
      return getInnerDomain(defType, registry)
    } else {
      val dasType = column.dasType
      val typeName = dasType.typeName
      return registry.getDomain(TypeNameColumnDescriptor(typeName))
    }
  }

  /**
   * Resolution order is the type's own name first, then its base type recursively. When a base
   * type exists, its result is returned even if null, so the definition text is only tried for
   * types without a base.
   */
  private fun getInnerDomain(defType: PgGPlumBaseDefType, registry: DomainRegistry): Domain? {
    val domain = registry.getDomain(TypeNameColumnDescriptor(defType.name))
    if (domain != null) return domain
    defType.baseType?.let {
      return getInnerDomain(it, registry)
    }
    // A definition of "-" is treated as absent.
    return defType.definition?.takeIf { it != "-" }?.let { registry.getDomain(TypeNameColumnDescriptor(it)) }
  }

  override fun getFormatTester(columnRef: ColumnRef, domain: Domain?, version: Version?): FormatTester? {
    // Without a domain, only enum-typed table columns get a tester, which accepts exactly the
    // enum's labels. Any other column returns null.
    if (domain == null) {
      val defType = (columnRef.toBasicColumn() as? PgGPlumBaseTableColumn)?.type
      return defType.findType(PgDataTypeSubKind.ENUM)?.let { type ->
        simpleFormat { type.labels.contains(it) }
      }
    }
    if (domain.simpleName() == "bytea") {
      // A value starting with e' in either case, such as E'\\x01', is emitted as is. Any other
      // value, such as abc, gets quoted.
      return FormatTester(true) { if (it.startsWith("e'", true)) FormatTestResult.NOT_QUOTE else FormatTestResult.QUOTE }
    }
    if (domain.simpleName().let { it == "oid" || it == "xid" || it == "cid" }) {
      // Accepts digit-only text such as 12345. Text with a sign or letters fails.
      return simpleFormat { it.all { it.isDigit() } }
    }
    // Falls back to the generic tester chosen by the domain's logic type.
    return getFormatTester(columnRef, dbms, domain.logicType)
  }
}
