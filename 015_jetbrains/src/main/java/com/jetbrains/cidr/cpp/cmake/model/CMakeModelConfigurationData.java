package com.jetbrains.cidr.cpp.cmake.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** What one profile's generation left besides targets: its parameters, environment, cache file and build types. */
public final class CMakeModelConfigurationData {
  private final @NotNull CMakeGeneratorParameters.Holder myHolder;
  private final @NotNull CMakeEnvironmentState myEnvironmentState;
  private final @Nullable File myCacheIOFile;
  private final @Nullable String myCacheIOFileEncoding;
  private final @NotNull List<String> myRegisteredBuildTypes;

  public CMakeModelConfigurationData(@NotNull CMakeGeneratorParameters.Holder holder,
                                     @NotNull CMakeEnvironmentState environmentState,
                                     @Nullable File cacheIOFile,
                                     @Nullable String cacheIOFileEncoding,
                                     @NotNull List<String> registeredBuildTypes) {
    myHolder = holder;
    myEnvironmentState = environmentState;
    myCacheIOFile = cacheIOFile;
    myCacheIOFileEncoding = cacheIOFileEncoding;
    myRegisteredBuildTypes = registeredBuildTypes;
  }

  public @NotNull CMakeGeneratorParameters.Holder getHolder() { return myHolder; }

  /** The profile name. */
  public @NotNull String getConfigName() { return myHolder.getProfileName(); }

  public @NotNull File getGenerationDir() { return myHolder.getGenerationDir(); }

  public @NotNull CMakeEnvironmentState getEnvironmentState() { return myEnvironmentState; }

  public @Nullable File getCacheIOFile() { return myCacheIOFile; }

  public @Nullable String getCacheIOFileEncoding() { return myCacheIOFileEncoding; }

  /** The entries of the profile's CMakeCache.txt, read now; fails when there is no cache file or it cannot be read. */
  public @NotNull CMakeCacheFile getCacheConfigurator() throws com.jetbrains.cidr.cpp.cmake.CMakeException {
    if (myCacheIOFile == null) throw new com.jetbrains.cidr.cpp.cmake.CMakeException("No CMakeCache.txt for " + getConfigName());
    return new CMakeCacheFile(myCacheIOFile, myCacheIOFileEncoding == null ? "UTF-8" : myCacheIOFileEncoding);
  }

  /** The parameters this profile was generated with, for another generation in the environment. */
  public @NotNull CMakeGeneratorParameters asGeneratorParameters(@NotNull com.jetbrains.cidr.cpp.toolchains.CPPEnvironment environment) {
    return new CMakeGeneratorParameters(myHolder, new CMakeListener() { }, environment);
  }

  public @NotNull List<String> getRegisteredBuildTypes() { return Collections.unmodifiableList(myRegisteredBuildTypes); }
}
