/*
 * Identifies which compiler family an executable belongs to by letting CMake configure a throwaway
 * one-language project with it and reading the compiler identification that CMake writes.
 * resolveOrNull picks an order of CMake languages from the file name and calls resolveForLanguage
 * for each until one gives a definite answer. The outcome is memoized per toolchain hash and
 * executable path. resolveForLanguage runs the generator in a fresh temp directory, finds the
 * compiler .cmake file through a chain of locators, parses its variables and maps the compiler ID
 * to a compiler kind; the directory is deleted on every exit.
 */
package com.jetbrains.cidr.cpp.workspace.compiler

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.cidr.cpp.cmake.CMakeException
import com.jetbrains.cidr.cpp.cmake.model.CMakeCacheFile
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorUtils
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.workspace.compiler.resolver.CppCMakeCompilerDotCmakeLocator
import com.jetbrains.cidr.cpp.workspace.compiler.resolver.CppCMakeCompilerKind
import com.jetbrains.cidr.cpp.workspace.compiler.resolver.CppCMakeLanguageId
import com.jetbrains.cidr.cpp.workspace.compiler.resolver.CppCMakeLanguageVariable
import com.jetbrains.cidr.cpp.workspace.compiler.resolver.CppCMakeSyntaxLexer
import com.jetbrains.cidr.cpp.workspace.compiler.resolver.locators.CppApproximateVersionBasedLocator
import com.jetbrains.cidr.cpp.workspace.compiler.resolver.locators.CppExactVersionBasedLocator
import com.jetbrains.cidr.cpp.workspace.compiler.resolver.locators.CppFirstMatchLocator
import com.jetbrains.cidr.cpp.workspace.compiler.resolver.locators.CppMakefileDotCmakeParser
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.compiler.AppleClangCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.ClangClCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.NVCCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerResolver
import com.jetbrains.cidr.lang.workspace.compiler.UnknownCompilerKind
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.swing.SwingUtilities

class CppCMakeBasedCompilerResolver : OCCompilerResolver {
    /**
     * Outer key is the toolchain hash, inner key the executable path, so the same path under
     * different toolchains is resolved separately.
     */
    private val compilerKindCache = ConcurrentHashMap<String, ConcurrentHashMap<Path, OCCompilerKind>>()
    override fun resolveOrNull(compilerExecutable: Path, environment: CidrToolEnvironment): OCCompilerKind? {
        // Only logs; resolution still goes ahead and runs CMake on the calling thread.
        if (SwingUtilities.isEventDispatchThread()) {
            val edt = Thread.currentThread()
            LOGGER.error("Compiler resolver invoked from an AWT EDT (id = ${edt.id}, name = \"${edt.name}\").")
        }

        // This early return bypasses the cache, so it is repeated on every call.
        if (environment !is CPPEnvironment) {
            LOGGER.warn("Environment is an instance of ${environment::class.java.name} (${CPPEnvironment::class.java.simpleName} expected).")
            return null
        }

        return cache(compilerExecutable, environment) {

            val compilerFileName = compilerExecutable.fileName.toString()

            // "++" is checked first, so a name containing both "++" and "nvcc" is tried as CXX
            // first. For example, "clang++" tries CXX, CC, CUDA; "nvcc" tries CUDA, CC, CXX; "gcc"
            // tries CC, CXX, CUDA.
            val languageIds = if (compilerFileName.contains("++")) {
                listOf(
                    CppCMakeLanguageId.CXX, CppCMakeLanguageId.CC, CppCMakeLanguageId.CUDA
                )
            } else if (compilerFileName.contains("nvcc")) {
                listOf(
                    CppCMakeLanguageId.CUDA, CppCMakeLanguageId.CC, CppCMakeLanguageId.CXX
                )
            } else {
                listOf(
                    CppCMakeLanguageId.CC, CppCMakeLanguageId.CXX, CppCMakeLanguageId.CUDA
                )
            }

            // Continue means this language could not be probed, so the next one is tried.
            // Terminate means CMake identified the file but the ID is missing or unsupported, so
            // no other language is tried and null is cached.
            for (languageId in languageIds) {
                when (val resolutionResult = resolveForLanguage(compilerExecutable, environment, languageId)) {
                    is CppCMakeCompilerKind.CppCMakeRegularCompilerKind -> return@cache resolutionResult.value
                    is CppCMakeCompilerKind.CppCMakeContinue -> { }
                    is CppCMakeCompilerKind.CppCMakeTerminate -> return@cache null
                }
            }

            // Every language returned Continue; the null is cached like any other failure.
            return@cache null
        }
    }

