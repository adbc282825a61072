/*
 * Infers the Oracle data type of a binary expression from its operator and, for the remaining
 * operators, from its operand types, with the inference passed as a lambda to getCacheableDasType.
 * Logical, comparison, membership, pattern-match and overlap operators give BOOLEAN and
 * concatenation gives VARCHAR2 without looking at operands. Other operators read both sides, map
 * integer subtypes to a base type through numberRoots, and then match number, date, timestamp and
 * interval categories. Any combination left unmatched yields the unknown type.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.database.dialects.oracle.types.OraTypeSystem;
import com.intellij.database.types.DasBuiltinType;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeCategory;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.impl.SqlBinaryExpressionImpl;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCommonKeywords.*;
import static com.intellij.sql.psi.impl.SqlImplUtil.getCacheableDasType;
import static com.intellij.util.ObjectUtils.tryCast;

public class OraBinaryExpressionImpl extends SqlBinaryExpressionImpl {
  /**
   * Maps constrained integer subtypes to the base type whose arithmetic rules they follow, so
   * NATURAL + SIGNTYPE is treated as BINARY_INTEGER + BINARY_INTEGER; unlisted types map to
   * themselves through getOrDefault.
   */
  private static final Map<DasBuiltinType<?>, DasBuiltinType<?>> numberRoots = Map.of(
    OraTypeSystem.NATURAL, OraTypeSystem.BINARY_INTEGER,
    OraTypeSystem.POSITIVE, OraTypeSystem.BINARY_INTEGER,
    OraTypeSystem.SIGNTYPE, OraTypeSystem.BINARY_INTEGER,
    OraTypeSystem.NATURALN, OraTypeSystem.SIMPLE_INTEGER,
    OraTypeSystem.POSITIVEN, OraTypeSystem.SIMPLE_INTEGER
  );

  /**
   * True only for the two base integer types that numberRoots maps to; used to pick BINARY_INTEGER
   * as an arithmetic result.
   */
  private static boolean isBinaryInt(@NotNull DasBuiltinType<?> type) {
    return type == OraTypeSystem.BINARY_INTEGER || type == OraTypeSystem.SIMPLE_INTEGER;
  }

  public OraBinaryExpressionImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @NotNull DasType getDasType() {
    return getCacheableDasType(this, () -> {
      IElementType op = getOpSign();
      if (op == SQL_AND || op == SQL_OR) {
        return OraTypeSystem.BOOLEAN;
      }
      else if (op == SQL_IS) {
        return OraTypeSystem.BOOLEAN;
      }
      else if (op == SQL_IN) {
        return OraTypeSystem.BOOLEAN;
      }
      else if (op == ORA_OP_EQ || op == ORA_OP_GE || op == ORA_SQL_OP_GE_WS || op == ORA_OP_GT || op == ORA_OP_LE ||
               op == ORA_SQL_OP_LE_WS || op == ORA_OP_LT || op == ORA_OP_NEQ || op == ORA_OP_NEQ2 || op == ORA_OP_NEQ3 ||
               op == ORA_OP_NEQ4 || op == ORA_SQL_OP_NEQ_WS || op == ORA_SQL_OP_NEQ2_WS || op == ORA_SQL_OP_NEQ3_WS ||
               op == ORA_SQL_OP_NEQ4_WS) {
        return OraTypeSystem.BOOLEAN;
      }
      else if (op == ORA_LIKE || op == ORA_LIKEC || op == ORA_LIKE2 || op == ORA_LIKE4) {
        return OraTypeSystem.BOOLEAN;
      }
      else if (op == ORA_MEMBER || op == ORA_SUBMULTISET) {
        return OraTypeSystem.BOOLEAN;
      }
      else if (op == ORA_OVERLAPS) {
        return OraTypeSystem.BOOLEAN;
      }
      else if (op == ORA_OP_CONCAT) {
        return OraTypeSystem.VARCHAR2;
      }
      else {
        SqlExpression l = getLOperand();
        // A left-bracket operator takes the left operand's type as is, before the builtin check
        // below, so a non-builtin left type passes through here.
        if (op == SqlCommonTokens.SQL_LEFT_BRACKET) {
          return l.getDasType();
        }
        DasBuiltinType<?> lType = tryCast(l.getDasType(), DasBuiltinType.class);
        if (lType == null) return DasTypeSystemBase.UNKNOWN;  // we do not expect complex types

        SqlExpression r = getROperand();
        // With no right operand, the left builtin type is returned unchanged.
        if (r == null) return lType;
        DasBuiltinType<?> rType = tryCast(r.getDasType(), DasBuiltinType.class);
        if (rType == null) return DasTypeSystemBase.UNKNOWN;

        // For arithmetic between two numbers, BINARY_DOUBLE outranks BINARY_FLOAT, which outranks
        // everything else; for example NUMBER * BINARY_FLOAT gives BINARY_FLOAT.
        if (lType.getTypeClass().getCategory().isNumber() && rType.getTypeClass().getCategory().isNumber() &&
            (op == ORA_OP_PLUS || op == ORA_OP_MINUS || op == ORA_OP_MUL || op == ORA_OP_DIV || op == ORA_POWER)) {
          lType = numberRoots.getOrDefault(lType, lType);
          rType = numberRoots.getOrDefault(rType, rType);
          if (lType.equals(OraTypeSystem.BINARY_DOUBLE) || rType.equals(OraTypeSystem.BINARY_DOUBLE))
            return OraTypeSystem.BINARY_DOUBLE;
          if (lType.equals(OraTypeSystem.BINARY_FLOAT) || rType.equals(OraTypeSystem.BINARY_FLOAT))
            return OraTypeSystem.BINARY_FLOAT;
          // Division of two non-floating numbers always gives NUMBER, even SIMPLE_INTEGER /
          // SIMPLE_INTEGER, because this check runs before the integer checks.
          if (op == ORA_OP_DIV) return OraTypeSystem.NUMBER;
          // Two SIMPLE_INTEGER operands, including NATURALN and POSITIVEN after mapping, stay
          // SIMPLE_INTEGER; a mix with BINARY_INTEGER falls to the next check and gives
          // BINARY_INTEGER.
          if (lType.equals(OraTypeSystem.SIMPLE_INTEGER) && rType.equals(OraTypeSystem.SIMPLE_INTEGER))
            return OraTypeSystem.SIMPLE_INTEGER;
          if (isBinaryInt(lType) && isBinaryInt(rType))
            return OraTypeSystem.BINARY_INTEGER;
          // Any other numeric pair, such as NUMBER + BINARY_INTEGER, gives NUMBER.
          return OraTypeSystem.NUMBER;
        }
        // DATE - DATE is a NUMBER, DATE plus or minus a number or interval keeps the left type,
        // and DATE - TIMESTAMP is a day-to-second interval; other operators fall through to the
        // checks below.
        if (lType.getTypeClass().getCategory() == DasTypeCategory.DATE) {
          if (rType.getTypeClass().getCategory() == DasTypeCategory.DATE && op == ORA_OP_MINUS)
            return OraTypeSystem.NUMBER;
          if ((rType.getTypeClass().getCategory().isNumber() || rType.getTypeClass().getCategory() == DasTypeCategory.INTERVAL) &&
              (op == ORA_OP_PLUS || op == ORA_OP_MINUS))
            return lType;
          if (rType.getTypeClass().getCategory() == DasTypeCategory.TIMESTAMP && op == ORA_OP_MINUS)
            return OraTypeSystem.INTERVAL_DAY_TO_SECOND;
        }
        // A timestamp shifted by an interval keeps its own type but shifted by a number becomes
        // DATE; subtracting a timestamp or date gives a day-to-second interval.
        if (lType.getTypeClass().getCategory() == DasTypeCategory.TIMESTAMP) {
          if (rType.getTypeClass().getCategory() == DasTypeCategory.INTERVAL && (op == ORA_OP_PLUS || op == ORA_OP_MINUS))
            return lType;
          if (rType.getTypeClass().getCategory().isNumber() && (op == ORA_OP_PLUS || op == ORA_OP_MINUS))
            return OraTypeSystem.DATE;
          if ((rType.getTypeClass().getCategory() == DasTypeCategory.TIMESTAMP ||
               rType.getTypeClass().getCategory() == DasTypeCategory.DATE) && op == ORA_OP_MINUS)
            return OraTypeSystem.INTERVAL_DAY_TO_SECOND;
        }
        // Only an identical interval type adds or subtracts to itself; an interval plus a date or
        // timestamp takes the right type, and multiplying or dividing by a number keeps the
        // interval type.
        if (lType.getTypeClass().getCategory() == DasTypeCategory.INTERVAL) {
          if (rType.equals(lType) && (op == ORA_OP_PLUS || op == ORA_OP_MINUS))
            return lType;
          if ((rType.getTypeClass().getCategory() == DasTypeCategory.DATE ||
               rType.getTypeClass().getCategory() == DasTypeCategory.TIMESTAMP) && op == ORA_OP_PLUS)
            return rType;
          if (rType.getTypeClass().getCategory().isNumber() && (op == ORA_OP_MUL || op == ORA_OP_DIV))
            return lType;
        }
        // A number on the left mirrors the cases above: number + date or timestamp gives DATE, and
        // number * interval gives that interval type.
        if (lType.getTypeClass().getCategory().isNumber()) {
          if ((rType.getTypeClass().getCategory() == DasTypeCategory.TIMESTAMP ||
               rType.getTypeClass().getCategory() == DasTypeCategory.DATE) && op == ORA_OP_PLUS)
            return OraTypeSystem.DATE;
          if (rType.getTypeClass().getCategory() == DasTypeCategory.INTERVAL && op == ORA_OP_MUL)
            return rType;
        }
      }

      // Reached for any combination not matched above, such as two numbers joined by an operator
      // outside the arithmetic set.
      return DasTypeSystemBase.UNKNOWN;
    });
  }
}
