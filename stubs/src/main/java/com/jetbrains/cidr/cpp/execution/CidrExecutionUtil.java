// Stand-in for the C/C++ IDE's execution helpers: which switches and compilers a run configuration's sources were
// compiled with, from its resolve configuration for the active execution target.
package com.jetbrains.cidr.cpp.execution;

import com.intellij.execution.ExecutionTargetManager;
import com.jetbrains.cidr.lang.workspace.OCCompilerSettings;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import com.jetbrains.cidr.lang.workspace.OCRunConfiguration;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;

import java.util.List;

public final class CidrExecutionUtil {
  private CidrExecutionUtil() { }

  private static List<? extends OCCompilerSettings> compilerSettings(OCRunConfiguration<?, ?> configuration) {
    OCResolveConfiguration resolveConfiguration =
      configuration.getResolveConfiguration(ExecutionTargetManager.getActiveTarget(configuration.getProject()));
    return resolveConfiguration == null ? List.of() : resolveConfiguration.getAllCompilerSettings().toList();
  }

  /** The first compiler switch that starts with one of the prefixes, or null. */
  public static String getCompilerSwitch(OCRunConfiguration<?, ?> configuration, List<String> switchPrefixes) {
    return compilerSettings(configuration).stream()
      .filter(settings -> settings.getCompilerSwitches() != null)
      .flatMap(settings -> settings.getCompilerSwitches().getList().stream())
      .filter(s -> switchPrefixes.stream().anyMatch(s::startsWith))
      .findFirst().orElse(null);
  }

  public static boolean compiledWithCompilerSwitches(OCRunConfiguration<?, ?> configuration, List<String> switchPrefixes) {
    return getCompilerSwitch(configuration, switchPrefixes) != null;
  }

  /** Whether a compiler of one of the kinds compiles the configuration's sources. */
  public static boolean compilerUsed(OCRunConfiguration<?, ?> configuration, OCCompilerKind[] kinds) {
    return compilerSettings(configuration).stream().anyMatch(settings -> java.util.Arrays.asList(kinds).contains(settings.getCompilerKind()));
  }
}
