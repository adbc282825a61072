package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlReferenceElementType;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub type of an element that a name stands for: its stub stores the name, and the type knows the reference
 * type the name is written as.
 */
public abstract class SqlNamedStubElementType<S extends SqlNamedElementStub<T>, T extends SqlElement> extends SqlStubElementType<S, T> {
  private final SqlReferenceElementType<?> myTargetReferenceType;

  public SqlNamedStubElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType<?> targetReferenceType) {
    super(debugName);
    myTargetReferenceType = targetReferenceType;
  }

  /** The reference type of the element's name; null when its name is no reference. */
  @SuppressWarnings("rawtypes")
  public SqlReferenceElementType getTargetReferenceType() {
    return myTargetReferenceType;
  }

  @Override
  public void serialize(@NotNull S stub, @NotNull StubOutputStream dataStream) throws IOException {
    dataStream.writeName(stub.getName());
  }
}
