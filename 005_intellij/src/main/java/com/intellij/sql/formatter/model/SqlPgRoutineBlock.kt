/*
 * Builds the formatting blocks for a routine definition and sets how they wrap, indent and space.
 * produceNestedBlocks splits the child nodes into leading comments, a header, an optional
 * declarations section and the body. makeBlock turns each node into a block, and which block a
 * clause gets depends on whether a body block has already been added.
 * configureFormattingAttributes then walks the blocks in order, carrying state from earlier blocks
 * (return shape, opening quote, first option wrap) over to later ones.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.lang.ASTNode
import com.intellij.psi.stubs.IStubElementType
import com.intellij.sql.indexOf
import com.intellij.sql.psi.SqlCommonTokens.SQL_SEMICOLON
import com.intellij.sql.psi.SqlCompositeElementTypes.*
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlTokens.*
import com.intellij.sql.psi.impl.SqlImplUtil

class SqlPgRoutineBlock() : SqlNodeBlock() {
    /**
     * Set while walking the blocks when the RETURNS block decided on multiple rows; the AS/IS
     * branch reads it, so it only counts if the RETURNS block comes earlier.
     */
    private var largeReturn = false
    /**
     * Becomes true once a BODY role is counted; makeBlock passes it to the language clause block
     * so that block knows it follows the body.
     */
    private var bodyPassed = false

    override fun whetherToFlatten(node: ASTNode) = SqlImplUtil.isBodyLazyBlock(node.psi)

    override fun produceNestedBlocks(nodes: List<ASTNode>) {
        val len = nodes.size
        var start = 0

        val node = nodes.firstOrNull()
        // Leading comments, plus any comments and spaces right after them, go into one
        // comment-flow block, and the rest starts after them.
        if (node?.elementType in COMMENT_TYPES) {
            var i = 1
            while (i < len && nodes[i].elementType in COMMENT_AND_SPACES_TYPES) i++
            start = i
            nestedBlocks += SqlCommentsFlowBlock().also { it.setup(this, nodes.subList(0, start)) }
        }

        // Searches from start for the first stub-typed node that is not a RETURNS clause. That
        // node marks where the header ends and the declarations begin.
        val splitIndex = nodes.indexOf(start) {
            it.elementType.let { t -> t is IStubElementType<*, *> && t != SQL_RETURNS_CLAUSE }
        }

        if (splitIndex > 0) {
            // The declarations run up to the block statement or BEGIN; with neither, they run to
            // the end of the list.
            val blockBodyStart = nodes.indexOf(since = splitIndex, notFound = len) {
                it.elementType == SQL_BLOCK_STATEMENT || it.elementType == SQL_BEGIN
            }

            super.produceNestedBlocks(nodes.subList(start, splitIndex))
            // With no nodes between the split and the body start, no declarations block is made.
            if (splitIndex < blockBodyStart) {
                nestedBlocks += SqlRoutineDeclarationsSectionBlock().also { it.setup(this, nodes.subList(splitIndex, blockBodyStart)) }
            }
            if (blockBodyStart < len) {
                super.produceNestedBlocks(nodes.subList(blockBodyStart, len))
            }

        } else {
            super.produceNestedBlocks(nodes.subList(start, len))
        }
    }

    override fun makeBlock(node: ASTNode): SqlBlock = when (node.elementType) {
        SQL_PARAMETER_LIST -> SqlParametersBlock().also { it.setup(this, node.textRange, node.listChildren()) }.withRole(BlockRole.AMENDMENT)
        SQL_RETURNS_CLAUSE -> SqlReturnBlock().also { it.setup(this, node.textRange, node.listChildren()) }
        SQL_LANGUAGE_CLAUSE -> SqlLanguageClauseBlock(bodyPassed).also { it.setup(this, node.textRange, node.listChildren()) }
        SQL_GENERIC_SETTINGS_CLAUSE, SQL_COMMENT_CLAUSE, SQL_CLAUSE -> {
            when {
                // A clause gets a postfix block when a BODY block already exists, and a prefix
                // block otherwise.
                nestedBlocks.find(BlockRole.BODY) != null -> SqlPostfixClauseBlock().also { it.setup(this, node.textRange, node.listChildren()) }
                else -> SqlPrefixClauseBlock().also { it.setup(this, node) }
            }
        }
        SQL_STRING_LITERAL -> when {
            node.hasInjection() -> PgRoutineBodyHostBlock().also { it.setup(this, node) }
            else -> super.makeBlock(node)
        }
        else -> super.makeBlock(node)
    }

    override fun determineRole(node: ASTNode) = when (node.elementType) {
        SQL_FUNCTION_REFERENCE -> BlockRole.ALIAS1
        SQL_BLOCK_STATEMENT -> BlockRole.BODY
        SQL_STRING_LITERAL -> BlockRole.BODY
        else -> when (node) {
            is SqlStatement -> BlockRole.BODY
            else -> super.determineRole(node)
        }
    }

    override fun countRole(role: BlockRole) {
        super.countRole(role)
        // makeBlock reads this flag, so a language clause only sees it as true when the body was
        // counted before it.
        if (role == BlockRole.BODY) bodyPassed = true
    }

    override fun configureFormattingAttributes() {
        val s = context.sql
        val mainWrap = makeWrap(WrapType.ALWAYS)
        var prefixOptionsWrap: Wrap? = null
        var postfixOptionsWrap: Wrap? = null
        var wasLQuote = false

        nestedBlocks.forEach { b ->
            val t = b.primaryElementType()

            when {
                b.role == BlockRole.BODY -> {
                    // After an opening custom quote, the body wraps only if
                    // ROUTINE_PG_L_QUOTE_WRAP_AFTER is set; in every other case it always starts a
                    // new line.
                    val toWrap = if (wasLQuote) s.ROUTINE_PG_L_QUOTE_WRAP_AFTER else true
                    b.myWrap = if (toWrap) mainWrap else null
                    b.myIndent = NONE_INDENT
                }
                b is SqlRoutineDeclarationsSectionBlock -> {
                    b.myWrap = mainWrap
                    b.myIndent = NORMAL_INDENT
                }
                b is SqlReturnBlock -> {
                    this.largeReturn = b.shape == BlockShape.DECIDED_TO_MULTI_ROWS
                    b.myWrap = if (largeReturn) mainWrap else null
                    b.myIndent = NORMAL_INDENT
                }
                b is SqlPrefixClauseBlock -> {
                    // The first prefix clause always wraps. Later ones share a chop-down-if-long
                    // wrap that is a child of mainWrap, so they break together only when the line
                    // is too long.
                    if (prefixOptionsWrap == null) {
                        b.myWrap = mainWrap
                        prefixOptionsWrap = makeWrap(mainWrap, WrapType.CHOP_DOWN_IF_LONG)
                    }
                    else {
                        b.myWrap = prefixOptionsWrap
                    }
                    b.myIndent = NORMAL_INDENT
                }
                b is SqlPostfixClauseBlock -> {
                    if (postfixOptionsWrap == null) {
                        b.myWrap = mainWrap
                        postfixOptionsWrap = makeWrap(mainWrap, WrapType.CHOP_DOWN_IF_LONG)
                    }
                    else {
                        b.myWrap = postfixOptionsWrap
                    }
                    b.myIndent = NORMAL_INDENT
                }
                b is SqlLanguageClauseBlock -> {
                    if (!b.isPostfix) b.myWrap = mainWrap
                }

                // The type checks below are reached only by blocks that matched none of the role
                // or class branches above.
                t == SQL_CREATE -> b.myIndent = NONE_INDENT
                t == SQL_AS || t == SQL_IS -> {
                    b.myWrap = if (s.ROUTINE_AS_WRAP || largeReturn) mainWrap else null
                    b.myIndent = NONE_INDENT
                }
                t == SQL_CUSTOM_LQUOTE -> {
                    wasLQuote = true

                    b.myWrap = if (s.ROUTINE_PG_L_QUOTE_WRAP_BEFORE) mainWrap else null
                    b.myIndent = NONE_INDENT
                }
                t == SQL_CUSTOM_RQUOTE -> {
                    b.myWrap = if (s.ROUTINE_PG_R_QUOTE_WRAP_BEFORE) mainWrap else null
                    b.myIndent = NONE_INDENT
                }
                // This is null when no postfix clause came before the LANGUAGE token, which leaves
                // it unwrapped.
                t == SQL_LANGUAGE -> {
                    b.myWrap = postfixOptionsWrap
                }
            }
        }
        configureAttributesForPostfixOptions(this, nestedBlocks)
    }

    override fun userRequiresExpand() = true

    override fun decideSpacing(block1: SqlBlock, block2: SqlBlock) = when {
        block2 is SqlParametersBlock -> when (context.sql.ROUTINE_ARG_OPENING) {
            // For setting value 1, a space goes before the parameter list when
            // SPACE_BEFORE_METHOD_PARENTHESES is set or the list has no opening block.
            1 -> context.makeSpace(context.com.SPACE_BEFORE_METHOD_PARENTHESES || block2.openingBlock == null, false)
            2, 3, 4 -> context.makeSpace()
            else -> context.makeSafeSpacing()
        }
        block2.primaryElementType() == SQL_CLAUSE || block2.primaryElementType() == SQL_LANGUAGE -> {
            context.makeAutoSpacing(true)
        }
        // After a closing custom quote, a following semicolon sticks to it; otherwise the code
        // breaks the line or adds a space, as ROUTINE_PG_R_QUOTE_WRAP_AFTER says.
        block1.primaryElementType() == SQL_CUSTOM_RQUOTE -> {
            when {
                block2.primaryElementType() == SQL_SEMICOLON -> context.makeNoSpace()
                context.sql.ROUTINE_PG_R_QUOTE_WRAP_AFTER -> context.makeBreak()
                else -> context.makeSpace()
            }
        }
        else -> super.decideSpacing(block1, block2)
    }
}
