package com.intellij.sql.dialects.oracle.psi.stubs;

import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.stubs.SqlDefinitionExStubElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The stubbed definition of an Oracle CREATE TYPE statement: an object, collection or incomplete type, named by its
 * type reference.
 */
public class OraCreateTypeDefinitionElementType extends SqlDefinitionExStubElementType {
  public OraCreateTypeDefinitionElementType(@NonNls @NotNull String debugName) {
    super(debugName, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
  }
}
