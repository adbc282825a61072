package com.intellij.sql.psi;

import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The type of a definition that gets no stub (a column of a type's body): it only knows the reference type its name
 * is written as.
 */
public class SqlLightDefinitionElementType extends SqlCompositeElementType {
  private final SqlReferenceElementType myTargetReferenceType;

  public static NotNullFunction<String, SqlLightDefinitionElementType> factory(@NotNull SqlReferenceElementType targetReferenceType) {
    return name -> new SqlLightDefinitionElementType(name, targetReferenceType);
  }

  public SqlLightDefinitionElementType(@NonNls String debugName, @NotNull SqlReferenceElementType targetReferenceType) {
    super(debugName);
    myTargetReferenceType = targetReferenceType;
  }

  public @NotNull SqlReferenceElementType getTargetReferenceType() {
    return myTargetReferenceType;
  }
}
