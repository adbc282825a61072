package com.intellij.sql.psi;

import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.Nullable;

/**
 * A constraint definition.
 */
public interface SqlConstraintDefinition extends SqlDefinition {
  /** The expression of a CHECK or DEFAULT constraint. */
  Key<SqlExpression> EXPRESSION = Key.create("SqlConstraintDefinition.EXPRESSION");

  @Nullable <T> T getConstraintParameter(Key<T> key);
  DasTable getTable();
  DasObject getDasParentWithoutResolve();
  Type getConstraintType();
  MultiRef<? extends DasTypedObject> getColumnsRef();

  /**
   * What a constraint demands of its column or table.
   */
  enum Type {
    CHECK, DEFAULT, NOT_NULL, NULLABLE, COLLATE, OTHER
  }
}
