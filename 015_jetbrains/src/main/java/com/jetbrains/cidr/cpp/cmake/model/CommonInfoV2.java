/*
 * Backs the same shared generator info with concurrent collections, which allow concurrent reads
 * and writes without external locking.
 */
package com.jetbrains.cidr.cpp.cmake.model;

import com.jetbrains.cidr.lang.OCLanguageKind;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The shared info in concurrent collections. */
final class CommonInfoV2 extends CMakeGeneratorCommonInfo {
  /**
   * Unlike the synchronized sets, these keep no insertion order, and iteration is weakly
   * consistent and needs no lock. Null keys and values are rejected.
   */
  private final Set<File> myDependencyFiles = ConcurrentHashMap.newKeySet();
  private final Set<File> mySourceFiles = ConcurrentHashMap.newKeySet();
  private final Map<String, OCLanguageKind> myExtensions = new ConcurrentHashMap<>();

  @Override protected @NotNull Set<File> dependencyFiles() { return myDependencyFiles; }

  @Override protected @NotNull Set<File> sourceFiles() { return mySourceFiles; }

  @Override protected @NotNull Map<String, OCLanguageKind> extensions() { return myExtensions; }
}
