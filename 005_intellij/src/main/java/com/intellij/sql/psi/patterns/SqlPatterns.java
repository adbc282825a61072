/*
 * Static entry points for building SQL-specific patterns on top of PlatformPatterns. Each call
 * returns a new pattern object that callers narrow further with chained conditions.
 */
package com.intellij.sql.psi.patterns;

import com.intellij.database.types.DasType;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFunctionCallExpression;

import java.util.List;

public class SqlPatterns extends PlatformPatterns {
  /**
   * With no dialects the pattern matches any SqlElement; otherwise it is limited through
   * forDialects.
   */
  public static SqlElementPattern<?, ?> sqlElement(String... dialects) {
    SqlElementPattern<?, ?> res = new SqlElementPattern.Capture<>(SqlElement.class);
    return dialects.length == 0 ? res : res.forDialects(dialects);
  }

  public static SqlExpressionPattern<?, ?> sqlExpression() {
    return new SqlExpressionPattern.Capture<>(SqlExpression.class);
  }

  /**
   * Creates a binary-expression pattern but returns it typed as a general expression pattern.
   */
  public static SqlExpressionPattern<?, ?> sqlBinaryExpression() {
    return new SqlBinaryExpressionPattern.Capture<>(SqlBinaryExpression.class);
  }

  public static SqlFunctionCallPattern<?, ?> sqlFunctionCall() {
    return new SqlFunctionCallPattern.Capture<>(SqlFunctionCallExpression.class);
  }
  
  /**
   * List.class is raw, so the pattern matches lists by class without checking their elements'
   * type.
   */
  public static ListPattern<List<SqlExpression>, ?> sqlExpressions() {
    return new ListPattern.Capture<>(
      List.class
    );
  }
  
  public static SqlStringLiteralPattern sqlStringLiteral() {
    return new SqlStringLiteralPattern();
  }

  public static DasTypePattern dasType() {
    return new DasTypePattern(DasType.class);
  }
  
  /**
   * Starts from an empty leaf-token pattern and adds the given tokens as alternatives through or.
   */
  public static SqlLeafTokenPattern leafTokens(String... tokens) {
    return new SqlLeafTokenPattern().or(tokens);
  }
}
