// Stands in for the platform's command-line quoting.
package com.intellij.execution;

public final class CommandLineUtil {
  /** Single-quotes an argument for a POSIX shell unless it holds only safe characters. */
  public static String posixQuote(String argument) {
    if (!argument.isEmpty() && argument.matches("[A-Za-z0-9_@%+=:,./-]+")) return argument;
    return "'" + argument.replace("'", "'\"'\"'") + "'";
  }
}
