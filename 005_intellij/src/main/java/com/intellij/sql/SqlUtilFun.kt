/*
 * Extension helpers for inspecting SQL AST nodes: finding meaningful (non-whitespace, non-comment)
 * children and siblings, telling keywords and punctuation symbols apart, and matching element-type
 * phrases in a node list. They also include small numeric, range and list utilities. Keyword,
 * symbol and complexity checks share one walk: a chain where each node has exactly one child is
 * treated as the leaf it ends in, and a LazyParseableElement stops the walk. Meaningful is defined
 * by isWhitespaceOrComment, so changing that function changes every meaningful-child and sibling
 * lookup.
 */
package com.intellij.sql

import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.impl.source.tree.LazyParseableElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.sql.formatter.model.MEANINGLESS_TYPES
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlElementTypes
import com.intellij.sql.psi.SqlIdentifierKeywordTokenType
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.util.containers.JBIterable
import kotlin.math.min

fun ASTNode.hasChildNode(type: IElementType): Boolean {
    return SqlImplUtil.sqlChildren(psi).find { it.elementType === type } != null
}

/**
 * The node itself and any SQL_DUMMY_BLOCK are expanded and skipped, so children of dummy blocks
 * are yielded as if they were direct children, while other children are yielded without descending
 * into them.
 */
fun ASTNode.children(): JBIterable<ASTNode> {
    return SyntaxTraverser.astTraverser(this)
            .expandAndSkip { it === this || it.elementType === SqlElementTypes.SQL_DUMMY_BLOCK }
            .traverse()
}

fun ASTNode.getMeaningfulChild(index: Int): ASTNode? {
    if (index < 0) return null
    return SyntaxTraverser.astTraverser(this)
            .expandAndSkip { it === this || it.elementType === SqlElementTypes.SQL_DUMMY_BLOCK }
            .traverse()
            .filter { !it.isWhitespaceOrComment() }[index]
}

fun ASTNode.getMeaningfulChildType(index: Int): IElementType? {
    return getMeaningfulChild(index)?.elementType
}

fun ASTNode.getPrevMeaningfulNode(): ASTNode? {
    var n = treePrev
    while (n != null) {
        if (!n.isWhitespaceOrComment()) return n
        n = n.treePrev
    }
    return null
}

fun ASTNode.getNextMeaningfulNode(): ASTNode? {
    var n = treeNext
    while (n != null) {
        if (!n.isWhitespaceOrComment()) return n
        n = n.treeNext
    }
    return null
}

fun ASTNode.firstLeaf(): ASTNode {
    var n = this
    while (true) {
        val c = n.firstChildNode
        if (c == null) return n
        n = c
    }
}

fun ASTNode.lastLeaf(): ASTNode {
    var n = this
    while (true) {
        val c = n.lastChildNode
        if (c == null) return n
        n = c
    }
}

fun ASTNode.isLeaf(): Boolean {
    // A lazily parsed element counts as non-leaf even if its children have not been built.
    return this !is LazyParseableElement && firstChildNode == null
}


fun ASTNode?.isKeyWord(): Boolean {
    if (this == null) return false
    return isThisNodeKeyword()
}

/**
 * Descends through single-child wrappers to the token type. A wrapper around one keyword token
 * gives true, while a node with two children gives false. Identifiers, column references and
 * comments give false even when they wrap a keyword.
 */
private fun ASTNode.isThisNodeKeyword(): Boolean {
    var node = this
    while (true) {
        if (node is LazyParseableElement) return false
        val elementType = node.elementType
        if (elementType is SqlKeywordTokenType) return true
        if (elementType == SqlCompositeElementTypes.SQL_IDENTIFIER ||
                elementType == SqlCompositeElementTypes.SQL_COLUMN_REFERENCE ||
                elementType == SqlTokens.SQL_BLOCK_COMMENT ||
                elementType == SqlTokens.SQL_LINE_COMMENT ||
                elementType == SqlTokens.MYSQL_LINE_COMMENT)
            return false
        val firstChildNode = node.firstChildNode ?: return false
        val theChild = firstChildNode
        if (node.lastChildNode !== theChild) {
            return false
        }
        node = theChild
    }
}

fun ASTNode?.isKeyWord(text: String): Boolean {
    return this != null && isKeyWord() && getText().equals(text, ignoreCase = true)
}

fun ASTNode?.isSymbol(): Boolean {
    if (this == null) return false
    if (MEANINGLESS_TYPES.contains(elementType)) return false
    // why 8?
    val n = textLength
    // A one-character node is decided by its character alone, without walking the tree; for
    // example ":=" has length 2 and goes through the walk, where every character must be a symbol.
    if (n == 1) {
        val c = text[0]
        return c.isSymbol()
    }
    if (n > 8) return false
    return isThisNodeSymbol()
}

private fun ASTNode.isThisNodeSymbol(): Boolean {
    var node = this
    while (true) {
        if (node is LazyParseableElement) return false
        val theChild = node.firstChildNode
        if (theChild == null) {
            val text = node.text
            // At the leaf every character must be a symbol, so "+" passes and "a+" fails.
            for (c in text) {
                if (!c.isSymbol()) return false
            }
            return true
        }
        if (node.lastChildNode !== theChild) {
            return false
        }
        node = theChild
    }
}

