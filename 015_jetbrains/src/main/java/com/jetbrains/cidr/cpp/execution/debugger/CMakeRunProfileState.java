/*
 * Starts a CMake configure run for a CMake list run configuration, optionally with CMake's
 * debugger switched on. startProcess checks the run profile, the target's CMake profile, its
 * toolchain and its CMake tool in turn, then has getCMakeCommandLine build the command. It
 * prepares that command's environment and wraps it in a process handler that carries the
 * CPPEnvironment. The debug fields are set through the setters and are read when the command line
 * is built, so they must be filled in before startProcess runs under the debug executor.
 */
package com.jetbrains.cidr.cpp.execution.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionTarget;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.io.BaseOutputReader;
import com.jetbrains.cidr.PredefinedVariables;
import com.jetbrains.cidr.cpp.CLionCMakeBundle;
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorParameters;
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorUtils;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;
import com.jetbrains.cidr.cpp.execution.CMakeBuildProfileExecutionTarget;
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The implementation of {@link CommandLineState} for {@link CMakeListRunConfiguration}
 */
public class CMakeRunProfileState extends CommandLineState {
  /**
   * Key under which startProcess stores the resolved CPPEnvironment on the returned process
   * handler, so code holding the handler can read it back.
   */
  static final Key<CPPEnvironment> CPP_ENVIRONMENT_KEY = Key.create("CMakeRunProfileState.CPPEnvironment");

  /** The debug port, null if not specified */
  @Nullable
  private Integer myDebugPort;

  /** The debug token, null if not specified */
  @Nullable
  private String myDebugToken;

  /** The debug token file, null if not specified */
  @Nullable
  private File myDebugTokenFile;

  /** The debug pipe path, null if not specified */
  @Nullable
  private String myDebugPipePath;

  /** The debugging protocol to use */
  @NotNull
  private CMakeExecutableTool.CMakeDebugProtocol myDebugProtocol = CMakeExecutableTool.CMakeDebugProtocol.NONE;

  /**
   * Name of the resolved CMake profile, handed to the console filter; it stays null until
   * startProcess has found the profile.
   */
  private String myCMakeProfileName;

  public CMakeRunProfileState(ExecutionEnvironment environment) {
    super(environment);
  }

  /**
   * Each failed check throws an ExecutionException with its own bundle message, so the first
   * missing piece is the one reported.
   */
  @Override
  protected @NotNull ProcessHandler startProcess() throws ExecutionException {
    OSProcessHandler processHandler;
    try {
      Project project = getEnvironment().getProject();
      CMakeWorkspace cmakeWorkspace = CMakeWorkspace.getInstance(project);
      CMakeListRunConfiguration config = ObjectUtils.tryCast(getEnvironment().getRunProfile(), CMakeListRunConfiguration.class);

      if (config == null) {
        throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.unexpected.run.configuration.type"));
      }

      ExecutionTarget target = getEnvironment().getExecutionTarget();
      if (!(target instanceof CMakeBuildProfileExecutionTarget)) {
        throw new ExecutionException(ProgramRunnerUtil.getCannotRunOnErrorMessage(getEnvironment().getRunProfile(), target));
      }

      String cmakeProfileName = ((CMakeBuildProfileExecutionTarget) target).getProfileName();
      CMakeProfileInfo cmakeProfileInfo = cmakeWorkspace.getCMakeProfileInfoByName(cmakeProfileName);
      if (cmakeProfileInfo == null) {
        throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.cmake.profile.not.found", cmakeProfileName));
      }
      // Stores the profile's own name rather than the name taken from the target, so the console
      // filter gets the name of the profile that was actually found.
      myCMakeProfileName = cmakeProfileInfo.getProfile().getName();

      CPPEnvironment environment = cmakeProfileInfo.getEnvironment();
      // A missing environment is reported the same way as a missing toolchain; once this check
      // passes, environment is known to be non-null for the rest of the method.
      CPPToolchains.Toolchain toolchain = environment != null ? environment.getToolchain() : null;
      if (toolchain == null) {
        throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.toolchain.not.found"));
      }
      // Toolchains whose toolset kind is remote-like are rejected here, before any CMake tool is
      // looked up.
      if (!isSupportedToolchain(toolchain)) {
        throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.toolchain.not.supported"));
      }

      CMakeExecutableTool tool = environment.getCMake();
      if (tool == null) {
        throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.failed.to.create.cmake.tool"));
      }

      GeneralCommandLine cmd = getCMakeCommandLine(project, cmakeWorkspace, tool, cmakeProfileInfo, environment);

      // Prepares the command for a build-type run, then makes it inherit the console-type parent
      // environment.
      environment.prepare(cmd, CidrToolEnvironment.PrepareFor.BUILD);
      cmd.withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.CONSOLE);

      // The toolchain's environment file is applied only when one is set, so an empty setting
      // leaves the prepared environment unchanged.
      if (StringUtil.isNotEmpty(toolchain.getEnvironment())) {
        environment.applyEnvironmentFromFile(toolchain.getEnvironment(), cmd);
      }

      // Uses reader options meant for processes that write output only now and then, and also
      // copies each chunk of output to the debug log.
      processHandler = new OSProcessHandler(cmd) {
        @Override
        protected @NotNull BaseOutputReader.Options readerOptions() {
          return BaseOutputReader.Options.forMostlySilentProcess();
        }

        @Override
        public void notifyTextAvailable(@NotNull String text, @NotNull Key outputType) {
          super.notifyTextAvailable(text, outputType);
          CMakeDebugProcess.LOG.debug("CMake output: " + text);
        }
      };

      processHandler.putUserData(CPP_ENVIRONMENT_KEY, environment);
    }
    catch (ExecutionException e) {
       throw e;
    }
    catch (Exception e) {
      CMakeDebugProcess.LOG.warn("Failed to start cmake", e);
      throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.failed.to.start.cmake"), e);
    }

