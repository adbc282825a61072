/*
 * Holds the result of loading a project: its name, targets, the files cmake read, the header and
 * resource files, the extension-to-language map and the configuration data of each profile. The
 * constructor sets every field once from the collections passed in. The getters return read-only
 * views of those same collections, so callers can't change them through the model, but changes
 * made through the original references still show.
 */
package com.jetbrains.cidr.cpp.cmake.model;

import com.jetbrains.cidr.lang.OCLanguageKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** What loading a CMake project gave: its targets with their configurations, and the files the load depends on. */
public final class CMakeModel {
  /** The build types cmake knows without CMAKE_CONFIGURATION_TYPES. */
  public static final List<String> DEFAULT_BUILD_TYPES = List.of("Debug", "Release", "RelWithDebInfo", "MinSizeRel");

  private final @NotNull String myProjectName;
  private final @NotNull Set<File> myCMakeDependencyFiles;
  private final @NotNull Set<File> myHeaderAndResourceFiles;
  private final @NotNull List<CMakeTarget> myTargets;
  private final @NotNull Map<String, OCLanguageKind> myFileExtensions;
  private final @NotNull List<CMakeModelConfigurationData> myConfigurationData;

  /**
   * Arguments are neither copied nor checked, so collections passed here should not be changed
   * afterwards unless those changes are meant to reach the model.
   */
  public CMakeModel(@NotNull String projectName,
                    @NotNull Set<File> cmakeDependencyFiles,
                    @NotNull Set<File> headerAndResourceFiles,
                    @NotNull List<CMakeTarget> targets,
                    @NotNull Map<String, OCLanguageKind> fileExtensions,
                    @NotNull List<CMakeModelConfigurationData> configurationData) {
    myProjectName = projectName;
    myCMakeDependencyFiles = cmakeDependencyFiles;
    myHeaderAndResourceFiles = headerAndResourceFiles;
    myTargets = targets;
    myFileExtensions = fileExtensions;
    myConfigurationData = configurationData;
  }

  public @NotNull String getProjectName() { return myProjectName; }

  public @NotNull Set<File> getCMakeDependencyFiles() { return Collections.unmodifiableSet(myCMakeDependencyFiles); }

  public @NotNull Set<File> getHeaderAndResourceFiles() { return Collections.unmodifiableSet(myHeaderAndResourceFiles); }

  public @NotNull List<CMakeTarget> getTargets() { return Collections.unmodifiableList(myTargets); }

  /**
   * Scans in list order by exact, case-sensitive name: when two targets share a name the first is
   * returned, and null when none matches.
   */
  public @Nullable CMakeTarget getTarget(@NotNull String name) {
    for (CMakeTarget each : myTargets) {
      if (each.getName().equals(name)) return each;
    }
    return null;
  }

  public @NotNull Map<String, OCLanguageKind> getFileExtensions() { return Collections.unmodifiableMap(myFileExtensions); }

  public @NotNull List<CMakeModelConfigurationData> getConfigurationData() { return Collections.unmodifiableList(myConfigurationData); }
}
