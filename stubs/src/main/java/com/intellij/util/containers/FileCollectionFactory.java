// Stand-in for the platform's FileCollectionFactory: maps and sets keyed by canonical file paths.
package com.intellij.util.containers;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Comparator;

public final class FileCollectionFactory {
  private FileCollectionFactory() { }

  /**
   * Paths compare case-sensitively here, unlike the platform on case-insensitive file systems.
   */
  private static final Comparator<File> CANONICAL = Comparator.comparing(f -> f.toPath().toAbsolutePath().normalize().toString());

  public static <V> Map<File, V> createCanonicalFileMap() { return Collections.synchronizedMap(new TreeMap<>(CANONICAL)); }

  public static Set<File> createCanonicalFileSet() { return Collections.synchronizedSet(new TreeSet<>(CANONICAL)); }
}
