package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IndexSink;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub type of a definition (a table, a routine, a column...): its name goes into the SQL name index.
 */
public abstract class SqlDefinitionStubElementType<S extends SqlNamedElementStub<T>, T extends SqlDefinition> extends SqlNamedStubElementType<S, T> {
  public SqlDefinitionStubElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType<?> targetReferenceType) {
    super(debugName, targetReferenceType);
  }

  @Override
  public void indexStub(@NotNull S stub, @NotNull IndexSink sink) {
    indexNamedStub(stub, SqlAllNameIndex.KEY, sink);
  }
}
