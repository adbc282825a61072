package com.intellij.sql.psi.stubs;

import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlForeignKeyDefinition;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub of a foreign key: besides its key columns, the text of the referenced table and its columns.
 */
public class SqlForeignKeyStub extends SqlTableKeyStub<SqlForeignKeyDefinition> {
  private final StringRef myRefColumnsText;

  public SqlForeignKeyStub(StubElement<?> parent,
                           @NotNull SqlForeignKeyElementType elementType,
                           @Nullable StringRef name,
                           @NotNull SqlDefinitionStub.ModelInfo info,
                           @Nullable StringRef keyColumnsText,
                           @Nullable StringRef refColumnsText) {
    super(parent, elementType, name, info, keyColumnsText);
    myRefColumnsText = refColumnsText;
  }

  public @Nullable String getRefColumnsText() {
    return StringRef.toString(myRefColumnsText);
  }

  /** The referenced table with its column list, parsed from its text; null when the key names none. */
  public @Nullable SqlTableColumnsList getRefColumnList() {
    return parseColumnList(getRefColumnsText());
  }

  /** The model element of a foreign key is a foreign key. */
  @Override
  public @NotNull BasicForeignKey getElement() {
    return (BasicForeignKey)myElement;
  }
}
