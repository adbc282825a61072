/*
 * Declares the stub element type for PostgreSQL sequence definitions; it adds nothing to
 * SqlDefinitionExStubElementType and only passes the debug name and the reference type on to it.
 */
package com.intellij.sql.dialects.postgres.psi.stubs;

import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionExStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The stub type of PostgreSQL's sequences.
 */
public class PgSequenceStubElementType extends SqlDefinitionExStubElementType<SqlDefinitionStub<SqlDefinition>, SqlDefinition> {
  public PgSequenceStubElementType(@NonNls @NotNull String debugName, @NotNull SqlReferenceElementType refType) {
    super(debugName, refType);
  }
}
