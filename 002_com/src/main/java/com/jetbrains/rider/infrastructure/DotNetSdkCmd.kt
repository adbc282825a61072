/*
 * Works out how to launch .NET SDK bootstrap scripts, meaning paths ending in .cmd.
 * getCommandWithArguments wraps such a script in cmd.exe on Windows or /bin/sh elsewhere.
 * getExecutable uses that wrapped command to run a temporary F# script through "dotnet fsi" and
 * reads back the path of the process that ran it. Paths that are not scripts pass through both
 * methods unchanged. getExecutable blocks the calling thread until the child exits or an hour
 * passes, and it deletes its temp file on every exit path.
 */
package com.jetbrains.rider.infrastructure

import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.util.SystemInfo
import java.nio.file.Path
import java.nio.file.Paths
import kotlin.io.path.createTempFile
import kotlin.io.path.deleteIfExists
import kotlin.io.path.extension
import kotlin.io.path.isRegularFile
import kotlin.io.path.writeText
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object DotNetSdkCmd {
    data class CommandLine(val executable: Path, val arguments: List<String>)

    @JvmStatic
    fun isSdkScript(scriptPath: Path): Boolean = scriptPath.extension == "cmd"

    @JvmStatic
    fun getCommandWithArguments(script: Path, arguments: List<String>): CommandLine {
        if (!isSdkScript(script)) {
            logger.trace { "Path \"${script}\" is not an SDK bootstrap script. Fall back to running it directly." }
            return CommandLine(script, arguments)
        }

        logger.trace { "Bootstrapping the runtime script \"${script}\" via shell." }
        if (SystemInfo.isWindows) {
            val cmd = PathEnvironmentVariableUtil.findInPath("cmd.exe")?.toPath()
            if (cmd == null) {
                logger.warn("Cannot find cmd.exe in PATH. Fall back to running \"${script}\" directly.")
                return CommandLine(script, arguments)
            }

            return CommandLine(cmd.toAbsolutePath(), listOf("/c", script.toString()) + arguments)
        }
        else {
            val shell = Paths.get("/bin/sh")
            if (!shell.isRegularFile()) {
                // The shell path is returned even when the file is missing, so any failure shows
                // up only when the process starts.
                logger.warn("Cannot find shell at \"${shell}\". Will try running it nevertheless. Expect troubles.")
            }

            return CommandLine(shell.toAbsolutePath(), listOf(script.toString()) + arguments)
        }
    }

    @JvmStatic
    fun getExecutable(script: Path, customizeProcess: ((ProcessBuilder) -> Unit)? = null): Path {
        if (!isSdkScript(script)) {
            logger.trace { "Path \"${script}\" is not an SDK bootstrap script. Fall back to running it directly." }
            return script
        }

        logger.trace { "Searching for the executable for the SDK bootstrap script \"${script}\"." }

        // Prints the path of the process that runs the script, i.e. the dotnet executable
        val fSharpScript = "printfn \"%s\" System.Environment.ProcessPath"

        val fSharpScriptFile = createTempFile("dotnet-sdk-bootstrap", ".fsx")
        fSharpScriptFile.writeText(fSharpScript)

        logger.trace { "F# script initialized: \"${fSharpScriptFile}\"." }

        // The script receives "dotnet fsi <temp file>" as its arguments. If the script is not a
        // .cmd file, that path itself is run with those arguments.
        val commandLine = getCommandWithArguments(script, listOf("dotnet", "fsi", fSharpScriptFile.toString()))
        return try { runBlocking {
            val builder = ProcessBuilder(commandLine.executable.toString(), *commandLine.arguments.toTypedArray())
            if (customizeProcess != null) {
                customizeProcess(builder)
            }

            val process = builder
                .redirectOutput(ProcessBuilder.Redirect.PIPE)
                .redirectError(ProcessBuilder.Redirect.PIPE)
                .start()

            val output = StringBuilder()
            val error = StringBuilder()

            val outReader = async(Dispatchers.IO, block = DotNetSdkCmdGetExecutableOutReaderClosure4x1(process, output))

            val errReader = async(Dispatchers.IO, block = DotNetSdkCmdGetExecutableErrReaderClosure4x1(process, error))

            // withTimeoutOrNull yields null when the one-hour limit passes, and that null is the
            // signal for the kill below.
            val exitCode = withTimeoutOrNull(1.hours, DotNetSdkCmdGetExecutableExitCodeClosure4x1(process))
            if (exitCode == null) {
                logger.error("Failed to wait for the process to exit. Will try to kill it.")
                process.destroyForcibly()
            }

            // Awaiting both readers before reading the builders ensures the output is complete.
            // Any exception a reader throws surfaces here.
            outReader.await()
            errReader.await()

            if (exitCode == null) {
                logger.info("Current output: ${output}")
                logger.warn("Current error: ${error}")
                throw IllegalStateException("Unable to determine dotnet executable path.")
            }

            if (exitCode != 0) {
                logger.error("Process exit code ${exitCode}.")

                // When trace logging is on, the output is logged at trace level below anyway, so
                // it is not repeated here.
                if (!logger.isTraceEnabled) {
                    logger.info("Current output: ${output}")
                    logger.info("Current error: ${error}")
                }
            }

            logger.trace { "Current output: ${output}" }
            // Only the last non-blank line counts, which skips any banner text printed earlier.
            // For example, "info\n/usr/share/dotnet/dotnet\n" yields /usr/share/dotnet/dotnet.
            val exePath = Paths.get(output.toString().trim().lines().last().trim())

            // A bad path is only logged and is still returned to the caller.
            if (!exePath.isRegularFile()) {
                logger.error("Invalid path to dotnet executable: \"${exePath}\".")
            }

            return@runBlocking exePath
        } } finally {
            // The file is deleted whether the block returns or throws, including the timeout
            // exception thrown above.
            fSharpScriptFile.deleteIfExists()
        }
    }
}
