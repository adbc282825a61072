/*
 * Carries the ten values from which a clangd compile command for one root file is built: the
 * project, the resolve configuration with its compiler settings, the compiler kind, executable and
 * working directory, the root file, the header search paths, the language kind, and whether the
 * command is guessed. The constructor stores every argument as given, and the getters hand each
 * back unchanged. The class is package-private, so only code in this package can create or read
 * it.
 */
package com.jetbrains.cidr.lang.daemon.clang;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.workspace.OCCompilerSettings;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * What a compile command for clangd is built from: the compiler of the root file's configuration and language.
 */
final class CLionCompilationInfo {
  private final @NotNull Project project;
  private final @NotNull OCResolveConfiguration configuration;
  private final @NotNull OCCompilerSettings compilerSettings;
  private final @NotNull OCCompilerKind compilerKind;
  /**
   * The executable and working directory are kept as plain files, apart from the settings object
   * they may have come from.
   */
  private final @NotNull File compilerExecutable;
  private final @NotNull File compilerWorkingDir;
  private final @NotNull VirtualFile rootVirtualFile;
  private final @NotNull List<HeadersSearchPath> headerPaths;
  private final @NotNull OCLanguageKind languageKind;
  private final boolean guessed;

  /**
   * No argument is checked or copied here, so the header path list is shared by reference and
   * later changes to it show through getHeaderPaths.
   */
  CLionCompilationInfo(@NotNull Project project,
                       @NotNull OCResolveConfiguration configuration,
                       @NotNull OCCompilerSettings compilerSettings,
                       @NotNull OCCompilerKind compilerKind,
                       @NotNull File compilerExecutable,
                       @NotNull File compilerWorkingDir,
                       @NotNull VirtualFile rootVirtualFile,
                       @NotNull List<HeadersSearchPath> headerPaths,
                       @NotNull OCLanguageKind languageKind,
                       boolean guessed) {
    this.project = project;
    this.configuration = configuration;
    this.compilerSettings = compilerSettings;
    this.compilerKind = compilerKind;
    this.compilerExecutable = compilerExecutable;
    this.compilerWorkingDir = compilerWorkingDir;
    this.rootVirtualFile = rootVirtualFile;
    this.headerPaths = headerPaths;
    this.languageKind = languageKind;
    this.guessed = guessed;
  }

  @NotNull Project getProject() { return project; }
  @NotNull OCResolveConfiguration getConfiguration() { return configuration; }
  @NotNull OCCompilerSettings getCompilerSettings() { return compilerSettings; }
  @NotNull OCCompilerKind getCompilerKind() { return compilerKind; }
  @NotNull File getCompilerExecutable() { return compilerExecutable; }
  @NotNull File getCompilerWorkingDir() { return compilerWorkingDir; }
  @NotNull VirtualFile getRootVirtualFile() { return rootVirtualFile; }
  @NotNull List<HeadersSearchPath> getHeaderPaths() { return headerPaths; }
  @NotNull OCLanguageKind getLanguageKind() { return languageKind; }
  /**
   * True when the compile command built from these values is to be treated as guessed rather than
   * taken from the project's build.
   */
  boolean isGuessed() { return guessed; }
}
