package com.intellij.sql.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.util.NotNullFunction;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub element type of keys and indexes; besides the common definition data it stores the text of the key column
 * list.
 */
public class SqlTableKeyElementType<T extends SqlTableKeyDefinition> extends SqlDefinitionExStubElementType<SqlTableKeyStub<T>, T> {
  public static NotNullFunction<String, ? extends SqlTableKeyElementType<?>> factory(@NotNull SqlReferenceElementType refType) {
    return name -> new SqlTableKeyElementType<>(name, refType);
  }

  public SqlTableKeyElementType(@NonNls @NotNull String debugName, @NotNull SqlReferenceElementType refType) {
    super(debugName, refType);
  }

  /**
   * The key column list of a definition: its own column list child, or the one of its ON clause (an index created
   * on a table).
   */
  public static @Nullable SqlTableColumnsList findKeyColumnList(@NotNull PsiElement definition) {
    SqlTableColumnsList list = PsiTreeUtil.getChildOfType(definition, SqlTableColumnsList.class);
    if (list != null) return list;
    var onClause = definition.getNode().findChildByType(SqlCompositeElementTypes.SQL_ON_TARGET_CLAUSE);
    return onClause == null ? null : PsiTreeUtil.getChildOfType(onClause.getPsi(), SqlTableColumnsList.class);
  }

  protected static @Nullable StringRef textRef(@Nullable PsiElement element) {
    return element == null ? null : StringRef.fromString(element.getText());
  }

  @Override
  public @NotNull SqlTableKeyStub<T> createStub(@NotNull T psi, StubElement<?> parentStub) {
    return new SqlTableKeyStub<>(parentStub, this, asStringRef(psi.getNameElement()), buildProperties(psi),
                                 textRef(findKeyColumnList(psi)));
  }

  @Override
  public void serialize(@NotNull SqlTableKeyStub<T> stub, @NotNull StubOutputStream dataStream) throws IOException {
    // The key column text follows what the super serializer writes; deserialize reads in that order.
    super.serialize(stub, dataStream);
    dataStream.writeName(stub.getKeyColumnsText());
  }

  @Override
  public @NotNull SqlTableKeyStub<T> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new SqlTableKeyStub<>(parentStub, this, dataStream.readName(), loadProperties(parentStub, dataStream), dataStream.readName());
  }
}
