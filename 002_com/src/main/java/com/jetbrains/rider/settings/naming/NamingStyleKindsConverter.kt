package com.jetbrains.rider.settings.naming

import com.jetbrains.rider.model.NamingStyleKinds

/**
 * Shows a naming style as its name in the rule table and the rule editor, and gives the style back for a shown name.
 */
class NamingStyleKindsConverter {
  val styles: List<NamingStyleKinds> get() = NamingStyleKinds.entries

  fun toText(kind: NamingStyleKinds): String = kind.name

  fun fromText(text: String): NamingStyleKinds? = NamingStyleKinds.entries.firstOrNull { it.name == text }
}
