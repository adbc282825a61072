/*
 * Builds, writes and reads foreign-key stubs. createStub takes the name, model properties and
 * key-column text, plus the referenced table and column text when the element is a
 * SqlForeignKeyDefinitionImpl. serialize appends the referenced text after the base key fields.
 * deserialize reads the name, properties, key columns and referenced text in that order. The
 * factory captures a reference type, which must not be null.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlForeignKeyDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.impl.SqlForeignKeyDefinitionImpl;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of foreign keys; besides the key columns it stores the text of the referenced table and columns.
 */
public class SqlForeignKeyElementType extends SqlTableKeyElementType<SqlForeignKeyDefinition> {
  public static NotNullFunction<String, SqlForeignKeyElementType> factory(@NotNull SqlReferenceElementType refType) {
    return name -> new SqlForeignKeyElementType(name, refType);
  }

  public SqlForeignKeyElementType(@NonNls @NotNull String debugName, @NotNull SqlReferenceElementType refType) {
    super(debugName, refType);
  }

  @Override
  public @NotNull SqlForeignKeyStub createStub(@NotNull SqlForeignKeyDefinition psi, StubElement<?> parentStub) {
    // The pattern-matching instanceof takes the referenced column list only from the
    // implementation class; for any other SqlForeignKeyDefinition, textRef receives null.
    return new SqlForeignKeyStub(parentStub, this, asStringRef(psi.getNameElement()), buildProperties(psi),
                                 textRef(findKeyColumnList(psi)),
                                 textRef(psi instanceof SqlForeignKeyDefinitionImpl fk ? fk.getRefTableColumnList() : null));
  }

  @Override
  public void serialize(@NotNull SqlTableKeyStub<SqlForeignKeyDefinition> stub, @NotNull StubOutputStream dataStream) throws IOException {
    // The referenced columns follow the key columns; deserialize reads in that order.
    super.serialize(stub, dataStream);
    // The cast holds for stubs made by this type's createStub and deserialize, both of which build
    // a SqlForeignKeyStub; a plain SqlTableKeyStub passed here would throw ClassCastException.
    dataStream.writeName(((SqlForeignKeyStub)stub).getRefColumnsText());
  }

  @Override
  public @NotNull SqlForeignKeyStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // The reads mirror the writes: the name, properties and key-column text written by the base,
    // then the referenced text added by serialize.
    return new SqlForeignKeyStub(parentStub, this, dataStream.readName(), loadProperties(parentStub, dataStream), dataStream.readName(),
                                 dataStream.readName());
  }
}