    return processHandler;
  }

  /**
   * The arguments come out in this order: executable, debugger flags, -S source dir, -B build dir,
   * then generator, build type and extra options. For example, DAP with pipe p gives: cmake
   * --debugger --debugger-pipe=p -S <project> -B <generation dir> -G <generator> ...
   */
  private @NotNull GeneralCommandLine getCMakeCommandLine(@NotNull Project project,
                                                          @NotNull CMakeWorkspace cmakeWorkspace,
                                                          @NotNull CMakeExecutableTool tool,
                                                          @NotNull CMakeProfileInfo cmakeProfileInfo,
                                                          @NotNull CPPEnvironment environment) throws ExecutionException {
    List<String> cmakeParams;
    // When no generator parameters can be worked out, the command gets no generator, build type,
    // extra options or extra environment.
    CMakeGeneratorParameters generatorParameters = CMakeGeneratorParameters.calculateFromProfileInfo(project, cmakeProfileInfo, 0);
    if (generatorParameters != null) {
      // -G is left out when the user's own options already name a generator or the profile asks
      // for none, so that only one generator is ever given.
      final boolean hasUserSpecifiedGenerator = CMakeGeneratorUtils.hasUserSpecifiedGenerator(generatorParameters.getAdditionalOptions()) ||
                                                cmakeProfileInfo.getProfile().getNoGenerator();
      final ParametersList cmakeParamList = new ParametersList();

      if (!hasUserSpecifiedGenerator) {
        cmakeParamList.add("-G");
        cmakeParamList.add(generatorParameters.getGeneratorSpec().asCommandLineOption());
      }
      // addParametersString splits the option string into separate arguments, and an empty option
      // adds nothing.
      String buildTypeOption = CMakeGeneratorUtils.getBuildTypeOption(generatorParameters.getBuildType());
      if (StringUtil.isNotEmpty(buildTypeOption)) {
        cmakeParamList.addParametersString(buildTypeOption);
      }

      cmakeParamList.addAll(generatorParameters.getAdditionalOptions());
      cmakeParams = cmakeParamList.getList();
    }
    else {
      cmakeParams = new ArrayList<>();
    }

    List<String> params = new ArrayList<>();
    params.add(tool.getExecutablePath());

    // Debugger flags are added only under the debug executor; a plain run ignores every debug
    // field.
    if (DefaultDebugExecutor.EXECUTOR_ID.equals(getEnvironment().getExecutor().getId())) {
      // Protocol NONE means debugging is unsupported, so the launch fails instead of running CMake
      // without a debugger.
      if (myDebugProtocol == CMakeExecutableTool.CMakeDebugProtocol.NONE) {
        throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.debug.is.not.supported"));
      }
      if (myDebugProtocol == CMakeExecutableTool.CMakeDebugProtocol.DAP) {
        if (myDebugPipePath == null) {
          throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.debug.pipe.missing"));
        }
        params.add("--debugger");
        params.add("--debugger-pipe=" + myDebugPipePath);
      }
      else if (myDebugProtocol == CMakeExecutableTool.CMakeDebugProtocol.SYSPROGS) {
        // SYSPROGS needs a port, a token and a token file, but only the port and the token file's
        // path go on the command line.
        if (myDebugPort == null) {
          throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.debug.port.missing"));
        }
        else if (myDebugToken == null || myDebugTokenFile == null) {
          throw new ExecutionException(CLionCMakeBundle.message("cmake.dbg.debug.token.missing"));
        }
        params.add("--debug-server-port");
        params.add(String.valueOf(myDebugPort));
        params.add("--debug-token-path");
        // Paths are converted with toEnvPath so they match the path form of the toolchain
        // environment.
        params.add(environment.toEnvPath(myDebugTokenFile.getAbsolutePath()));
      }
    }
    params.add("-S");
    params.add(environment.toEnvPath(cmakeWorkspace.getProjectPath().toAbsolutePath().toString()));
    params.add("-B");
    params.add(environment.toEnvPath(cmakeProfileInfo.getGenerationDir().getAbsolutePath()));

    params.addAll(cmakeParams);

    GeneralCommandLine cmd = new GeneralCommandLine(params);
    if (generatorParameters != null) {
      // The system environment is inherited only when the generator parameters ask for it; their
      // extra variables are added either way.
      if (generatorParameters.getPassSystemEnvironment()) {
        cmd.withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.CONSOLE);
      }
      cmd.withEnvironment(generatorParameters.getAdditionalEnvironment());
    }

    // Every IDE variable is set to TRUE after the generator's variables, so a variable with the
    // same name ends up as TRUE.
    for (String var : PredefinedVariables.getIDEVariables()) {
      cmd.withEnvironment(var, "TRUE");
    }

    // Runs from the generation directory, the same directory passed to -B.
    cmd.setWorkDirectory(cmakeProfileInfo.getGenerationDir());

    return cmd;
  }

  @Override
  public TextConsoleBuilder getConsoleBuilder() {
    TextConsoleBuilder result = super.getConsoleBuilder();
    // Adds a filter that is given the project and the profile name recorded by startProcess.
    result.addFilter(new CMakeDebugConsoleFilterProvider.CMakeDebuggerFilter(getEnvironment().getProject(), myCMakeProfileName));
    return result;
  }

  @Nullable
  public Integer getDebugPort() {
    return myDebugPort;
  }

  /**
   * Used only with the SYSPROGS protocol, where a null port makes a debug launch fail.
   */
  public void setDebugPort(@Nullable Integer debugPort) {
    myDebugPort = debugPort;
  }

  @Nullable
  public String getDebugToken() {
    return myDebugToken;
  }

  /**
   * Must be non-null for a SYSPROGS debug launch, although the token itself never goes on the
   * command line.
   */
  public void setDebugToken(@Nullable String debugToken) {
    myDebugToken = debugToken;
  }

  @Nullable
  public File getDebugTokenFile() {
    return myDebugTokenFile;
  }

  /**
   * Its absolute path, converted with toEnvPath, is passed as --debug-token-path under SYSPROGS.
   */
  public void setDebugTokenFile(@Nullable File debugTokenFile) {
    myDebugTokenFile = debugTokenFile;
  }

  @Nullable
  public String getDebugPipePath() {
    return myDebugPipePath;
  }

  /**
   * Used only with the DAP protocol, where a null path makes a debug launch fail.
   */
  public void setDebugPipePath(@Nullable String debugPipePath) {
    myDebugPipePath = debugPipePath;
  }

  public @NotNull CMakeExecutableTool.CMakeDebugProtocol getDebugProtocol() {
    return myDebugProtocol;
  }

  /**
   * Picks which debugger flags getCMakeCommandLine adds; the default, NONE, makes a debug launch
   * fail.
   */
  public void setDebugProtocol(@NotNull CMakeExecutableTool.CMakeDebugProtocol debugProtocol) {
    myDebugProtocol = debugProtocol;
  }

  /**
   * Supported means the toolchain's toolset kind is not remote-like; startProcess uses this to
   * reject toolchains before building a command.
   */
  public static boolean isSupportedToolchain(@NotNull CPPToolchains.Toolchain toolchain) {
    CPPToolSet.Kind toolsetKind = toolchain.getToolSetKind();
    return !toolsetKind.isRemoteLike();
  }
}
