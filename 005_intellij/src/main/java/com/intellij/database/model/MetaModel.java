package com.intellij.database.model;

import com.intellij.database.Dbms;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Set;

/**
 * The kinds of objects a DBMS's models hold and how they nest.
 */
public interface MetaModel {
  @NotNull Dbms getDbms();

  /** The kinds of the children of an object of {@code kind}. */
  @NotNull JBIterable<ObjectKind> getChildKinds(@NotNull ObjectKind kind);

  /** The kinds of the parents an object of {@code kind} can have. */
  @NotNull JBIterable<ObjectKind> getParentKinds(@NotNull ObjectKind kind);

  /** The kinds of the namespaces right under the root. */
  @NotNull JBIterable<ObjectKind> getRootNamespaceKinds();

  /** The kinds that are namespaces (databases, schemas...). */
  @NotNull Set<ObjectKind> getNamespaces();

  /** Each chain of kinds from {@code kind} up to the root. */
  @NotNull JBIterable<List<ObjectKind>> getPathsToRoot(ObjectKind kind);

  /** The kind with {@code code}, if the model has one. */
  @Nullable ObjectKind findKind(@Nullable String code);

  @Nullable Iterable<ObjectKind> getKinds();
}
