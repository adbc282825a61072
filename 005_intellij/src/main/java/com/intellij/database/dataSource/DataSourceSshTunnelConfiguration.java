/*
 * Holds a data source's SSH tunnel settings: an enabled flag, the id of a shared SshConfig or a
 * predefined SshConfig, and a local port where -1 means unset. deserialize reads the
 * "ssh-properties" children, rewrites a tunnel-local URL when remote host and port are present,
 * and resolves the settings to a config id: first by explicit id, then by config name, else by
 * registering a new SshConfig built from inline host, user and key fields. serialize writes back
 * only the enabled flag, the config id and the local port. The static helpers return a connection
 * point's tunnel settings only when they are enabled.
 */
package com.intellij.database.dataSource;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.AuthType;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.ssh.ui.unified.SshUiData;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Objects;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceSshTunnelConfiguration {
  public static final String ELEMENT_NAME = "ssh-properties";
  private final boolean myEnabled;
  private final String mySshConfigId;
  private final @Nullable SshConfig myPredefinedSshConfig;
  private final int myLocalPort;

  public DataSourceSshTunnelConfiguration(boolean enabled, @NotNull String sshConfigId, int localPort) {
    myEnabled = enabled;
    mySshConfigId = sshConfigId;
    myPredefinedSshConfig = null;
    myLocalPort = localPort;
  }

  /**
   * A predefined config is always enabled and carries an empty id, so lookups by id are bypassed.
   */
  public DataSourceSshTunnelConfiguration(@NotNull SshConfig sshConfig, int localPort) {
    myEnabled = true;
    mySshConfigId = "";
    myPredefinedSshConfig = sshConfig;
    myLocalPort = localPort;
  }

  public int getLocalPort() {
    return myLocalPort;
  }

  @Nullable
  public SshConfig getSshConfig(Project project) {
    // The predefined config wins; otherwise the id is looked up in the project's manager and may
    // resolve to null if no such config exists.
    return myPredefinedSshConfig != null ? myPredefinedSshConfig : SshConfigManager.getInstance(project).findConfigById(mySshConfigId);
  }

  public String getSshConfigId() { return mySshConfigId; }

  public void enforceCredentials(@NotNull Project project) {
    final SshConfig config = getSshConfig(project);
    // Nothing to enforce when the id no longer resolves.
    if (config == null) return;

    SshUiData data = new SshUiData(config);
    data.enforceEmptyCredentials();
  }

  public static boolean equal(@Nullable DataSourceSshTunnelConfiguration c1, @Nullable DataSourceSshTunnelConfiguration c2) {
    // Identity also covers both arguments being null.
    if (c1 == c2) return true;
    if (c1 == null || c2 == null) return false;

    return c1.equalConfiguration(c2);
  }

  @Nullable
  public static DataSourceSshTunnelConfiguration deserialize(@Nullable Project project,
                                                             @NotNull HierarchicalStreamReader xmlReader,
                                                             @NotNull LocalDataSource dataSource) {
    // Empty strings and -1 are the "absent" markers tested after the loop.
    String proxyHost = "";
    String proxyPort = "";
    String user = "";
    String privateKeyPath = "";
    String remoteHost = "";
    String remotePort = "";
    boolean localPortIsSet = false;
    int localPort = -1;
    boolean enabled = false;
    AuthType authType = AuthType.PASSWORD;
    LocalDataSource.Storage passwordStorage = LocalDataSource.Storage.MEMORY;
    String sshConfigName = "";
    String sshConfigId = "";
    // Unknown children are skipped, but moveUp still runs for each so the reader stays on this
    // element's level.
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      String name = xmlReader.getNodeName();
      final String value = xmlReader.getValue();

      if ("proxy-host".equals(name)) {
        proxyHost = value;
      }
      else if ("proxy-port".equals(name)) {
        proxyPort = value;
      }
      else if ("secret-storage".equals(name)) {
        passwordStorage = LocalDataSource.Storage.deserialize(xmlReader.getValue());
      }
      else if ("user".equals(name)) {
        user = value;
      }
      else if ("use-password".equals(name)) {
        // Both "use-password" and "auth-type" set authType, so whichever appears later in the XML
        // wins.
        authType = Boolean.parseBoolean(value) ? AuthType.PASSWORD : AuthType.KEY_PAIR;
      }
      else if ("auth-type".equals(name)) {
        authType = StringUtil.parseEnum(value, AuthType.PASSWORD, AuthType.class);
      }
      else if ("private-key-path".equals(name)) {
        privateKeyPath = value;
      }
      else if ("remote-host".equals(name)) {
        remoteHost = value;
      }
      else if ("remote-port".equals(name)) {
        remotePort = value;
      }
      else if ("local-port".equals(name)) {
        // An unparsable port becomes -1 yet still counts as set, so the SSH config's own port is
        // not consulted below.
        localPort = StringUtil.parseInt(value, -1);
        localPortIsSet = true;
      }
      else if ("enabled".equals(name)) {
        enabled = Boolean.parseBoolean(value);
      }
      else if ("ssh-config-name".equals(name)) {
        sshConfigName = value;
      }
      else if ("ssh-config-id".equals(name)) {
        sshConfigId = value;
      }

      xmlReader.moveUp();
    }

    // Settings with a remote host and port rewrite a URL that pointed at the local tunnel end so
    // it points at the remote host. Only a loopback host directly followed by the local port is
    // replaced. For example, with local port 5433 and remote db:5432, "localhost:5433" becomes
    // "db:5432".
    if (!StringUtil.isEmpty(remoteHost) && !StringUtil.isEmpty(remotePort) && localPort != -1) {
      String url = dataSource.getUrl();
      if (url != null) {
        // quoteReplacement keeps a "$" or "\" in the host from being read as a group reference;
        // the \b bounds stop "localhost:54330" from matching local port 5433.
        String remoteEnd = Matcher.quoteReplacement(remoteHost + ":" + remotePort);
        url = url.replaceAll("\\blocalhost:" + localPort + "\\b", remoteEnd);
        url = url.replaceAll("\\b127\\.0\\.0\\.1:" + localPort + "\\b", remoteEnd);
        dataSource.setUrl(url);
      }
    }

    // An explicit id is trusted without checking that the config exists.
    if (!StringUtil.isEmpty(sshConfigId)) {
      if (!localPortIsSet) {
        SshConfig config = SshConfigManager.getInstance(project).findConfigById(sshConfigId);
        localPort = config == null ? -1 : config.getLocalPort();
      }
      return new DataSourceSshTunnelConfiguration(enabled, sshConfigId, localPort);
    }

    // A name that finds no config falls through to the inline fields.
    if (!StringUtil.isEmpty(sshConfigName)) {
      SshConfig config = SshConfigManager.getInstance(project).findConfigByName(sshConfigName);
      if (config != null) {
        if (!localPortIsSet) {
          localPort = config.getLocalPort();
        }
        return new DataSourceSshTunnelConfiguration(enabled, config.getId(), localPort);
      }
    }

    // With no proxy host, user or key path there is no tunnel to build, so nothing is returned.
    if (isEmpty(proxyHost, user, privateKeyPath)) return null;

    DatabaseCredentials credentials = DatabaseCredentials.getInstance();
    // Secrets come from the credential store for this data source, not from the XML.
    OneTimeString password = credentials.getSshPassword(dataSource);
    OneTimeString passphrase = credentials.getSshPassphrase(dataSource);

    SshConfigManager manager = SshConfigManager.getInstance(project);
    // Notifications raised while registering are collected and then handled together after the new
    // config exists.
    manager.startCollectingNotifications();
    SshConfig sshConfig =
      manager.register(project != null, proxyHost, proxyPort, user, authType, password == null ? null : password.toString(true),
                       passphrase == null ? null : passphrase.toString(true), passwordStorage.isPersisted(),
                       passwordStorage.isPersisted(), privateKeyPath, null);
    manager.handleNotifications(true);
    // The registered config's id replaces the inline fields, so later serialization writes only
    // the id.
    return new DataSourceSshTunnelConfiguration(enabled, sshConfig.getId(), localPort);
  }

  public void serialize(@Nullable Project project, @NotNull HierarchicalStreamWriter serializer) {
    // Only the id is written, so a predefined SshConfig is not persisted.
    serializer.startNode(ELEMENT_NAME);

    LocalDataSourceSerialization.writeTag(serializer, "enabled", Boolean.toString(myEnabled));
    LocalDataSourceSerialization.writeTag(serializer, "ssh-config-id", mySshConfigId);

    // The port tag is written when this object has a port or the resolved config reports one.
    boolean writePort = myLocalPort != -1;
    if (!writePort) {
      SshConfig config = getSshConfig(project);
      writePort = config != null && config.getLocalPort() != -1;
    }
    if (writePort) {
      LocalDataSourceSerialization.writeTag(serializer, "local-port", String.valueOf(myLocalPort));
    }

    serializer.endNode();
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public boolean equalConfiguration(@NotNull DataSourceSshTunnelConfiguration configuration) {
    if (myEnabled != configuration.myEnabled) return false;
    // nullize makes an empty and a null id compare equal.
    if (!StringUtil.equals(StringUtil.nullize(mySshConfigId), StringUtil.nullize(configuration.mySshConfigId))) return false;
    if (!Objects.equals(myPredefinedSshConfig, configuration.myPredefinedSshConfig)) return false;
    if (!Objects.equals(myLocalPort, configuration.myLocalPort)) return false;
    return true;
  }

  public boolean isEmpty() {
    // An enabled configuration is never empty, whatever its other fields hold.
    if (myEnabled) return false;
    return StringUtil.isEmpty(mySshConfigId) && myPredefinedSshConfig == null && myLocalPort == -1;
  }

  private static boolean isEmpty(String proxyHost, String user, String privateKeyPath) {
    if (StringUtil.isNotEmpty(proxyHost)) return false;
    if (StringUtil.isNotEmpty(user)) return false;
    if (StringUtil.isNotEmpty(privateKeyPath)) return false;

    return true;
  }

  @Nullable
  public static DataSourceSshTunnelConfiguration getEnabledSshConfiguration(@Nullable DatabaseConnectionPoint connectionPoint) {
    // A missing point, data source or SSH setting all yield null, as does a disabled one.
    LocalDataSource dataSource = connectionPoint == null ? null : connectionPoint.getDataSource();
    DataSourceSshTunnelConfiguration ssh = dataSource == null ? null : dataSource.getSshConfiguration();
    return ssh != null && ssh.isEnabled() ? ssh : null;
  }

  public static boolean hasTunnel(@Nullable DatabaseConnectionPoint connectionPoint) {
    return getEnabledSshConfiguration(connectionPoint) != null;
  }
}
