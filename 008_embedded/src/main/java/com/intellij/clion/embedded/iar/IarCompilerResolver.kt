/*
 * Identifies an IAR compiler by running it with --version under the build environment and
 * searching its standard output and error together for the banner; a run that throws counts as not
 * IAR.
 */
package com.intellij.clion.embedded.iar

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerBase
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver
import java.nio.file.Path

/** Tells an IAR compiler by the banner its `--version` prints ("IAR ... C/C++ Compiler ..."). */
class IarCompilerResolver : OCCompilerResolver {
  override fun resolveOrNull(compilerExecutable: Path, environment: CidrToolEnvironment): OCCompilerKind? {
    val commandLine = GeneralCommandLine(environment.toEnvPath(compilerExecutable.toString()), "--version")
    return try {
      environment.prepare(commandLine, CidrToolEnvironment.PrepareFor.BUILD)
      val output = OCCompilerBase.CompilerRunner().run(commandLine, environment)
      // The word boundaries need IAR and Compiler as whole words in that order, so "IAR ANSI C/C++
      // Compiler V9" matches, and either stream may hold the banner.
      if (Regex("\\bIAR\\b.*\\bCompiler\\b").containsMatchIn(output.stdout + output.stderr)) IarCompilerKind else null
    }
    catch (e: Exception) {
      logger<IarCompilerResolver>().info("Cannot run $compilerExecutable --version: ${e.message}")
      null
    }
  }
}
