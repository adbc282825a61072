// Stand-in for the C/C++ tooling's TraceableExecutionResult: the result of a build, set by the build itself.
package com.jetbrains.cidr.execution;

import com.jetbrains.cidr.execution.build.CidrBuildResult;

import java.util.concurrent.CompletableFuture;

public class TraceableExecutionResult implements ExecutionResult<CidrBuildResult> {
  private final CompletableFuture<CidrBuildResult> myValue = new CompletableFuture<>();

  public void set(CidrBuildResult value) { myValue.complete(value); }

  @Override public CidrBuildResult get() { return myValue.join(); }
}
