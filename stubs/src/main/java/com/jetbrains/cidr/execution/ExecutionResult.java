// Stand-in for the C/C++ tooling's ExecutionResult: the value an execution gives when it ends.
package com.jetbrains.cidr.execution;

public interface ExecutionResult<T> {
  /** Waits for the value. */
  T get();
}
