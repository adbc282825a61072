/*
 * Connects C++ toolchain settings to Docker by turning a Docker settings handler into a host
 * machine for running tools. That host is either a local Docker host or one reached through a
 * remote SSH host, and it can be reused from a cache keyed by the settings. A nested handler holds
 * the Docker credentials, optional container settings and optional remote host data, and reads and
 * writes them in an XML element. Each method that takes a generic handler first casts it to this
 * nested type and throws IllegalStateException if it is another type.
 */
package com.jetbrains.cidr.cpp.toolchains.docker;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerCloudType;
import com.intellij.docker.DockerIcons;
import com.intellij.docker.agent.DockerAgentImage;
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;
import com.intellij.docker.remote.DockerContainerSettings;
import com.intellij.docker.remote.DockerCredentialsHolder;
import com.intellij.docker.remoteRunRuntime.RemoteDockerRuntime;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.application.PathManagerEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.advanced.AdvancedSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SystemInfoRt;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.RemoteServersManager;
import com.intellij.util.ui.GridBag;
import com.intellij.util.xmlb.XmlSerializer;
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import com.jetbrains.cidr.cpp.toolchains.HostFactory;
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostBase;
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostLocal;
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostRemote;
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostService;
import com.jetbrains.cidr.cpp.toolchains.ui.ToolchainPanel;
import com.jetbrains.cidr.system.HostData;
import com.jetbrains.cidr.system.HostMachine;
import com.jetbrains.cidr.system.RemoteHost;
import com.jetbrains.cidr.system.RemoteUtil;
import com.jetbrains.cidr.toolchains.SettingsHandler;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DockerHelperImpl implements DockerHelper {
  private static final Logger LOG = Logger.getInstance(DockerHelperImpl.class);
  /**
   * Name of the child element that holds the container settings. Save and load must use the same
   * name, or the stored container settings are not found on reload.
   */
  private static final String CIDR_CONTAINER_SETTINGS = "CIDR_DOCKER_CONTAINER_SETTINGS";

  @Override
  public HostMachine createOrGetHostMachine(@NotNull SettingsHandler handler,
                                            @Nullable File workingDirectory,
                                            @NotNull String toolchainName,
                                            @Nullable Project project) {
    // A handler of another type makes this throw IllegalStateException.
    CidrDockerSettingsHandler realHandler = check(handler);
    DockerCredentialsHolder dockerCredentials = realHandler.getDockerCredentials();
    DockerContainerSettings containerSettings = realHandler.getContainerSettings();
    CidrDockerOptions cidrDockerOptions = new CidrDockerOptions(toolchainName);

    RemoteHost remote = null;
    // With host data present, Docker is reached through a remote host. Its cache directory is
    // derived from the system directory and the Docker credentials, then from the host id and the
    // SSH credentials.
    HostData hostData = realHandler.getHostData();
    if (hostData != null) {
      Path myCacheDir = RemoteUtil.suggestRemoteCacheDirectory(DockerUtilKt.suggestDockerCacheDirectory(PathManager.getSystemDir(), dockerCredentials), hostData.getId(), RemoteUtil.getCredentials(hostData.getSshConfig()));
      remote = HostFactory.createOrGetRemoteHost(hostData, toolchainName, project, workingDirectory, myCacheDir);
    }

    // When host caching is on, the service returns an existing host for the same credentials,
    // container settings, working directory, options and remote. It runs the factory lambda only
    // when no such host exists.
    boolean cacheHosts = AdvancedSettings.getBoolean("clion.docker.cache.hosts");
    if (cacheHosts) {
      // The lambda needs an effectively final variable, and remote is reassigned above, so it is
      // copied here.
      RemoteHost finalRemote = remote;
      return DockerHostService
        .getInstance()
        .computeIfAbsent(
          dockerCredentials, containerSettings, workingDirectory, cidrDockerOptions, remote,
          () -> createDockerHost(dockerCredentials, containerSettings, cidrDockerOptions, finalRemote, workingDirectory)
        );
    }
    else {
      return createDockerHost(dockerCredentials, containerSettings, cidrDockerOptions, remote, workingDirectory);
    }
  }

  /**
   * A null remote means Docker is driven on this machine. Otherwise commands go through the given
   * remote host.
   */
  private static @NotNull DockerHostBase<?> createDockerHost(@NotNull DockerCredentialsHolder credentials,
                                                             @NotNull DockerContainerSettings settings,
                                                             @NotNull CidrDockerOptions cidrDockerOptions,
                                                             @Nullable RemoteHost remote,
                                                             @Nullable File workDir) {
    if (remote == null) {
      return new DockerHostLocal(credentials, settings, workDir, cidrDockerOptions);
    }
    else {
      return new DockerHostRemote(credentials, settings, workDir, cidrDockerOptions, remote);
    }
  }

  @Override
  public boolean isAvailable() {
    return Registry.is("clion.docker");
  }

  @Override
  public Icon getToolSetIcon() {
    return DockerIcons.Docker;
  }

  @Override
  public @NotNull DockerSettingsConfigurable createCredentialsEditor(@NotNull ToolchainPanel mainPanel, @NotNull GridBag bag) {
    return new DockerCredentialsComponent(mainPanel, bag);
  }

  @Override
  public @NotNull CPPToolSet createDockerToolSet(@NotNull CPPToolSet.Kind kind) {
    return new DockerToolSet(kind);
  }

  @Override
  public @NotNull SettingsHandler loadDockerSettings(@NotNull Element element) {
    CidrDockerSettingsHandler handler = new CidrDockerSettingsHandler();
    handler.load(element);
    return handler;
  }

  @Override
  public void setupTestToolchain(CPPToolchains.Toolchain toolchain, String imageId) {
    // The server entry named "DOCKER" is reused if it exists. Only a newly created entry gets the
    // default socket: a named pipe on Windows, a Unix socket elsewhere. On Windows with the
    // cidr.docker.use.wsl property set, a new entry also gets WSL connection settings for that
    // distribution, and an existing entry keeps its own configuration.
    RemoteServersManager manager = RemoteServersManager.getInstance();
    String serverName = "DOCKER";

    RemoteServer<DockerCloudConfiguration> server = manager.findByName(serverName, DockerCloudType.getInstance());
    if (server == null) {
      server = manager.createServer(DockerCloudType.getInstance(), serverName);

      DockerCloudConfiguration config = server.getConfiguration();

      config.setApiUrl(SystemInfoRt.isWindows ? "npipe:////./pipe/docker_engine" : "unix:///var/run/docker.sock");
      String wslDistribution = System.getProperty("cidr.docker.use.wsl");
      if (SystemInfoRt.isWindows && wslDistribution != null) {
        config.setDockerExePath("/usr/bin/docker");
        config.setCustomConfiguratorId("DockerWslConnectionConfigurator");
        config.getContributedData().put("DockerWslConnectionConfigurator.distribution", wslDistribution);
      }

      manager.addServer(server);
    }

    CidrDockerSettingsHandler settingsHandler = new CidrDockerSettingsHandler();
    settingsHandler.myCredentials.setImageName(imageId);
    // Setting the account name to the server name ties these credentials to the server entry found
    // or created above.
    settingsHandler.myCredentials.setAccountName(serverName);

    DockerContainerSettings settings = new DockerContainerSettings();
    // Clears the image's entrypoint and removes the container when it exits.
    settings.setRunCliOptions("--entrypoint= --rm");

    // The host temp directory is mounted at /host_tmp and the app system directory at /system_tmp
    // inside the container.
    DockerVolumeBindingImpl tmpBinding = new DockerVolumeBindingImpl("/host_tmp", FileUtilRt.getTempDirectory(), false);
    DockerVolumeBindingImpl appTmpBinding = new DockerVolumeBindingImpl("/system_tmp", PathManagerEx.getAppSystemDir().toString(), false);
    settings.setVolumeBindings(List.of(tmpBinding, appTmpBinding));

    settingsHandler.myContainerSettings = settings;

    toolchain.setDockerSettingsHandler(settingsHandler);
    toolchain.setCustomCMakePath("/usr/bin/cmake");
  }

  /**
   * Uses a plain cast, so a wrong handler type becomes an IllegalStateException that wraps the
   * ClassCastException.
   */
  static CidrDockerSettingsHandler check(@NotNull SettingsHandler handler) {
    try {
      return (CidrDockerSettingsHandler)handler;
    }
    catch (ClassCastException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns true only when the Docker runtime is reachable and it finds an image with the
   * configured name. If the runtime cannot be obtained, the error is logged as a warning and the
   * method returns false instead of throwing.
   */
  @Override
  public boolean canReadToolVersion(@NotNull SettingsHandler handler) {
    CidrDockerSettingsHandler dockerHandler = check(handler);
    RemoteDockerRuntime runtime;
    try {
      runtime = CidrDockerUtil.getDockerRuntime(dockerHandler.myCredentials);
    }
    catch (ExecutionException e) {
      LOG.warn(e);
      return false;
    }
    DockerAgentImage localImage = runtime.findImageByName(dockerHandler.myCredentials.getImageName());
    return localImage != null;
  }

  static class CidrDockerSettingsHandler implements SettingsHandler {
    private final DockerCredentialsHolder myCredentials;
    /**
     * Stays null unless it is set, loaded or copied; save writes no container element while it is
     * null.
     */
    private DockerContainerSettings myContainerSettings = null;
    /**
     * Null means no remote host, so createOrGetHostMachine builds a local Docker host.
     */
    private @Nullable HostData myHostData = null;

    CidrDockerSettingsHandler() {
      myCredentials = new DockerCredentialsHolder();
    }

    CidrDockerSettingsHandler(@NotNull DockerCredentialsHolder dockerCredentials,
                              @Nullable DockerContainerSettings containerSettings,
                              @Nullable HostData hostData) {
      myCredentials = dockerCredentials;
      myContainerSettings = containerSettings;
      myHostData = hostData;
    }

    @Override
    public DockerCredentialsHolder getDockerCredentials() {
      return myCredentials;
    }

    @Override
    public DockerContainerSettings getContainerSettings() {
      return myContainerSettings;
    }

    @Nullable
    HostData getHostData() {
      return myHostData;
    }

    @Override
    public void save(@NotNull Element element) {
      // The credentials are written straight into the element, the container settings into their
      // own child element, and the host data through HostData.save.
      myCredentials.save(element);
      if (myContainerSettings != null) {
        final Element containerSettingsElement = new Element(CIDR_CONTAINER_SETTINGS);
        XmlSerializer.serializeInto(myContainerSettings, containerSettingsElement);
        element.addContent(containerSettingsElement);
      }

      HostData.save(element, myHostData);
    }

    @Override
    public void load(@NotNull Element element) {
      myCredentials.load(element);

      Element settingsElement = element.getChild(CIDR_CONTAINER_SETTINGS);
      // If the child element is absent, myContainerSettings keeps its current value instead of
      // being reset. The host data below is overwritten either way.
      if (settingsElement != null) {
        myContainerSettings = XmlSerializer.deserialize(settingsElement, DockerContainerSettings.class);
        DockerContainerSettings.upgradeSettings(null, myContainerSettings, 2);
      }
      myHostData = HostData.load(element);
    }

    @Override
    public @NotNull SettingsHandler copy() {
      // Deep copy: the credentials use the copy constructor, the container settings are copied
      // into a fresh instance, and the host data uses copy(). Null parts stay null.
      DockerCredentialsHolder newCredentials = new DockerCredentialsHolder(myCredentials);
      DockerContainerSettings newContainerSettings = null;
      if (myContainerSettings != null) {
        newContainerSettings = new DockerContainerSettings();
        myContainerSettings.copyTo(newContainerSettings);
      }
      HostData hostData = null;
      if (myHostData != null) {
        hostData = myHostData.copy();
      }
      return new CidrDockerSettingsHandler(newCredentials, newContainerSettings, hostData);
    }

    @Override
    public @NotNull SettingsHandler copyToNewToolchain() {
      // Starts from a full copy, then rebuilds the host data from its SSH config alone, so the new
      // toolchain keeps only that part of the copied host data.
      CidrDockerSettingsHandler cidrDockerSettingsHandler = (CidrDockerSettingsHandler)copy();
      cidrDockerSettingsHandler.myHostData =
        cidrDockerSettingsHandler.myHostData == null ? null : new HostData(cidrDockerSettingsHandler.myHostData.getSshConfig());
      return cidrDockerSettingsHandler;
    }

    @Override
    public void clear() {
      // Only the remote host data is deleted; the credentials and container settings are left in
      // place.
      HostData.deleteRemoteHost(myHostData);
    }

    @Override
    public boolean equals(Object o) {
      // Equality compares all three fields, and hashCode below hashes the same three.
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      CidrDockerSettingsHandler handler = (CidrDockerSettingsHandler)o;
      return Objects.equals(myCredentials, handler.myCredentials) &&
             Objects.equals(myContainerSettings, handler.myContainerSettings) &&
             Objects.equals(myHostData, handler.myHostData);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myCredentials, myContainerSettings, myHostData);
    }
  }
}
