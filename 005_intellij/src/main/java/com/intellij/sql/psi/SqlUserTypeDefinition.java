package com.intellij.sql.psi;

import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.types.DasType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A definition of a type of the user's: an alias of another type or a type that extends one.
 */
public interface SqlUserTypeDefinition extends SqlDefinition, DasUserDefinedType {
  @Nullable SqlTypeElement getAliasedTypeElement();
  @Nullable DasType getSuperDasType();
  @Nullable SqlReferenceExpression getSuperTypeReference();
  @NotNull DasType getSelfDasType();
}
