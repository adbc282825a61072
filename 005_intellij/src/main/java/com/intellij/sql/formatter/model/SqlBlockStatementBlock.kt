/*
 * Splits a procedural block statement's child nodes into an optional declare section, a BEGIN,
 * BEGIN TRY or BEGIN CATCH prefix, code sections, an optional EXCEPTION clause and an END-style
 * suffix, or defers to the parent's splitting when no prefix is found. produceNestedBlocks records
 * these parts in fields, and configureFormattingAttributes later gives them one shared ALWAYS
 * wrap, indenting only the code sections. considerBlock notes a semicolon that arrives once a
 * suffix exists, which tailFormed reports. A new line before a suffix, or before an error block
 * starting with ';', gets the statement's own current indent.
 */
package com.intellij.sql.formatter.model

import com.intellij.sql.isWhitespaceOrComment
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.util.SmartList

class SqlBlockStatementBlock : SqlNodeBlock(), CodeSectionHostBlock {
    private var declareSection: SqlDeclareSectionBlock? = null
    private var prefix: SqlBlock? = null
    private val codeSections = SmartList<SqlCodeFlowBlock>()
    private val suffixes = SmartList<SqlBlock>()
    private var semicolonAtTheEnd = false

    override var hostWrap: Wrap? = null

    override fun whetherToFlatten(node: ASTNode) = node.elementType == SqlCompositeElementTypes.SQL_EXCEPTION_CLAUSE

    override fun produceNestedBlocks(nodes: List<ASTNode>) {
        val n = nodes.size
        // The search starts at node 0; any nodes before the matched prefix become the declare
        // section.
        val prefix = nodes.findPhrase(0, BLOCK_PREFIXES)
        if (prefix !== null) {
            if (prefix.begin > 0) {
                declareSection = SqlDeclareSectionBlock().also { it.setup(this, nodes.subList(0, prefix.begin)); nestedBlocks.add(it) }
            }

            // A one-node match such as plain BEGIN becomes a single block, while a longer match
            // such as BEGIN TRY is wrapped in a SqlPhraseBlock.
            this.prefix = if (prefix.end - prefix.begin == 1) makeBlock(nodes[prefix.begin])
            else SqlPhraseBlock().also { it.setup(this, nodes.subList(prefix.begin, prefix.end)) }
            nestedBlocks.add(this.prefix!!.withRole(BlockRole.PREFIX))

            var nodeInd = prefix.end
            // The EXCEPTION search starts after the prefix, and nodes between the two become a
            // code section.
            val exception = nodes.findPhrase(nodeInd, EXCEPTION_PREFIXES)
            if (exception !== null) {
                if (nodeInd < exception.begin) makeCodeSection(nodes, nodeInd, exception.begin)
                // Only the node at exception.begin becomes a block, but scanning resumes at
                // exception.end.
                val exceptionBlock = makeBlock(nodes[exception.begin])
                nestedBlocks.add(exceptionBlock.withRole(BlockRole.SUFFIX))
                suffixes.add(exceptionBlock)
                nodeInd = exception.end
            }

            // whitespace and comments staying on the same line are kept as separate blocks
            while (nodeInd > 0 && nodeInd < n-1) {
                val node = nodes[nodeInd]
                if (!node.isWhitespaceOrComment() || context.textContainsBreaksBetween(nodes[nodeInd-1], node))
                    break
                nestedBlocks.add(makeBlock(node))
                ++nodeInd
            }

            // Nodes between this point and the END keyword become a code section, and nodes after
            // the suffix, such as a trailing semicolon, go through the parent's default splitting.
            val suffix = nodes.findPhrase(nodeInd, BLOCK_SUFFIXES)
            if (suffix !== null) {
                if (nodeInd < suffix.begin) makeCodeSection(nodes, nodeInd, suffix.begin)
                val suffixBLock =
                  if (suffix.end - suffix.begin == 1) makeBlock(nodes[suffix.begin])
                  else SqlPhraseBlock().also { it.setup(this, nodes.subList(suffix.begin, suffix.end)) }
                nestedBlocks.add(suffixBLock.withRole(BlockRole.SUFFIX))
                suffixes.add(suffixBLock)
                if (suffix.end < n) super.produceNestedBlocks(nodes.subList(suffix.end, n))
            }
            else if (nodeInd < n)
                SqlCodeFlowBlock().also { it.setup(this, nodes.subList(nodeInd, n)); nestedBlocks.add(it.withRole(BlockRole.BODY)); codeSections.add(it) }
        }
        else super.produceNestedBlocks(nodes)
    }

    private fun makeCodeSection(nodes: List<ASTNode>, since: Int, till: Int) {
        val codeFlow = SqlCodeFlowBlock().also { it.setup(this, nodes.subList(since, till)); nestedBlocks.add(it.withRole(BlockRole.BODY)) }
        codeSections.add(codeFlow)
    }

    override fun considerBlock(block: SqlBlock) {
        super.considerBlock(block)
        // The flag is set only if a suffix has already been recorded.
        if (block is SqlSymbol && block.elementType === SqlCommonTokens.SQL_SEMICOLON && suffixes.isNotEmpty())
            semicolonAtTheEnd = true
    }

    /**
     * Children get no indent by default; code sections are indented explicitly in
     * configureFormattingAttributes.
     */
    override fun defaultChildIndent(block: SqlBlock) = NONE_INDENT

    override fun configureFormattingAttributes() {
        // The wrap is created here, so hostWrap stays null until formatting attributes are
        // configured.
        hostWrap = makeWrap(WrapType.ALWAYS, false)
        declareSection?.let { it.setAttributes(hostWrap, it.myIndent, it.myAlign) }
        prefix?.let { it.setAttributes(hostWrap, it.myIndent, it.myAlign) }
        codeSections.forEach { it.setAttributes(hostWrap, NORMAL_INDENT, it.myAlign) }
        suffixes.forEach { it.setAttributes(hostWrap, it.myIndent, it.myAlign) }
    }

    override fun tailFormed() = semicolonAtTheEnd

    override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
        // With no following block, the parent decides.
        val nextBlock = blocks.block1 ?: return super.getNewLineIndent(blocks)
        if (nextBlock.role === BlockRole.SUFFIX)
            return context.currIndentOf(this)
        if (nextBlock.role === BlockRole.ERROR && nextBlock.startsWith(';'))
            return context.currIndentOf(this)
        return super.getNewLineIndent(blocks)
    }

    override fun userRequiresExpand() = true
}
