package com.intellij.sql.dialects.oracle.psi.stubs;

import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.stubs.SqlDefinitionExStubElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The stubbed definition of a member function or procedure of an Oracle object type (MEMBER, STATIC, MAP or ORDER),
 * named as a routine.
 */
public class OraMemberFunctionElementType extends SqlDefinitionExStubElementType {
  public OraMemberFunctionElementType(@NonNls @NotNull String debugName) {
    super(debugName, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
  }
}
