/*
 * Builds the key-value data context that command-parsing tests use, filled with compiler, project
 * directory and toolchain values from a test C++ environment. setUp must run first: it picks one
 * compiler (MSVC if configured, else Clang, else GCC) and fills the lateinit fields. getContext
 * then reads those fields, so calling it before setUp throws an uninitialized-property exception.
 * The nullable getters return the same fields but give null instead of throwing. The resolve
 * methods map the stored compiler file name back to a local executable through a given
 * environment.
 */
package com.jetbrains.cidr.cpp.project

import com.intellij.openapi.util.io.FileUtil
import com.intellij.util.PathUtil
import com.jetbrains.cidr.cpp.CPPTestUtil
import com.jetbrains.cidr.cpp.project.command.CPPCommandDataContext
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind
import org.junit.Assert

class CPPCommandDataContextFixture {

    private lateinit var myCCompilerPath: String
    private lateinit var myCCompilerLocalPath: String
    private lateinit var myCCompilerName: String
    private lateinit var myCCompilerKind: String
    private lateinit var myCXXCompilerPath: String
    private lateinit var myCXXCompilerLocalPath: String
    private lateinit var myCXXCompilerName: String
    private lateinit var myCXXCompilerKind: String
    private lateinit var myToolchainName: String

    /**
     * The project directory goes in twice: once mapped through the shared test environment's
     * toEnvPath, and once as given. Both copies use forward slashes. The extra pairs come after
     * the defaults in the array passed to createContext.
     */
    fun getContext(projectDir: String, vararg additional: Pair<String, String>): CPPCommandDataContext {
        val envProjectDir = CPPTestUtil.testCPPEnvironment.toEnvPath(projectDir)
        val pairs = mutableListOf<Pair<String, String>>(
            "CPP_COMMAND_PARSER_C_COMPILER_PATH_DATA_ID" to myCCompilerPath,
            "CPP_COMMAND_PARSER_CXX_COMPILER_PATH_DATA_ID" to myCXXCompilerPath,
            "CPP_COMMAND_PARSER_PROJECT_DIR_DATA_ID" to PathUtil.toSystemIndependentName(envProjectDir),
            C_COMPILER_LOCAL_DATA_ID to myCCompilerLocalPath,
            CXX_COMPILER_LOCAL_DATA_ID to myCXXCompilerLocalPath,
            PROJECT_DIR_LOCAL_DATA_ID to PathUtil.toSystemIndependentName(projectDir),
            C_COMPILER_NAME_DATA_ID to myCCompilerName,
            CXX_COMPILER_NAME_DATA_ID to myCXXCompilerName,
            C_COMPILER_KIND_DATA_ID to myCCompilerKind,
            CXX_COMPILER_KIND_DATA_ID to myCXXCompilerKind,
            TOOLCHAIN_NAME_DATA_ID to myToolchainName,
        )
        pairs.addAll(additional)
        return createContext(*pairs.toTypedArray())
    }

    /**
     * Both branches give the C and C++ fields the same path and kind, so one compiler serves both
     * languages. MSVC is checked before any other compiler.
     */
    fun setUp(cppEnvironment: CPPEnvironment) {
        if (CPPTestUtil.testMSVC != null) {
            val compilerPath = CPPTestUtil.testMSVCCompiler?.path
            Assert.assertNotNull(compilerPath)
            myCCompilerPath = cppEnvironment
                .toEnvPath(compilerPath)
            Assert.assertNotNull(myCCompilerPath)
            myCXXCompilerPath = myCCompilerPath
            myCCompilerKind = MSVCCompilerKind.INSTANCE.toString()
            myCXXCompilerKind = myCCompilerKind
        } else {
            // Clang is preferred over GCC, and each is paired with its compiler kind so the branch
            // below can record the kind.
            val compilerPair = CPPTestUtil.testClang?.let { ClangCompilerKind.INSTANCE to it }
                ?: CPPTestUtil.testGCC?.let { GCCCompilerKind.INSTANCE to it }

            // Assert.fail throws, so the test stops here. The return also lets Kotlin treat
            // compilerPair as non-null below.
            if (compilerPair == null) {
                Assert.fail("No compiler found!")
                return
            }
            Assert.assertNotNull(compilerPair)
            myCCompilerPath = cppEnvironment.toEnvPath(compilerPair.second.path)
            Assert.assertNotNull(myCCompilerPath)
            myCXXCompilerPath = myCCompilerPath
            myCCompilerKind = compilerPair.first.toString()
            myCXXCompilerKind = myCCompilerKind
        }
        // Only the last path segment is kept, so "/usr/bin/clang" gives "clang". The resolve
        // methods later look up this name.
        myCCompilerName = PathUtil.getFileName(myCCompilerPath)
        myCXXCompilerName = PathUtil.getFileName(myCXXCompilerPath)
        // This is converted as an executable, so under WSL the environment path is kept unchanged.
        myCCompilerLocalPath = convertPath(myCCompilerPath, true)
        myCXXCompilerLocalPath = convertPath(myCXXCompilerPath, true)

        // The toolchain name comes from the environment passed in, not from the shared test
        // environment.
        myToolchainName = cppEnvironment.toolchain.name
    }

