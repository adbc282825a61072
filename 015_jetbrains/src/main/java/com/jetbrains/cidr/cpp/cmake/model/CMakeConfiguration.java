/*
 * Holds one target's configuration under one profile, with fields set by the constructor plus two
 * mutable parts: the owning target, attached later through initTarget, and the elevated flag,
 * which is set only on copies. Getters return unmodifiable views of the caller's maps, lists and
 * sets, not copies, so changes to the passed collections show through. withIsElevated returns
 * either this object or a copy that shares every field value and the target. TargetType maps File
 * API kind strings to enum values, and Generator and MacroContext group generator details and
 * environment paths.
 */
package com.jetbrains.cidr.cpp.cmake.model;

import com.jetbrains.cidr.lang.OCLanguageKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** One target built with one profile: where it is generated and built, its sources and how they compile. */
public final class CMakeConfiguration implements com.jetbrains.cidr.execution.CidrBuildConfiguration {
  /** The kind of a target, as the File API names it. */
  public enum TargetType {
    EXECUTABLE, STATIC_LIBRARY, SHARED_LIBRARY, MODULE_LIBRARY, OBJECT_LIBRARY, INTERFACE_LIBRARY, UTILITY;

    /**
     * Names match case-insensitively, so static_library gives STATIC_LIBRARY; null or any unknown
     * string falls back to UTILITY instead of failing.
     */
    public static @NotNull TargetType fromString(@Nullable String type) {
      if (type != null) {
        for (TargetType each : values()) {
          if (each.name().equalsIgnoreCase(type)) return each;
        }
      }
      return UTILITY;
    }
  }

  /** The generator the configuration was generated with; isMultiConfig when cmake reports it as such. */
  public static final class Generator {
    public final @NotNull CMakeGeneratorSpec generatorSpec;
    public final boolean isFileApi;

    public Generator(@NotNull CMakeGeneratorSpec generatorSpec, boolean isFileApi) {
      this.generatorSpec = generatorSpec;
      this.isFileApi = isFileApi;
    }

    public @NotNull CMakeGeneratorSpec getGeneratorSpec() { return generatorSpec; }
  }

  /** The paths of the configuration as the environment (container, WSL...) sees them, for macros. */
  public record MacroContext(@Nullable String envProductPath, @Nullable String envBuildWorkingDir,
                             @Nullable String envConfigurationGenerationDir) {
    /**
     * These getter-style accessors return the same values as the record's own component accessors.
     */
    public @Nullable String getEnvProductPath() { return envProductPath; }

    public @Nullable String getEnvBuildWorkingDir() { return envBuildWorkingDir; }

    public @Nullable String getEnvConfigurationGenerationDir() { return envConfigurationGenerationDir; }
  }

  private final int myProfileId;
  private final @NotNull String myProfileName;
  private final @NotNull String myBuildType;
  private final @NotNull File myConfigurationGenerationDir;
  private final @NotNull File myConfigurationAndTargetGenerationDir;
  private final @NotNull Map<OCLanguageKind, CMakeConfigurationSettings> myPerLanguageSettings;
  private final @NotNull List<String> myLinkerFlags;
  private final @NotNull Map<File, CMakeFileSettings> mySources;
  private final @Nullable File myProductFile;
  private final @NotNull File myBuildWorkingDir;
  private final @NotNull TargetType myTargetType;
  private final @NotNull Generator myGenerator;
  private final @NotNull MacroContext myMacroContext;
  private final boolean myIsFromPreviousModel;
  /**
   * This is neither final nor a constructor parameter, so it stays null until initTarget runs;
   * toString prints ? in that case.
   */
  private CMakeTarget myTarget;

  public CMakeConfiguration(int profileId,
                            @NotNull String profileName,
                            @NotNull String buildType,
                            @NotNull File configurationGenerationDir,
                            @NotNull File configurationAndTargetGenerationDir,
                            @NotNull Map<OCLanguageKind, CMakeConfigurationSettings> perLanguageSettings,
                            @NotNull List<String> linkerFlags,
                            @NotNull Map<File, CMakeFileSettings> sources,
                            @Nullable File productFile,
                            @NotNull File buildWorkingDir,
                            @NotNull TargetType targetType,
                            @NotNull Generator generator,
                            @NotNull MacroContext macroContext,
                            boolean isFromPreviousModel) {
    myProfileId = profileId;
    myProfileName = profileName;
    myBuildType = buildType;
    myConfigurationGenerationDir = configurationGenerationDir;
    myConfigurationAndTargetGenerationDir = configurationAndTargetGenerationDir;
    myPerLanguageSettings = perLanguageSettings;
    myLinkerFlags = linkerFlags;
    mySources = sources;
    myProductFile = productFile;
    myBuildWorkingDir = buildWorkingDir;
    myTargetType = targetType;
    myGenerator = generator;
    myMacroContext = macroContext;
    myIsFromPreviousModel = isFromPreviousModel;
  }

