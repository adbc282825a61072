package com.intellij.sql.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.io.StringRef;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub of a table definition: besides the definition's, the text of its query expression (CREATE TABLE ... AS)
 * and, for an inherited table, the texts of its ancestors, a row for each inheritance method.
 */
public class SqlTableStub extends SqlDefinitionStub<SqlTableDefinition> {
  private final StringRef myExpressionText;
  private final StringRef @Nullable [] @Nullable [] myAncestorRefs;

  public SqlTableStub(StubElement<?> parent,
                      @NotNull SqlDefinitionExStubElementType<? extends SqlDefinitionStub<SqlTableDefinition>, SqlTableDefinition> elementType,
                      @Nullable StringRef name,
                      @NotNull SqlDefinitionStub.ModelInfo info,
                      @Nullable StringRef expressionText,
                      StringRef @Nullable [] @Nullable [] ancestorRefs) {
    super(parent, elementType, name, info);
    myExpressionText = expressionText;
    myAncestorRefs = ancestorRefs;
  }

  public @Nullable String getExpressionText() {
    return StringRef.toString(myExpressionText);
  }

  public StringRef @Nullable [] @Nullable [] getAncestorTextRefs() {
    return myAncestorRefs;
  }

  /** The query expression parsed from its text; null when the table has none. */
  public @Nullable SqlExpression getQueryExpression() {
    String text = getExpressionText();
    PsiElement context = getPsi();
    return text == null ? null : SqlPsiElementFactory.createExpressionFromText(text, SqlImplUtil.getSqlDialectSafe(context), context);
  }

  /** The ancestors of the inheritance method of that index as table references; none for an index out of range. */
  public @NotNull List<SqlReferenceExpression> getAncestorRefs(int methodIndex) {
    List<SqlReferenceExpression> result = new ArrayList<>();
    if (myAncestorRefs == null || methodIndex < 0 || methodIndex >= myAncestorRefs.length || myAncestorRefs[methodIndex] == null) {
      return result;
    }
    PsiElement context = getPsi();
    for (StringRef ref : myAncestorRefs[methodIndex]) {
      result.add(SqlPsiElementFactory.createReferenceFromText(StringRef.toString(ref), SqlImplUtil.getSqlDialectSafe(context),
                                                              SqlCompositeElementTypes.SQL_TABLE_REFERENCE, context));
    }
    return result;
  }
}
