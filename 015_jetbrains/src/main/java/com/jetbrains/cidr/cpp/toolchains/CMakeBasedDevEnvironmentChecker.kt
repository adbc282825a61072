/*
 * Probes a CPP environment by writing a throwaway CMake project into a temp directory on the host,
 * running the CMake generator on it, and reading the make program and the C and C++ compilers back
 * from the resulting CMakeCache.txt. Results live in Ref holders that setError resets together, so
 * every failure path leaves the three tool paths null and fills in the error text and its detail.
 * Generator diagnostics, generator output and exception text collect in one buffer, which becomes
 * that detail. MinGW environments get two more checks after the cache is read. Once the temp
 * project exists, it is scheduled for asynchronous deletion.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.ExecutionException
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.io.FileUtil
import com.intellij.util.ExceptionUtil
import com.intellij.util.application
import com.intellij.util.io.delete
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.CMakeApplicationScopeService
import com.jetbrains.cidr.cpp.cmake.CMakeException
import com.jetbrains.cidr.cpp.cmake.model.CMakeCacheFile
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorParameters
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

internal class CMakeBasedDevEnvironmentChecker : DevEnvironmentChecker {
    /**
     * Maps a toolchain path into the environment's form, then turns backslashes into forward
     * slashes, so a C:\tc\gcc.exe that toEnvPath leaves unchanged reaches CMake as C:/tc/gcc.exe.
     */
    private fun toIndependentEnvPath(path: String, environment: CPPEnvironment): String {
        return FileUtil.toSystemIndependentName(environment.toEnvPath(path))
    }

    override fun checkDevEnvironment(environment: CPPEnvironment?): DevEnvironment {
        if (environment == null) return EMPTY_DEV_ENVIRONMENT

        // The outputs are Ref holders so setError can reset them in place, and the single return
        // at the end reads whatever is left in them.
        val make = Ref<String?>()
        val cCompiler = Ref<String?>()
        val cxxCompiler = Ref<String?>()
        val error = Ref<String?>()
        val errorExtra = Ref<String?>()

        val output: StringBuilder = StringBuilder()
        // Held in a Ref so the finally block can tell whether the temp directory was ever created;
        // if creating it throws, the Ref stays null and no cleanup is launched.
        val projectDir = Ref<Path>()

        try {
            val host = environment.hostMachine
            projectDir.set(host.createTempDirectory("cmake_check_environment", null))
            val outputDir = Files.createTempDirectory(projectDir.get(), "_build")

            val cMake = environment.getCMake()
            val cmakeVersion = cMake?.readToolVersion()
            val cmakeListsContent = mutableListOf<String>()
            // Only the major and minor parts are emitted, so a CMake version x.y.z gives
            // cmake_minimum_required(VERSION x.y); with no readable version the line is left out.
            if (cmakeVersion != null) {
                cmakeListsContent.add("cmake_minimum_required(VERSION ${cmakeVersion.versionNumber.major}.${cmakeVersion.versionNumber.minor})")
            }
            cmakeListsContent.add("project(cmake_test_run)")
            Files.write(projectDir.get().resolve("CMakeLists.txt"), cmakeListsContent)
            val options: MutableList<String> = ArrayList<String>()
            val customCCompilerPath = environment.toolchain.customCCompilerPath
            if (customCCompilerPath != null) {
                options.add("-DCMAKE_C_COMPILER=" + toIndependentEnvPath(customCCompilerPath, environment))
            }
            val customCXXCompilerPath = environment.toolchain.customCXXCompilerPath
            if (customCXXCompilerPath != null) {
                options.add("-DCMAKE_CXX_COMPILER=" + toIndependentEnvPath(customCXXCompilerPath, environment))
            }
            val buildToolPath = environment.toolchain.customBuildToolPath
            if (buildToolPath != null) {
                options.add("-DCMAKE_MAKE_PROGRAM=" + toIndependentEnvPath(buildToolPath, environment))
            }
            // Makes CMake's try_compile checks build a static library instead of linking an
            // executable.
            options.add("-DCMAKE_TRY_COMPILE_TARGET_TYPE=STATIC_LIBRARY")

            val spec = getGenerationSpec(options, cmakeVersion, environment)
            val effectiveOptions = CMakeGeneratorParameters.calculateEffectiveGenerationOptions(options, spec, environment)

            val processOutput =
                CMakeGeneratorUtils.runCMakeGenerator(environment, projectDir.get(), outputDir, effectiveOptions, spec.generator.name)
            appendParagraph(output, processOutput.getDiagnostics())
            appendParagraph(output, processOutput.getOutput())
            // A nonzero exit skips reading the cache; setError clears the tool paths and records
            // the combined output as the error detail.
            if (processOutput.getExitCode() != 0) {
                if (output.length > 0) {
                    output.append("\n")
                }
                output.append(CLionCMakeBundle.message("cmake.dev.environment.error.code", processOutput.getExitCode()))
                setError(environment, error, errorExtra, make, cCompiler, cxxCompiler, extraText = output.toString())
            }
            // The cache is read only when the generator exited with zero.
            if (error.isNull) try {
                val cache = CMakeCacheFile(outputDir.resolve("CMakeCache.txt"), "UTF-8")
                make.set(getValueFromCacheFile(cache, "CMAKE_MAKE_PROGRAM", environment, outputDir))
                cCompiler.set(getValueFromCacheFile(cache, "CMAKE_C_COMPILER", environment, outputDir))
                cxxCompiler.set(getValueFromCacheFile(cache, "CMAKE_CXX_COMPILER", environment, outputDir))
                if (environment.isMinGW) {
                    // If any tool is missing and CMAKE_SH names a local executable that resolves,
                    // that path is reported as the error.
                    if (make.isNull || cCompiler.isNull || cxxCompiler.isNull) {
                        val sh = cache.getVariable("CMAKE_SH")
                        if (sh != null &&
                            !sh.isNotFound &&
                            environment.resolveEnvPathToLocalExecutable(outputDir.toFile(), sh.getValue()).isResolvedToExecutable
                        ) {
                            setError(
                                environment,
                                error,
                                errorExtra,
                                make,
                                cCompiler,
                                cxxCompiler,
                                text = CLionCMakeBundle.message("cmake.dev.environment.mingw.sh.value.path.error", sh.getValue())
                            )
                        }
                    }
                    val toolSet = environment.toolSet as MinGW
                    // A MinGW that is not 64-bit and lacks bin/zlib1.dll also fails; because this
                    // check runs later, its message replaces the sh message when both apply.
                    if (!toolSet.isMinGW64 && !toolSet.getSubFile("bin/zlib1.dll").exists()) {
                        setError(
                            environment,
                            error,
                            errorExtra,
                            make,
                            cCompiler,
                            cxxCompiler,
                            text = CLionCMakeBundle.message("cmake.dev.environment.mingw.zlib.not.found")
                        )
                    }
                }
            } catch (e: CMakeException) {
            }
        }
        catch (p: ProcessCanceledException) {
            // Cancellation is rethrown rather than turned into an error result.
            throw p
        }
        catch (e: Exception) {
            // Failures whose cause chain holds a CMake, IO or execution exception are logged at
            // debug level, and anything else at error level.
            if (ExceptionUtil.causedBy(e, CMakeException::class.java) ||
                ExceptionUtil.causedBy(e, IOException::class.java) ||
                ExceptionUtil.causedBy(e, ExecutionException::class.java)
            ) {
                CMakeBasedDevEnvironmentChecker.LOG.debug(e)
            }
            else {
                CMakeBasedDevEnvironmentChecker.LOG.error(e)
            }
            CMakeBasedDevEnvironmentChecker.LOG.info("CMake execute result\n$output")
            val message = ExceptionUtil.getMessage(e)
            if (message != null) {
                appendParagraph(output, message)
            }
            // The stack trace is added only when the caught exception is not itself a
            // CMakeException, even if one appears deeper in its causes.
            if (e !is CMakeException) {
                appendParagraph(output, ExceptionUtil.getThrowableText(e))
            }
            setError(environment, error, errorExtra, make, cCompiler, cxxCompiler, extraText = output.toString())
        } finally {
            if (projectDir.get() != null) {
                val projectDirValue = projectDir.get()
                // Deletion runs on the IO dispatcher in the application service's scope, so the
                // check returns without waiting; the non-cancelable section keeps the delete from
                // being interrupted partway, and IO failures only log a warning.
                application.service<CMakeApplicationScopeService>().coroutineScope.launch(Dispatchers.IO) {
                    try {
                        Cancellation.withNonCancelableSection().use {
                            projectDirValue!!.delete()
                        }
                    } catch (e: IOException) {
                        LOG.warn("Failed to cleanup project directory", e)
                    }
                }
            }
        }

        // On failure the three paths are null and error holds the message; on success, error and
        // its detail stay null.
        return DevEnvironment(make.get(), cCompiler.get(), cxxCompiler.get(), error.get(), errorExtra.get())
    }

    /**
     * Each call logs one error counter event for the tool-set kind, so two failures in one check
     * log twice; text defaults to the general error message and extraText to an empty string.
     */
    private fun setError(
      environment: CPPEnvironment,
      error: Ref<String?>,
      errorExtra: Ref<String?>,
      make: Ref<String?>,
      cCompiler: Ref<String?>,
      cxxCompiler: Ref<String?>,
      text: String = CLionCMakeBundle.message("cmake.dev.environment.general.error"),
      extraText: String = ""
    ) {
        CheckerCounter.ERROR.log(environment.toolSet.kind)
        error.set(text)
        errorExtra.set(extraText)
        make.set(null)
        cCompiler.set(null)
        cxxCompiler.set(null)
    }

    companion object {
        private val LOG = Logger.getInstance(CMakeBasedDevEnvironmentChecker::class.java)
    }
}
