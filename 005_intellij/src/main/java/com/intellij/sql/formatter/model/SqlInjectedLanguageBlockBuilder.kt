/*
 * Turns text injected into an SQL host into formatter blocks. For each fragment,
 * addInjectedLanguageBlockWrapper skips empty or blank ranges and builds an original block. If the
 * fragment is in the context's dialect, that block comes from a nested SQL model. Otherwise it
 * comes from the language's registered formatting builder. The wrapped block is added only when
 * the original block has content.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Block
import com.intellij.formatting.FormattingContext
import com.intellij.formatting.Indent
import com.intellij.lang.ASTNode
import com.intellij.lang.Language
import com.intellij.lang.LanguageFormatting
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.formatter.common.DefaultInjectedLanguageBlockBuilder

class SqlInjectedLanguageBlockBuilder(val context: SqlFormattingContext, private val hostBlock: SqlBlock)
    : DefaultInjectedLanguageBlockBuilder(context.settingsContainer) {

    override fun addInjectedLanguageBlockWrapper(result: MutableList<in Block>, injectedNode: ASTNode, indent: Indent?, offset: Int, range: TextRange?) {
        // empty or blank ranges get no block
        range?.let { if (it.length == 0 || it.substring(injectedNode.text).isBlank()) return }

        val injectedPsi = injectedNode.psi
        val language = injectedPsi.language
        val originalBlock = when (language) {
            context.dialect -> makeSameLanguageOriginalBlock(injectedNode)
            else -> makeAlienOriginalBlock(language, injectedPsi) ?: return
        }
        // A leaf counts only when its text keeps characters after trimming everything at or below
        // a space, and a composite counts only when it has sub-blocks. Here && binds tighter than
        // ||.
        if (originalBlock.isLeaf && injectedNode.text.trim { it <= ' ' }.isNotEmpty() || originalBlock.subBlocks.isNotEmpty()) {
            result.add(createInjectedBlock(injectedNode, originalBlock, indent, offset, range, language))
        }
    }

    private fun makeSameLanguageOriginalBlock(node: ASTNode): SqlBlock {
        // create subModel preserving domestic language settings
        val file = node.psi.containingFile
        // The sub-model covers the whole containing file's text and range, and hostBlock is passed
        // in as the host.
        return SqlFormattingModelMaker(file.text, file, context.settingsContainer, context.mode, file.textRange).makeDomesticSubModel(hostBlock, node)
    }

    private fun makeAlienOriginalBlock(language: Language, element: PsiElement): Block? {
        // With no builder for this language at this element, the result is null, so the caller
        // drops the fragment.
        val builder = LanguageFormatting.INSTANCE.forContext(language, element) ?: return null

        val model = builder.createModel(FormattingContext.create(element, settings))
        return model.rootBlock
    }
}
