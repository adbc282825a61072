package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;

import java.time.Instant;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicSchema extends BasicMateNamespace, BasicMixinSchema {
  @Override
  default @Nullable BasicDatabase getDatabase() {
    // The database is simply the parent, so it is null exactly when the parent is.
    return getParent();
  }

  @Override
  @Nullable BasicDatabase getParent();

  @Override
  default @Nullable NamingFamily<@NotNull ? extends BasicSchema> getParentFamily() {
    // Schemas default to belonging to no parent family; implementations may override.
    return null;
  }

  /**
   * Number indicating the version of the last introspection that affected this schema.
   */
  int getLastIntrospectionVersion();

  /**
   * Instant of the last introspection that affected this schema.
   */
  @Nullable Instant getLastIntrospectionLocalTimestamp();
}
