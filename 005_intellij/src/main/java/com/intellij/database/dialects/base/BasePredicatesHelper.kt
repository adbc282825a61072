/*
 * Turns grid filter specs into SQL predicate producers, one per column. Checks run in this order:
 * full-text, numeric, text, then generic. Each check uses a Domain looked up from the column
 * descriptor, and for temporal, UUID and boolean types a FormatTester that decides whether a
 * literal matches and needs quotes. A missing domain lets the supports checks pass. The numeric
 * and text branches always return once entered, while the generic branch can fall through to LIKE
 * and then to a retry with only the first of several values. Subclasses tune the result through
 * the open hooks.
 */
package com.intellij.database.dialects.base

import com.intellij.database.Dbms
import com.intellij.database.data.types.BaseDomainRegistry
import com.intellij.database.data.types.ColumnRef
import com.intellij.database.data.types.ComparePredicateOperation
import com.intellij.database.data.types.ConsumerColumnRef
import com.intellij.database.data.types.ContainsInIndexedTextOperation
import com.intellij.database.data.types.FormatTestResult
import com.intellij.database.data.types.FormatTester
import com.intellij.database.data.types.LikePredicateOperation
import com.intellij.database.data.types.LogicalType
import com.intellij.database.data.types.MultiPredicateValue
import com.intellij.database.data.types.NullPredicateValue
import com.intellij.database.data.types.ObjectPredicateValue
import com.intellij.database.data.types.OperandType
import com.intellij.database.data.types.Placeholder
import com.intellij.database.data.types.PredicateSpec
import com.intellij.database.data.types.PredicateValue
import com.intellij.database.data.types.PredicatesHelper
import com.intellij.database.data.types.PredicatesHelper.PredicateProducer
import com.intellij.database.data.types.StringPredicateValue
import com.intellij.database.data.types.defaultEqualsPredicate
import com.intellij.database.data.types.defaultLikePredicate
import com.intellij.database.data.types.getDescriptor
import com.intellij.database.data.types.getFormatTester
import com.intellij.database.data.types.domain.Domain
import com.intellij.database.data.types.domain.EQUALS_TO_NULL_OPERATION
import com.intellij.database.data.types.domain.EQUALS_TO_NUMBER_OPERATION
import com.intellij.database.data.types.domain.EQUALS_TO_PLACEHOLDER_OPERATION
import com.intellij.database.data.types.domain.EQUALS_TO_STRING_OPERATION
import com.intellij.database.data.types.domain.LIKE_OPERATION
import com.intellij.database.extractors.ObjectFormatterMode
import com.intellij.database.extractors.ObjectFormatterUtil
import com.intellij.database.util.Version
import org.apache.commons.lang3.math.NumberUtils

open class BasePredicatesHelper(val dbms: Dbms) : PredicatesHelper {
  override val mode = ObjectFormatterMode.SQL_SCRIPT
  override val supportsInOperator = false

  override fun getPredicateProducers(
    specs: List<PredicateSpec>,
    types: List<OperandType>,
    alias: String?,
    version: Version?,
    inUpdate: Boolean
  ): Map<ColumnRef, List<PredicateProducer>> {
    // A LinkedHashMap keeps the spec order. A later spec for the same columnRef replaces the
    // earlier producer but keeps its position, and specs that yield null are left out.
    val predicates = LinkedHashMap<ColumnRef, List<PredicateProducer>>()
    for (spec in specs) {
      val predicate = getPredicateProducer(spec, types, alias, version, inUpdate)
      if (predicate != null) predicates[spec.columnRef] = listOf(predicate)
    }
    return predicates
  }

