package com.jetbrains.cidr.cpp.cmake.model

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.util.system.OS
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.toolchains.CidrToolsUtil
import java.io.Serializable

data class CMakeEnvironmentState(
  val compilers: List<String>,
  val isXcode: Boolean,
  val osxRoot: String?,
  val xcodeSelectPath: String?
) : Serializable {

  class Builder {
    private val compilers = hashSetOf<String>()
    private var osxRoot: String? = null
    private var isXcode: Boolean = false
    private var xcodeSelectPath: String? = null

    /**
     * The macOS-only fields are kept only when isXcode is set, so values from an earlier query
     * never reach a non-Xcode state. Compilers come from a hash set, so duplicates collapse and
     * their order is not kept.
     */
    @Synchronized
    fun build(): CMakeEnvironmentState =
      CMakeEnvironmentState(
        compilers.toList(),
        isXcode,
        if (isXcode) osxRoot else null,
        if (isXcode) xcodeSelectPath else null
      )

    @Synchronized
    fun withCompiler(compiler: String?): Builder {
      if (compiler != null) {
        compilers += compiler
      }
      return this
    }

    @Synchronized
    fun withOsxRoot(osxRoot: String?): Builder {
      this.osxRoot = osxRoot
      return this
    }

    @Synchronized
    fun withIsXcode(isXcode: Boolean): Builder {
      this.isXcode = isXcode
      return this
    }

    /**
     * Check if Xcode projects should be used.
     * Mac host machine is required.
     * If Xcode generator is specified explicitly, we don't need to check compilers.
     * Otherwise, Xcode compiler is required.
     * @param environment Cpp environment.
     * @param generatorType CMake generator.
     * @return `true` if Xcode project should be opened, `false` in other case.
     */
    @Synchronized
    fun checkIsXcode(environment: CPPEnvironment, generatorType: CMakeGeneratorType): Boolean {
      val isMac = environment.hostMachine.os == OS.macOS
      val isXcodeGenerator = generatorType == CMakeGeneratorType.XCODE
      // This is a case-insensitive path match. For example,
      // "/Applications/Xcode.app/Contents/Developer/usr/bin/clang" or
      // "/Library/Developer/CommandLineTools/usr/bin/cc" counts. Only compilers added before this
      // call are checked.
      val hasXcodeCompiler = compilers.any {
        it.contains("Developer", ignoreCase = true) &&
        (it.contains("Xcode", ignoreCase = true) ||
         it.contains("CommandLineTools", ignoreCase = true))
      }
      // The result is only returned. It affects build() only after it is passed to withIsXcode.
      return isMac && (isXcodeGenerator || hasXcodeCompiler)
    }

    @Synchronized
    fun queryXcodeSelect(environment: CPPEnvironment, indicator: ProgressIndicator?): Builder {
      val xcodeSelect = CidrToolsUtil.getXcodeSelect(environment, indicator)
      // A null lookup result clears any previously set path.
      this.xcodeSelectPath = xcodeSelect?.path
      return this
    }

    @Synchronized
    fun getXcodeSelectPath(): String? {
      return xcodeSelectPath
    }

    @Synchronized
    fun withXcodeSelect(path: String?): Builder {
      this.xcodeSelectPath = path
      return this
    }
  }
}
