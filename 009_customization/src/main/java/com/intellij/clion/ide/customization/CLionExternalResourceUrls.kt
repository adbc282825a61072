/*
 * Supplies the product-specific links and identifiers that the base external-resource class asks
 * for: the product, download, help, learning and video pages, a short form name and an
 * issue-tracker project id. Each URL getter builds a new Url on every read, while the what's-new
 * page is fixed to null.
 */
package com.intellij.clion.ide.customization

import com.intellij.openapi.util.SystemInfo
import com.intellij.platform.ide.impl.customization.BaseJetBrainsExternalProductResourceUrls
import com.intellij.util.Url
import com.intellij.util.Urls

class CLionExternalResourceUrls : BaseJetBrainsExternalProductResourceUrls() {

  override val whatIsNewPageUrl: Url? = null

  override val productPageUrl: Url
    get() = Urls.newFromEncoded("https://www.jetbrains.com/clion/")

  override val basePatchDownloadUrl: Url
    get() = Urls.newFromEncoded("https://download.jetbrains.com/cpp/")

  override val baseWebHelpUrl: Url
    get() = Urls.newFromEncoded("https://www.jetbrains.com/help/clion/")

  override val gettingStartedPageUrl: Url
    get() = Urls.newFromEncoded("https://www.jetbrains.com/clion/learning-center/")

  override val keyboardShortcutsPdfUrl: Url
    get() {
      // The macOS reference card gets a suffix, e.g. CLion_ReferenceCard_Mac.pdf; every other OS
      // gets CLion_ReferenceCard.pdf.
      val osSuffix = if (SystemInfo.isMac) "_Mac" else ""
      return Urls.newFromEncoded("https://www.jetbrains.com/clion/documentation/docs/CLion_ReferenceCard$osSuffix.pdf")
    }

  override val shortProductNameUsedInForms: String
    get() = "CLion"

  override val youtrackProjectId: String
    get() = "CPP"

  override val youTubeChannelUrl: Url
    get() = Urls.newFromEncoded("https://www.youtube.com/playlist?list=PLQ176FUIyIUZtuh8zmT0lmcjsImnrDSmG")
}
