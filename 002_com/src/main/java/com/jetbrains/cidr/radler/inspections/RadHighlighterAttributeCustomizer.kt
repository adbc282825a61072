/*
 * Resolves highlighter attribute identifiers to editor TextAttributesKeys through lookup tables in
 * RadTextAttributesKeyProcessor, with two ids mapped straight to platform color keys.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.jetbrains.rdclient.highlighting.FrontendHighlighterAttributeCustomizer
import com.jetbrains.rider.daemon.generated.ReSharperAttributesIds

class RadHighlighterAttributeCustomizer : FrontendHighlighterAttributeCustomizer {
    override fun getTextAttributesKey(externalName: String): TextAttributesKey? =
      RadTextAttributesKeyProcessor.externalName2Key[externalName]

    /**
     * The scheme argument is never consulted; only attributeId and externalName decide the result.
     */
    override fun getTextAttributesKey(scheme: EditorColorsScheme,
                                      externalName: String,
                                      attributeId: String): TextAttributesKey? = if (attributeId == ReSharperAttributesIds.DEAD_CODE)
      CodeInsightColors.NOT_USED_ELEMENT_ATTRIBUTES
    else if (attributeId == CLANGD_SUPPRESSOR_TARGET_ATTRIBUTES)
      EditorColors.WRITE_SEARCH_RESULT_ATTRIBUTES
    else
      RadTextAttributesKeyProcessor.attributeId2Key[attributeId] ?: RadTextAttributesKeyProcessor.externalName2Key[externalName]

    companion object {
        /**
         * Matched by exact string equality, so case and spaces must agree.
         */
        private const val CLANGD_SUPPRESSOR_TARGET_ATTRIBUTES = "Clangd Suppressor Target"
    }
}
