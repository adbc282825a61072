/*
 * Wraps another lexer and copies each token it produces (start, end, type, state) into a list that
 * is filled only as far as callers reach, so code can jump to any token index, restore a position
 * by index, or find the token covering a character offset without lexing again. start() resets the
 * wrapped lexer and the list; every movement (advance, restore, findTokenAt) goes through
 * setCurrentToken, which reads from the list. Positioning calls need start() first, or
 * tokensOrThrow fails. The list reads the wrapped lexer's current token at each step, so nothing
 * else may advance that lexer after start().
 */
package com.intellij.resharper.cpp.lexer

import com.intellij.lexer.Lexer
import com.intellij.lexer.LexerPosition
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.psi.tree.IElementType
import kotlin.time.TimeSource

class CachingLexer(private var myLexer: Lexer) : Lexer() {
    /**
     * Token index, which may be negative or past the last token; in those cases the cached token
     * is null or the empty end marker.
     */
    private var myCurrentCachedTokenIndex: Int = 0
    private var myTokens: IArrayOfTokens? = null

    /**
     * Null means the index is before token zero or beyond the end marker, so the getters report a
     * null type and -1 offsets.
     */
    private var myCurrentCachedToken: TokenProperties? = null

    private val tokensOrThrow: IArrayOfTokens get() = myTokens ?: error("Not started")

    data class TokenProperties(
        val start: Int, val end: Int,
        val tokenType: IElementType?,
        val lexerState: Int
    )

    interface IArrayOfTokens {
        fun calculateTokensCount(): Int
        fun tryGetToken(index: Int): TokenProperties?
        fun findTokenAt(pos: Int): Int
    }

    /**
     * Tokens are stored in the order the lexer produced them, and the binary search in findTokenAt
     * relies on their offsets increasing along the list.
     */
    private class LazyArrayOfTokens(private val lexer: Lexer) : IArrayOfTokens {
        private val tokens = arrayListOf<TokenProperties>()

        override fun calculateTokensCount(): Int {
            generateAllTokens()
            return tokens.size
        }

        override fun tryGetToken(index: Int): TokenProperties? {
            LOG.measureTime({ "tryGetTokenProperties(index=$index)" }) {
                // Lexes only until the index exists or input runs out, so getOrNull returns null
                // for an index past the last token.
                while (index >= tokens.size && hasNextToken()) {
                    generateNextToken()
                }
            }

            return tokens.getOrNull(index)
        }

        override fun findTokenAt(pos: Int): Int {
            // Fast path for an offset inside the cached range, e.g. tokens [0,3) and [3,5) with
            // pos 4 give index 1; the comparator returns 1 when the token lies after pos.
            if (tokens.isNotEmpty() && pos < tokens.last().end) {
                return tokens.binarySearch { token ->
                    when {
                        pos < token.start -> 1
                        pos >= token.end -> -1
                        else -> 0
                    }
                }
            }

            // Otherwise lexes forward and returns the first new token whose end exceeds pos, e.g.
            // cached end 5, pos 7, next token [5,9) gives its index; -1 if input ends first.
            LOG.measureTime({ "findTokenAt(pos=$pos)" }) {
                while (hasNextToken()) {
                    generateNextToken()
                    if (pos < tokens.last().end)
                        return tokens.lastIndex
                }
            }

            return -1
        }

        private fun generateAllTokens() {
            LOG.measureTime({ "generateAllTokens()" }) {
                while (hasNextToken()) {
                    generateNextToken()
                }
            }
        }

        /**
         * The wrapped lexer reports a null type once input is exhausted.
         */
        private fun hasNextToken(): Boolean = lexer.tokenType != null

        /**
         * Copies before advancing, so the wrapped lexer always sits on the first token not yet
         * cached.
         */
        private fun generateNextToken() {
            tokens.add(
                TokenProperties(
                    lexer.tokenStart, lexer.tokenEnd,
                    lexer.tokenType, lexer.state
                )
            )
            lexer.advance()
        }