  protected open fun getPredicateProducer(
    spec: PredicateSpec,
    types: List<OperandType>,
    alias: String?,
    version: Version?,
    inUpdate: Boolean
  ): PredicateProducer? {
    val column = spec.columnRef
    val value = spec.value
    // Full-text search is tried only if ftsPredicate returns a producer; otherwise the ordinary
    // checks below still run.
    if (OperandType.INDEXED_TEXT in types && ContainsInIndexedTextOperation in spec.operations) {
      val predicate = ftsPredicate(column, value, alias, version)
      if (predicate != null) return predicate
    }
    val domain = getDomain(column, value, version)
    val formatTester = getFormatTester(column, domain, version)
    val op = spec.operations.filterIsInstance<ComparePredicateOperation>().firstOrNull()
    // Once this branch is entered it returns, even with null, so a numeric column never reaches
    // the text or generic checks.
    if (OperandType.NUMBER in types && isNumber(column, value, version) && op != null) {
      val supports = allValues(value).all { v: PredicateValue ->
        when (v) {
          is StringPredicateValue -> {
            // A literal is rejected only when its type must be checked and it fails. With no
            // tester that means it does not parse as a number, so "42" passes and "abc" fails.
            // With a tester it means the tester reports NOT_MATCHED.
            !(v.checkTypeOfLiteral &&
              (formatTester != null || !NumberUtils.isCreatable(v.str)) &&
              (formatTester == null || formatTester.test(v.str) == FormatTestResult.NOT_MATCHED))
          }
          is Placeholder -> domain == null || domain.supports(EQUALS_TO_PLACEHOLDER_OPERATION)
          NullPredicateValue -> domain == null || domain.supports(EQUALS_TO_NULL_OPERATION)
          is ObjectPredicateValue -> true
          else -> false
        }
      }
      return if (supports) {
        // Quoting is decided only for a single string value with a tester: QUOTE gives true,
        // NOT_QUOTE gives false, and any other result falls back to isQuotedValue. Multi-values
        // and columns without a tester compare unquoted.
        val quote = value is StringPredicateValue && formatTester != null && when (formatTester.test(value.str)) {
          FormatTestResult.QUOTE -> true
          FormatTestResult.NOT_QUOTE -> false
          else -> formatTester.isQuotedValue
        }
        equalsPredicate(column, value, op, quote, version, alias)
      } else null
    }
    val likeOp = spec.operations.filterIsInstance<LikePredicateOperation>().firstOrNull()
    if (OperandType.TEXT in types && isText(column, value, version)) {
      // A null value on a text column becomes an equality-to-null predicate, skipping LIKE, as
      // long as the domain allows it.
      if (value == NullPredicateValue && op != null) {
        return nullPredicate(column, op, domain, version, alias)
      }
      // Defaults to quoting unless a tester exists for a string value and its quote method says
      // otherwise. LIKE is tried only for quoted values.
      val quote = (value as? StringPredicateValue)?.str?.let { formatTester?.quote(it) } ?: true
      if (quote && likeOp != null) {
        val likePredicate = likePredicate(column, value, domain, likeOp, false, alias, version, inUpdate)
        if (likePredicate != null) return likePredicate
      }
      // Without a compare operation nothing is produced. Placeholders follow their own domain
      // check, and otherwise every value must be a string or object literal that the domain allows
      // in string equality.
      return when {
        op == null -> null
        value is Placeholder -> equalsToPlaceholderPredicate(column, value, op, domain, version, alias)
        allValues(value).all { it is StringPredicateValue || it is ObjectPredicateValue } -> {
          if (domain != null && !domain.supports(EQUALS_TO_STRING_OPERATION)) {
            null
          }
          else {
            equalsPredicate(column, value, op, quote, version, alias)
          }
        }
        else -> null
      }
    }
    if (OperandType.OTHER in types) {
      if (op != null) {
        // Only the first value decides the case: for a multi-value it is the first element, and an
        // empty multi-value makes first() throw.
        val firstValue = allValues(value).first()
        when (firstValue) {
          NullPredicateValue -> return nullPredicate(column, op, domain, version, alias)
          is StringPredicateValue -> {
            val testResult = formatTester?.test(firstValue.str)
            when (testResult) {
              FormatTestResult.QUOTE, FormatTestResult.NOT_QUOTE -> {
                return equalsPredicate(column, value, op, testResult == FormatTestResult.QUOTE, version, alias)
              }
              else -> {
                // When the tester is missing or inconclusive, only literals that skip type
                // checking get equality, quoted unless the tester says values are unquoted. The
                // rest fall through to LIKE.
                if (!firstValue.checkTypeOfLiteral) {
                  return equalsPredicate(column, value, op, formatTester == null || formatTester.isQuotedValue, version, alias)
                }
              }
            }
          }
          is ObjectPredicateValue -> {
            // Non-text objects compare unquoted, while text objects are left for the LIKE attempt
            // below.
            if (!isText(column, firstValue, version)) {
              return equalsPredicate(column, value, op, false, version, alias)
            }
          }
          is Placeholder -> return equalsToPlaceholderPredicate(column, value, op, domain, version, alias)
          is MultiPredicateValue -> throw AssertionError("This should not be called")
        }
      }
      if (likeOp != null) {
        // Passes canCastToText as true here, unlike the text branch, because this column is not
        // known to hold text.
        val predicate = likePredicate(column, value, domain, likeOp, true, alias, version, inUpdate)
        if (predicate != null) return predicate
      }
    }
    // When nothing matched, a multi-value is retried with only its first element. For example,
    // ["a","b"] is retried as "a", while a single value ends with null.
    return if (value is MultiPredicateValue) {
      getPredicateProducer(PredicateSpec(column, value.values.first(), spec.operations), types, alias, version, inUpdate)
    }
    else null
  }

