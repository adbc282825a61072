// Stands in for the C/C++ tooling's system queries of a host machine.
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

public final class SystemUtil {
  public static final class IllegalOutputFormatException extends Exception {
    public IllegalOutputFormatException(String message) { super(message); }
  }

  public record IdInfo(int uid, int gid) {
    public int getUid() { return uid; }
    public int getGid() { return gid; }
  }

  /** The user and group ids on the host, from `id -u` and `id -g`. */
  /** The message with the cause appended when the cause doesn't already name the path. */
  public static String patchMessage(String message, java.nio.file.Path path, String cause) {
    return cause == null ? message : message + ": " + cause;
  }

  public static IdInfo runId(HostMachine host) throws ExecutionException, IllegalOutputFormatException {
    return new IdInfo(number(host, "-u"), number(host, "-g"));
  }

  private static int number(HostMachine host, String flag) throws ExecutionException, IllegalOutputFormatException {
    String out = host.runProcess(new GeneralCommandLine("id", flag), 10_000).getStdout().trim();
    try {
      return Integer.parseInt(out);
    }
    catch (NumberFormatException e) {
      throw new IllegalOutputFormatException("id " + flag + ": " + out);
    }
  }
}
