/*
 * Plugs the Catch framework into the shared test-framework extension point under the "catch" URL
 * schema, turning backend test models into Catch scope elements whose suite is the concatenation
 * of the test's tags.
 */
package com.jetbrains.cidr.radler.testing.tcatch

import com.jetbrains.cidr.execution.testing.CidrTestScopeElement
import com.jetbrains.cidr.execution.testing.tcatch.CidrCatchTestElements
import com.jetbrains.cidr.radler.testing.RadTestFrameworkExtension
import com.jetbrains.rider.model.RadTestElementModel
import com.jetbrains.rider.model.RadTestFramework

class RadCatchTestExtension : RadTestFrameworkExtension {
  override val urlSchema = "catch"

  override fun accepts(framework: RadTestFramework): Boolean = framework == RadTestFramework.Catch

  override fun create(model: RadTestElementModel): CidrTestScopeElement =
    CidrCatchTestElements.createTestScopeElement(catchTagsToSuite(model.suites), model.test)
}

/**
 * Joins tags with no separator, so ["[a]","[b]"] becomes "[a][b]"; null tags give "non-tagged".
 */
private fun catchTagsToSuite(tags: Array<String>?): String = tags?.joinToString("") ?: "non-tagged"
