// Stand-in for the thin client's highlighter attribute customizer: maps the backend's highlighter attribute ids and
// external names to colour keys of the frontend. Registered as <rdclient.highlighterAttributeCustomizer .../>.
package com.jetbrains.rdclient.highlighting

import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.extensions.ExtensionPointName

interface FrontendHighlighterAttributeCustomizer {
  fun getTextAttributesKey(externalName: String): TextAttributesKey?

  fun getTextAttributesKey(scheme: EditorColorsScheme, externalName: String, attributeId: String): TextAttributesKey?

  companion object {
    val EP_NAME: ExtensionPointName<FrontendHighlighterAttributeCustomizer> = ExtensionPointName("com.intellij.rdclient.highlighterAttributeCustomizer")

    /** The global scheme's attributes of the colour key the first registered customizer maps the backend's name to. */
    fun getTextAttributes(externalName: String): com.intellij.openapi.editor.markup.TextAttributes? =
      EP_NAME.extensionList.firstNotNullOfOrNull { it.getTextAttributesKey(externalName) }
        ?.let { com.intellij.openapi.editor.colors.EditorColorsManager.getInstance().globalScheme.getAttributes(it) }
  }
}
