package com.intellij.sql.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub of a key, an index or a foreign key: the definition's name and model element, and the text of its key
 * column list, from which the list is parsed again (in the element's dialect) when the tree is not loaded.
 */
public class SqlTableKeyStub<T extends SqlDefinition> extends SqlDefinitionStub<T> {
  private final StringRef myKeyColumnsText;

  public SqlTableKeyStub(StubElement<?> parent,
                         @NotNull SqlDefinitionExStubElementType<? extends SqlTableKeyStub<T>, T> elementType,
                         @Nullable StringRef name,
                         @NotNull SqlDefinitionStub.ModelInfo info,
                         @Nullable StringRef keyColumnsText) {
    super(parent, elementType, name, info);
    myKeyColumnsText = keyColumnsText;
  }

  public @Nullable String getKeyColumnsText() {
    return StringRef.toString(myKeyColumnsText);
  }

  /** The key column list parsed from its text; null when the definition has none. */
  public @Nullable SqlTableColumnsList getKeyColumnList() {
    return parseColumnList(getKeyColumnsText());
  }

  protected @Nullable SqlTableColumnsList parseColumnList(@Nullable String text) {
    PsiElement context = getPsi();
    return text == null ? null : SqlPsiElementFactory.createTableColumnListFromText(text, SqlImplUtil.getSqlDialectSafe(context), context);
  }
}
