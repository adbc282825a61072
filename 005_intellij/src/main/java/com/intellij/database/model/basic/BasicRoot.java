/*
 * Exposes the database system behind a model's root, the server version when it is known, and the
 * casing that names use by default.
 */
package com.intellij.database.model.basic;

import com.intellij.database.Dbms;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The root of a model.
 */
public interface BasicRoot extends BasicNamespaceOwner, BasicMixinRoot {
  @NotNull Dbms getDbms();

  @Nullable Version getServerVersion();

  @NotNull Casing getDefaultCasing();
}
