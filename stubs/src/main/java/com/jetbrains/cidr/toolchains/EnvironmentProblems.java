// Stand-in for the toolchains subsystem's EnvironmentProblems: problems found while setting up a tool environment.
package com.jetbrains.cidr.toolchains;

import com.intellij.execution.ExecutionException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps problem texts in order; a fix passed to add is ignored.
 */
public class EnvironmentProblems {
  private final List<String> problems = new ArrayList<>();

  public void add(String problem) { problems.add(problem); }
  public void add(String problem, Runnable fix) { problems.add(problem); }
  public boolean hasProblems() { return !problems.isEmpty(); }

  @Override public String toString() { return String.join("\n", problems); }
  public List<String> getProblems() { return problems; }
  public void throwAsExecutionException() throws ExecutionException {
    if (hasProblems()) throw new ExecutionException(String.join("\n", problems));
  }
}
