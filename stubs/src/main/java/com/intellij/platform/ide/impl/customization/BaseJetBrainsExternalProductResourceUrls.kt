// Stand-in for the platform's base of the maker's product web addresses: the names a product fills in.
package com.intellij.platform.ide.impl.customization

import com.intellij.platform.ide.customization.ExternalProductResourceUrls

abstract class BaseJetBrainsExternalProductResourceUrls : ExternalProductResourceUrls {
  abstract val shortProductNameUsedInForms: String
  abstract val youtrackProjectId: String
}