    /**
     * The isInitialized checks make these getters usable before setUp, or after setUp stopped
     * early, without throwing.
     */
    val cCompilerPath: String? get() = if (::myCCompilerPath.isInitialized) myCCompilerPath else null
    val cCompilerLocalPath: String? get() = if (::myCCompilerLocalPath.isInitialized) myCCompilerLocalPath else null
    val cCompilerName: String? get() = if (::myCCompilerName.isInitialized) myCCompilerName else null
    val cCompilerKind: String? get() = if (::myCCompilerKind.isInitialized) myCCompilerKind else null
    val cxxCompilerPath: String? get() = if (::myCXXCompilerPath.isInitialized) myCXXCompilerPath else null
    val cxxCompilerLocalPath: String? get() = if (::myCXXCompilerLocalPath.isInitialized) myCXXCompilerLocalPath else null
    val cxxCompilerName: String? get() = if (::myCXXCompilerName.isInitialized) myCXXCompilerName else null
    val cxxCompilerKind: String? get() = if (::myCXXCompilerKind.isInitialized) myCXXCompilerKind else null
    val toolchainName: String? get() = if (::myToolchainName.isInitialized) myToolchainName else null

    /**
     * This returns a forward-slash path only when the environment resolves the name to an
     * executable and also reports a path. Otherwise it returns null.
     */
    private fun resolveCompilerByName(environment: CPPEnvironment, compilerName: String): String? {
        val result = environment.resolveEnvPathToLocalExecutable(null, compilerName)
        val path = result.path
        return if (result.isResolvedToExecutable && path != null) {
            FileUtil.toSystemIndependentName(path)
        } else {
            null
        }
    }

    /**
     * This needs setUp first, because the compiler name field is lateinit. Only the bare name is
     * passed, so the environment's lookup decides which executable is found.
     */
    fun resolveCCompilerExecutable(environment: CPPEnvironment): String? =
        resolveCompilerByName(environment, myCCompilerName)

    fun resolveCXXCompilerExecutable(environment: CPPEnvironment): String? =
        resolveCompilerByName(environment, myCXXCompilerName)

    /**
     * getContext does not set the RESOLVED or RELATIVE keys itself. They can be supplied through
     * its additional pairs.
     */
    companion object {

        const val C_COMPILER_LOCAL_DATA_ID = "C_COMPILER_LOCAL"

        const val CXX_COMPILER_LOCAL_DATA_ID = "CXX_COMPILER_LOCAL"

        const val C_COMPILER_RESOLVED_DATA_ID = "C_COMPILER_RESOLVED"

        const val CXX_COMPILER_RESOLVED_DATA_ID = "CXX_COMPILER_RESOLVED"

        const val C_COMPILER_RELATIVE_DATA_ID = "C_COMPILER_RELATIVE"

        const val CXX_COMPILER_RELATIVE_DATA_ID = "CXX_COMPILER_RELATIVE"

        const val C_COMPILER_NAME_DATA_ID = "C_COMPILER_NAME"

        const val CXX_COMPILER_NAME_DATA_ID = "CXX_COMPILER_NAME"

        const val C_COMPILER_KIND_DATA_ID = "C_COMPILER_KIND"

        const val CXX_COMPILER_KIND_DATA_ID = "CXX_COMPILER_KIND"

        const val PROJECT_DIR_LOCAL_DATA_ID = "PROJECT_DIR_LOCAL"

        const val TOOLCHAIN_NAME_DATA_ID = "TOOLCHAIN_NAME"

        // Under WSL, executable paths are kept as environment paths instead of being mapped to local ones.
        private fun convertPath(path: String, isExecutable: Boolean): String {
            // This always uses the shared test environment, even when setUp was given a different
            // one.
            val cppEnvironment = CPPTestUtil.testCPPEnvironment
            val isWSL = CPPTestUtil.testWSL != null
            // Off WSL, or for non-executables, the path is mapped with toLocalPath. Either result
            // is then turned into forward slashes.
            return when {
                isWSL && isExecutable -> path
                else -> cppEnvironment.toLocalPath(path)
            }.let { PathUtil.toSystemIndependentName(it) }
        }
    }
}
