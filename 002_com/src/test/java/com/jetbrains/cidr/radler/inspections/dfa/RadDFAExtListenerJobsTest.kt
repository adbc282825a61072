package com.jetbrains.cidr.radler.inspections.dfa

import com.intellij.idea.Host
import com.jetbrains.rider.model.RadDfaByIrResultParams
import com.jetbrains.rider.model.RadDfaResultParams
import com.jetbrains.rider.model.radDFAModel
import com.jetbrains.rider.projectView.solution
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class RadDFAExtListenerJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `the registered listener answers the backend's data-flow requests`() {
    val project = Host.openProject(dir)
    val model = project.solution.radDFAModel
    assertTrue(model.isAvailable.value)
    val file = Files.writeString(dir.resolve("a.cpp"), "int f(int *p) { return *p; }\n")
    // a path that is no file is answered before any analysis; a C/C++ file has no data-flow input here (the engine's
    // clangd builds it), so it is answered with no result, not a timed-out one
    assertNull(model.getDFAResults.sync(RadDfaResultParams(dir.resolve("none.cpp").toString(), false)))
    assertNull(model.getDFAResults.sync(RadDfaResultParams(file.toString(), false)))
    // IR the engine's reader can't read is answered with no result
    assertNull(model.getDFAResultsByIr.sync(RadDfaByIrResultParams(byteArrayOf(8, 1), false)))
    // IR that is read is analysed (with CppDereferenceAnalysis), and a run that ends is no timeout
    assertFalse(model.getDFAResultsByIr.sync(RadDfaByIrResultParams(ByteArray(0), false))!!.isTimedOut)
  }
}
