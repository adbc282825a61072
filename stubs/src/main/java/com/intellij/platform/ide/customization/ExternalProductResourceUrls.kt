// Stand-in for the platform's ExternalProductResourceUrls: the product's web addresses, an application service.
package com.intellij.platform.ide.customization

import com.intellij.openapi.components.service
import com.intellij.util.Url

interface ExternalProductResourceUrls {
  companion object {
    @JvmStatic
    fun getInstance(): ExternalProductResourceUrls = service()
  }

  val basePatchDownloadUrl: Url?
  val productPageUrl: Url?
  val baseWebHelpUrl: Url?
  val gettingStartedPageUrl: Url?
  val keyboardShortcutsPdfUrl: Url?
  val whatIsNewPageUrl: Url?
  val youTubeChannelUrl: Url?

  /** Where the product's support takes requests; none unless a product says. */
  val technicalSupportUrl: ((description: String) -> Url)? get() = null
}
