/*
 * Builds, writes and reads the stubs of definitions that carry a data type. createStub keeps the
 * type element as text and the default as the plain string the PSI returns. serialize appends both
 * after the common definition data, and deserialize reads them back in that order.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub type of a definition with a data type: its stub keeps the type and the default value as written.
 */
public class SqlTypedDefinitionElementType<T extends SqlTypedDefinition> extends SqlDefinitionExStubElementType<SqlTypedDefinitionStub<T>, T> {
  /**
   * Each call of the returned function makes a new element type for the given debug name, sharing
   * refType, which may be null.
   */
  public static NotNullFunction<String, SqlTypedDefinitionElementType<?>> factory(@Nullable SqlReferenceElementType refType) {
    return name -> new SqlTypedDefinitionElementType<>(name, refType);
  }

  public SqlTypedDefinitionElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType refType) {
    super(debugName, refType);
  }

  @Override
  public @NotNull SqlTypedDefinitionStub<T> createStub(@NotNull T psi, StubElement<?> parentStub) {
    // The default comes from psi.getDefault as a String rather than a StringRef, so the stub
    // stores it unchanged.
    return new SqlTypedDefinitionStub<>(parentStub, this, asStringRef(psi.getNameElement()), buildProperties(psi),
                                        asStringRef(psi.getTypeElement()), psi.getDefault());
  }

  @Override
  public void serialize(@NotNull SqlTypedDefinitionStub<T> stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    // Type first, then default: deserialize reads them in exactly this order.
    dataStream.writeName(stub.getTypeText());
    // The default is written as a name but read back with readNameString, which yields a String,
    // matching the stub's String field.
    dataStream.writeName(stub.getDefault());
  }

  @Override
  public @NotNull SqlTypedDefinitionStub<T> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Read in the order serialize writes: the definition's name and properties, then the type and the default.
    return new SqlTypedDefinitionStub<>(parentStub, this, dataStream.readName(), loadProperties(parentStub, dataStream),
                                        dataStream.readName(), dataStream.readNameString());
  }
}