fun ASTNode?.isSymbol(vararg symbols: Char): Boolean {
    if (this == null) return false
    if (MEANINGLESS_TYPES.contains(elementType)) return false
    if (this is LazyParseableElement) return false
    val n = textLength
    // Only one-character nodes can match, so a two-character token such as "<=" always gives false
    // here.
    if (n == 1) {
        val c = text[0]
        for (symbol in symbols) {
            if (c == symbol) {
                return true
            }
        }
    }
    return false
}

/**
 * Anything that is not a letter, digit or underscore counts, including whitespace characters.
 */
private fun Char.isSymbol(): Boolean {
    if (Character.isLetterOrDigit(this)) return false
    if (this == '_') return false
    return true
}

/**
 * Gives true for a lazy element or for any node on the single-child chain that has more than one
 * child; a plain leaf gives false.
 */
fun ASTNode.isComplex(): Boolean {
    var node = this
    while (true) {
        if (node is LazyParseableElement) {
            return true
        }
        val firstChildNode = node.firstChildNode ?: return false
        val theChild = firstChildNode
        if (node.lastChildNode !== theChild) {
            // has multiple children
            return true
        }
        node = theChild
    }
}

fun ASTNode.isComment(): Boolean {
    return SqlElementTypes.COMMENT_TOKENS.contains(elementType)
}

fun ASTNode.isWhitespace(): Boolean {
    // Empty nodes and the two delimiter tokens are treated as whitespace too, so meaningful-node
    // lookups skip them.
    return textLength <= 0 || elementType === SqlElementTypes.ORAP_DELIMITER_TOKEN ||
            elementType === SqlTokens.ORAP_BIG_DELIMITER_TOKEN ||
            psi is PsiWhiteSpace
}

fun ASTNode.isWhitespaceOrComment(): Boolean {
    return isWhitespace() || isComment()
}

fun ASTNode.isFollowingAfterLineBreak(): Boolean {
    val p = PsiTreeUtil.prevLeaf(this.psi) ?: return false
    // Only the immediately preceding leaf is checked, so a comment between the line break and this
    // node gives false.
    if (SqlTokens.WS_TOKENS.contains(p.elementType)) {
        return p.textContains('\n')
    }
    return false
}

/**
 * Each pattern type is matched in order, skipping whitespace and comments between them, and the
 * result is the number of nodes consumed. For types [WS, SELECT, WS, FROM] with offset 0 and
 * pattern (SELECT, FROM), k reaches 2 then 4, giving 4. Any other type in the way gives -1.
 */
fun List<ASTNode>.matchPhrase(offset: Int, vararg pattern: IElementType): Int {
    val m = pattern.size
    val n = this.size
    if (offset + m > n) return -1 // early exit
    var k = offset
    for (pt in pattern) {
        while (k < n) {
            val t = this[k++].elementType
            if (t === pt) break
            if (!SqlElementTypes.WS_OR_COMMENTS.contains(t)) return -1
        }
    }
    return k - offset
}

fun IElementType.unwrapKeywordId(): IElementType {
    return if (this is SqlIdentifierKeywordTokenType) {
        // Identifier-keyword tokens map to their keyword type when one is set; otherwise the type
        // is kept.
        this.keyword ?: this
    } else this
}


inline fun Int.change(what: Int, with: Int): Int {
    return if (this == what) with else this
}

inline fun <T> T.change(what: T, with: T): T {
    return if (this == what) with else this
}

/**
 * Searches the half-open range from since to min(till, size). For a list of size 5 with since 3
 * and till 10, only indices 3 and 4 are tested.
 */
public fun <E> List<E>.indexOf(since: Int = 0, till: Int = this.size, notFound: Int = -1, predicate: (E) -> Boolean): Int {
    if (since < 0) throw IllegalArgumentException("Called List.indexOf() with negative since: $since")
    if (this.isEmpty()) return notFound
    val n = this.size
    if (till <= since || since >= n) return notFound
    for (i in since..min(till, n) - 1) {
        if (predicate(this[i]))
            return i
    }
    return notFound
}

fun Boolean.toInt(): Int {
    return if (this) 1 else 0
}

fun ASTNode.intersects(range: TextRange): Boolean {
    return textRange.intersects(range)
}

fun ASTNode.doesntIntersect(range: TextRange): Boolean {
    return !intersects(range)
}

/**
 * Clamps into the inclusive range; 12 fitted into 0..10 gives 10, and -3 gives 0.
 */
fun Int.fitInto(range: IntRange): Int {
    return when {
        this < range.start -> range.start
        this > range.endInclusive -> range.endInclusive
        else -> this
    }
}

public inline fun <reified T : PsiElement> PsiElement.child(): T? {
    // findChildOfType searches all descendants, not only direct children, and returns the first
    // match.
    return PsiTreeUtil.findChildOfType(this, T::class.java)
}


fun <V> V?.isNullOr(value: V): Boolean {
    return this == null || this == value
}
