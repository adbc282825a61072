/*
 * Immutable, serializable pair of a host and a port, both kept as strings so the port text is held
 * exactly as given. Equality and hashing use both fields, and toString joins them with a colon.
 */
package com.intellij.database.dataSource.url;

import com.google.common.base.Objects;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class HostPort implements Serializable {
  private final String host;
  private final String port;

  public HostPort(@NotNull String host, @NotNull String port) {
    this.host = host;
    this.port = port;
  }

  public HostPort(@NotNull String host, @NotNull Integer port) {
    this(host, String.valueOf(port));
  }

  public @NotNull String getHost() {
    return host;
  }

  public @NotNull String getPort() {
    return port;
  }

  /**
   * Throws NumberFormatException when the port text is not a decimal int, such as "" or "5432a".
   */
  public int getPortAsInt() {
    return Integer.parseInt(port);
  }

  @Override
  public String toString() {
    return toString(false);
  }

  public String toString(boolean withSpaces) {
    // For host "db" and port "5432", this gives "db:5432", or "db : 5432" with spaces.
    String format = withSpaces ? "%s : %s" : "%s:%s";
    return String.format(format, host, port);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(host, port);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    HostPort hostPort = (HostPort)o;

    return host.equals(hostPort.host) &&
           port.equals(hostPort.port);
  }
}