  private fun equalsToPlaceholderPredicate(
    column: ColumnRef,
    value: PredicateValue,
    op: ComparePredicateOperation,
    domain: Domain?,
    version: Version?,
    alias: String?
  ): PredicateProducer? {
    // Placeholders are compared unquoted, and only if the domain, when present, supports
    // placeholder equality.
    return if (domain != null && !domain.supports(EQUALS_TO_PLACEHOLDER_OPERATION)) null
    else equalsPredicate(column, value, op, false, version, alias)
  }

  private fun nullPredicate(column: ColumnRef, op: ComparePredicateOperation, domain: Domain?, version: Version?, alias: String?) =
    if (domain != null && !domain.supports(EQUALS_TO_NULL_OPERATION)) null
    else equalsPredicate(column, NullPredicateValue, op, false, version, alias)

  protected open fun getDomain(columnRef: ColumnRef, value: PredicateValue, version: Version?): Domain? {
    // A column with no descriptor has no domain, which the callers treat as permitting the
    // operation.
    val descriptor = getDescriptor(columnRef) ?: return null
    val registry = BaseDomainRegistry.get(dbms, version)
    return registry.getDomain(descriptor)
  }

  private fun isNumber(columnRef: ColumnRef, value: PredicateValue, version: Version?): Boolean {
    val domain = getDomain(columnRef, value, version)
    // Without a domain, a column counts as numeric only if it is a ConsumerColumnRef whose
    // declared column type is a number type.
    return if (domain != null) {
      domain.supports(EQUALS_TO_NUMBER_OPERATION)
    }
    else {
      columnRef is ConsumerColumnRef && ObjectFormatterUtil.isNumberType(columnRef.col.type)
    }
  }

  protected open fun isText(columnRef: ColumnRef, value: PredicateValue, version: Version?): Boolean {
    val domain = getDomain(columnRef, value, version)
    val formatTester = getFormatTester(columnRef, domain, version)
    if (formatTester != null) {
      // When a tester applies, text treatment needs a string-type tester, a string value and a
      // format match, so placeholders and nulls are never text here.
      return formatTester.isStringType &&
             value is StringPredicateValue && formatTester.matches(value.str)
    }
    // Without a tester, any domain that supports string equality or LIKE counts as text, and so
    // does a missing domain.
    return domain == null || domain.supports(EQUALS_TO_STRING_OPERATION) || domain.supports(LIKE_OPERATION)
  }

  protected open fun getFormatTester(columnRef: ColumnRef, domain: Domain?, version: Version?): FormatTester? {
    // Only the listed temporal, UUID and boolean logical types get a tester. Other types, and a
    // null domain, get none.
    val type = domain?.logicType
    return when (type) {
      LogicalType.TIME_WITH_TIMEZONE, LogicalType.TIMESTAMP_WITH_TIMEZONE, LogicalType.TIMESTAMP,
      LogicalType.TIME, LogicalType.DATE, LogicalType.UUID, LogicalType.TEXT_UUID, LogicalType.BOOLEAN -> {
        getFormatTester(columnRef, dbms, type)
      }
      else -> null
    }
  }

  protected open fun equalsPredicate(
    column: ColumnRef, value: PredicateValue, op: ComparePredicateOperation, quote: Boolean, version: Version?, alias: String?
  ): PredicateProducer? = defaultEqualsPredicate(column, value, quote, dbms, alias, op)

  protected open fun likePredicate(
    columnRef: ColumnRef, value: PredicateValue, domain: Domain?, op: LikePredicateOperation, canCastToText: Boolean,
    alias: String?, version: Version?, inUpdate: Boolean
  ): PredicateProducer? = defaultLikePredicate(columnRef, value, domain, op, dbms, version, alias, inUpdate)

  /**
   * Returns nothing by default, so the full-text step always falls through unless a subclass
   * supplies a producer.
   */
  protected open fun ftsPredicate(columnRef: ColumnRef, value: PredicateValue, alias: String?, version: Version?): PredicateProducer? = null
}
