// Stands in for the platform's kind of remote server, which makes that kind's default settings.
package com.intellij.remoteServer;

public abstract class ServerType<C> {
  private final String myId;

  protected ServerType(String id) { myId = id; }

  /** The kind's id, under which its servers are stored. */
  public String getId() { return myId; }

  public abstract C createDefaultConfiguration();
}
