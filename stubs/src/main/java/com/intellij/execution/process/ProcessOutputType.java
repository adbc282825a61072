// Stand-in for the platform's ProcessOutputType: the key of a process's output stream (ProcessOutputTypes hands out these).
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public class ProcessOutputType extends Key<Object> {
  public static final ProcessOutputType SYSTEM = new ProcessOutputType("system");
  public static final ProcessOutputType STDOUT = new ProcessOutputType("stdout");
  public static final ProcessOutputType STDERR = new ProcessOutputType("stderr");

  public ProcessOutputType(String name) { super(name); }
}
