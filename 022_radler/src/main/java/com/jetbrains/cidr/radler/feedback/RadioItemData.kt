/*
 * Holds a radio option's label and JSON key, plus a Boolean that starts false and is left out of
 * equals, hashCode and copy.
 */
package com.jetbrains.cidr.radler.feedback

import com.intellij.openapi.util.NlsContexts

data class RadioItemData(@param:NlsContexts.Checkbox val label: String, val jsonElementName: String) {
  internal var property: Boolean = false
}
