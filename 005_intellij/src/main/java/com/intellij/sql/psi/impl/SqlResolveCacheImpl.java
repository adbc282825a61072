package com.intellij.sql.psi.impl;

import com.intellij.psi.ResolveResult;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.SqlResolveCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The resolve results of a file's references, kept until the file's cached value that holds this cache is dropped.
 */
public final class SqlResolveCacheImpl implements SqlResolveCache {
  private final Map<SqlReference, ResolveResult[]> myResults = new ConcurrentHashMap<>();

  @Override
  public ResolveResult @Nullable [] getResult(@NotNull SqlReference reference) {
    return myResults.get(reference);
  }

  @Override
  public void cacheResult(@NotNull SqlReference reference, ResolveResult @NotNull [] result) {
    myResults.put(reference, result);
  }
}
