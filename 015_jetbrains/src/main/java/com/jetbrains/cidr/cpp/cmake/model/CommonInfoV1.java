/*
 * Backs the shared generator info with synchronized wrapper collections. The two file sets keep
 * insertion order, while the extension map has no defined order.
 */
package com.jetbrains.cidr.cpp.cmake.model;

import com.jetbrains.cidr.lang.OCLanguageKind;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The shared info in synchronized insertion-ordered collections. */
final class CommonInfoV1 extends CMakeGeneratorCommonInfo {
  /**
   * Single calls lock the wrapper, but iterating these collections still requires holding their
   * lock, as Collections.synchronizedSet requires.
   */
  private final Set<File> myDependencyFiles = Collections.synchronizedSet(new LinkedHashSet<>());
  private final Set<File> mySourceFiles = Collections.synchronizedSet(new LinkedHashSet<>());
  private final Map<String, OCLanguageKind> myExtensions = Collections.synchronizedMap(new HashMap<>());

  @Override protected @NotNull Set<File> dependencyFiles() { return myDependencyFiles; }

  @Override protected @NotNull Set<File> sourceFiles() { return mySourceFiles; }

  @Override protected @NotNull Map<String, OCLanguageKind> extensions() { return myExtensions; }
}
