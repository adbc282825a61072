// Stands in for the C/C++ tooling's remote host helpers.
package com.jetbrains.cidr.system;

public final class RemoteHostUtil {
  public static String remoteShell() { return "/bin/sh"; }
}
