/*
 * Builds, writes and reads PostgreSQL table stubs, which carry a temporary flag on top of the
 * generic table data. createStub takes every value from the PSI definition, serialize appends the
 * flag after the base type's data, and deserialize reads the base fields back and then the flag.
 * The read order in deserialize must therefore follow the base class's write order exactly, with
 * the flag last.
 */
package com.intellij.sql.dialects.postgres.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.sql.psi.stubs.SqlTableElementType;
import com.intellij.util.NotNullFunction;
import com.intellij.util.io.StringRef;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

/**
 * The stub type of PostgreSQL's tables and views, whose stubs also keep whether the table is temporary.
 */
public class PgTableElementType extends SqlTableElementType<PgTableStub> {
  /**
   * Returns a factory that makes a new element type for each debug name it is given, all of them
   * sharing the one reference type.
   */
  public static NotNullFunction<String, PgTableElementType> pgFactory(@NotNull SqlReferenceElementType refType) {
    return name -> new PgTableElementType(name, refType);
  }

  public PgTableElementType(@NonNls @NotNull String debugName, @NotNull SqlReferenceElementType refType) {
    super(debugName, refType);
  }

  @Override
  public @NotNull PgTableStub createStub(@NotNull SqlTableDefinition psi, StubElement parentStub) {
    // When the definition has no query expression, the stub keeps null as its expression text.
    SqlExpression expression = psi.getQueryExpression();
    return new PgTableStub(parentStub, this, asStringRef(psi.getNameElement()), buildProperties(psi),
                           expression == null ? null : StringRef.fromString(expression.getText()), getAncestorRefs(psi),
                           psi.isTemporary());
  }

  @Override
  public void serialize(@NotNull PgTableStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    // Any field added later must be written here and read in deserialize at the same position.
    dataStream.writeBoolean(stub.isTemporary());
  }

  @Override
  public @NotNull PgTableStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Read in the order serialize writes: the table's data as the base type writes it, then the flag.
    return new PgTableStub(parentStub, this, dataStream.readName(), loadProperties(parentStub, dataStream), dataStream.readName(),
                           readStringsArray(dataStream), dataStream.readBoolean());
  }
}
