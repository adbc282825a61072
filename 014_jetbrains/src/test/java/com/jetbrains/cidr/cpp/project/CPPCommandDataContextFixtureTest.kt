/*
 * Checks the data that CPPCommandDataContextFixture puts into a command data context once it is
 * set up with the test C++ environment. The context holds the test GCC's path, name and kind, the
 * project folder, the toolchain name, and any extra pairs the caller passes in.
 */
package com.jetbrains.cidr.cpp.project

import com.jetbrains.cidr.cpp.CPPTestUtil
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.io.File

class CPPCommandDataContextFixtureTest {
  @Test
  fun `the command data context names the test toolchain's compiler, the project folder and extra data`() {
    val environment = CPPTestUtil.testCPPEnvironment
    val fixture = CPPCommandDataContextFixture()
    // Before setUp, no compiler path is known.
    assertNull(fixture.cCompilerPath)
    fixture.setUp(environment)
    // The extra pair is stored in the context under its own key.
    val context = fixture.getContext("/work/proj", "C_COMPILER_RESOLVED" to "/x/gcc")
    val gcc = CPPTestUtil.testGCC!!.path
    // This entry is read by its plain string id rather than by a constant.
    assertEquals(gcc, context.getData("CPP_COMMAND_PARSER_C_COMPILER_PATH_DATA_ID"))
    assertEquals(File(gcc).name, context.getData(CPPCommandDataContextFixture.CXX_COMPILER_NAME_DATA_ID))
    assertEquals("GCC", context.getData(CPPCommandDataContextFixture.C_COMPILER_KIND_DATA_ID))
    assertEquals("/work/proj", context.getData(CPPCommandDataContextFixture.PROJECT_DIR_LOCAL_DATA_ID))
    assertEquals(environment.toolchain.name, context.getData(CPPCommandDataContextFixture.TOOLCHAIN_NAME_DATA_ID))
    // The value from the extra pair is returned as given.
    assertEquals("/x/gcc", context.getData(CPPCommandDataContextFixture.C_COMPILER_RESOLVED_DATA_ID))
    // The paths are compared canonically, so a symlinked path to the same gcc still matches.
    assertEquals(File(gcc).canonicalPath, File(fixture.resolveCCompilerExecutable(environment)!!).canonicalPath)
  }
}
