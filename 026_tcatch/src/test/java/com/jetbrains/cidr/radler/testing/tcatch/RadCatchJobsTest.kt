/*
 * Checks the Catch test support and the Catch extension against a fake backend in a temporary
 * project. A whole-file run is expected to use a tag built from the file name. A test path is
 * expected to go to the backend unsplit, marked by a sentinel in the suites field. Suite names are
 * expected to come from the all-suites sentinel request, filtered by a condition. Tag strings are
 * split and sorted into suite arrays. The extension is expected to join a model's tags into one
 * suite name.
 */
package com.jetbrains.cidr.radler.testing.tcatch

import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.psi.search.GlobalSearchScope
import com.jetbrains.cidr.execution.testing.tcatch.CatchTestLanguageSupport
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
import java.nio.file.Files
import java.nio.file.Path
import java.util.function.Function

class RadCatchJobsTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `Catch support runs a file by its file tag, finds tests by path and sorts tags into suites`() {
    Host.start()
    // The file name without ".cpp", "foo_test", becomes the tag "[#foo_test]" checked below.
    val source = Files.writeString(dir.resolve("foo_test.cpp"), "TEST_CASE(\"t\") {}\n")
    val project = Host.openProject(dir)
    val support = CatchTestLanguageSupport.getInstance() as RadCatchSupport
    // Either !! fails the test if the written file is not found as a virtual file or as PSI.
    val psi = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(source)!!)!!
    assertEquals("[#foo_test]", support.createAllFileTests(psi).pattern)

    val asked = mutableListOf<RadFindTestParams>()
    // The handler answers the all-suites sentinel with the tags [a] and [slow]. It answers any
    // other request with one test "t" tagged [a].
    project.solution.radUnitTestsModel.findTests.set { _, params ->
      asked += params
      RdTask.fromResult(if (params.test == RadFindTestParams.__CIDR_AllSuitesInFirstElement)
                          listOf(RadTestElementModel(RadTestFramework.Catch, arrayOf("[a]", "[slow]"), null, null))
                        else listOf(RadTestElementModel(RadTestFramework.Catch, arrayOf("[a]"), "t", null)))
    }
    // Unlike doctest, "[a]/t" is not split. The next checks expect the suites field to hold only
    // the SuiteAsPath sentinel and the test field to hold the whole path.
    val found = support.findTestScopeElementsSync("[a]/t", "cfg", null, project, GlobalSearchScope.allScope(project), Function { null })
    assertEquals(listOf("[a]" to "t"), found.map { it.suiteName to it.testName })
    assertArrayEquals(arrayOf(RadFindTestParams.__CIDR_SuiteAsPath), asked.single().suites)
    assertEquals("[a]/t", asked.single().test)
    // single() above already ran, so this second, all-suites request does not break it. The
    // condition drops [a], leaving [slow].
    assertEquals(setOf("[slow]"), support.collectAllSuiteNames(project) { it != "[a]" })

    // "[b][a]" is split into its tags, which are returned sorted as [a], [b].
    assertArrayEquals(arrayOf("[a]", "[b]"), support.toSuiteArray("[b][a]"))
    // A null tag string gives null, not an empty array.
    assertNull(support.toSuiteArray(null))
  }

  @Test
  fun `the catch extension joins tags into one suite, untagged tests go to non-tagged`() {
    Host.start()
    val extension = RadTestFrameworkExtension.EP_NAME.extensionList.single { it.urlSchema == "catch" }
    // The tags are joined with no separator: [a] and [b] become "[a][b]".
    assertEquals("[a][b]", extension.create(RadTestElementModel(RadTestFramework.Catch, arrayOf("[a]", "[b]"), "t", null)).suiteName)
    // A model with null tags falls into the suite "non-tagged".
    assertEquals("non-tagged", extension.create(RadTestElementModel(RadTestFramework.Catch, null, "t", null)).suiteName)
  }
}
