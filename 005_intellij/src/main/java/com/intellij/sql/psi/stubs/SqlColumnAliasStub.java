/*
 * Stub for a column alias definition that fixes its element type to SQL_COLUMN_ALIAS_DEFINITION
 * and passes name, model info, type and definition text to the typed-definition stub.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;

public class SqlColumnAliasStub extends SqlTypedDefinitionStub<SqlColumnAliasDefinition> {
  public SqlColumnAliasStub(StubElement parent,
                            StringRef name,
                            @NotNull SqlDefinitionStub.ModelInfo info,
                            StringRef type,
                            String def) {
    // Callers choose no element type; every alias stub gets the same one.
    super(parent, SqlCompositeElementTypes.SQL_COLUMN_ALIAS_DEFINITION, name, info, type, def);
  }
}
