package com.intellij.clion.embedded.iar

import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.compiler.CompilerSpecificSwitchBuilder
import com.jetbrains.cidr.lang.workspace.compiler.OCCompiler
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.TempFilesPool
import java.io.File

/**
 * The IAR C/C++ compiler family.
 */
object IarCompilerKind : OCCompilerKind {
  /** The switch that makes the IAR compiler take C++. */
  const val CPP_SWITCH: String = "--c++"

  /** Options about where the compiler writes its output; they take the file as the next argument or joined. */
  private val OUTPUT_OPTIONS = listOf("-o", "--dependencies", "--list", "--preprocess", "-l")

  override fun getDisplayName(): String = "IAR"

  override fun getSwitchBuilder(builder: CidrSwitchBuilder<*>): CompilerSpecificSwitchBuilder = IarSwitchBuilder(builder, CPP_SWITCH)

  override fun createCompiler(executable: File, workingDirectory: File, environment: CidrToolEnvironment, tempFilesPool: TempFilesPool): OCCompiler =
    IarCompiler(executable, workingDirectory, environment, tempFilesPool, CPP_SWITCH)

  /**
   * Drops the output, listing and dependency options with their files; they say nothing about the language the
   * sources are in.
   */
  fun skipLanguageNotRelatedSwitches(switches: List<String>): List<String> {
    val result = mutableListOf<String>()
    var i = 0
    while (i < switches.size) {
      val switch = switches[i]
      val option = OUTPUT_OPTIONS.firstOrNull { switch == it || switch.startsWith(it) }
      when {
        option == null -> result += switch
        switch == option -> i++
      }
      i++
    }
    return result
  }
}
