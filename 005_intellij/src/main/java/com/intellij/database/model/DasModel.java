package com.intellij.database.model;

import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A read-only model of a data source's objects.
 */
public interface DasModel extends CasingProvider {
  @NotNull MetaModel getMetaModel();

  /** Whether {@code o} belongs to this model. */
  boolean contains(@Nullable DasObject o);

  /** The objects at the top of the model. */
  @NotNull JBIterable<? extends DasObject> getModelRoots();

  /** The namespace at the top of the model that the connection uses, if known. */
  @Nullable DasNamespace getCurrentRootNamespace();

  /** Walks the model's objects from its roots. */
  @NotNull JBTreeTraverser<DasObject> traverser();
}
