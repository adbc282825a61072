// Stand-in for the platform's ProcessOutputTypes: the streams process text comes from.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public final class ProcessOutputTypes {
  public static final Key<?> SYSTEM = ProcessOutputType.SYSTEM;
  public static final Key<?> STDOUT = ProcessOutputType.STDOUT;
  public static final Key<?> STDERR = ProcessOutputType.STDERR;
}
