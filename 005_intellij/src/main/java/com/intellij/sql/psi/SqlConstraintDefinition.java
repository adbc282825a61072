package com.intellij.sql.psi;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.Nullable;

/**
 * A constraint definition.
 */
public interface SqlConstraintDefinition extends SqlDefinition {
  @Nullable <T> T getConstraintParameter(Key<T> key);
  DasTable getTable();
  DasObject getDasParentWithoutResolve();
}
