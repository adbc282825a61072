package com.intellij.database.model.basic;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;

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

  /** Names in a schema fold as its root says; without a root, as where nothing tells it. */
  @Override
  default @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    BasicRoot root = BasicMixinElement.parentOrNull(this, BasicRoot.class);
    return root != null ? root.getCasing(kind, context) : DasUtil.CASING_MIXED;
  }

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
