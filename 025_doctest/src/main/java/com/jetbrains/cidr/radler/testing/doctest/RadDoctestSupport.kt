/*
 * Resolves Doctest test paths and suite names by querying the solution's unit-test model.
 * findTestScopeElementsSync splits a path into a suite and an optional test, and builds find
 * parameters through toSuiteArray. It then turns the found test into elements with
 * createTestElement. collectAllSuiteNames sends a marker test name and reads the suite names from
 * the single element returned.
 */
package com.jetbrains.cidr.radler.testing.doctest

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition
import com.intellij.psi.search.GlobalSearchScope
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl
import com.jetbrains.cidr.execution.testing.doctest.CidrDoctestTestLinker
import com.jetbrains.cidr.execution.testing.doctest.DoctestTestLanguageSupport
import com.jetbrains.cidr.radler.testing.RadTestLanguageSupport
import com.jetbrains.rd.platform.util.callWithCancellation
import com.jetbrains.rider.model.RadFindTestParams
import com.jetbrains.rider.model.RadTestFramework
import com.jetbrains.rider.model.radUnitTestsModel
import com.jetbrains.rider.projectView.solution
import java.util.ArrayList
import java.util.function.Function

class RadDoctestSupport: RadTestLanguageSupport(RadTestFramework.Doctest, ","), DoctestTestLanguageSupport {

  override fun findTestScopeElementsSync(
    findPath: String,
    configName: String,
    metainfo: String?,
    project: Project,
    scope: GlobalSearchScope,
    generator: Function<in CidrTestScopeElementImpl, out CidrTestScopeElementImpl.AbstractPropertiesGenerator>
  ): Collection<CidrTestScopeElement> {
    val createTestLinker = CidrDoctestTestLinker.create(findPath)
    val unescapedPathParts = createTestLinker.unescapedPathParts

    val suiteToFind: String?
    val testToFind: String?
    when (unescapedPathParts.size) {
      1 -> {
        val testName = unescapedPathParts[0]
        // An empty single part yields no elements instead of a search with no suite filter.
        if (testName.isEmpty()) return ArrayList()

        suiteToFind = unescapedPathParts[0]
        testToFind = null
      }

      2 -> {
        suiteToFind = unescapedPathParts[0]
        testToFind = unescapedPathParts[1]
      }

      else -> return ArrayList()
    }

    // The first match is used, and an empty or null suite becomes a null suite filter.
    val params = RadFindTestParams(framework, null, toSuiteArray(suiteToFind), testToFind)
    // When nothing matches, an empty list is returned.
    val foundTest = findTests(project, params).firstOrNull() ?: return ArrayList()

    return createTestElement(project, foundTest)
  }

  override fun toSuiteArray(suiteOrNothing: String?): Array<String>? {
    if (suiteOrNothing.isNullOrEmpty()) return null

    return arrayOf(suiteOrNothing)
  }

  override fun collectAllSuiteNames(
    project: Project,
    conditionForSuiteName: Condition<in String>?
  ): Set<String> {
    // A marker test name is sent instead of a real test. The code then expects exactly one result
    // whose suites array holds the names.
    val foundTests = project.solution.radUnitTestsModel.findTests.callWithCancellation(
      RadFindTestParams(
        framework,
        null,
        null,
        "__CIDR_AllSuitesInFirstElement"
      )
    )
    // This check runs only when JVM assertions are enabled. Otherwise singleOrNull turns zero or
    // several results into null, which gives an empty set.
    assert(foundTests.size == 1)
    val firstTest = foundTests.singleOrNull()
    val all = firstTest?.suites ?: emptyArray()
    // A null condition keeps every name, and any repeated names collapse into one entry in the
    // set.
    return all.filter { conditionForSuiteName == null || conditionForSuiteName.value(it) }.toSet()
  }

}
