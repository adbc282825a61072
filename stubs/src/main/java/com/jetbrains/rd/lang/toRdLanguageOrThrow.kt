// Stand-in for the thin client's protocol form of a language that the backend serves (the protocol's language
// carries no field here).
package com.jetbrains.rd.lang

import com.intellij.lang.Language
import com.jetbrains.rd.ide.model.RdLanguage

fun Language.toRdLanguageOrThrow(): RdLanguage {
  require(ProtocolLanguageManager.getInstance()?.isProtocolLanguage(this) == true) { "$id is not a language of the backend" }
  return RdLanguage()
}

/** The protocol form of a language that the backend serves; null for another language. */
fun Language.toRdLanguage(): RdLanguage? = if (ProtocolLanguageManager.getInstance()?.isProtocolLanguage(this) == true) RdLanguage() else null
