package com.jetbrains.cidr.cpp.cmake.model;

import com.jetbrains.cidr.lang.OCLanguageKind;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * What all profiles of one generation share: the files cmake read (reload when they change), the files targets
 * mention (sources, headers, resources) and the source extensions of each language.
 */
public abstract class CMakeGeneratorCommonInfo {
  protected abstract @NotNull Set<File> dependencyFiles();

  protected abstract @NotNull Set<File> sourceFiles();

  protected abstract @NotNull Map<String, OCLanguageKind> extensions();

  public void addDependencyFile(@NotNull File file) { dependencyFiles().add(file); }

  public void addSourceFile(@NotNull File file) { sourceFiles().add(file); }

  public void addExtension(@NotNull String extension, @NotNull OCLanguageKind kind) { extensions().putIfAbsent(extension, kind); }

  /** A file a target lists is not a cmake dependency. */
  public void adjustDependencyByResources() { dependencyFiles().removeAll(sourceFiles()); }

  /** Files compiled by some configuration are no mere headers or resources. */
  public void removeResources(@NotNull Collection<File> compiled) { sourceFiles().removeAll(compiled); }

  /** Called once every change is done. */
  public void compact() {
  }

  public @NotNull Set<File> getCmakeDependencyFiles() { return dependencyFiles(); }

  public @NotNull Set<File> getHeaderAndResourceFiles() { return sourceFiles(); }

  public @NotNull Map<String, OCLanguageKind> getExtensions() { return extensions(); }
}
