/*
 * Holds what one profile's generation reported about one target. The nine final fields are fixed
 * by the constructor. The four mutable fields start null or as empty maps, and callers set them
 * afterwards; the class never sets them itself.
 */
package com.jetbrains.cidr.cpp.cmake.model;

import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.lang.OCLanguageKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** What one profile's generation read about one target, before targets of all profiles are merged. */
public class CMakeProfileTargetInfo {
  public final @NotNull CPPEnvironment environment;
  /** The CMakeLists.txt (or other script) that declares the target. */
  public final @NotNull File cmakeFile;
  public final @NotNull File generatedDir;
  public final @NotNull File targetDir;
  public final @NotNull String targetName;
  public final @NotNull CMakeConfiguration.TargetType targetType;
  public final @NotNull CMakeConfiguration.Generator generator;
  public final @NotNull String buildType;
  public final @NotNull File buildWorkingDir;

  /**
   * Stays null until a caller assigns it, as does linkerFlags.
   */
  public @Nullable File productFile;
  public @Nullable List<String> linkerFlags;
  /**
   * The default is the shared immutable Collections.emptyMap(), so putting into it throws
   * UnsupportedOperationException. Assign a new map instead of adding to the default. The same
   * applies to sources.
   */
  public @NotNull Map<OCLanguageKind, CMakeConfigurationSettings> perLanguageSettings = Collections.emptyMap();
  public @NotNull Map<File, CMakeFileSettings> sources = Collections.emptyMap();

  public CMakeProfileTargetInfo(@NotNull CPPEnvironment environment,
                                @NotNull File cmakeFile,
                                @NotNull File generatedDir,
                                @NotNull File targetDir,
                                @NotNull String targetName,
                                @NotNull CMakeConfiguration.TargetType targetType,
                                @NotNull CMakeConfiguration.Generator generator,
                                @NotNull String buildType,
                                @NotNull File buildWorkingDir) {
    // Arguments are stored as given, without copies or checks.
    this.environment = environment;
    this.cmakeFile = cmakeFile;
    this.generatedDir = generatedDir;
    this.targetDir = targetDir;
    this.targetName = targetName;
    this.targetType = targetType;
    this.generator = generator;
    this.buildType = buildType;
    this.buildWorkingDir = buildWorkingDir;
  }
}
