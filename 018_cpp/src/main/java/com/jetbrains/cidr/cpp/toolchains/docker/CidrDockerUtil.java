/*
 * Starts toolchain processes inside Docker containers. getDockerRuntime finds the named Docker
 * server and creates a runtime for it. getConfig assembles the container deployment config: image,
 * volume binds, run options, TTY and user. createDockerProcess maps the local command line to
 * container paths and starts it through that config. Container run options from the settings apply
 * only while the registry key clion.docker.enable.options is on; otherwise the process starts with
 * an empty entrypoint and the command line's own environment.
 */
package com.jetbrains.cidr.cpp.toolchains.docker;

import com.github.dockerjava.api.command.CreateContainerCmd;
import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerCloudType;
import com.intellij.docker.agent.ApiTaskException;
import com.intellij.docker.agent.cli.model.DockerRunCliParser;
import com.intellij.docker.agent.settings.DockerVolumeBinding;
import com.intellij.docker.connection.DockerConnectionConfigurator;
import com.intellij.docker.connection.DockerWslConnectionConfiguratorKt;
import com.intellij.docker.remote.DockerContainerSettings;
import com.intellij.docker.remote.DockerCredentialsHolder;
import com.intellij.docker.remote.DockerProcessUtil;
import com.intellij.docker.remote.run.common.EnvsBuilder;
import com.intellij.docker.remote.run.common.PortsBuilder;
import com.intellij.docker.remote.run.runtime.DockerAgentDeploymentConfigImpl;
import com.intellij.docker.remote.run.runtime.DockerExecProcess;
import com.intellij.docker.remoteRunRuntime.RemoteDockerRuntime;
import com.intellij.execution.CommandLineUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteSdkException;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.RemoteServersManager;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.PathMapper;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.util.system.OS;
import com.jetbrains.cidr.cpp.toolchains.docker.fus.CidrDockerRuntimeUsageCollector;
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostBase;
import com.jetbrains.cidr.system.CidrProcessBuilder;
import com.jetbrains.cidr.system.HostMachine;
import com.jetbrains.cidr.system.LocalHost;
import com.jetbrains.cidr.system.RemoteHostUtil;
import com.jetbrains.cidr.system.SystemUtil;
import com.jetbrains.cidr.toolchains.CidrToolsUtil;
import com.jetbrains.cidr.toolchains.wsl.WSLCidrUtil;
import com.sun.security.auth.module.UnixSystem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrDockerUtil {
  public static final Logger LOG = Logger.getInstance("#com.jetbrains.cidr.docker");
  private static final String LABEL_FLAG = "--label";
  private static final String CLION_LABEL = "clion";
  private static final String CLION_TOOLCHAIN_LABEL = "clion-toolchain=";

  /**
   * Overload without a project; null is passed on both to runtime creation and to usage logging.
   */
  public static RemoteDockerRuntime getDockerRuntime(@NotNull DockerCredentialsHolder holder) throws ExecutionException {
    return getDockerRuntime(null, holder);
  }

  /**
   * Looks up a Docker-type remote server by the holder's account name. A null account name or an
   * unknown server raises ExecutionException with a localized message. A ServerRuntimeException
   * from runtime creation is rethrown as ExecutionException wrapping its cause when there is one,
   * so callers see the underlying error rather than the wrapper.
   */
  public static RemoteDockerRuntime getDockerRuntime(@Nullable Project project, @NotNull DockerCredentialsHolder holder)
    throws ExecutionException {
    String name = holder.getAccountName();
    if (name == null) {
      throw new ExecutionException(CidrDockerBundle.message("docker.message.empty.server.name"));
    }
    RemoteServer<DockerCloudConfiguration> dockerServer = RemoteServersManager.getInstance().findByName(name, DockerCloudType.getInstance());
    if (dockerServer == null) {
      throw new ExecutionException(CidrDockerBundle.message("docker.message.cannot.find.server", name));
    }
    DockerCloudConfiguration dockerConfiguration = dockerServer.getConfiguration();
    try {
      RemoteDockerRuntime runtime = RemoteDockerRuntime.create(dockerConfiguration, project); // ServerRuntimeException here
      // Reached only after creation succeeded, so usage is recorded only for runtimes that exist.
      CidrDockerRuntimeUsageCollector.logCreated(project, runtime);
      return runtime;
    }
    catch (ServerRuntimeException e) {
      Throwable cause = e.getCause();
      throw new ExecutionException(cause != null ? cause : e);
    }
  }

  /**
   * Mutates commandLine: adds an environment variable, may replace the executable with a remote
   * shell and its parameters, and leaves the exe path in container form. The two start paths
   * differ in who prepares the config: DockerProcessUtil when container options are enabled,
   * prepareAndStartProcessInternal otherwise. IOException and ServerRuntimeException become
   * ExecutionException.
   */
  public static @NotNull DockerExecProcess createDockerProcess(@NotNull DockerCredentialsHolder holder,
                                                               @Nullable DockerContainerSettings containerSettings,
                                                               @NotNull RemoteDockerRuntime dockerRuntime,
                                                               @NotNull List<DockerVolumeBinding> implicitBindVolumes,
                                                               @NotNull PathMapper pathMapper,
                                                               @NotNull GeneralCommandLine commandLine,
                                                               @NotNull CidrProcessBuilder.Parameters parameters,
                                                               @NotNull CidrDockerOptions cidrDockerOptions,
                                                               @NotNull HostMachine host)
    throws ExecutionException {
    // Added before the config is filled; in the options-disabled path
    // prepareAndStartProcessInternal copies this environment into the container envs.
    commandLine.getEnvironment().put("JETBRAINS_REMOTE_RUN", "1");

    DockerAgentDeploymentConfigImpl config =
      getConfig(holder, containerSettings, dockerRuntime, implicitBindVolumes, parameters, cidrDockerOptions, host);
    // The exe is mapped to its container path and turned to forward slashes; the full argument
    // list, exe included, is then mapped as well.
    String exe = FileUtil.toSystemIndependentName(pathMapper.convertToRemote(commandLine.getExePath()));
    List<String> command = pathMapper.convertToRemote(commandLine.getCommandLineList(exe));
    File inputFile = commandLine.getInputFile();
    // With an input file the command becomes one shell string: each argument POSIX-quoted, joined
    // by spaces, then < and the quoted container path of the input file. For [/opt/a.out, x y]
    // with input mapped to /work/in.txt, that is the quoted a.out path, the quoted x y, < and the
    // quoted /work/in.txt, run as shell -c.
    if (inputFile != null) {
      // input redirection is done by a remote shell
      String commandStr = command.stream().map(CommandLineUtil::posixQuote).collect(Collectors.joining(" "))
               + " < "
               + CommandLineUtil.posixQuote(pathMapper.convertToRemote(inputFile.getPath()));
      // Old arguments are cleared first; otherwise they would trail the -c string as extra shell
      // arguments.
      commandLine.getParametersList().clearAll();
      exe = RemoteHostUtil.remoteShell();
      commandLine.withExePath(exe).withParameters("-c", commandStr);
      command = commandLine.getCommandLineList(exe);
    }
    config.withCommand(ArrayUtilRt.toStringArray(command));
    // Leaves commandLine pointing at the executable or shell as seen inside the container.
    commandLine.setExePath(exe);
    // The working directory is normalized, dropping . and .. segments, before mapping; with none
    // set the config keeps its default.
    Path workDirectory = commandLine.getWorkingDirectory();
    if (workDirectory != null) {
      config.withWorkingDir(pathMapper.convertToRemote(workDirectory.normalize().toString()));
    }

    try {
      if (isContainerOptionsEnabled()) {
        // Decides whether DockerProcessUtil sets up ports for the run/debug environment.
        boolean setupPorts = parameters.getSetupRunDebugEnv();
        DockerProcessUtil.prepareConfig(config, commandLine, containerSettings,
                                        PortsBuilder.builder(), false, setupPorts);
        return DockerExecProcess.Factory.startProcessWithRemove(dockerRuntime, config);
      }
      return prepareAndStartProcessInternal(config, commandLine, dockerRuntime);
    }
    catch (IOException | ServerRuntimeException e) {
      throw new ExecutionException(e);
    }
  }

  /**
   * Overload that takes credentials, container settings, bind volumes, options and the underlying
   * host from the Docker host machine. Parameters may be null, in which case no TTY is requested
   * and elevation never forces root.
   */
  public static @NotNull DockerAgentDeploymentConfigImpl getConfig(@NotNull RemoteDockerRuntime dockerRuntime,
                                                                   @Nullable CidrProcessBuilder.Parameters parameters,
                                                                   @NotNull DockerHostBase<?> machine) {
    return getConfig(machine.getCredentialsHolder(), machine.getContainerSettings(), dockerRuntime, machine.getBindVolumes(), parameters,
                     machine.getCidrDockerOptions(), machine.getUnderlyingHost());
  }

  /**
   * Custom run options and the settings' volume binds are used only while container options are
   * enabled; implicit bind volumes are always added. The anonymous subclass returns values
   * captured here, so they are fixed once the config exists. The user is chosen here only if the
   * settings' run options don't already name one.
   */
  private static @NotNull DockerAgentDeploymentConfigImpl getConfig(@NotNull DockerCredentialsHolder holder,
                                                                    @Nullable DockerContainerSettings containerSettings,
                                                                    @NotNull RemoteDockerRuntime dockerRuntime,
                                                                    @NotNull List<DockerVolumeBinding> implicitBindVolumes,
                                                                    @Nullable CidrProcessBuilder.Parameters parameters,
                                                                    @NotNull CidrDockerOptions cidrDockerOptions,
                                                                    @NotNull HostMachine host) {
    boolean isOptionsEnabled = isContainerOptionsEnabled();
    // Null when options are disabled, so no custom run options reach the container.
    String[] customRunOptions = isOptionsEnabled ? getCustomRunOptions(containerSettings, cidrDockerOptions) : null;
    DockerVolumeBinding[] volumeBinding = DockerProcessUtil.setupVolumesBinds(null, isOptionsEnabled ? containerSettings : null)
      .addBoundVolumes(implicitBindVolumes)
      .build();
    DockerAgentDeploymentConfigImpl config = new DockerAgentDeploymentConfigImpl(holder.getImageName(), null) {
      public DockerVolumeBinding @NotNull [] getVolumeBindings() {
        return volumeBinding;
      }

      public String @Nullable [] getCustomRunOptions() {
        return customRunOptions;
      }

      // A TTY is requested only when parameters exist and ask for a pty.
      public boolean withTty() {
        return parameters != null && parameters.isPty();
      }
    };

    // A user set in the run options wins; options that fail to parse count as naming no user, so
    // the user is still tweaked.
    if (containerSettings == null || !optionsHaveUserSpecified(containerSettings.getRunCliOptions())) {
      tweakUserInConfig(dockerRuntime, parameters, config, host);
    }
    return config;
  }

  /**
   * Chooses the container user in this order: root when elevated or when Docker is rootless; on a
   * Linux host, uid:gid from running id there; otherwise, for a WSL-connected account, uid:gid
   * from id -u and id -g inside the distribution. Failures are logged and leave the user unset,
   * except on a local Linux host, which falls back to the JVM process's ids. Other hosts with
   * non-WSL connections get no user.
   */
  private static void tweakUserInConfig(@NotNull RemoteDockerRuntime dockerRuntime,
                                        @Nullable CidrProcessBuilder.Parameters parameters,
                                        DockerAgentDeploymentConfigImpl config,
                                        @NotNull HostMachine host) {
    DockerCloudConfiguration account = dockerRuntime.getAccount();
    if (parameters != null && parameters.isElevated() || DockerUtilKt.isRootless(host, dockerRuntime)) {
      config.withUser("root");
    }
    else if (host.getOS() == OS.Linux) {
      try {
        SystemUtil.IdInfo idInfo = SystemUtil.runId(host);
        // For example, uid 1000 and gid 1000 give the user string 1000:1000.
        config.withUser(idInfo.getUid() + ":" + idInfo.getGid());
      }
      catch (IllegalArgumentException | SystemUtil.IllegalOutputFormatException | ExecutionException e) {
        if (host instanceof LocalHost) {
          //noinspection UseOfSunClasses
          UnixSystem unixSystem = new UnixSystem();
          config.withUser(unixSystem.getUid() + ":" + unixSystem.getGid());
        } else {
          LOG.warn("Failed to get uid/gid for Linux user: ", e);
        }
      }
    }
    else if (DockerConnectionConfigurator.isWsl(account.getCustomConfiguratorId())) {
      String wsl = DockerWslConnectionConfiguratorKt.getWSLId(account);
      if (wsl != null) {
        WSLDistribution wslDistribution = WSLCidrUtil.getDistributionByMsId(wsl);
        if (wslDistribution != null) {
          try {
            // trim drops the trailing newline before parsing; non-numeric output throws
            // NumberFormatException, caught below.
            int uid = Integer.parseInt(
              wslDistribution.executeOnWsl(CidrToolsUtil.DEFAULT_COMMAND_TIMEOUT, "id", "-u").getStdout().trim());
            int gid = Integer.parseInt(
              wslDistribution.executeOnWsl(CidrToolsUtil.DEFAULT_COMMAND_TIMEOUT, "id", "-g").getStdout().trim());
            config.withUser(uid + ":" + gid);
          }
          catch (ExecutionException | NumberFormatException e) {
            LOG.warn("Failed to get uid/gid for WSL user: ", e);
          }
        }
      }
    }
  }

  /**
   * Splits options like a shell command line and parses them as docker run flags; an
   * ApiTaskException is logged and yields null. The returned command is closable, and
   * optionsHaveUserSpecified closes it with try-with-resources.
   */
  public static @Nullable CreateContainerCmd tryParseContainerCmd(@NotNull String options) {
    DockerRunCliParser parser = new DockerRunCliParser();
    try {
      return parser.parse(ParametersListUtil.parseToArray(options));
    }
    catch (ApiTaskException ex) {
      LOG.warn(ex);
      return null;
    }
  }

  /**
   * True only when the options parse and set a user; null or unparsable options give false.
   * try-with-resources skips close on a null resource, so a failed parse is fine here.
   */
  private static boolean optionsHaveUserSpecified(@Nullable String options) {
    if (options != null) {
      try (CreateContainerCmd cmd = tryParseContainerCmd(options)) {
        return cmd != null && cmd.getUser() != null;
      }
    }
    return false;
  }

  public static boolean isContainerOptionsEnabled() {
    // Off by default; it is read on each call, so a change applies to the next config or process.
    return Registry.is("clion.docker.enable.options", false);
  }

  /**
   * Used when container options are disabled: clears the image entrypoint so the command runs
   * directly and passes commandLine's environment with parent-environment passing turned on.
   */
  private static DockerExecProcess prepareAndStartProcessInternal(@NotNull DockerAgentDeploymentConfigImpl config,
                                                                  @NotNull GeneralCommandLine commandLine,
                                                                  @NotNull RemoteDockerRuntime dockerRuntime)
    throws ServerRuntimeException, RemoteSdkException, IOException {
    // pass environment to exec process
    config.withEntrypoint(ArrayUtil.EMPTY_STRING_ARRAY);
    EnvsBuilder envsBuilder = EnvsBuilder.builder().addEnvs(commandLine.getEnvironment());
    config.withEnvs(envsBuilder.withPassParentEnvironment(true).buildEnvs());
    return DockerExecProcess.Factory.startProcessWithRemove(dockerRuntime, config);
  }

  /**
   * Null without settings. Otherwise the run options are parsed, any --rm or --rm=value is
   * dropped, and the label pairs are appended. For "--rm -e A=1" the result is [-e, A=1] followed
   * by the labels; null run options give only the labels.
   */
  static String @Nullable [] getCustomRunOptions(@Nullable DockerContainerSettings containerSettings,
                                                 @NotNull CidrDockerOptions cidrDockerOptions) {
    if (containerSettings == null) {
      return null;
    }
    List<String> defaultOptions = getDefaultOptions(cidrDockerOptions);
    String runOptions = containerSettings.getRunCliOptions();
    if (runOptions == null) {
      return ArrayUtilRt.toStringArray(defaultOptions);
    }
    List<String> filteredOptions =
      ContainerUtil.filter(ParametersListUtil.parse(runOptions), option -> !option.equals("--rm") && !option.startsWith("--rm="));
    ArrayList<String> allOptions = new ArrayList<>();
    allOptions.addAll(filteredOptions);
    allOptions.addAll(defaultOptions);
    return ArrayUtilRt.toStringArray(allOptions);
  }

  /**
   * Returns root unchanged when the account or image name is empty. Otherwise it builds
   * root/<short IDE version>/<account>/<image>, each part passed through suggestFileName, and
   * skips the version level when ApplicationInfo is unavailable.
   */
  public static @NotNull Path suggestPath(@NotNull Path root, @NotNull DockerCredentialsHolder credentialsHolder) {
    Path result = root;
    if (!isValid(credentialsHolder)) {
      return result;
    }
    ApplicationInfo info = ApplicationInfo.getInstance();
    if (info != null) {
      result = result.resolve(PathUtil.suggestFileName(info.getShortVersion()));
    }
    return result
      .resolve(PathUtil.suggestFileName(credentialsHolder.getAccountName()))
      .resolve(PathUtil.suggestFileName(credentialsHolder.getImageName()));
  }

  public static boolean isValid(@NotNull DockerCredentialsHolder credentialsHolder) {
    // Both names must be non-null and non-empty.
    return StringUtil.isNotEmpty(credentialsHolder.getAccountName()) &&
           StringUtil.isNotEmpty(credentialsHolder.getImageName());
  }

  private static List<String> getDefaultOptions(@NotNull CidrDockerOptions cidrDockerOptions) {
    // Two flag/value pairs; for toolchain name Docker: --label clion --label
    // clion-toolchain=Docker.
    return List.of(LABEL_FLAG, CLION_LABEL, LABEL_FLAG, CLION_TOOLCHAIN_LABEL + cidrDockerOptions.getToolchainName());
  }

  static boolean isDockerOverSSH(String configuratorId) {
    // Exact string match on the configurator id; null gives false.
    return "DockerSshConnectionConfigurator".equals(configuratorId);
  }

  public static String getWslConfiguratorId() {
    return "DockerWslConnectionConfigurator";
  }
}
