/*
 * Pattern builder for SQL expression elements, extending SqlElementPattern with checks on an
 * expression's DasType and on the elements that follow it. The Self type parameter lets chained
 * calls return the concrete subclass, and Capture is the plain concrete form that SqlPatterns
 * hands out.
 */
package com.intellij.sql.psi.patterns;

import com.intellij.database.types.DasType;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.InitialPatternCondition;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlExpressionPattern<T extends SqlExpression, Self extends SqlExpressionPattern<T, Self>> extends SqlElementPattern<T, Self> {
  protected SqlExpressionPattern(Class<T> aClass) {
    super(aClass);
  }

  public SqlExpressionPattern(@NotNull InitialPatternCondition<T> condition) {
    super(condition);
  }

  /**
   * Hands the expression's DasType to the given pattern, so it composes with DasTypePattern
   * conditions.
   */
  public Self withType(@NotNull final ElementPattern<? extends DasType> typePattern) {
    return with(new PatternCondition<>("withType") {
      @Override
      public boolean accepts(@NotNull T t, ProcessingContext context) {
        return typePattern.accepts(t.getDasType(), context);
      }
    });
  }

  /**
   * Count is how many meaningful siblings to skip: 0 tests the first sibling after the expression,
   * 1 the second, and so on.
   */
  public Self withNextMeaningfulSibling(@NotNull final ElementPattern siblingPattern, final int count) {
    return with(new PatternCondition<>("withNextMeaningfulSibling") {
      @Override
      public boolean accepts(@NotNull T t, ProcessingContext context) {
        PsiElement sibling = locateNextSibling(t);
        // Empty-bodied loop that only advances; it stops early when siblings run out, and then the
        // condition fails.
        for (int i = 0; sibling != null && i < count; sibling = locateNextSibling(sibling), i++)
          ;
        // The sibling pattern is checked without the shared processing context.
        return sibling != null && siblingPattern.accepts(sibling);
      }

      @Nullable
      private PsiElement locateNextSibling(@NotNull PsiElement t) {
        PsiElement sibling = PsiTreeUtil.skipWhitespacesForward(t);
        while (PsiUtilCore.getElementType(sibling) instanceof SqlInfoElementType) {
          sibling = PsiTreeUtil.skipWhitespacesForward(sibling);
        }
        return sibling;
      }
    });
  }

  /**
   * Accepts an expression whose type name equals any of the given names, built through
   * dasType().withName.
   */
  public Self withType(@NotNull final String... names) {
    return withType(SqlPatterns.dasType().withName(StandardPatterns.string().
      oneOf(names)));
  }

  /**
   * Fixes Self to Capture<T> so chained calls return Capture.
   */
  public static class Capture<T extends SqlExpression> extends SqlExpressionPattern<T, Capture<T>> {
    public Capture(Class<T> aClass) {
      super(aClass);
    }

    public Capture(@NotNull InitialPatternCondition<T> condition) {
      super(condition);
    }
  }
}
