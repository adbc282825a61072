package com.jetbrains.cidr.cpp

import com.intellij.idea.Host
import com.intellij.openapi.util.Version
import com.jetbrains.cidr.ToolVersion
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.MSVC
import com.jetbrains.cidr.cpp.toolchains.MinGW
import com.jetbrains.cidr.cpp.toolchains.WSL
import com.jetbrains.cidr.toolchains.CidrToolsUtil
import java.io.File

/**
 * The toolchain tests run with: the default toolchain of the application (started on first use), its environment on
 * this machine, its compilers, and the version of its cmake, read once by running it.
 */
object CPPTestUtil {
  @Volatile
  private var ourCMakeVersion: ToolVersion? = null

  @JvmStatic
  val testToolchain: CPPToolchains.Toolchain
    get() {
      Host.start()
      return CPPToolchains.getInstance().defaultToolchain ?: throw IllegalStateException("No toolchain is configured for tests")
    }

  @JvmStatic
  val testCPPEnvironment: CPPEnvironment
    get() = CPPEnvironment(testToolchain)

  @JvmStatic
  val testToolSet: CPPToolSet
    get() = testCPPEnvironment.toolSet

  /** The test tool set when it is MSVC, else null. */
  @JvmStatic
  val testMSVC: MSVC?
    get() = testToolSet as? MSVC

  /** The MSVC compiler of the test toolchain (its custom one, else cl.exe on the PATH); null without MSVC. */
  @JvmStatic
  val testMSVCCompiler: File?
    get() = testMSVC?.let { testToolchain.customCCompilerPath?.let(::File) ?: CidrToolsUtil.findOnPath("cl.exe") }

  /** The test tool set when it is MinGW, else null. */
  @JvmStatic
  val testMinGW: MinGW?
    get() = testToolSet as? MinGW

  /** Changes the test toolchain in one update of the toolchains (its listeners are told once, at the end). */
  @JvmStatic
  fun changeTestToolchain(change: java.util.function.Consumer<CPPToolchains.Toolchain>) {
    val toolchains = CPPToolchains.getInstance()
    toolchains.beginUpdate()
    try {
      change.accept(testToolchain)
    }
    finally {
      toolchains.endUpdate()
    }
  }

  /** The test tool set when it is WSL, else null. */
  @JvmStatic
  val testWSL: WSL?
    get() = testToolSet as? WSL

  /** The Clang of the test toolchain: its custom C compiler when that is a clang, else (none set) clang on the PATH. */
  @JvmStatic
  val testClang: File?
    get() = testCompiler("clang") { it.startsWith("clang") }

  /** The GCC of the test toolchain: its custom C compiler when that is a gcc or cc, else (none set) gcc on the PATH. */
  @JvmStatic
  val testGCC: File?
    get() = testCompiler("gcc") { it.startsWith("gcc") || it == "cc" || it.endsWith("-gcc") }

  private fun testCompiler(name: String, isOfKind: (String) -> Boolean): File? {
    val custom = testToolchain.customCCompilerPath?.let(::File)
    return if (custom != null) custom.takeIf { isOfKind(it.name) } else CidrToolsUtil.findOnPath(name)
  }

  /** The test cmake's version; fails when no cmake can be run. */
  @JvmStatic
  fun getTestCMakeParsedToolVersion(): ToolVersion {
    var version = ourCMakeVersion
    if (version == null) {
      version = CMakeExecutableTool.readCMakeToolVersion(testCPPEnvironment)
      if (version.isUnknown) throw IllegalStateException("The test cmake can't be run: " + testCPPEnvironment.cMakeExecutablePath)
      ourCMakeVersion = version
    }
    return version
  }

  @JvmStatic
  fun getTestCMakeParsedVersion(): Version = getTestCMakeParsedToolVersion().versionNumber

  /** The test cmake's version as text, e.g. "3.25.1". */
  @JvmStatic
  fun getTestCMakeVersion(): String = getTestCMakeParsedToolVersion().toString()
}
