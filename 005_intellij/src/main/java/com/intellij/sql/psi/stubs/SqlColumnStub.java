package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub of a column definition: its name, model element and properties, type and default as written; its
 * constraints are its child stubs.
 */
public class SqlColumnStub extends SqlTypedDefinitionStub<SqlColumnDefinition> {
  public SqlColumnStub(StubElement<?> parent,
                       @NotNull SqlColumnDefinitionElementType elementType,
                       @Nullable StringRef name,
                       @NotNull SqlDefinitionStub.ModelInfo info,
                       @Nullable StringRef type,
                       @Nullable String def) {
    super(parent, elementType, name, info, type, def);
  }
}
