// Stand-in for the C/C++ language engine's compiler-specific switch builder: subclasses map generic requests to
// one compiler's switches; the switches collect in the wrapped CidrSwitchBuilder.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.OCLanguageStandard;
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder;

import java.util.List;

/**
 * Subclasses turn generic requests, such as an include path or a macro, into one compiler's
 * switches. The concrete with-methods here append to the wrapped CidrSwitchBuilder and return
 * this, so calls chain and switches come out in call order. getBuilder prefers the host compiler
 * kind whenever one is passed. withSysroot and withTarget always add the GCC-style --sysroot= and
 * --target= forms, and withPosixSearchPathFlags adds nothing.
 */
public abstract class CompilerSpecificSwitchBuilder {
  protected final CidrSwitchBuilder<?> cidrSwitchBuilder;

  protected CompilerSpecificSwitchBuilder(CidrSwitchBuilder<?> builder) { cidrSwitchBuilder = builder; }

  /** A new builder of the compiler kind's switches, or of its host compiler's when it wraps one. */
  public static CompilerSpecificSwitchBuilder getBuilder(OCCompilerKind kind, OCCompilerKind hostCompilerKind) {
    return (hostCompilerKind != null ? hostCompilerKind : kind).getSwitchBuilder(new CidrSwitchBuilder<>());
  }


  public CompilerSpecificSwitchBuilder withSwitch(String s) { cidrSwitchBuilder.addRaw(s); return this; }

  public CompilerSpecificSwitchBuilder withSwitches(CidrCompilerSwitches switches) { cidrSwitchBuilder.addAllRaw(switches.getList()); return this; }

  public List<String> buildRaw() { return cidrSwitchBuilder.buildRaw(); }
  public com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches build() { return cidrSwitchBuilder.build(); }
  public CompilerSpecificSwitchBuilder withSysroot(String path) { cidrSwitchBuilder.addRaw("--sysroot=" + path); return this; }
  public CompilerSpecificSwitchBuilder withTarget(String target) { cidrSwitchBuilder.addRaw("--target=" + target); return this; }
  /** Include paths are given with the POSIX flags (-I, -isystem) even by compilers that have others. */
  public CompilerSpecificSwitchBuilder withPosixSearchPathFlags() { return this; }

  public abstract CompilerSpecificSwitchBuilder withLanguageKind(OCLanguageKind kind);
  public abstract CompilerSpecificSwitchBuilder withSystemIncludePath(String path);
  public abstract CompilerSpecificSwitchBuilder withIncludePath(String path);
  public abstract CompilerSpecificSwitchBuilder withNoStdInc();
  public abstract CompilerSpecificSwitchBuilder withFrameworkSearchPath(String path);
  public abstract CompilerSpecificSwitchBuilder withSystemFrameworkSearchPath(String path);
  public abstract CompilerSpecificSwitchBuilder withForceInclude(String file);
  public abstract CompilerSpecificSwitchBuilder withQuoteIncludePath(String path);
  public abstract CompilerSpecificSwitchBuilder withMacro(String name, String value);
  public abstract CompilerSpecificSwitchBuilder withMacro(String name);
  public abstract CompilerSpecificSwitchBuilder withUndefMacro(String macro);
  public abstract CompilerSpecificSwitchBuilder withDebugInfo(int level);
  public abstract CompilerSpecificSwitchBuilder withDisableOptimization();
  public abstract CompilerSpecificSwitchBuilder withOptimizationLevel(int level);
  public abstract CompilerSpecificSwitchBuilder withLanguageStandard(OCLanguageStandard standard);
  public abstract CompilerSpecificSwitchBuilder withSyntaxOnly();
  public abstract CompilerSpecificSwitchBuilder withExecutable(String file);
  public abstract CompilerSpecificSwitchBuilder withResponseFile(String file);
  public abstract CompilerSpecificSwitchBuilder withObjectFile(String file);
}
