package com.jetbrains.rider.protocol

import com.intellij.ide.BrowserUtil
import com.intellij.util.Url
import kotlinx.coroutines.CoroutineScope

/** Opens the product's technical support page, for a request with no description of its own. */
internal class ReSharperProcessBaseContactSupportClosure1x1(private val supportUrl: (String) -> Url) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    BrowserUtil.browse(supportUrl("").toExternalForm())
  }
}
