// Stand-in for the C/C++ language engine's data-flow limits: the time limits of a run, by registry keys (our names), in milliseconds.
package com.jetbrains.cidr.lang.dfa;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.registry.Registry;

public class OCDFAUtilsBase {
  public static long getTimeLimit(Project project) { return Registry.intValue("cidr.dfa.time.limit", 5000); }

  public static long getPerFunctionBatchTimeLimit(Project project) { return Registry.intValue("cidr.dfa.batch.function.time.limit", 5000); }
}
