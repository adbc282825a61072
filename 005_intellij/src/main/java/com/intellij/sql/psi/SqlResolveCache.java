package com.intellij.sql.psi;

import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A file's cache of the resolve results of its unqualified references.
 */
public interface SqlResolveCache {
  /** The results cached for the reference; null when none are. */
  ResolveResult @Nullable [] getResult(@NotNull SqlReference reference);

  void cacheResult(@NotNull SqlReference reference, ResolveResult @NotNull [] result);
}
