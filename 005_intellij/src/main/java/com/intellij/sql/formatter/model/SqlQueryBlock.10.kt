/*
 * Supports indenting SQL query sections laid out as a prefix followed by elements separated by
 * delimiters. The outer companion builds chained flow patterns and exposes them to subclasses
 * through the nested companion. WordAndListSection counts its ELEMENT and DELIMITER children to
 * choose attributes for a child added at the end. It picks a new line's indent from the roles of
 * the two blocks around the break.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Alignment
import com.intellij.formatting.ChildAttributes
import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange
import java.util.Arrays

class SqlQueryBlock(node: ASTNode, context: SqlFormattingContext) : SqlNodeBlock(node, context) {
    companion object {
        private val QUERY_SECTION_HEADER = FlowPattern(SqlBlockTypes.SYNTAX_ELEMENTS, SqlBlockTypes.SYNTAX_ELEMENTS)
        /**
         * Extends the header pattern with one more syntax element that must not be a line break;
         * the next pattern extends this chain again.
         */
        private val NON_LINEBREAK = QUERY_SECTION_HEADER.chain(FlowPattern(SqlBlockTypes.SYNTAX_ELEMENTS)!!.condition { b -> !b.isLineBreak })
        private val WORD_AND_LIST_DELIMITER = NON_LINEBREAK.chain(FlowPattern(WORD_AND_LIST_PREFIXES)!!.condition(IS_WORD_AND_LIST_DELIMITER))
        /**
         * Listed from the longest chain to the shortest.
         */
        private val commonPatterns: List<FlowPattern> = Arrays.asList(WORD_AND_LIST_DELIMITER, NON_LINEBREAK, QUERY_SECTION_HEADER)
    }

    /**
     * Subclasses supply the user settings for breaking the first element and for elements per
     * line; prefixLength feeds the delimiter indents below.
     */
    abstract class WordAndListSection(range: TextRange, internal val prefixLength: Int) : QuerySection(range) {

        private var countOfElements = 0
        private var countOfDelimiters = 0

        protected abstract fun userElementsLineSetting(): Int
        protected abstract fun userBreakFirstElement(): Boolean

        override val childAttributesForNewElementAtTheEnd: ChildAttributes
            get() {
                var indent = NONE_INDENT
                var alignment: Alignment? = null
                // Both counts are recomputed on every read, so they reflect the children present
                // at that moment.
                countOfElements = nestedBlocks.count { b -> b.role == BlockRole.ELEMENT }
                countOfDelimiters = nestedBlocks.count { b -> b.role == BlockRole.DELIMITER }

                if (countOfElements + countOfDelimiters == 0 && userBreakFirstElement()) {
                    indent = NORMAL_INDENT
                } else if (countOfDelimiters >= countOfElements && countOfElements > 1) {
                    val block: SqlBlock? = nestedBlocks.findLast { b -> b.role == BlockRole.ELEMENT }
                    indent = block?.indent ?: NONE_INDENT
                    alignment = block?.alignment
                }

                return ChildAttributes(indent, alignment)
            }

        init {
            analyze()
        }

        override fun getNewLineIndent(blocks: AdjacentBlocks): String? {
            // analyze() runs on every indent request as well as in init.
            analyze()
            var block1 = blocks.block1
            val block2 = blocks.block2
            if (block1 is SqlCommentBlock) {
                // step back over the comments to the block before them
                val parent = block1.parent
                var k = parent.nestedBlocks.indexOf(block1)
                while (k > 0 && parent.nestedBlocks[k] is SqlCommentBlock) k--
                block1 = parent.nestedBlocks[k]

            }

            // A missing neighbour counts as NOTHING, so a null block2 takes the end-of-section
            // branch.
            val role1 = block1?.role ?: BlockRole.NOTHING
            val role2 = block2?.role ?: BlockRole.NOTHING
            val trueIndent = context.sql.QUERY_TRUE_INDENT
            return if (role2 === BlockRole.NOTHING) {
                /*
               new line at the end: indent depends on the preceding block
                */
                when (role1) {
                    BlockRole.PREFIX -> context.currIndentOf(this, trueIndent, true)
                    BlockRole.ELEMENT -> context.currIndentOf(this, trueIndent)
                    // After a trailing delimiter, the indent comes from the first element on the
                    // line where the section ends.
                    BlockRole.DELIMITER -> computeElementIndent(range.endOffset, trueIndent)
                    else -> context.currIndentOf(this, trueIndent)
                }
            } else if (role2 === BlockRole.ELEMENT || role1 === BlockRole.DELIMITER) {
                /*
               new line before the element or after delimiters: usual case
                */
                computeElementIndent(block1?.range?.startOffset ?: range.endOffset, trueIndent)
            } else if (role2 === BlockRole.DELIMITER) {
                /*
               new line before the delimiter: placed relative to the prefix
                */
                if (comma1st) {
                    /* in case comma is first */
                    val plusSpaces = Math.max(prefixLength - delimiterLength, 0)
                    // For example, prefixLength 6 and delimiterLength 1 give 5 extra spaces; the
                    // max keeps the value from going negative when the delimiter is longer.
                    context.currIndentOf(this, trueIndent, plusSpaces)
                } else if (userElementsLineSetting() == 1) {
                    // When the elements-per-line setting is 1, the delimiter is indented one
                    // column past the prefix length.
                    context.currIndentOf(this, trueIndent, prefixLength + 1)
                } else {
                    context.currIndentOf(this, trueIndent, true)
                }
            } else if (role1 === BlockRole.AMENDMENT) {
                /*
               new line after an amendment: copies the indent of the amendment
                */
                block1?.let { context.currIndentOf(it, true) }
            } else if (role2 === BlockRole.AMENDMENT) {
                /*
               new line before an amendment: indent taken from the parent
                */
                context.currIndentOf(this.parent, plusIndent = true)
            } else {
                /*
               no indent to suggest
                */
                null
            }
        }

        /**
         * Uses the indent of the first element on the line containing offset; if that line has
         * none, it falls back to the section's own indent.
         */
        private fun computeElementIndent(offset: Int, trueIndent: Boolean): String? {
            var offset = offset
            // step back over the line break
            if (context.text.getOrNull(offset) == '\n') offset--
            if (context.text.getOrNull(offset) == '\r') offset--

            val firstElementOnThisLine = this.findFirstInnerBlockOnTheSameLine(offset) { b -> b.role === BlockRole.ELEMENT }

            if (firstElementOnThisLine != null) {
                return context.currIndentOf(firstElementOnThisLine, true)
            }

            return context.currIndentOf(this, trueIndent, true)
        }

        protected companion object {
            /**
             * Re-exposes the outer private list to subclasses of this section.
             */
            val commonPatterns: List<FlowPattern> = SqlQueryBlock.commonPatterns
        }
    }

}
