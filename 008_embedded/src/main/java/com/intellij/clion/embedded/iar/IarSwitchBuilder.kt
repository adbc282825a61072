/*
 * Translates generic compiler-option requests into the switch syntax of one particular compiler by
 * calling withSwitch on the wrapped CidrSwitchBuilder. System, quote and plain include paths all
 * map to the same -I form. Macros become -D switches, and optimization levels map onto
 * -On/-Ol/-Om/-Oh. Framework paths, undefining macros, the language standard and the executable
 * are accepted but ignored by returning this unchanged. The C++ switch comes from the constructor
 * and is emitted only for C++ language kinds.
 */
package com.intellij.clion.embedded.iar

import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.OCLanguageStandard
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder
import com.jetbrains.cidr.lang.workspace.compiler.CompilerSpecificSwitchBuilder
import com.jetbrains.cidr.toolchains.OSType

class IarSwitchBuilder(builder: CidrSwitchBuilder<*>, private val cppSwitch: String) :
  CompilerSpecificSwitchBuilder(builder) {
  override fun withLanguageKind(kind: OCLanguageKind): CompilerSpecificSwitchBuilder {
    // C language kinds add no switch at all.
    if (kind.isCpp) withSwitch(cppSwitch)
    return this
  }

  override fun withSystemIncludePath(path: String): CompilerSpecificSwitchBuilder {
    return withIncludePath(path)
  }

  override fun withIncludePath(path: String): CompilerSpecificSwitchBuilder {
    // The path is a separate switch after -I, so "/inc" yields "-I" then "/inc" rather than
    // "-I/inc".
    return withSwitch("-I").withSwitch(path)
  }

  override fun withNoStdInc(): CompilerSpecificSwitchBuilder {
    return withSwitch("--no_system_include")
  }

  override fun withFrameworkSearchPath(path: String): CompilerSpecificSwitchBuilder {
    return this
  }

  override fun withSystemFrameworkSearchPath(path: String): CompilerSpecificSwitchBuilder {
    return this
  }

  override fun withForceInclude(file: String): CompilerSpecificSwitchBuilder {
    // The flag and file are added as two separate switches.
    return withSwitch("--preinclude").withSwitch(file)
  }

  override fun withQuoteIncludePath(path: String): CompilerSpecificSwitchBuilder {
    return withIncludePath(path)
  }

  override fun withMacro(name: String, value: String?): CompilerSpecificSwitchBuilder {
    if (value == null) {
      return withMacro(name)
    } else {
      // An empty value stays empty, so withMacro("X", "") emits -DX=.
      return withSwitch("-D" + name + "=" + value)
    }
  }

  override fun withMacro(name: String): CompilerSpecificSwitchBuilder {
    return withSwitch("-D$name")
  }

  override fun withUndefMacro(macro: String): CompilerSpecificSwitchBuilder {
    return this
  }

  override fun withDebugInfo(level: Int): CompilerSpecificSwitchBuilder {
    // The level is ignored, so every debug level emits the same -r.
    return withSwitch("-r")
  }

  override fun withDisableOptimization(): CompilerSpecificSwitchBuilder {
    return withSwitch("-On")
  }

  override fun withOptimizationLevel(level: Int): CompilerSpecificSwitchBuilder {
    // Levels above 2 and negative levels both fall to -Oh; for example, 3 gives -Oh and -1 gives
    // -Oh.
    when (level) {
      0 -> withSwitch("-On")
      1 -> withSwitch("-Ol") // low
      2 -> withSwitch("-Om") // medium
      else -> withSwitch("-Oh") // high
    }
    return this
  }

  override fun withLanguageStandard(standard: OCLanguageStandard): CompilerSpecificSwitchBuilder {
    return this
  }

  override fun withSyntaxOnly(): CompilerSpecificSwitchBuilder {
    // On Windows, a syntax-only run is emulated by sending object output to the nul device, while
    // other OS types add nothing.
    if (cidrSwitchBuilder.osType == OSType.WIN) {
      return withObjectFile("nul")
    } else {
      return this
    }
  }

  override fun withExecutable(file: String): CompilerSpecificSwitchBuilder {
    return this
  }

  override fun withResponseFile(file: String): CompilerSpecificSwitchBuilder {
    // Unlike -I and -o, the flag and file are joined into one switch with a space.
    return withSwitch("-f $file")
  }

  override fun withObjectFile(file: String): CompilerSpecificSwitchBuilder {
    withSwitch("-o")
    return withSwitch(file)
  }
}
