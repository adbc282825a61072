package com.jetbrains.rider.platform

import com.intellij.lang.Language
import com.intellij.lang.LanguageExtension

/** An extension point with at most one extension per language, as `<name language="ID" implementationClass="..."/>`. */
class SinglePerLanguageExtension<T>(epName: String) {
  private val extension = LanguageExtension<T>(epName)

  /** The extension registered for exactly this language. */
  fun findSingle(language: Language): T? = extension.allForLanguage(language).firstOrNull()
}

object LanguageExtensionExtensions {
  /** The extension of the language, else of its nearest base language that has one. */
  fun <T> SinglePerLanguageExtension<T>.findFirstForHierarchy(language: Language): T? =
    generateSequence(language) { it.baseLanguage }.firstNotNullOfOrNull { findSingle(it) }
}
