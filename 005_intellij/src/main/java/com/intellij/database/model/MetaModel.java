package com.intellij.database.model;

import com.intellij.database.Dbms;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The kinds of objects a DBMS's models hold and how they nest.
 */
public interface MetaModel {
  /** The meta model of no DBMS: no kinds. */
  MetaModel EMPTY = new MetaModel() {
    @Override
    public @NotNull Dbms getDbms() {
      return Dbms.UNKNOWN;
    }

    @Override
    public @NotNull JBIterable<ObjectKind> getChildKinds(@NotNull ObjectKind kind) {
      return JBIterable.empty();
    }

    @Override
    public @NotNull JBIterable<ObjectKind> getParentKinds(@NotNull ObjectKind kind) {
      return JBIterable.empty();
    }

    @Override
    public @NotNull JBIterable<ObjectKind> getRootNamespaceKinds() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull Set<ObjectKind> getNamespaces() {
      return Collections.emptySet();
    }

    @Override
    public @NotNull JBIterable<List<ObjectKind>> getPathsToRoot(ObjectKind kind) {
      return JBIterable.empty();
    }

    @Override
    public @Nullable ObjectKind findKind(@Nullable String code) {
      return null;
    }

    @Override
    public @Nullable Iterable<ObjectKind> getKinds() {
      return Collections.emptyList();
    }
  };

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
