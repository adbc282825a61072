// Stands in for the platform's list of configured remote servers, kept in memory.
package com.intellij.remoteServer.configuration;

import com.intellij.remoteServer.ServerType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RemoteServersManager {
  private static final RemoteServersManager INSTANCE = new RemoteServersManager();
  private final List<RemoteServer<?>> myServers = new CopyOnWriteArrayList<>();

  public static RemoteServersManager getInstance() { return INSTANCE; }

  @SuppressWarnings("unchecked")
  public <C> RemoteServer<C> findByName(String name, ServerType<C> type) {
    for (RemoteServer<?> server : myServers) {
      if (server.getName().equals(name) && server.getType() == type) return (RemoteServer<C>)server;
    }
    return null;
  }

  public <C> RemoteServer<C> createServer(ServerType<C> type, String name) {
    return new RemoteServer<>(name, type, type.createDefaultConfiguration());
  }

  public void addServer(RemoteServer<?> server) { myServers.add(server); }

  public void removeServer(RemoteServer<?> server) { myServers.remove(server); }
}
