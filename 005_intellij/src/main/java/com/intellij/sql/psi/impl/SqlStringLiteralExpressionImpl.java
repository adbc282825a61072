/*
 * Implements an SQL string literal that is typed as the dialect's string type. It serves as an
 * injection host through SqlStringLiteralEscaper and is rewritten by reparsing new text in the
 * element's dialect. Inside ORDER BY or GROUP BY it may also act as a reference: its unquoted
 * value is taken as a name, and that reference is kept only if it resolves.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlOrderByClause;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStringLiteralConcatenation;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStringLiteralExpressionImpl extends SqlLiteralExpressionImpl implements SqlStringLiteralExpression {

  public SqlStringLiteralExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor v) {
    v.visitSqlStringLiteralExpression(this);
  }

  @NotNull
  @Override
  public DasType getDasType() {
    return SqlImplUtil.getTypeSystem(this).getStringType();
  }

  @Override
  public PsiReference getReference() {
    PsiElement parent = getParent();
    // Outside ORDER BY and GROUP BY the inherited reference is used as is.
    if (!(parent instanceof SqlOrderByClause) &&
        !(parent instanceof SqlGroupByClause)) return super.getReference();

    if (parent instanceof SqlStringLiteralConcatenation) return super.getReference();

    SqlReferenceImpl reference = new SqlReferenceImpl(this){
      @Override
      public SqlExpression getQualifierExpression() {
        return parent instanceof SqlReferenceExpression
               ? ((SqlReferenceExpression)parent).getQualifierExpression()
               : null;
      }

      @NotNull
      @Override
      public String getReferenceName() {
        // The literal's value without quotes names the target, and a null value becomes an empty
        // name.
        return StringUtil.notNullize(SqlStringLiteralExpressionImpl.this.getValue());
      }

      @NotNull
      @Override
      public TextRange getRangeInElement() {
        // The reference covers only the value's text range, not the quotes.
        return ElementManipulators.getValueTextRange(SqlStringLiteralExpressionImpl.this);
      }

      @Override
      public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
        // Renaming replaces only that content, through the element's manipulator.
        return ElementManipulators.handleContentChange(SqlStringLiteralExpressionImpl.this, newElementName);
      }
    };

    // An unresolved name falls back to the inherited reference instead of returning one that
    // resolves to nothing.
    if (reference.resolve() == null) return super.getReference();

    return reference;
  }

  @Nullable
  @Override
  public String getValue() {
    return SqlStringLiteralManipulator.getLiteralText(this);
  }

  @Override
  public boolean isValidHost() {
    // Every string literal accepts injection; no check on its content is made.
    return true;
  }

  @Override
  public SqlStringLiteralExpressionImpl updateText(@NotNull final String text) {
    // The new text is parsed as an expression in this element's dialect, with this element as
    // context. The assertion rejects text that does not parse to a string literal, and replace
    // returns the inserted copy.
    SqlExpression expression = SqlPsiElementFactory.createExpressionFromText(text, SqlImplUtil.getSqlDialectSafe(this), this);

    assert expression instanceof SqlStringLiteralExpression : text + "-->" + expression;
    return (SqlStringLiteralExpressionImpl)replace(expression);
  }

  @NotNull
  @Override
  public LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
    return new SqlStringLiteralEscaper(this);
  }
}
