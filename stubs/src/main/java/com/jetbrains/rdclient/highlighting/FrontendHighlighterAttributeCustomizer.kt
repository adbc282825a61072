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
  }
}
