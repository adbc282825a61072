// Stand-in for the C/C++ IDE's compile-one-file utility: runs the compiler of a resolve configuration on one file.
package com.jetbrains.cidr.cpp.execution.build

import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.toolchains.CPPBuildUtil
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.execution.ExecutionResult
import com.jetbrains.cidr.execution.TraceableExecutionResult
import com.jetbrains.cidr.execution.build.CidrBuildResult
import com.jetbrains.cidr.lang.workspace.compiler.CompilerSpecificSwitchBuilder
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import java.io.File
import java.nio.charset.StandardCharsets
import java.nio.file.Files

/** Compiles one source file with the compiler and switches of its resolve configuration. */
object CLionCompileFileUtil {
  /** What compiling one file takes: the compiler, its kind and switches (the file last), where and in which environment it runs. */
  class FileDescriptor(val resolveConfigurationId: String, val environment: CPPEnvironment, val compilerWorkingDir: File, val file: File,
                       val compiler: File, val compilerKind: OCCompilerKind, val switches: List<String>, val externalSource: Any?) :
    UserDataHolderBase()

  @JvmStatic
  fun buildDescription(project: Project, preBuildMessage: String?, file: VirtualFile, profileName: String): String =
    listOfNotNull(preBuildMessage, "${file.name} [$profileName]").joinToString(" ")

  /** Runs the compiler; unless the switches ask for the syntax check only, the object file goes to a temporary directory. */
  @JvmStatic
  fun compileFile(project: Project, descriptor: FileDescriptor, projectDir: File, taskName: String, description: String,
                  processListener: ProcessListener? = null): ExecutionResult<CidrBuildResult> {
    val switches = descriptor.switches.toMutableList()
    val objectDir = Files.createTempDirectory("compile")
    if (CompilerSpecificSwitchBuilder.getBuilder(descriptor.compilerKind, null).withSyntaxOnly().buildRaw().none { it in switches }) {
      val objectFile = objectDir.resolve(descriptor.file.name + ".o").toString()
      switches.addAll(switches.size - 1, CompilerSpecificSwitchBuilder.getBuilder(descriptor.compilerKind, null).withObjectFile(objectFile).buildRaw())
    }
    val commandLine = CPPBuildUtil.buildCommandLine(descriptor.environment, descriptor.compiler.path, descriptor.compilerWorkingDir.toPath(),
                                                    switches, true, emptyMap(), true)
    println("[build] $taskName: $description")
    println("[build] ${commandLine.commandLineString}")
    val start = System.currentTimeMillis()
    val result = TraceableExecutionResult()
    val process = commandLine.createProcess()
    // The compiler's output is printed and handed on to the caller's listener.
    fun text(line: String, type: com.intellij.openapi.util.Key<*>) {
      println("[build] $line")
      processListener?.onTextAvailable(com.intellij.execution.process.ProcessEvent(null, line + "\n"), type)
    }
    val errors = Thread { process.errorStream.bufferedReader(StandardCharsets.UTF_8).lineSequence().forEach { text(it, com.intellij.execution.process.ProcessOutputTypes.STDERR) } }
    errors.start()
    process.inputStream.bufferedReader(StandardCharsets.UTF_8).lineSequence().forEach { text(it, com.intellij.execution.process.ProcessOutputTypes.STDOUT) }
    errors.join()
    val exitCode = process.waitFor()
    processListener?.processTerminated(com.intellij.execution.process.ProcessEvent(null, exitCode))
    objectDir.toFile().deleteRecursively()
    println("[build] exit code $exitCode")
    result.set(CidrBuildResult(exitCode == 0, false, start, System.currentTimeMillis() - start, if (exitCode == 0) 0 else 1, 0, null))
    return result
  }
}
