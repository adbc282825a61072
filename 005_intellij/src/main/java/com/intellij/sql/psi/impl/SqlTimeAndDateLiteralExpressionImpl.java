/*
 * Literal expression for time and date values, typed by its element type. The standard SQL and
 * ODBC spellings of time, date and timestamp literals map to the matching type of the type system
 * resolved for this element. Any other element type is treated as a date-time.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystem;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTimeLiteralExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlTimeAndDateLiteralExpressionImpl extends SqlLiteralExpressionImpl implements SqlTimeLiteralExpression {
  public SqlTimeAndDateLiteralExpressionImpl(@NotNull IElementType source) {
    super(source);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlTimeLiteralExpression(this);
  }

  @Override
  @NotNull
  public DasType getDasType() {
    IElementType type = getNode().getElementType();
    DasTypeSystem system = SqlImplUtil.getTypeSystem(this);

    // The SQL and ODBC forms of each kind are checked as a pair, so both spellings receive the
    // same type.
    if (SqlCompositeElementTypes.SQL_TIME_LITERAL == type || SqlCompositeElementTypes.ODBC_TIME == type) {
      return system.getTimeType();
    }

    if (SqlCompositeElementTypes.SQL_DATE_LITERAL == type || SqlCompositeElementTypes.ODBC_DATE == type) {
      return system.getDateType();
    }

    if (SqlCompositeElementTypes.SQL_TIMESTAMP_LITERAL == type || SqlCompositeElementTypes.ODBC_TIMESTAMP == type) {
      return system.getTimestampType();
    }

    // Any element type not matched above, including ones not listed here, falls back to the
    // general date-time type.
    return system.getDateTimeType();
  }
}
