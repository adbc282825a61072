/*
 * Converts Doctest test elements from the Rider model into CIDR test scope elements. It accepts
 * only the Doctest framework and builds each scope from one suite and the test name.
 */
package com.jetbrains.cidr.radler.testing.doctest

import com.jetbrains.cidr.execution.testing.CidrTestScopeElement
import com.jetbrains.cidr.execution.testing.doctest.CidrDoctestTestElements
import com.jetbrains.cidr.radler.testing.RadTestFrameworkExtension
import com.jetbrains.rider.model.RadTestElementModel
import com.jetbrains.rider.model.RadTestFramework

internal class RadDoctestExtension : RadTestFrameworkExtension {
  override val urlSchema: String = "doctest"
  override fun accepts(framework: RadTestFramework): Boolean = framework == RadTestFramework.Doctest
  override fun create(model: RadTestElementModel): CidrTestScopeElement {
    // Only the first suite is used. A null or empty suite list passes a null suite on.
    val suite: String? = model.suites?.firstOrNull()
    val test: String? = model.test
    return CidrDoctestTestElements.createTestScopeElementForSuiteAndTest(suite, test)
  }
}
