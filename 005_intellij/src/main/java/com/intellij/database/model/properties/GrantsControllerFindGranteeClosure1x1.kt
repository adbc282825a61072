/*
 * Matches a grantee whose controller text, computed without a grant, equals the wanted text
 * exactly; findGrantee passes it to Family.find.
 */
package com.intellij.database.model.properties

import com.intellij.database.model.basic.BasicGrantee

internal class GrantsControllerFindGranteeClosure1x1<U : BasicGrantee>(private val controller: Grants.Controller<*, U>, private val text: String) : (BasicGrantee) -> Boolean {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(it: BasicGrantee) = controller.granteeText(it as U, null) == text
}