        // Runs the block and, when debug logging is on, logs how long it took and how the token cache grew
        private inline fun Logger.measureTime(lazyMessage: () -> String, block: () -> Unit) {
            // With debug logging off, the block runs without any timing or counting.
            if (!isDebugEnabled) return block()

            val tokenCountBefore = tokens.size
            val lastTokenEndBefore = tokens.lastOrNull()?.end ?: 0
            val startTime = TimeSource.Monotonic.markNow()
            try {
                block()
            } finally {
                val endTime = TimeSource.Monotonic.markNow()
                val tokenCountAfter = tokens.size

                // Only calls that grew the cache are logged.
                if (tokenCountAfter != tokenCountBefore) {
                    val lastTokenEndAfter = tokens.lastOrNull()?.end ?: 0

                    debug { "${lazyMessage()} took ${endTime - startTime}. Tokens count: $tokenCountBefore -> $tokenCountAfter. Last offset: $lastTokenEndBefore -> $lastTokenEndAfter" }
                }
            }
        }
    }

    /**
     * Past the end, with 3 tokens, index 3 gives an empty end marker at token 2's end with a null
     * type, and index 4 or more gives null; with no tokens, index 0 gives the marker at offset 0.
     */
    fun setCurrentToken(tokenNum: Int) {
        myCurrentCachedTokenIndex = tokenNum

        if (tokenNum < 0) {
            // Step back before token zero
            myCurrentCachedToken = null
            return
        }

        val tokens = tokensOrThrow
        val token = tokens.tryGetToken(tokenNum)
        if (token != null) {
            myCurrentCachedToken = token
            return
        }

        val tokensCount = tokens.calculateTokensCount()

        if (tokenNum > tokensCount) {
            // Step forward after the last token
            myCurrentCachedToken = null
        } else {
            assert(myCurrentCachedTokenIndex == tokensCount)
            val marker = if (myCurrentCachedTokenIndex == 0) 0 else tokens.tryGetToken(myCurrentCachedTokenIndex - 1)!!.end
            myCurrentCachedToken = TokenProperties(marker, marker, null, 0)
        }
    }

    override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int, initialState: Int) {
        myLexer.start(buffer, startOffset, endOffset, initialState)
        myTokens = LazyArrayOfTokens(myLexer)
        setCurrentToken(0)
    }

    /**
     * Always 0 whatever the wrapped lexer's state; positions are restored by token index through
     * CachingLexerPosition instead.
     */
    override fun getState(): Int = 0
    override fun getTokenType(): IElementType? = myCurrentCachedToken?.tokenType
    override fun getTokenStart(): Int = myCurrentCachedToken?.start ?: -1
    override fun getTokenEnd(): Int = myCurrentCachedToken?.end ?: -1

    override fun advance() {
        setCurrentToken(myCurrentCachedTokenIndex + 1)
    }

    override fun getCurrentPosition(): LexerPosition = CachingLexerPosition(myCurrentCachedTokenIndex)
    override fun restore(position: LexerPosition) {
        // Throws ClassCastException for a position made by a different lexer.
        position as CachingLexerPosition
        setCurrentToken(position.offset)
    }

    override fun getBufferSequence(): CharSequence = myLexer.bufferSequence
    override fun getBufferEnd(): Int = myLexer.bufferEnd

    /**
     * Returns true only when a real token covers pos; a -1 index leaves the current token null.
     */
    fun findTokenAt(pos: Int): Boolean {
        val tokenNum = tokensOrThrow.findTokenAt(pos)
        setCurrentToken(tokenNum)
        return tokenType != null
    }

    fun advance(delta: Int) {
        setCurrentToken(myCurrentCachedTokenIndex + delta)
    }

    /**
     * Raw index, which can be negative or past the token count.
     */
    val currentRawPosition: Int get() = myCurrentCachedTokenIndex

    /**
     * Lexes the whole remaining input to get the count.
     */
    fun calculateTokensCount(): Int = tokensOrThrow.calculateTokensCount()

    override fun toString(): String {
        val type = tokenType?.toString() ?: "<null>"
        val start = tokenStart
        val end = tokenEnd
        return "$type @ $start-$end"
    }

    companion object {
        private val LOG = Logger.getInstance(CachingLexer::class.java)
    }
}
