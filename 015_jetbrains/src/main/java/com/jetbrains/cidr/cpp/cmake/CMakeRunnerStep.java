/*
 * Defines an extension point for steps that take part in a CMake generation run: each registered
 * step gets a beforeGeneration call, which can fail with CMakeException, and a modifyParameters
 * call, which by default hands back its input unchanged. Parameters bundles the toolchain
 * environment, project and output directories, argument list, environment settings, listener and a
 * syntax flag in final fields, and carries extra values as user data under keys such as
 * TRY_TO_RESOLVE_CMAKE_ERROR and PROFILE_NAME. Changes are made by building a new instance with
 * copy, withParameters or withListener, each of which also carries the user data over.
 */
package com.jetbrains.cidr.cpp.cmake;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface CMakeRunnerStep {
  /**
   * Steps are registered and looked up under this extension point name.
   */
  ExtensionPointName<CMakeRunnerStep> EP_NAME = ExtensionPointName.create("com.intellij.cmake.runnerStep");

  /**
   * A step reports failure by throwing CMakeException rather than through a return value.
   */
  void beforeGeneration(@NotNull Project project, @NotNull Parameters parameters) throws CMakeException;

  @NotNull
  default Parameters modifyParameters(@NotNull Project project, @NotNull Parameters parameters) {
    return parameters;
  }

  /**
   * The fields never change after construction, but the user data inherited from
   * UserDataHolderBase can still be set on an instance.
   */
  class Parameters extends UserDataHolderBase {
    @NotNull private final CPPEnvironment myEnvironment;
    @NotNull private final Path myProjectDir;
    @NotNull private final Path myOutputDir;
    @NotNull private final List<String> myParameters;
    private final boolean myPassSystemEnvironment;
    @NotNull private final Map<String, String> myAdditionalEnvironment;
    @NotNull private final CMakeRunner.Listener myListener;
    private final boolean myUseSBSyntax;

    public Parameters(@NotNull CPPEnvironment environment,
                      @NotNull Path projectDir,
                      @NotNull Path outputDir,
                      @NotNull List<String> parameters,
                      boolean passSystemEnvironment,
                      @NotNull Map<String, String> additionalEnvironment,
                      @NotNull CMakeRunner.Listener listener,
                      boolean useSBSyntax) {
      myEnvironment = environment;
      myProjectDir = projectDir;
      myOutputDir = outputDir;
      // Collections.unmodifiableList wraps the caller's list without copying it, so callers of
      // getParameters cannot modify it, while later changes to the original list still show
      // through.
      myParameters = Collections.unmodifiableList(parameters);
      myPassSystemEnvironment = passSystemEnvironment;
      // The environment map is wrapped the same way: read-only for readers of this object, still
      // backed by the caller's map.
      myAdditionalEnvironment = Collections.unmodifiableMap(additionalEnvironment);
      myListener = listener;
      myUseSBSyntax = useSBSyntax;
    }

    @NotNull
    public CPPEnvironment getEnvironment() {
      return myEnvironment;
    }

    @NotNull
    public Path getProjectDir() {
      return myProjectDir;
    }

    @NotNull
    public Path getOutputDir() {
      return myOutputDir;
    }

    @NotNull
    public List<String> getParameters() {
      return myParameters;
    }

    public boolean isPassSystemEnvironment() {
      return myPassSystemEnvironment;
    }

    @NotNull
    public Map<String, String> getAdditionalEnvironment() {
      return myAdditionalEnvironment;
    }

    @NotNull
    public CMakeRunner.Listener getListener() {
      return myListener;
    }

    public boolean isUseSBSyntax() {
      return myUseSBSyntax;
    }

    @NotNull
    public Parameters copy() {
      final Parameters result = new Parameters(
        getEnvironment(),
        getProjectDir(),
        getOutputDir(),
        getParameters(),
        isPassSystemEnvironment(),
        getAdditionalEnvironment(),
        getListener(),
        isUseSBSyntax());
      // Without this step, values stored under keys such as PROFILE_NAME would be lost in the new
      // instance.
      copyUserDataTo(result);
      return result;
    }

    @NotNull
    public Parameters withParameters(@NotNull List<String> parametersList) {
      final Parameters result = new Parameters(
        getEnvironment(),
        getProjectDir(),
        getOutputDir(),
        parametersList,
        isPassSystemEnvironment(),
        getAdditionalEnvironment(),
        getListener(),
        isUseSBSyntax());
      copyUserDataTo(result);
      return result;
    }

    @NotNull
    public Parameters withListener(@NotNull CMakeRunner.Listener listener) {
      final Parameters result = new Parameters(
        getEnvironment(),
        getProjectDir(),
        getOutputDir(),
        getParameters(),
        isPassSystemEnvironment(),
        getAdditionalEnvironment(),
        listener,
        isUseSBSyntax());
      copyUserDataTo(result);
      return result;
    }

    @NotNull
    public static final Key<Boolean> TRY_TO_RESOLVE_CMAKE_ERROR = Key.create("cmake.runner.try.to.resolve.cmake.error");

    @NotNull
    public static final Key<String> PROFILE_NAME = Key.create("cmake.runner.profile.name");
  }
}
