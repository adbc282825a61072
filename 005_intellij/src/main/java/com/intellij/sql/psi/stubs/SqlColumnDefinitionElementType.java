/*
 * Turns column definitions into SqlColumnStub records and back. createStub reads the name, model
 * properties, type text and default from the tree. serialize appends the type and default after
 * the base fields, and deserialize reads the same fields in the same order. The static factory
 * lets a dialect make one instance per debug name that shares a reference type.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub type of a column definition: a typed definition whose stub is a {@link SqlColumnStub}.
 */
public class SqlColumnDefinitionElementType extends SqlDefinitionExStubElementType<SqlColumnStub, SqlColumnDefinition> {
  /**
   * Returns a function from debug name to element type with refType captured, so each call of the
   * function makes a new instance.
   */
  public static NotNullFunction<String, SqlColumnDefinitionElementType> factory(@Nullable SqlReferenceElementType refType) {
    return name -> new SqlColumnDefinitionElementType(name, refType);
  }

  public SqlColumnDefinitionElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType refType) {
    super(debugName, refType);
  }

  @Override
  public @NotNull SqlColumnStub createStub(@NotNull SqlColumnDefinition psi, StubElement<?> parentStub) {
    // The type element is kept as text rather than as a tree, so the stub can answer type queries
    // without parsing.
    return new SqlColumnStub(parentStub, this, asStringRef(psi.getNameElement()), buildProperties(psi),
                             asStringRef(psi.getTypeElement()), psi.getDefault());
  }

  @Override
  public void serialize(@NotNull SqlColumnStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    // Type and default are appended after what the base serializer writes; any change to this
    // order or set of fields needs the matching change in deserialize, or stored stubs are read
    // out of step.
    dataStream.writeName(stub.getTypeText());
    dataStream.writeName(stub.getDefault());
  }

  /**
   * readNameString returns the default as a plain String, which matches the constructor, while the
   * name and type are read as StringRef.
   */
  @Override
  public @NotNull SqlColumnStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Read in the order serialize writes: the definition's name and properties, then the type and the default.
    return new SqlColumnStub(parentStub, this, dataStream.readName(), loadProperties(parentStub, dataStream),
                             dataStream.readName(), dataStream.readNameString());
  }
}
