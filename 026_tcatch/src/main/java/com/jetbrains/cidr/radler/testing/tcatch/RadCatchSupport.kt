/*
 * Bridges Catch test discovery in the IDE to the backend's unit-test model. Each lookup sends a
 * RadFindTestParams request for the Catch framework through the solution's radUnitTestsModel and
 * turns the answer into CidrTestScopeElement objects or suite-name sets. Tag strings become suite
 * arrays through CidrCatchTestUtil.splitTags, sorted, so tag order does not matter.
 */
package com.jetbrains.cidr.radler.testing.tcatch

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.psi.PsiFile
import com.intellij.psi.search.GlobalSearchScope
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl
import com.jetbrains.cidr.execution.testing.tcatch.CatchTestLanguageSupport
import com.jetbrains.cidr.execution.testing.tcatch.CidrCatchTestUtil
import com.jetbrains.cidr.radler.testing.RadTestLanguageSupport
import com.jetbrains.rd.platform.util.callWithCancellation
import com.jetbrains.rider.model.RadFindTestParams
import com.jetbrains.rider.model.RadTestElementModel
import com.jetbrains.rider.model.RadTestFramework
import com.jetbrains.rider.model.radUnitTestsModel
import com.jetbrains.rider.projectView.solution
import java.util.function.Function

class RadCatchSupport : RadTestLanguageSupport(RadTestFramework.Catch, ","), CatchTestLanguageSupport {

  /**
   * The file-wide scope uses a hash tag built from the file name without extension, so
   * "math_tests.cpp" yields "[#math_tests]".
   */
  override fun createAllFileTests(file: PsiFile): CidrTestScopeElement =
    CidrTestScopeElementImpl.createTestScopeElementForFile(file) { "[#${file.virtualFile.nameWithoutExtension}]" }

  /**
   * Sends findPath as the test name with the path-style suite marker, keeps only the first match
   * and converts it with createTestElement; no match returns an empty list.
   */
  override fun findTestScopeElementsSync(findPath: String,
                                         configName: String,
                                         metainfo: String?,
                                         project: Project,
                                         scope: GlobalSearchScope,
                                         generator: Function<in CidrTestScopeElementImpl, out CidrTestScopeElementImpl.AbstractPropertiesGenerator>): Collection<CidrTestScopeElement> =
    findTests(project, RadFindTestParams(framework, suites = arrayOf(RadFindTestParams.__CIDR_SuiteAsPath), test = findPath))
      .firstOrNull()?.let { createTestElement(project, it) } ?: ArrayList()


  override fun collectAllSuiteNames(project: Project, conditionForSuiteName: Condition<in String>?): Set<String> {
    // The backend answers this special test name with a single element carrying every suite name
    val tagsContainerEntities = project.solution.radUnitTestsModel.findTests.callWithCancellation(
      RadFindTestParams(framework, test = "__CIDR_AllSuitesInFirstElement"))
    // Assumes the backend returns exactly one element; with assertions off, any other count makes
    // singleOrNull give null and the result an empty set.
    assert(tagsContainerEntities.size == 1)
    // A null condition keeps every suite name; duplicate names collapse in the set.
    return tagsContainerEntities.singleOrNull()?.suites?.filter { conditionForSuiteName == null || conditionForSuiteName.value(it) }?.toSet() ?: setOf()
  }

  /**
   * Null tags stay null; otherwise split tags are sorted so equal tag sets map to equal arrays.
   */
  override fun toSuiteArray(tags: String?): Array<String>? = tags?.let { CidrCatchTestUtil.splitTags(it).sorted().toTypedArray() }
}
