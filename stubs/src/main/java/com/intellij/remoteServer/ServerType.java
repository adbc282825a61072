// Stands in for the platform's kind of remote server, which makes that kind's default settings.
package com.intellij.remoteServer;

public abstract class ServerType<C> {
  public abstract C createDefaultConfiguration();
}
