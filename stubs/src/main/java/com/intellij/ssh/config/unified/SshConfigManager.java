// Stand-in for the SSH plug-in's SshConfigManager: the SSH configurations of a project (or of the application, for
// none), kept for the session; a registration is told to the user as the host's notifications are.
package com.intellij.ssh.config.unified;

import com.intellij.openapi.project.Project;
import com.intellij.remote.AuthType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SshConfigManager {
  private static final Map<Object, SshConfigManager> ourManagers = new ConcurrentHashMap<>();
  private static final Object APPLICATION = new Object();

  private final List<SshConfig> myConfigs = new CopyOnWriteArrayList<>();
  private List<String> myNotifications;

  public static SshConfigManager getInstance(Project project) {
    return ourManagers.computeIfAbsent(project != null ? project : APPLICATION, k -> new SshConfigManager());
  }

  public SshConfig findConfigById(String id) {
    for (SshConfig config : myConfigs) if (config.getId().equals(id)) return config;
    return null;
  }

  /** A configuration is named "user@host:port". */
  public SshConfig findConfigByName(String name) {
    for (SshConfig config : myConfigs) if (config.toString().equals(name)) return config;
    return null;
  }

  /** Notifications of the registrations that follow are held until {@link #handleNotifications}. */
  public synchronized void startCollectingNotifications() {
    myNotifications = new ArrayList<>();
  }

  public synchronized void handleNotifications(boolean show) {
    List<String> notifications = myNotifications;
    myNotifications = null;
    if (show && notifications != null) notifications.forEach(n -> System.out.println("[notification] " + n));
  }

  /** The configuration of the host, port and user: the one already known, else a new one. */
  public SshConfig register(boolean projectLevel, String host, String port, String user, AuthType authType,
                            String password, String passphrase, boolean savePassword, boolean savePassphrase,
                            String keyPath, Object customName) {
    SshConfig config = SshConfig.parse(user + "@" + host + (port == null || port.isEmpty() ? "" : ":" + port));
    SshConfig known = findConfigByName(config.toString());
    if (known != null) return known;
    myConfigs.add(config);
    synchronized (this) {
      String text = "SSH configuration " + config + " added";
      if (myNotifications != null) myNotifications.add(text);
      else System.out.println("[notification] " + text);
    }
    return config;
  }
}
