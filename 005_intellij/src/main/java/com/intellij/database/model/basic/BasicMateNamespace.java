package com.intellij.database.model.basic;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A namespace of a database: a schema, or a database that is its own schema.
 */
public interface BasicMateNamespace extends BasicNamespace, BasicNamedElement {
  /** Names in the namespace fold as its root says; without a root, as where nothing tells it. */
  @Override
  default @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    BasicRoot root = BasicMixinElement.parentOrNull(this, BasicRoot.class);
    return root != null ? root.getCasing(kind, context) : DasUtil.CASING_MIXED;
  }
}