    /**
     * ConcurrentHashMap cannot store null values, which is why a sentinel is needed. putIfAbsent
     * followed by a lookup lets concurrent callers share one inner map, and computeIfAbsent runs
     * block at most once per path while the entry is absent.
     */
    private fun cache(compilerExecutable: Path, environment: CPPEnvironment, block: () -> OCCompilerKind?): OCCompilerKind? {
        val environmentKey = environment.calcToolchainHash()
        compilerKindCache.putIfAbsent(environmentKey, ConcurrentHashMap())
        // UnknownCompilerKind marks a failed resolution in the cache
        return compilerKindCache[environmentKey]
            ?.computeIfAbsent(compilerExecutable) {
                block() ?: UnknownCompilerKind.INSTANCE
            }
            ?.let { resultOrEmpty ->
                if (resultOrEmpty == UnknownCompilerKind.INSTANCE) null else resultOrEmpty
            }
    }

    companion object {
        private val LOGGER = Logger.getInstance(CppCMakeBasedCompilerResolver::class.java)

        /**
         * Combined with a second-resolution timestamp, the random long keeps parallel probes from
         * sharing a temp directory.
         */
        private val RANDOM = SecureRandom()

        private fun resolveForLanguage(compilerExecutable: Path, environment: CPPEnvironment, languageId: CppCMakeLanguageId): CppCMakeCompilerKind {
            val hostMachine = environment.hostMachine
            // The name is a 14-digit yyyyMMddHHmmss timestamp followed by a random long, which may
            // be negative. The directory is created through the environment's host machine.
            val projectDirectory = hostMachine.createTempDirectory(".clion-compiler-resolver-${SimpleDateFormat("yyyyMMddHHmmss").format(Date())}-${RANDOM.nextLong()}", null)
            try {
                try {
                    // The project declares only the probed language, so CMake's compiler detection
                    // runs for that language alone.
                    Files.write(projectDirectory.resolve("CMakeLists.txt"), listOf("project(clion-compiler-resolver LANGUAGES ${languageId.cmakeLanguageName})"))

                    val compilerExecutablePath = compilerExecutable.toCmakePath(environment)
                    // The compiler is handed to CMake twice: as a FILEPATH cache variable and as
                    // the language's environment variable.
                    val cmakeOptions = listOf("-D${languageId.cmakeVariable}:FILEPATH=$compilerExecutablePath")
                    val cmakeEnvironment = mapOf(languageId.environmentVariable to compilerExecutablePath)

                    val cmakeOutput = CMakeGeneratorUtils.runCMakeGenerator(environment, projectDirectory, projectDirectory, cmakeOptions, cmakeEnvironment)
                    // A failed configure usually means the executable is not a compiler for this
                    // language, so the caller moves on to the next language.
                    if (cmakeOutput.exitCode != 0) {
                        return CppCMakeCompilerKind.CppCMakeContinue
                    }

                    // The cache file is read only to obtain the CMake version that the
                    // version-based locators need.
                    val cmakeCache = CMakeCacheFile(projectDirectory.resolve("CMakeCache.txt"), CppCMakeSyntaxLexer.CMAKE_OUTPUT_CHARSET.name())
                    val cmakeVersion = cmakeCache.cmakeVersion
                    // Locator order is the Makefile.cmake parser, then the exact and approximate
                    // version locators (only when a version is known), then first-match as a
                    // fallback. Because the sequence is lazy, locators after the first non-null
                    // hit are never run.
                    val cmakeCompilerDotCmakeLocators = buildList<CppCMakeCompilerDotCmakeLocator> {
                        add(CppMakefileDotCmakeParser)
                        if (cmakeVersion != null) {
                            this += listOf(
                                CppExactVersionBasedLocator(cmakeVersion),
                                CppApproximateVersionBasedLocator(cmakeVersion)
                            )
                        }
                        add(CppFirstMatchLocator)
                    }

                    val cmakeCompilerDotCmake = cmakeCompilerDotCmakeLocators
                        .asSequence()
                        .mapNotNull { cmakeCompilerDotCmakeLocator ->
                            cmakeCompilerDotCmakeLocator.locate(projectDirectory, languageId)
                        }
                        .firstOrNull()
                        ?: return CppCMakeCompilerKind.CppCMakeContinue

                    val cmakeCompilerDotCmakeRaw = Files.newBufferedReader(cmakeCompilerDotCmake, CppCMakeSyntaxLexer.CMAKE_OUTPUT_CHARSET).use { it.readText() }
                    val cmakeCompilerDotCmakeParsed = CppCMakeSyntaxLexer.readVariables(cmakeCompilerDotCmakeRaw)

                    // A parsed file that yields no kind ends the search for all languages rather
                    // than trying the next one.
                    return getCompilerKindOrNull(cmakeCompilerDotCmakeParsed, languageId)?.let { compilerKind ->
                        CppCMakeCompilerKind.CppCMakeRegularCompilerKind(compilerKind)
                    } ?: CppCMakeCompilerKind.CppCMakeTerminate
                } catch (ce: CMakeException) {
                    // Both exception kinds are logged and fall through to Continue after the
                    // finally block has removed the directory.
                    LOGGER.error(ce.message ?: ce.toString(), ce)
                } catch (ioe: IOException) {
                    LOGGER.error(ioe.message ?: ioe.toString(), ioe)
                }
            } finally {
                // Runs on every exit, including the returns inside the try, so no probe directory
                // is left behind.
                projectDirectory.deleteRecursively()
            }
            return CppCMakeCompilerKind.CppCMakeContinue
        }

        /**
         * Every separator the environment supports is turned into '/'. For example, with
         * separators '\\' and '/', "C:\\tools\\cl.exe" becomes "C:/tools/cl.exe".
         */
        private fun Path.toCmakePath(environment: CidrToolEnvironment): String {
            var cmakePath = this.toString()
            val cmakeSeparatorChar = '/'
            for (separatorChar in environment.supportedFileSeparators) {
                if (separatorChar != cmakeSeparatorChar) {
                    cmakePath = cmakePath.replace(separatorChar, cmakeSeparatorChar)
                }
            }
            return cmakePath
        }

        /**
         * Builds the version from left to right and stops at the first missing or empty part. For
         * example, major "3", minor "28" and an empty patch give "3.28"; a null major gives null.
         */
        private val CMakeCacheFile.cmakeVersion: String?
            get() {
                var cmakeVersion = getVariableValue("CMAKE_CACHE_MAJOR_VERSION")
                if (!cmakeVersion.isNullOrEmpty()) {
                    val minorVersion = getVariableValue("CMAKE_CACHE_MINOR_VERSION")
                    if (!minorVersion.isNullOrEmpty()) {
                        cmakeVersion = "$cmakeVersion.$minorVersion"
                        val patchVersion = getVariableValue("CMAKE_CACHE_PATCH_VERSION")
                        if (!patchVersion.isNullOrEmpty()) {
                            cmakeVersion = "$cmakeVersion.$patchVersion"
                        }
                    }
                }
                return cmakeVersion
            }

        private fun getCompilerKindOrNull(variables: Map<String, CppCMakeLanguageVariable>, languageId: CppCMakeLanguageId): OCCompilerKind? {
            val cmakeLanguageName = languageId.cmakeLanguageName
            // The compiler path is used only in log messages. A missing or non-quoted ID returns
            // null, which the caller turns into Terminate.
            val compiler = (variables["CMAKE_${cmakeLanguageName}_COMPILER"] as? CppCMakeLanguageVariable.CppCMakeLanguageQuotedString)?.value
            val compilerId = (variables["CMAKE_${cmakeLanguageName}_COMPILER_ID"] as? CppCMakeLanguageVariable.CppCMakeLanguageQuotedString)?.value ?: return null
            val languageName = languageId.languageName
            LOGGER.info(
                if (compilerId.isEmpty())
                    "\"$compiler\" resolved as a $languageName compiler, but CMAKE_${cmakeLanguageName}_COMPILER_ID is empty."
                else
                    "\"$compiler\" resolved as $compilerId $languageName compiler."
            )

            // An empty or unrecognized ID falls to the else branch and yields null.
            return when (compilerId) {
                "GNU" -> {
                    GCCCompilerKind.INSTANCE
                }

                "AppleClang" -> {
                    AppleClangCompilerKind.INSTANCE
                }

                "Clang" -> {
                    val simulateId = (variables["CMAKE_${cmakeLanguageName}_SIMULATE_ID"] as? CppCMakeLanguageVariable.CppCMakeLanguageQuotedString)?.value
                    val compilerFrontendVariant = (variables["CMAKE_${cmakeLanguageName}_COMPILER_FRONTEND_VARIANT"] as? CppCMakeLanguageVariable.CppCMakeLanguageQuotedString)?.value
                    // Plain Clang needs no simulated ID and a frontend that is absent or GNU.
                    // Otherwise clang-cl is chosen if either value is "MSVC"; for example, an
                    // empty simulate ID with frontend "MSVC" gives clang-cl. Any other combination
                    // is logged and yields null.
                    if (simulateId.isNullOrEmpty() && (compilerFrontendVariant.isNullOrEmpty() || compilerFrontendVariant == "GNU")) {
                        ClangCompilerKind.INSTANCE
                    } else {
                        if (!(simulateId == "MSVC" || compilerFrontendVariant == "MSVC")) {
                            LOGGER.warn("\"$compiler\" resolved as $compilerId $languageName compiler, with unexpected CMAKE_${cmakeLanguageName}_SIMULATE_ID = \"$simulateId\" and CMAKE_${cmakeLanguageName}_COMPILER_FRONTEND_VARIANT = \"$compilerFrontendVariant\"; returning null...")
                            null
                        } else {
                            ClangClCompilerKind.INSTANCE
                        }
                    }
                }

                "MSVC" -> {
                    MSVCCompilerKind.INSTANCE
                }

                "NVIDIA" -> {
                    NVCCCompilerKind.INSTANCE
                }

                else -> {
                    null
                }
            }
        }

        /**
         * Walks the tree with the companion's visitor class and returns the start path that
         * Files.walkFileTree gives back.
         */
        private fun Path.deleteRecursively(): Path {
            return Files.walkFileTree(this, CppCMakeBasedCompilerResolverCompanionDeleteRecursivelyClosure())
        }
    }
}
