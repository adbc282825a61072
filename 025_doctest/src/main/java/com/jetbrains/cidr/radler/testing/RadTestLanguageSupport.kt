package com.jetbrains.cidr.radler.testing

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement
import com.jetbrains.rd.platform.util.callWithCancellation
import com.jetbrains.rider.model.RadFindTestParams
import com.jetbrains.rider.model.RadTestElementModel
import com.jetbrains.rider.model.RadTestFramework
import com.jetbrains.rider.model.radUnitTestsModel
import com.jetbrains.rider.projectView.solution

/**
 * Test support of one framework through the backend: tests are found by its unit-test model and
 * turned into scope elements by the framework's [RadTestFrameworkExtension].
 */
abstract class RadTestLanguageSupport(val framework: RadTestFramework, private val suiteSeparator: String) {
  protected fun findTests(project: Project, params: RadFindTestParams): List<RadTestElementModel> =
    project.solution.radUnitTestsModel.findTests.callWithCancellation(params)

  protected fun createTestElement(project: Project, model: RadTestElementModel): Collection<CidrTestScopeElement> =
    listOfNotNull(RadTestFrameworkExtension.forFramework(model.framework)?.create(model))

  /** The suites a suite string names, split at the separator; null for no suite. */
  open fun toSuiteArray(suiteOrNothing: String?): Array<String>? =
    suiteOrNothing?.split(suiteSeparator)?.toTypedArray()
}
