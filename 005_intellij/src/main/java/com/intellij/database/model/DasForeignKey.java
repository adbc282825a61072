/*
 * Describes a foreign key's referenced table, both by its name parts and as a resolved table,
 * along with its referenced columns, its delete and update actions and when the constraint is
 * checked.
 */
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A foreign key: columns of its table that reference columns of another.
 */
public interface DasForeignKey extends DasConstraint {
  @Nullable String getRefTableName();

  @Nullable String getRefTableSchema();

  @Nullable String getRefTableCatalog();

  @Nullable DasTable getRefTable();

  @NotNull MultiRef<? extends DasTypedObject> getRefColumns();

  @Nullable RuleAction getDeleteRule();

  @Nullable RuleAction getUpdateRule();

  @Nullable Deferrability getDeferrability();

  /**
   * The action taken on the referencing rows when the referenced row is deleted or updated.
   */
  enum RuleAction {
    CASCADE,
    SET_NULL,
    SET_DEFAULT,
    RESTRICT,
    NO_ACTION
  }

  enum Deferrability {
    INITIALLY_DEFERRED,
    INITIALLY_IMMEDIATE,
    NOT_DEFERRABLE
  }
}
