// Stand-in for the platform's client session: a client's services and the project sessions it has opened.
package com.intellij.openapi.client;

import java.util.List;

public interface ClientSession {
  <T> T getService(Class<T> serviceClass);

  List<ClientProjectSession> getProjectSessions();
}
