package com.jetbrains.cidr.radler.testing

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement
import com.jetbrains.rider.model.RadTestElementModel
import com.jetbrains.rider.model.RadTestFramework

/**
 * Turns the backend's test elements of one framework into test scope elements for its test URLs.
 */
interface RadTestFrameworkExtension {
  val urlSchema: String
  fun accepts(framework: RadTestFramework): Boolean
  fun create(model: RadTestElementModel): CidrTestScopeElement

  companion object {
    val EP_NAME: ExtensionPointName<RadTestFrameworkExtension> = ExtensionPointName.create("com.jetbrains.cidr.radler.testFrameworkExtension")

    fun forFramework(framework: RadTestFramework): RadTestFrameworkExtension? = EP_NAME.extensionList.firstOrNull { it.accepts(framework) }
  }
}
