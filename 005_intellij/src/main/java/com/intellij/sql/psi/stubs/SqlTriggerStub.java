package com.intellij.sql.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTriggerStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub of a trigger (or rule) definition: besides the definition's, the text of the table it is on.
 */
public class SqlTriggerStub extends SqlDefinitionStub<SqlCreateTriggerStatement> {
  private final StringRef myTableRef;

  public SqlTriggerStub(StubElement<?> parent,
                        @NotNull SqlTriggerDefinitionElementType elementType,
                        @Nullable StringRef name,
                        @NotNull SqlDefinitionStub.ModelInfo info,
                        @Nullable StringRef tableRef) {
    super(parent, elementType, name, info);
    myTableRef = tableRef;
  }

  public @Nullable String getTableText() {
    return StringRef.toString(myTableRef);
  }

  /** The table the trigger is on, parsed back from its text as a table reference; null when none is written. */
  public @Nullable SqlReferenceExpression getTableReference() {
    String text = getTableText();
    PsiElement context = getPsi();
    return text == null ? null : SqlPsiElementFactory.createReferenceFromText(text, SqlImplUtil.getSqlDialectSafe(context),
                                                                              SqlCompositeElementTypes.SQL_TABLE_REFERENCE, context);
  }
}
