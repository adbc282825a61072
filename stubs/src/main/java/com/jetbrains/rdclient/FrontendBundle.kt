// Stand-in for the thin client's message bundle (messages/FrontendBundle.properties).
package com.jetbrains.rdclient

import com.intellij.DynamicBundle

object FrontendBundle : DynamicBundle("messages.FrontendBundle") {
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
