// Stands in for the platform's list of configured remote servers: those stored in <config>/options/remote-servers.xml
// (<remote-server name="..." type="docker"> with the settings as <option name value/>) and those added since.
package com.intellij.remoteServer.configuration;

import com.intellij.remoteServer.ServerType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Servers live in memory only: remote-servers.xml is read once per kind, on that kind's first
 * findByName, and added or removed servers are never written back, unlike the platform's manager,
 * which persists them.
 */
public final class RemoteServersManager {
  private static final RemoteServersManager INSTANCE = new RemoteServersManager();
  private final List<RemoteServer<?>> myServers = new CopyOnWriteArrayList<>();

  public static RemoteServersManager getInstance() { return INSTANCE; }

  @SuppressWarnings("unchecked")
  public <C> RemoteServer<C> findByName(String name, ServerType<C> type) {
    loadStored(type);
    for (RemoteServer<?> server : myServers) {
      if (server.getName().equals(name) && server.getType() == type) return (RemoteServer<C>)server;
    }
    return null;
  }

  private final java.util.Set<String> myLoadedTypes = java.util.concurrent.ConcurrentHashMap.newKeySet();

  /** Adds the stored servers of the kind, once. */
  @SuppressWarnings("unchecked")
  private synchronized <C> void loadStored(ServerType<C> type) {
    org.jdom.Element root = myLoadedTypes.add(type.getId()) ? com.intellij.idea.ConfigFiles.readOptions("remote-servers.xml") : null;
    if (root == null) return;
    for (org.jdom.Element component : root.getChildren("component")) {
      for (org.jdom.Element server : component.getChildren("remote-server")) {
        if (!type.getId().equals(server.getAttributeValue("type"))) continue;
        Class<C> configurationClass = (Class<C>)type.createDefaultConfiguration().getClass();
        addServer(new RemoteServer<>(server.getAttributeValue("name"), type, com.intellij.util.xmlb.XmlSerializer.deserialize(server, configurationClass)));
      }
    }
  }

  public <C> RemoteServer<C> createServer(ServerType<C> type, String name) {
    return new RemoteServer<>(name, type, type.createDefaultConfiguration());
  }

  public void addServer(RemoteServer<?> server) { myServers.add(server); }

  public void removeServer(RemoteServer<?> server) { myServers.remove(server); }
}
