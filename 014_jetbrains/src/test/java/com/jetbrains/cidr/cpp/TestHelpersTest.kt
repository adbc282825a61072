/*
 * Exercises the shared C++ test helpers: the intermittent JUnit 4 runner, soft and null
 * assertions, temporary project folders and PATH lookup, the external-system task listener,
 * test-data copying, and the toolchain change helper. The runner tests run nested JUnit 4 classes
 * through JUnitCore and read the counter those classes leave in a companion object. The copying
 * tests lay out a throwaway test-data tree on disk, copy from it with CidrTestDataFixture and
 * check what arrived. The toolchain test needs the application started first, so that it can
 * listen on the application message bus.
 */
package com.jetbrains.cidr.cpp

import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemFinishEvent
import com.intellij.openapi.externalSystem.model.task.event.ExternalSystemTaskExecutionEvent
import com.intellij.openapi.externalSystem.model.task.event.Failure
import com.intellij.openapi.externalSystem.model.task.event.FailureResult
import com.jetbrains.cidr.CidrTestDataFixture
import com.jetbrains.cidr.cpp.assertions.assertNotNull
import com.jetbrains.cidr.cpp.assertions.assertSoftly
import com.jetbrains.cidr.cpp.assertions.assumeLatestCMake
import com.jetbrains.cidr.cpp.assertions.assumeNotNull
import com.intellij.idea.Host
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.cidr.cpp.external.system.ExtSysIntegrationTestUtils
import com.jetbrains.cidr.cpp.external.system.ExtSysTestTaskNotificationListener
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsListener
import com.jetbrains.cidr.cpp.io.findInLocalPath
import com.jetbrains.cidr.cpp.io.withProjectDirectory
import com.jetbrains.cidr.cpp.junit.Intermittent
import com.jetbrains.cidr.cpp.junit.runners.IntermittentTestRunner
import org.junit.AssumptionViolatedException
import org.junit.Ignore
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class TestHelpersTest {
  @RunWith(IntermittentTestRunner::class)
  class Repeated {
    /**
     * Marked to run three times, so it adds 3 to the counter.
     */
    @org.junit.Test @Intermittent(3) fun flaky() { runs.incrementAndGet() }
    /**
     * Unmarked, so it runs once; with flaky that makes the 4 runs expected below.
     */
    @org.junit.Test fun once() { runs.incrementAndGet() }
    /**
     * Even with a repeat mark, an ignored test must be reported once and never run.
     */
    @org.junit.Test @Ignore @Intermittent(3) fun ignored() { }

    /**
     * Kept in the companion because JUnit 4 makes a new instance for each test method, so an
     * instance field would restart at zero on every run.
     */
    companion object { val runs = AtomicInteger() }
  }

  @RunWith(IntermittentTestRunner::class)
  @Intermittent(2)
  class RepeatedClass {
    /**
     * The class mark of 2 wins over this method's 5, so the runner reports 2 runs, not 5.
     */
    @org.junit.Test @Intermittent(5) fun each() { }
  }

  @Test
  fun `the intermittent runner repeats marked tests, a class mark wins and an ignored test is reported once`() {
    val result = JUnitCore.runClasses(Repeated::class.java)
    // Three runs of flaky plus one of once; the ignored test is counted in ignoreCount, not
    // runCount.
    assertEquals(4, result.runCount)
    assertEquals(4, Repeated.runs.get())
    assertEquals(1, result.ignoreCount)
    assertEquals(2, JUnitCore.runClasses(RepeatedClass::class.java).runCount)
  }

  @Test
  fun `soft assertions report every failure together and let an assumption through`() {
    val error = assertThrows(AssertionError::class.java) {
      // Neither failure stops the block; both are gathered and thrown together as one
      // AssertionError at its end.
      assertSoftly {
        assertThat(1).isEqualTo(2)
        assertThat("a").isEqualTo("b")
      }
    }
    assertTrue(error.message!!.contains("expected: 2") && error.message!!.contains("expected: \"b\""), error.message)
    // An assumption is not gathered with the failures: it comes out as the same exception type, so
    // the test is skipped rather than failed.
    assertThrows(AssumptionViolatedException::class.java) { assertSoftly { throw AssumptionViolatedException("skip") } }
  }

  @Test
  fun `a null value fails with the description or skips with the message, and the installed cmake counts as the latest`() {
    // On a non-null receiver the value itself comes back, so the call can be used inline.
    assertEquals("x", "x".assertNotNull("kept"))
    assertTrue(assertThrows(AssertionError::class.java) { (null as String?).assertNotNull("no target") }.message!!.contains("no target"))
    // The message is exactly the given text, with nothing added to it.
    assertEquals("no cmake", assertThrows(AssumptionViolatedException::class.java) { (null as String?).assumeNotNull("no cmake") }.message)
    // With the installed cmake this must pass; if it raised an assumption, the test would be
    // skipped instead of failed.
    assumeLatestCMake()
  }

  @Test
  fun `a project directory lives for its block only, and executables are found on PATH`() {
    // Captured from inside the block so it can be checked after the block has thrown.
    var dir: Path? = null
    // The block's own exception comes out of withProjectDirectory unchanged.
    assertThrows(IllegalStateException::class.java) {
      withProjectDirectory("proj") {
        dir = it
        Files.createDirectories(it.resolve("src/sub"))
        Files.writeString(it.resolve("src/sub/main.cpp"), "int main() {}")
        throw IllegalStateException("fails")
      }
    }
    // The folder name starts with the given prefix but can have more after it.
    assertTrue(dir!!.fileName.toString().startsWith("proj"))
    // The folder is deleted even though the block threw and left nested files in it.
    assertFalse(Files.exists(dir!!))
    // Looks for an executable named sh in the PATH folders, so this check needs a Unix-like PATH.
    assertTrue(findInLocalPath("sh").any { it.fileName.toString() == "sh" })
  }

  @Test
  fun `the task listener follows only tasks of its build system and collects their failures`() {
    // The listener only follows tasks whose id carries this system id.
    val cmake = ProjectSystemId("CMAKE")
    val listener = ExtSysTestTaskNotificationListener(cmake)
    val other = ExternalSystemTaskId.create(ProjectSystemId("GRADLE"))
    listener.onStart("/p", other)
    listener.onFailure("/p", other, Exception("other"))
    // Start and failure events of a GRADLE task change nothing.
    assertFalse(listener.isStarted || listener.isFinished)

    val task = ExternalSystemTaskId.create(cmake)
    listener.onStart("/p", task)
    // A finish event carrying a FailureResult is where the failure text "no compiler" gets
    // recorded.
    listener.onStatusChange(ExternalSystemTaskExecutionEvent(task, ExternalSystemFinishEvent<Any>(FailureResult(listOf(Failure("no compiler"))))))
    // This marks the task failed and finished, but its exception message does not join failures:
    // only "no compiler" is expected there.
    listener.onFailure("/p", task, Exception("load failed"))
    assertTrue(listener.isStarted && listener.isFailed && listener.isFinished)
    assertEquals(listOf("no compiler"), listener.failures.map { it.message })

    // Clears both the flags and the collected failures, so one listener can serve several tasks.
    listener.reset()
    assertFalse(listener.isStarted || listener.isFinished)
    assertTrue(listener.failures.isEmpty())
  }

  @Test
  fun `test data is copied without IDE settings folders, behind a symlink when asked, and temp folders go at tear-down`() {
    val data = Files.createTempDirectory("testData")
    // The path returned is projects/hello/sub, so its siblings below live directly in
    // projects/hello.
    val hello = Files.createDirectories(data.resolve("projects/hello/sub"))
    // An .idea folder at the project root, which the copy has to drop.
    Files.createDirectories(hello.resolveSibling(".idea"))
    // A plain file named .idea inside sub, which the copy has to keep.
    Files.writeString(hello.resolve(".idea"), "a file named like the folder")
    Files.writeString(hello.resolveSibling("CMakeLists.txt"), "project(hello)\n")
    // With true, the copy is reached through a symbolic link named after the project, and the real
    // files go to hello-real in the target folder.
    val fixture = CidrTestDataFixture(data.toFile(), true)
    // Temporary folders made here are deleted by tearDown.
    val into = fixture.createTempIODir()
    val copied = fixture.copyTestData(fixture.getTestDataProjectsFile("hello"), into)
    assertTrue(File(copied, "CMakeLists.txt").isFile && File(copied, "sub/.idea").isFile)
    assertFalse(File(copied, ".idea").exists())
    assertTrue(Files.isSymbolicLink(copied.toPath()) && File(into, "hello-real/CMakeLists.txt").isFile)
    fixture.tearDown()
    assertFalse(into.exists())
  }

  @Test
  fun `a zipped project is copied as the folder named like the archive`() {
    // Sets up testData/projects/proj.zip, so zip.parent.parent below is the test-data root.
    val zip = Files.createDirectories(Files.createTempDirectory("testData").resolve("projects")).resolve("proj.zip")
    // The only entry sits under proj/, so the copy has to produce a folder that holds
    // CMakeLists.txt directly.
    ZipOutputStream(Files.newOutputStream(zip)).use { it.putNextEntry(ZipEntry("proj/CMakeLists.txt")); it.write("project(proj)\n".toByteArray()) }
    val fixture = CidrTestDataFixture(zip.parent.parent.toFile())
    val copied = fixture.copyTestData(zip.toFile(), fixture.createTempIODir())
    assertTrue(File(copied, "CMakeLists.txt").isFile)
    fixture.tearDown()
  }

  @Test
  fun `toolchain changes are one update that the toolchains listeners hear of, even when the change fails`() {
    // Starts the application so that its message bus exists.
    Host.start()
    val told = mutableListOf<Set<CPPToolchains.Toolchain>>()
    ApplicationManager.getApplication().messageBus.connect().subscribe(CPPToolchainsListener.TOPIC, object : CPPToolchainsListener {
      override fun toolchainCMakeEnvironmentChanged(toolchains: Set<CPPToolchains.Toolchain>) { told.add(toolchains) }
    })
    // The shared test environment's toolchain, which the helper reaches as the default toolchain.
    val toolchain = ExtSysIntegrationTestUtils.testCppEnvironment.toolchain
    val before = toolchain.customCMakePath
    try {
      // The block changes the CMake path and then throws, so the change is left half done.
      assertThrows(IllegalStateException::class.java) {
        ExtSysIntegrationTestUtils.changeToolchains {
          it.defaultToolchain!!.customCMakePath = "/opt/cmake/bin/cmake"
          throw IllegalStateException("half done")
        }
      }
      // Listeners still hear once, with the changed toolchain, even though the block failed.
      assertEquals(listOf(setOf(toolchain)), told)
      ExtSysIntegrationTestUtils.changeToolchains { }
      // A change that edits nothing sends no second notification.
      assertEquals(1, told.size)
    }
    finally {
      // Puts back the CMake path on the shared toolchain, which later tests also use, whatever the
      // failed change left behind.
      toolchain.customCMakePath = before
    }
  }
}
