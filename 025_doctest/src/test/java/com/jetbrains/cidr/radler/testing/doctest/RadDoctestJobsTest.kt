/*
 * Checks the doctest test support against a fake backend. Each test starts the host and opens a
 * project in its own temporary directory. Where the backend is needed, a local handler replaces
 * the model's findTests call and records every request it gets. The tests expect a two-part
 * "Suite/Test" path to cost exactly one request, and any other path none. Suite names are expected
 * to arrive through one sentinel request. The registered doctest extension is expected to turn
 * backend test models into scope elements.
 */
package com.jetbrains.cidr.radler.testing.doctest

import com.intellij.idea.Host
import com.intellij.psi.search.GlobalSearchScope
import com.jetbrains.cidr.execution.testing.doctest.DoctestTestLanguageSupport
import com.jetbrains.cidr.radler.testing.RadTestFrameworkExtension
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rider.model.RadFindTestParams
import com.jetbrains.rider.model.RadTestElementModel
import com.jetbrains.rider.model.RadTestFramework
import com.jetbrains.rider.model.radUnitTestsModel
import com.jetbrains.rider.projectView.solution
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.function.Function

class RadDoctestJobsTest {
  /**
   * JUnit gives each test a fresh directory, so no test sees another test's project.
   */
  @TempDir
  lateinit var dir: Path

  @Test
  fun `a Suite-Test path asks the backend for that test and gives its scope element, other paths ask nothing`() {
    Host.start()
    val project = Host.openProject(dir)
    // Collects every request that reaches the fake backend, so the test can check both the
    // request's contents and the request count.
    val asked = mutableListOf<RadFindTestParams>()
    // The handler echoes the asked test name back in one Doctest model under the suite "Suite", so
    // the returned element shows what was asked.
    project.solution.radUnitTestsModel.findTests.set { _, params ->
      asked += params
      RdTask.fromResult(listOf(RadTestElementModel(RadTestFramework.Doctest, arrayOf("Suite"), params.test, null)))
    }
    val support = DoctestTestLanguageSupport.getInstance()
    // The test only means something if the shared instance is the Rad implementation.
    assertInstanceOf(RadDoctestSupport::class.java, support)

    // "Suite/Test" is split at the slash into the suite "Suite" and the test "Test". The trailing
    // function returns null for any input.
    val found = support.findTestScopeElementsSync("Suite/Test", "cfg", null, project, GlobalSearchScope.allScope(project), Function { null })
    assertEquals(listOf("Suite" to "Test"), found.map { it.suiteName to it.testName })
    assertEquals(RadTestFramework.Doctest, asked.single().framework)
    assertArrayEquals(arrayOf("Suite"), asked.single().suites)
    assertEquals("Test", asked.single().test)

    // A three-part path and an empty path both give no elements. The count check below shows that
    // neither request reached the backend.
    assertTrue(support.findTestScopeElementsSync("A/B/C", "cfg", null, project, GlobalSearchScope.allScope(project), Function { null }).isEmpty())
    assertTrue(support.findTestScopeElementsSync("", "cfg", null, project, GlobalSearchScope.allScope(project), Function { null }).isEmpty())
    assertEquals(1, asked.size)
  }

  @Test
  fun `all suite names come in the first element of the sentinel request, filtered by the condition`() {
    Host.start()
    val project = Host.openProject(dir)
    // The handler fails the test if any request other than the all-suites sentinel arrives.
    project.solution.radUnitTestsModel.findTests.set { _, params ->
      assertEquals(RadFindTestParams.__CIDR_AllSuitesInFirstElement, params.test)
      // All suite names come packed into the suites array of a single model, with no test name.
      RdTask.fromResult(listOf(RadTestElementModel(RadTestFramework.Doctest, arrayOf("Math", "IO", "Misc"), null, null)))
    }
    // The filter keeps names starting with "M": Math and Misc pass and IO is dropped. The result
    // is compared as a set, so order does not matter.
    val names = DoctestTestLanguageSupport.getInstance().collectAllSuiteNames(project) { it.startsWith("M") }
    assertEquals(setOf("Math", "Misc"), names)
  }

  @Test
  fun `the doctest extension makes scope elements of backend test models`() {
    Host.start()
    // single() fails unless exactly one extension registers the "doctest" schema.
    val extension = RadTestFrameworkExtension.EP_NAME.extensionList.single { it.urlSchema == "doctest" }
    assertTrue(extension.accepts(RadTestFramework.Doctest) && !extension.accepts(RadTestFramework.Catch))
    // With suites ["S", "X"], the suite name is expected to be "S" only, so "X" is ignored.
    val element = extension.create(RadTestElementModel(RadTestFramework.Doctest, arrayOf("S", "X"), "T", null))
    assertEquals("S" to "T", element.suiteName to element.testName)
    // A model with no suites gives a null suite name instead of failing.
    assertNull(extension.create(RadTestElementModel(RadTestFramework.Doctest, null, "T", null)).suiteName)
  }
}
