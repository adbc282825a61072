/*
 * Turns parsed SQL error handler specifications into SqlErrorSpecInfo pairs of SQL state and error
 * code, and ranks how well one error spec matches a handler pattern. resolveSpec handles special
 * kinds, literal codes and named conditions, and calls the overridable hooks getDefaultErrorCode
 * and getSqlStateByErrorCode. Both hooks return null here, so a numeric code resolves only where
 * getSqlStateByErrorCode is overridden. match compares two resolved infos and returns a priority
 * in which 0 beats 1 and 1 beats 2.
 */
package com.intellij.sql.dataFlow

import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlErrorSpec
import com.intellij.sql.psi.SqlLiteralExpression
import com.intellij.sql.psi.SqlStringLiteralExpression
import com.intellij.sql.psi.impl.SqlConditionDefinition
import com.intellij.sql.psi.impl.SqlConditionErrorSpec
import com.intellij.sql.psi.impl.SqlErrorCodeSpec
import com.intellij.sql.psi.impl.SqlSpecialErrorSpec
import com.intellij.sql.psi.impl.sqlDialect
import java.util.Locale

open class SqlErrorSpecHelper {
  open fun getNotFoundErrorSpec(): SqlErrorSpecInfo? = null

  open fun getDefaultErrorCode(sqlState: SqlStateInfo, context: PsiElement?): Any? = null

  open fun getSqlStateByErrorCode(errorCode: Any): SqlStateInfo? = null

  open fun resolveSpec(errorSpec: SqlErrorSpec?, context: PsiElement?): SqlErrorSpecInfo? {
    when (errorSpec) {
      is SqlSpecialErrorSpec -> {
        val kind = errorSpec.errorKind ?: return null
        val sqlState = SqlStateInfo.Wildcard(kind)
        val errorCode = getDefaultErrorCode(sqlState, context)
        return SqlErrorSpecInfo(sqlState, errorCode)
      }

      is SqlErrorCodeSpec -> {
        // A code that is not a literal yields null. A string literal becomes a specific SQL state,
        // for example '02000' gives Specific("02000"). Other literals are parsed from their text
        // as an Int and need getSqlStateByErrorCode to supply the state.
        val errorCodeExpression = errorSpec.errorCode as? SqlLiteralExpression ?: return null
        if (errorCodeExpression is SqlStringLiteralExpression) {
          val value = errorCodeExpression.value ?: return null
          val sqlState = SqlStateInfo.Specific(value)
          val errorCode = getDefaultErrorCode(sqlState, context)
          return SqlErrorSpecInfo(sqlState, errorCode)
        }
        else {
          val errorCode = errorCodeExpression.text.toIntOrNull() ?: return null
          val sqlState = getSqlStateByErrorCode(errorCode) ?: return null
          return SqlErrorSpecInfo(sqlState, errorCode)
        }
      }

      is SqlConditionErrorSpec -> {
        // A reference to a condition definition is resolved through that definition's own spec. An
        // unresolved name counts only if the dialect lists it in exceptionNames, and it is
        // upper-cased with the default locale. Any other resolved target becomes the error code as
        // is, with an Unknown state.
        var conditionElement: Any? = errorSpec.resolve()
        if (conditionElement is SqlConditionDefinition) {
          return resolveSpec(conditionElement.errorSpec, context)
        }
        if (conditionElement == null) {
          val name = errorSpec.reference.canonicalText
          conditionElement = if (errorSpec.sqlDialect.exceptionNames.contains(name)) name else null
          if (conditionElement == null) return null
          conditionElement = conditionElement.uppercase(Locale.getDefault())
        }
        return SqlErrorSpecInfo(SqlStateInfo.Unknown, conditionElement)
      }

      else -> return null
    }
  }

  open fun match(errorSpec: SqlErrorSpecInfo, pattern: SqlErrorSpecInfo): SqlErrorSpecMatch {
    val (sqlState, errorCode) = errorSpec
    val (patternSqlState, patternErrorCode) = pattern
    // Priority 0 means equal error codes; the null check keeps two specs that both lack a code
    // from matching here.
    if (patternErrorCode != null && patternErrorCode == errorCode) return SqlErrorSpecMatch.Matched(0)
    // Priority 1 means equal states, except that an Unknown pattern state never matches by state.
    if (patternSqlState != SqlStateInfo.Unknown && patternSqlState == sqlState) return SqlErrorSpecMatch.Matched(1)
    val patternKind = (patternSqlState as? SqlStateInfo.Wildcard)?.kind ?: return SqlErrorSpecMatch.Unmatched
    // Past this point only a Wildcard pattern can match, and an Unknown state is caught only by
    // OTHERS.
    if (sqlState == SqlStateInfo.Unknown && patternKind == SqlSpecialErrorSpec.Kind.OTHERS) return SqlErrorSpecMatch.Matched(2)
    val sqlStateValue = (sqlState as? SqlStateInfo.Specific)?.value ?: return SqlErrorSpecMatch.Unmatched
    // Wildcards test the two-character class of the state: NOT_FOUND against Specific("02000")
    // gives Matched(2), while EXCEPTION excludes the classes 00, 01 and 02.
    val matches = when (patternKind) {
      SqlSpecialErrorSpec.Kind.WARNING -> sqlStateValue.startsWith("01")
      SqlSpecialErrorSpec.Kind.NOT_FOUND -> sqlStateValue.startsWith("02")
      SqlSpecialErrorSpec.Kind.EXCEPTION -> !sqlStateValue.startsWith("00") && !sqlStateValue.startsWith("01") && !sqlStateValue.startsWith("02")
      SqlSpecialErrorSpec.Kind.OTHERS -> true
    }
    return if (matches) SqlErrorSpecMatch.Matched(2) else SqlErrorSpecMatch.Unmatched
  }

  companion object {
    @JvmField
    val DEFAULT_INSTANCE = SqlErrorSpecHelper()
  }
}
