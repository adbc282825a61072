/*
 * A definition carrying a data type: its written type element when present, a model type never
 * null, a not-null flag and an optional default text.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DasTypedObject;
import com.intellij.util.ArrayFactory;
import org.jetbrains.annotations.NotNull;
import com.intellij.database.types.DasType;
import org.jetbrains.annotations.Nullable;

/**
 * A definition with a data type.
 */
public interface SqlTypedDefinition extends SqlDefinition, DasTypedObject {
  ArrayFactory<SqlTypedDefinition> ARRAY_FACTORY = SqlTypedDefinition[]::new;

  @Nullable SqlTypeElement getTypeElement();
  boolean isNotNull();
  @Nullable String getDefault();
  @NotNull DasType getDasType();
}
