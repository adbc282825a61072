// Stand-in for the C/C++ language engine's GCC-style switch builder (GCC, Clang and compatible drivers).
package com.jetbrains.cidr.lang.workspace.compiler;

import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.OCLanguageStandard;
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder;

/**
 * Each request becomes GCC-style switches, appended in call order through add.
 * withIncludePath("inc") adds the single switch -Iinc, while withSystemIncludePath adds -isystem
 * and the path as two switches. The -std= value is the standard's toString, and the language kind
 * is chosen from isCpp alone.
 */
public class GCCSwitchBuilder extends CompilerSpecificSwitchBuilder {
  public GCCSwitchBuilder(CidrSwitchBuilder<?> builder) { super(builder); }

  private CompilerSpecificSwitchBuilder add(String... s) { for (String x : s) cidrSwitchBuilder.addRaw(x); return this; }

  @Override public CompilerSpecificSwitchBuilder withLanguageKind(OCLanguageKind kind) { return add("-x", kind.isCpp() ? "c++" : "c"); }
  @Override public CompilerSpecificSwitchBuilder withSystemIncludePath(String path) { return add("-isystem", path); }
  @Override public CompilerSpecificSwitchBuilder withIncludePath(String path) { return add("-I" + path); }
  @Override public CompilerSpecificSwitchBuilder withNoStdInc() { return add("-nostdinc"); }
  @Override public CompilerSpecificSwitchBuilder withFrameworkSearchPath(String path) { return add("-F" + path); }
  @Override public CompilerSpecificSwitchBuilder withSystemFrameworkSearchPath(String path) { return add("-iframework", path); }
  @Override public CompilerSpecificSwitchBuilder withForceInclude(String file) { return add("-include", file); }
  @Override public CompilerSpecificSwitchBuilder withQuoteIncludePath(String path) { return add("-iquote", path); }
  @Override public CompilerSpecificSwitchBuilder withMacro(String name, String value) { return add("-D" + name + "=" + value); }
  @Override public CompilerSpecificSwitchBuilder withMacro(String name) { return add("-D" + name); }
  @Override public CompilerSpecificSwitchBuilder withUndefMacro(String macro) { return add("-U" + macro); }
  @Override public CompilerSpecificSwitchBuilder withDebugInfo(int level) { return add("-g" + level); }
  @Override public CompilerSpecificSwitchBuilder withDisableOptimization() { return add("-O0"); }
  @Override public CompilerSpecificSwitchBuilder withOptimizationLevel(int level) { return add("-O" + level); }
  @Override public CompilerSpecificSwitchBuilder withLanguageStandard(OCLanguageStandard standard) { return add("-std=" + standard); }
  @Override public CompilerSpecificSwitchBuilder withSyntaxOnly() { return add("-fsyntax-only"); }
  @Override public CompilerSpecificSwitchBuilder withExecutable(String file) { return add("-o", file); }
  @Override public CompilerSpecificSwitchBuilder withResponseFile(String file) { return add("@" + file); }
  @Override public CompilerSpecificSwitchBuilder withObjectFile(String file) { return add("-c", "-o", file); }
}
