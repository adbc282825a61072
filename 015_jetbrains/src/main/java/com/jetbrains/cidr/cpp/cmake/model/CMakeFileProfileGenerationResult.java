package com.jetbrains.cidr.cpp.cmake.model;

import com.jetbrains.cidr.cpp.CPPLog;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The legacy generation (cmake without the File API): cmake runs as usual, but its project files are not read
 * in this build, so the profile is reported as not loaded and keeps the targets of the previous model.
 */
public final class CMakeFileProfileGenerationResult extends CMakeProfileGenerationResult {
  private final @Nullable CMakeModel myPreviousModel;
  private final List<CMakeProfileTargetInfo> myTargetInfos = new ArrayList<>();
  private @Nullable String myProjectName;

  public CMakeFileProfileGenerationResult(@NotNull CMakeGenerator generator, @NotNull CMakeGeneratorParameters parameters,
                                          @Nullable CMakeModel previousModel) {
    super(generator, parameters);
    myPreviousModel = previousModel;
  }

  @Override
  protected void loadInfo(@NotNull File generationDir, @NotNull CMakeGeneratorCommonInfo commonInfo) {
    String text = "Profile " + parameters.getProfileName() + ": reading the legacy generator's project files is not supported; " +
                  "use CMake 3.14 or newer (File API)";
    CPPLog.LOG.warn(text);
    hasGenerationError = true;
    parameters.getListener().message(new CMakeMessage(CMakeMessage.MessageLevel.ERROR, null, null, text));
    if (myPreviousModel != null) {
      myProjectName = myPreviousModel.getProjectName();
      new CMakeApiProfileGenerationResult(myGenerator, parameters, myPreviousModel).fillFromPreviousModel(myTargetInfos, commonInfo);
    }
  }

  @Override
  public @Nullable String getProjectName() { return myProjectName; }

  @Override
  public @NotNull Collection<? extends CMakeProfileTargetInfo> getTargetInfos() { return myTargetInfos; }
}
