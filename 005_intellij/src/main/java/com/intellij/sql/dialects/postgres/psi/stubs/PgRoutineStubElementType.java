package com.intellij.sql.dialects.postgres.psi.stubs;

import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlRoutineDefinition;
import com.intellij.sql.psi.stubs.SqlDefinitionExStubElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The stub type of PostgreSQL's functions and procedures, which declare the routine reference they are made with.
 */
public class PgRoutineStubElementType extends SqlDefinitionExStubElementType<SqlDefinitionStub<SqlRoutineDefinition>, SqlRoutineDefinition> {
  public PgRoutineStubElementType(@NonNls @NotNull String debugName, @NotNull SqlReferenceElementType refType) {
    super(debugName, refType);
  }
}
