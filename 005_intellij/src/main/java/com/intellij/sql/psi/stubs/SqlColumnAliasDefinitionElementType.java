package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub type of a column alias definition, as in {@code AS t(a int, b text)}: a typed definition whose stub is a
 * {@link SqlColumnAliasStub}.
 */
public class SqlColumnAliasDefinitionElementType extends SqlDefinitionExStubElementType<SqlColumnAliasStub, SqlColumnAliasDefinition> {
  public static NotNullFunction<String, SqlColumnAliasDefinitionElementType> f(@Nullable SqlReferenceElementType refType) {
    return name -> new SqlColumnAliasDefinitionElementType(name, refType);
  }

  public SqlColumnAliasDefinitionElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType refType) {
    super(debugName, refType);
  }

  @Override
  public @NotNull SqlColumnAliasStub createStub(@NotNull SqlColumnAliasDefinition psi, StubElement<?> parentStub) {
    return new SqlColumnAliasStub(parentStub, asStringRef(psi.getNameElement()), buildProperties(psi),
                                  asStringRef(psi.getTypeElement()), psi.getDefault());
  }

  @Override
  public void serialize(@NotNull SqlColumnAliasStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    dataStream.writeName(stub.getTypeText());
    dataStream.writeName(stub.getDefault());
  }

  @Override
  public @NotNull SqlColumnAliasStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Read in the order serialize writes: the definition's name and properties, then the type and the default.
    return new SqlColumnAliasStub(parentStub, dataStream.readName(), loadProperties(parentStub, dataStream),
                                  dataStream.readName(), dataStream.readNameString());
  }
}
