// Stands in for the platform's credentials of an SSH host.
package com.intellij.remote;

public interface RemoteCredentials {
  String getHost();
  int getPort();
  String getUserName();
}
