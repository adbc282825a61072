/*
 * Holds the stub data of a PostgreSQL table: everything SqlTableStub keeps, plus whether the table
 * is temporary. The flag is set once in the constructor and read through isTemporary.
 * PgTableElementType fills it from the PSI in createStub and from the stream in deserialize.
 */
package com.intellij.sql.dialects.postgres.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.sql.psi.stubs.SqlDefinitionExStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;
import com.intellij.sql.psi.stubs.SqlTableStub;
import com.intellij.util.io.StringRef;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub of a PostgreSQL table or view: besides the table's, whether it is temporary.
 */
public class PgTableStub extends SqlTableStub {
  /**
   * Fixed at construction; PgTableElementType writes it after the base table data when
   * serializing.
   */
  private final boolean myTemporary;

  public PgTableStub(StubElement<?> parent,
                     @NotNull SqlDefinitionExStubElementType<? extends SqlDefinitionStub<SqlTableDefinition>, SqlTableDefinition> elementType,
                     @Nullable StringRef name,
                     @NotNull SqlDefinitionStub.ModelInfo info,
                     @Nullable StringRef expressionText,
                     StringRef @Nullable [] @Nullable [] ancestorRefs,
                     boolean temporary) {
    super(parent, elementType, name, info, expressionText, ancestorRefs);
    myTemporary = temporary;
  }

  public boolean isTemporary() {
    return myTemporary;
  }
}