  /**
   * Package-private, so only code in the model package can attach the target; a second call
   * replaces the first.
   */
  void initTarget(@NotNull CMakeTarget target) {
    myTarget = target;
  }

  /**
   * Defaults to false, and the constructor never sets it, so only withIsElevated can produce an
   * elevated configuration.
   */
  private boolean myIsElevated;

  /** This configuration, built with administrator (root) privileges or without. */
  public @NotNull CMakeConfiguration withIsElevated(boolean isElevated) {
    // When the flag already matches, the same object is returned, so withIsElevated(false) on a
    // new configuration allocates nothing.
    if (isElevated == myIsElevated) return this;
    // The copy receives the same map and list objects rather than new collections, so it shares
    // its sources and settings with this configuration.
    CMakeConfiguration copy = new CMakeConfiguration(myProfileId, myProfileName, myBuildType, myConfigurationGenerationDir,
                                                     myConfigurationAndTargetGenerationDir, myPerLanguageSettings, myLinkerFlags, mySources,
                                                     myProductFile, myBuildWorkingDir, myTargetType, myGenerator, myMacroContext,
                                                     myIsFromPreviousModel);
    // The target is copied by hand because the constructor does not take it; without this step,
    // the copy's getTarget would return null.
    copy.myTarget = myTarget;
    copy.myIsElevated = isElevated;
    return copy;
  }

  public boolean isElevated() { return myIsElevated; }

  /** The external system the configuration was imported from: none, CMake's own model. */
  public @Nullable Object getExternalSource() { return null; }

  /**
   * Call this only after initTarget; before that, the field is still null.
   */
  public @NotNull CMakeTarget getTarget() { return myTarget; }

  /** The configuration's name: its profile's (a target has one configuration a profile). */
  @Override
  public @NotNull String getName() { return myProfileName; }

  public int getProfileId() { return myProfileId; }

  public @NotNull String getProfileName() { return myProfileName; }

  public @NotNull String getBuildType() { return myBuildType; }

  public @NotNull File getConfigurationGenerationDir() { return myConfigurationGenerationDir; }

  public @NotNull File getConfigurationAndTargetGenerationDir() { return myConfigurationAndTargetGenerationDir; }

  public @NotNull Map<OCLanguageKind, CMakeConfigurationSettings> getPerLanguageSettingsMap() { return Collections.unmodifiableMap(myPerLanguageSettings); }

  /** The languages the configuration compiles. */
  public @NotNull java.util.Set<OCLanguageKind> getSupportedLanguages() { return Collections.unmodifiableSet(myPerLanguageSettings.keySet()); }

  /**
   * Returns null for a language that is not a key of the per-language map, that is, one missing
   * from getSupportedLanguages.
   */
  public @Nullable CMakeConfigurationSettings getSettings(@NotNull OCLanguageKind kind) { return myPerLanguageSettings.get(kind); }

  public @NotNull List<String> getLinkerFlags() { return Collections.unmodifiableList(myLinkerFlags); }

  public @NotNull Map<File, CMakeFileSettings> getSourcesMap() { return Collections.unmodifiableMap(mySources); }

  public @NotNull Collection<File> getSources() { return Collections.unmodifiableSet(mySources.keySet()); }

  /**
   * Returns null when the file is not among the sources. The lookup uses File equality, so the
   * path must have the same form as the key.
   */
  public @Nullable CMakeFileSettings getFileSettings(@NotNull File file) { return mySources.get(file); }

  public @Nullable File getProductFile() { return myProductFile; }

  public @NotNull File getBuildWorkingDir() { return myBuildWorkingDir; }

  public @NotNull TargetType getTargetType() { return myTargetType; }

  /**
   * Only EXECUTABLE returns true; library types and UTILITY, including unknown types mapped to
   * UTILITY, return false.
   */
  public boolean isExecutable() { return myTargetType == TargetType.EXECUTABLE; }

  public @NotNull Generator getGenerator() { return myGenerator; }

  public @NotNull MacroContext getMacroContext() { return myMacroContext; }

  public boolean isFromPreviousModel() { return myIsFromPreviousModel; }

  @Override
  public String toString() {
    // For example, target app with profile Debug and type EXECUTABLE gives app/Debug (EXECUTABLE);
    // before initTarget, the name shows as ?.
    return (myTarget == null ? "?" : myTarget.getName()) + "/" + myProfileName + " (" + myTargetType + ")";
  }
}
