// Stand-in for the C/C++ tooling's CidrBuildResult: how a build ended, when it started, how long it took, its error
// and warning counts and a message.
package com.jetbrains.cidr.execution.build;

public record CidrBuildResult(boolean succeeded, boolean cancelled, long startTime, long duration, int errors, int warnings,
                              String message) {
  public boolean getSucceeded() { return succeeded; }
}
