package com.intellij.sql.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub of a constraint (a column's NOT NULL, NULL, CHECK or DEFAULT): its name and the text of its expression.
 */
public class SqlConstraintStub extends SqlNamedElementStub<SqlConstraintDefinition> {
  private final StringRef myExpressionText;

  public SqlConstraintStub(StubElement<?> parent, @NotNull SqlConstraintStubElementType elementType, @Nullable StringRef name,
                           @Nullable StringRef expressionText) {
    super(parent, elementType, name);
    myExpressionText = expressionText;
  }

  public @Nullable String getExpressionText() {
    return StringRef.toString(myExpressionText);
  }

  /** The constraint's expression parsed from its text; null when it has none. */
  public @Nullable SqlExpression getExpression() {
    String text = getExpressionText();
    PsiElement context = getPsi();
    return text == null ? null : SqlPsiElementFactory.createExpressionFromText(text, SqlImplUtil.getSqlDialectSafe(context), context);
  }
}
