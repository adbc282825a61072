/*
 * Provides C++ typing assistance for brackets, angle brackets, selections, Backspace and line
 * indentation. It works by walking a shared CachingLexer back and forth over tokens. The public
 * handlers for typed brackets and `<` run a closure inside a CommandProcessor command and carry
 * the closure's Boolean out through an AtomicReference. formatLineIndent sorts the token after a
 * break position into one of several cases: ternary colon, class-base colon or comma, closing
 * brace, macro continuation or general. Each case ends in insertIndent, directly or through
 * formatLineIndentDoFormat and handleEnterAfterLBraceForMultilineBlocks. Most helpers save
 * lexer.currentPosition and restore it in a finally block, but some deliberately leave the lexer
 * where their scan stopped, so call order matters.
 */
package com.intellij.resharper.cpp.assist

import com.intellij.codeInsight.editorActions.SmartBackspaceMode
import com.intellij.codeInsight.editorActions.TabOutScopesTracker
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.tree.IElementType
import com.intellij.resharper.cpp.assist.utils.BraceFormatStyle
import com.intellij.resharper.cpp.assist.utils.DocOffsetAndVirtual
import com.intellij.resharper.cpp.assist.utils.FormatterImplHelper
import com.intellij.resharper.cpp.assist.utils.StringUtil
import com.intellij.resharper.cpp.assist.utils.TypingAssistOptionsProvider
import com.intellij.resharper.cpp.assist.utils.TypingAssistUtils
import com.intellij.resharper.cpp.assist.utils.getIndentStr
import com.intellij.resharper.cpp.assist.utils.moveTo
import com.intellij.resharper.cpp.assist.utils.deleteString
import com.intellij.resharper.cpp.assist.utils.getLineLength
import com.intellij.resharper.cpp.lexer.CachingLexer
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes
import com.intellij.resharper.cpp.lexer.CppLexerTokenTypeUtil
import com.intellij.util.application
import java.util.concurrent.atomic.AtomicReference

import kotlin.Pair

object CppBraceHandler{
    /**
     * Returns the leading text of a line (the previous line by default, or charPos's own line when
     * checkPrevLine is false) if that line's first non-whitespace token is `?`, otherwise null.
     * Example: a line "    ? a" yields four spaces, which lets a following `:` line align under
     * the `?`. The lexer is left on the token it inspected.
     */
    private fun getIndentIfTernaryOperator(context: CppDummyFormatterContext, charPos: Int, checkPrevLine: Boolean = true): CharSequence? {
        val coords = context.editor.offsetToLogicalPosition(charPos)
        if (coords.line == 0) return null
        val offset = context.editor.logicalPositionToOffset(LogicalPosition(if (checkPrevLine) coords.line-1 else coords.line, 0))
        val lexer = context.cachingLexer
        if (lexer != null && charPos >= 0 && lexer.findTokenAt(offset)) {
            val tokenType = lexer.tokenType
            if (tokenType != null && tokenType.isWhitespace())
                CppTypingAssistUtil.skipWhitespacesForward(lexer)
            if (lexer.tokenType == CppLexerTokenNodeTypes.QUEST)
                // The slice runs from the line start to the `?`, so it holds exactly the
                // indentation in front of the question mark.
                return context.document.immutableCharSequence.subSequence(offset, lexer.tokenStart)
        }
        return null
    }

    /**
     * Accepts a plain `if`, and also `constexpr` when the nearest token before it (ignoring
     * whitespace) is `if`, which covers `if constexpr`.
     */
    private fun isIfStatement(lexer: CachingLexer): Boolean {
        val tokenData = lexer.getTokenData()
        if (tokenData.isWeakKeyword(CppWeakKeywords.IF)) return true
        else if (tokenData.isWeakKeyword(CppWeakKeywords.CONSTEXPR)) {
            val currentPosition = lexer.currentPosition
            try{
                // Steps off `constexpr` before skipping whitespace back; the finally block returns
                // the lexer to `constexpr` on every path.
                lexer.advance(-1)
                CppTypingAssistUtil.skipWhitespacesBack(lexer)
                if (lexer.isWeakKeyword(CppWeakKeywords.IF)) return true
            }
            finally {
                lexer.restore(currentPosition)
            }
        }

        return false
    }

    /**
     * Runs the closure as the undoable command "Smart bracket"; the closure must store a non-null
     * result, because `!!` throws otherwise.
     */
    fun handleRightBracketTyped(charTyped: Char, project: Project, editor: Editor): Boolean {
        val result = AtomicReference<Boolean?>()
        CommandProcessor.getInstance().executeCommand(project, CppBraceHandlerHandleRightBracketTypedInlinedExecuteCommandDefaultClosure(result, editor, project, charTyped), "Smart bracket", null)
        return result.get()!!
    }

    /**
     * Decides whether the line after the token under the lexer should be indented as a
     * continuation of the previous statement. onlyStatement turns off the binary-operator and
     * open-parenthesis checks. The lexer is not restored and stays where the scan ended, which
     * formatLineIndentDoFormat relies on when it calls skipBackToLBrace next.
     */
    private fun shouldIndentPreviousStatement(context: CppDummyFormatterContext, lexer: CachingLexer, onlyStatement: Boolean = false):Boolean{
        // Inside directive content, steps back token by token to the directive token itself, or
        // runs off the start when there is none.
        if (lexer.tokenType == CppLexerTokenNodeTypes.CODE_DIRECTIVE_CONTENT){
            while(lexer.tokenType != null && lexer.tokenType !in CppLexerTokenNodeTypes.DIRECTIVES){
                lexer.advance(-1)
            }
        }
        var tt = lexer.tokenType
        // An `#else`-like directive makes the whole preprocessor block be skipped backwards;
        // comments and other directive tokens are only skipped over.
        if (tt in CppLexerTokenNodeTypes.ELSE_DIRECTIVES) {
            CppTypingAssistUtil.skipPPBlockBack(lexer)
        }
        else if (tt?.isComment() == true || tt in CppLexerTokenNodeTypes.DIRECTIVES || CppLexerTokenTypeUtil.isDirectiveContent(tt)) {
            CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
        }
        val tokenData = lexer.getTokenData()
        tt = tokenData.tokenType
        // A preceding keyword from ELSE_DO_TRY_FINALLY_KEYWORDS means the new line is that
        // keyword's body.
        if (tokenData.isWeakKeyword(CppWeakKeywords.ELSE_DO_TRY_FINALLY_KEYWORDS)) return true

        // A trailing binary operator continues the expression, but `>`, `>>` and `,` are excluded
        // from this rule.
        if (!onlyStatement && CppLexerTokenNodeTypes.LEXER_BINARY_OPERATORS.contains(tt) && tt != CppLexerTokenNodeTypes.GT && tt != CppLexerTokenNodeTypes.GTGT && tt != CppLexerTokenNodeTypes.COMMA) {
            return true
        }

        // For a case-label colon, the answer depends on whether another case label comes directly
        // before this one.
        if (tt == CppLexerTokenNodeTypes.COLON) {
            val result = CppDummyFormatterBase.looksLikeCaseColon(lexer)
            if (result != null) {
                return !result.hasCaseBeforeThisCase
            }
        }
        // A `)` is matched back to its `(`. After `switch`, the indentCaseFromSwitch option
        // decides; after an if-like keyword the body is indented; anything else falls back to the
        // open-parenthesis test.
        if (tt == CppLexerTokenNodeTypes.RPAR) {
            context.skipParensBack(lexer)
            CppDummyFormatterBase.skipWhitespaceAndCommentsBackIfAny(lexer)
            if (lexer.isWeakKeyword(CppWeakKeywords.SWITCH)) {
                return context.optionsProvider.indentCaseFromSwitch
            }
            else {
                if (isIfLikeControlFlowStructure(lexer)) return true
                else return !onlyStatement && currentLineContainsNonClosedLPar(lexer)
            }
        }
        return !onlyStatement && currentLineContainsNonClosedLPar(lexer)
    }

    /**
     * True for the keywords in IF_LIKE_CONTROL_FLOW_KEYWORDS_WITHOUT_IF, for `if` / `if
     * constexpr`, and for `each` preceded by `for`. The `each` branch moves the lexer back and
     * does not restore it.
     */
    private fun isIfLikeControlFlowStructure(lexer: CachingLexer): Boolean {
        val tokenData = lexer.getTokenData()
        return when {
            tokenData.isWeakKeyword(CppWeakKeywords.IF_LIKE_CONTROL_FLOW_KEYWORDS_WITHOUT_IF) -> true
            isIfStatement(lexer) -> true
            tokenData.isWeakKeyword(CppWeakKeywords.EACH) -> {
                CppTypingAssistUtil.skipWhitespacesBack(lexer)
                if (lexer.isWeakKeyword(CppWeakKeywords.FOR)) true else false
            }
            else -> false
        }
    }

    /**
     * Scans backwards on the current line only, stopping at NEW_LINE or the buffer start. Closed
     * `()`/`[]` groups are jumped over whole, so only an unmatched opener counts. Example:
     * scanning back from the end of `foo(a, (b)` skips `(b)` and stops at the `(` of `foo`, giving
     * true.
     */
    private fun currentLineContainsNonClosedLPar(lexer: CachingLexer):Boolean{
        val currentPosition = lexer.currentPosition
        try{
            while(lexer.tokenType != null && lexer.tokenType != CppLexerTokenNodeTypes.NEW_LINE){
                val tokenType = lexer.tokenType
                if (tokenType == CppLexerTokenNodeTypes.RPAR || tokenType == CppLexerTokenNodeTypes.RBRACKET){
                    CppTypingAssistUtil.skipParensBack(lexer)
                }
                else if(tokenType == CppLexerTokenNodeTypes.LPAR || tokenType == CppLexerTokenNodeTypes.LBRACKET){
                    return true
                }
                else
                    lexer.advance(-1)
            }
            return false
        }
        finally {
            lexer.restore(currentPosition)
        }
    }

    /**
     * Works like currentLineContainsNonClosedLPar but across lines, and it also jumps over `{}`
     * groups. An unmatched `{` ends the search with false when stopAtLBrace is set. With
     * checkOnlyCurrentLine, the answer becomes false as soon as the scan reaches a token on a
     * different line from the caret. The lexer is always restored.
     */
    private fun insideNonClosedLPar(context: CppDummyFormatterContext, lexer: CachingLexer, checkOnlyCurrentLine: Boolean = false, stopAtLBrace: Boolean = true): Boolean{
        val currentPosition = lexer.currentPosition
        try{
            while(lexer.tokenType != null){
                val editor = context.editor
                if (checkOnlyCurrentLine){
                    if (editor.offsetToLogicalPosition(lexer.tokenStart).line != editor.offsetToLogicalPosition(editor.caretModel.offset).line){
                        return false
                    }
                }
                val tokenType = lexer.tokenType
                if (tokenType == CppLexerTokenNodeTypes.RPAR || tokenType == CppLexerTokenNodeTypes.RBRACKET || tokenType == CppLexerTokenNodeTypes.RBRACE){
                    context.skipParensBack(lexer)
                }
                else if(tokenType == CppLexerTokenNodeTypes.LPAR || tokenType == CppLexerTokenNodeTypes.LBRACKET){
                    return true
                }
                else if(stopAtLBrace && lexer.tokenType == CppLexerTokenNodeTypes.LBRACE){
                    return false
                }
                else
                    lexer.advance(-1)
            }
            return false
        }
        finally {
            lexer.restore(currentPosition)
        }
    }
    /**
     * Re-indents the text that follows charPos, or starts a new line after charPos when
     * insertNewLine is set. charPos is the last character before the break. Returns the inserted
     * text, or null when no case applies.
     */
    fun formatLineIndent(context: CppDummyFormatterContext, charPos: Int, insertNewLine: Boolean = true, formatComment: Boolean = true): String? {
        //Plan:
        //1). Navigate back to call formatter.
        //2). Decide, which case we have
        //3). Decide, which indent is needed, calculate it
        val lexer = context.cachingLexer
        // The Boolean result is not used here; a null token type below covers the failure.
        lexer.findTokenAt(charPos)
        var tt = lexer.tokenType
        if (tt == null){
            return null
        }
        // Saved so the general branch can return to the token at charPos after the lookahead below
        // has moved the lexer.
        val pos = lexer.currentPosition
        var indent: CharSequence? = null
        if (lexer.tokenStart < 0){
            indent = ""
        }
        else{
            // With no token at charPos + 1, charPos must be the last character of the document;
            // anything else returns null. A last character outside directive content goes straight
            // to formatLineIndentDoFormat with both offsets set to charPos.
            if (!lexer.findTokenAt(charPos + 1)){
                if (context.editor.document.textLength != charPos + 1)
                    return null
                if (!(lexer.findTokenAt(charPos) && (lexer.tokenType == CppLexerTokenNodeTypes.DIRECTIVE_CONTENT || lexer.tokenType == CppLexerTokenNodeTypes.CODE_DIRECTIVE_CONTENT))){
                    return CppBraceHandler.formatLineIndentDoFormat(lexer, context, charPos, insertNewLine, formatComment, charPos,charPos)
                }
            }
            tt = lexer.tokenType
            if (tt == null){
                return null
            }
            // Enter inside an identifier: a temporary space after charPos splits the token, and
            // the indent is computed recursively. Afterwards the space is removed only if the
            // recursive call left it at charPos + 1.
            if (insertNewLine && tt == CppLexerTokenNodeTypes.IDENTIFIER && charPos > lexer.tokenStart && charPos < lexer.tokenEnd - 1){
                context.document.insertString(charPos + 1, " ")
                val result = formatLineIndent(context, charPos, true, formatComment)
                if (context.document.immutableCharSequence.subSequence(charPos + 1, charPos + 2).toString() == " ")
                    context.document.deleteString(charPos + 1, charPos + 2)
                return result
            }
            else if(tt.isWhitespace() && tt != CppLexerTokenNodeTypes.NEW_LINE){
                CppTypingAssistUtil.skipWhitespacesForwardUntilNewLine(lexer)
            }

            var isTernaryHandled = false

            // When the new line starts with `:` and the current line starts with `?`, the colon
            // line copies the `?` line's indentation.
            if (lexer.tokenType == CppLexerTokenNodeTypes.COLON){
                indent = getIndentIfTernaryOperator(context, lexer.tokenStart, false)
                if (indent != null)
                    isTernaryHandled = true
            }
            if (!isTernaryHandled){
                // A `:` or `,` accepted by looksLikeClassBodyLBrace gets the declaration's indent
                // plus one indent step.
                if((lexer.tokenType == CppLexerTokenNodeTypes.COLON || lexer.tokenType == CppLexerTokenNodeTypes.COMMA) && CppDummyFormatterBase.looksLikeClassBodyLBrace(lexer, context.keywordsProvider)){
                    val baseIndent = CppDummyFormatterBase.getIndentOfTypeOfFunction(context, lexer)
                    indent = FormatterImplHelper.addIndent(baseIndent, getIndentStr(context.formatterSettings))
                }
                else if (lexer.tokenType == CppLexerTokenNodeTypes.RBRACE){
                    context.skipParensBack(lexer)
                    CppTypingAssistUtil.skipWhitespacesForward(lexer)
                    if (lexer.tokenType != CppLexerTokenNodeTypes.LBRACE){
                        return null
                    }
                    else{
                        if (CppDummyFormatterBase.looksLikeClassBodyLBrace(lexer, context.keywordsProvider) || CppDummyFormatterBase.looksLikeNamespaceLBrace(lexer, context.keywordsProvider) != null || CppDummyFormatterBase.looksLikeInvocableBodyLBrace(lexer, context.keywordsProvider) != null){
                            // For class, namespace and function bodies, checks whether the `{` is
                            // the first token on its line. If not, the brace ends a header line
                            // and the header's indent is used; if so, the brace line's own base
                            // indent is used.
                            CppTypingAssistUtil.skipWhitespacesBackwardUntilNewLine(lexer)
                            if (lexer.tokenType != CppLexerTokenNodeTypes.NEW_LINE){
                                CppTypingAssistUtil.skipWhitespacesForward(lexer)
                                indent = CppDummyFormatterBase.getIndentOfTypeOfFunction(context, lexer)
                            }
                            else{
                                CppTypingAssistUtil.skipWhitespacesForward(lexer)
                                indent = CppDummyFormatterBase.getBaseIndentBeforeToken(context, lexer.tokenEnd)
                            }
                        }
                        else{
                            indent = CppDummyFormatterBase.getBaseIndentBeforeToken(context, lexer.tokenEnd)
                        }
                    }
                }
                else {
                    // Remembers where the line break starts, for trailing-space cleanup, before
                    // the lexer returns to the token at charPos.
                    val newLineOffset = if (lexer.tokenType == CppLexerTokenNodeTypes.NEW_LINE) lexer.tokenStart else null
                    lexer.restore(pos)
                    var whitespaceStartOffset: Int?
                    tt = lexer.tokenType
                    // Enter typed after trailing spaces: the lexer moves back to the last real
                    // token on the line. The end of that token is recorded as the start of the
                    // trailing whitespace to be removed.
                    if (newLineOffset != null && tt != null && tt.isWhitespace() && tt != CppLexerTokenNodeTypes.NEW_LINE) {
                        // handling Enter after spaces:
                        CppTypingAssistUtil.skipWhitespacesUntilEndOfLine(lexer, -1)
                        tt = lexer.tokenType
                        if (tt == null){
                            return null
                        }
                        whitespaceStartOffset = lexer.tokenEnd
                    }
                    else{
                        whitespaceStartOffset = null
                    }
                    if (tt != null && (tt.isWhitespace() || tt.isComment())){
                        // Walks back over whitespace, and over comments too unless formatComment
                        // is set, so that indentation is computed from code.
                        while(lexer.tokenType?.let { it.isWhitespace() || (it.isComment() && !formatComment) } == true){
                            CppTypingAssistUtil.skipWhitespacesBack(lexer)
                        }
                    }
                    // A backslash continuation inside a macro body is handled here and returns at
                    // once.
                    if (lexer.tokenType == CppLexerTokenNodeTypes.DIRECTIVE_CONTENT || lexer.tokenType == CppLexerTokenNodeTypes.CODE_DIRECTIVE_CONTENT){
                        val doc = context.document
                        if (doc.immutableCharSequence[charPos] == '\\'){
                            val lineStart = doc.getLineStartOffset(context.editor.offsetToLogicalPosition(charPos).line)
                            val directiveStartLineStart = doc.getLineStartOffset(context.editor.offsetToLogicalPosition(lexer.tokenStart).line)
                            // The first continuation of a directive gets the directive's base
                            // indent plus one step; later continuations copy the leading
                            // whitespace of the backslash's line.
                            if (lineStart == directiveStartLineStart){
                                val baseIndent = CppDummyFormatterBase.getBaseIndentBeforeToken(context, lexer.tokenEnd - 1)
                                indent = baseIndent + getIndentStr(context.formatterSettings)
                            }
                            else{
                                var current = lineStart
                                // Counts only the leading whitespace, stopping at charPos even if
                                // the line continues.
                                while (current < charPos && doc.immutableCharSequence[current].isWhitespace())
                                    current++
                                indent = doc.immutableCharSequence.subSequence(lineStart, current)
                            }
                            return insertIndent(context, charPos, prefix = "", indent = indent, insertNewLine = insertNewLine).indent
                        }
                    }
                    return formatLineIndentDoFormat(lexer, context, charPos, insertNewLine, formatComment, whitespaceStartOffset, newLineOffset)
                }
            }
        }
        // Each branch that reaches this point has set indent, either through one of the cases
        // above or to "" for a negative token start.
        return insertIndent(context, charPos, prefix = "", indent = indent!!, insertNewLine = insertNewLine).indent
    }

    /**
     * Requires the lexer to be on `)` and throws IllegalArgumentException otherwise. If the
     * parenthesised group belongs to an if-like keyword, the lexer is left on that keyword;
     * otherwise the finally block puts it back on the `)`.
     */
    private fun trySkipToTheBeginningOfControlFlowStructure(context: CppDummyFormatterContext, lexer: CachingLexer){
        require(lexer.tokenType == CppLexerTokenNodeTypes.RPAR)
        var backupPosition = lexer.currentPosition
        try{
            context.skipParensBack(lexer)
            CppDummyFormatterBase.skipWhitespaceAndCommentsBackIfAny(lexer)
            if (CppBraceHandler.isIfLikeControlFlowStructure(lexer)){
                backupPosition = lexer.currentPosition
            }
        }
        finally {
            lexer.restore(backupPosition)
        }
    }

    /**
     * Computes the indent for the first line inside a `{` block and inserts it. A negative
     * lBraceTokenStart means there is no enclosing brace, and the indent is empty. Example with a
     * four-space step and brace base indent "    ": END_OF_LINE or NEXT_LINE gives 8 spaces and
     * NEXT_LINE_SHIFTED_2 gives 12, while an outdent result drops the step entirely.
     */
    fun handleEnterAfterLBraceForMultilineBlocks(context: CppDummyFormatterContext, lexer: CachingLexer, lBraceTokenStart: Int, charPos: Int, insertNewLine: Boolean = true, seenAccessSpecifier: Boolean = false): String {
        //general case:
        var indent: String?
        if (lBraceTokenStart >= 0){
            lexer.findTokenAt(lBraceTokenStart)
            val baseIndent = CppDummyFormatterBase.getBaseIndentBeforeToken(context, lBraceTokenStart)
            val replaceInfo = CppDummyFormatterBase.detectBraceStyle(context, lexer, baseIndent)
            var indentPart = ""
            if (!replaceInfo.outdent) indentPart = getIndentStr(context.formatterSettings)
            val braceStyle = replaceInfo.braceStyle
            indent = when (braceStyle) {
                BraceFormatStyle.END_OF_LINE, BraceFormatStyle.END_OF_LINE_NO_SPACE, BraceFormatStyle.NEXT_LINE, BraceFormatStyle.NEXT_LINE_SHIFTED -> replaceInfo.baseIndent + indentPart
                BraceFormatStyle.NEXT_LINE_SHIFTED_2 -> replaceInfo.baseIndent + indentPart + indentPart
            }
            // Members after an access specifier in a class body get one extra step only when both
            // access-specifier indent options are enabled.
            if (seenAccessSpecifier && CppDummyFormatterBase.looksLikeClassBodyLBrace(lexer, context.keywordsProvider) && context.optionsProvider.indentAccessSpecifiersFromClass && context.optionsProvider.indentClassMembersFromAccessSpecifiers){
                indent += indentPart
            }
        }
        else{
            indent = ""
        }

        return insertIndent(context, charPos, prefix = "", indent = indent, insertNewLine = insertNewLine).indent
    }

    /**
     * Replaces the run of spaces and tabs around the break with an optional newline, the prefix
     * and the indent, then moves the caret after it. Example: in "ab  cd" with charPos 3, the
     * range [2,4) is deleted and "\n" + indent is inserted at 2, giving "ab\n    cd" for a
     * four-space indent. The returned offset is the net length change, inserted minus deleted.
     */
    private fun insertIndent(context: CppDummyFormatterContext, charPos: Int, prefix: String, indent: CharSequence, insertNewLine: Boolean = true, moveCaret: Boolean = true): InsertIndentResult {
        val document = context.document
        val nl = "\n"
        val optionalNewLine = if (insertNewLine) nl else ""
        var prevIndentEnd = charPos + 1
        // Scans forward from charPos + 1 over spaces and tabs only; a newline stops the scan.
        while (prevIndentEnd < document.textLength) {
            val ch = document.immutableCharSequence[prevIndentEnd]
            if (ch == ' ' || ch == '\t')
                prevIndentEnd++
            else
                break
        }
        var currentPosition2 = charPos
        // Scans backward starting at charPos itself, so a space at charPos is also removed.
        while (currentPosition2 >= 0) {
            val ch = document.immutableCharSequence[currentPosition2]
            if (ch == ' ' || ch == '\t')
                currentPosition2--
            else
                break
        }
        val rangeToDelete = TextRange(currentPosition2 + 1, prevIndentEnd)
        var offset = -rangeToDelete.length
        // In deferred mode the replacement is only registered with the context; the document and
        // caret are left untouched.
        if (context.defferModeIndentingMode) {
            val insertedIndent = optionalNewLine + prefix + indent
            val line = document.getLineNumber(rangeToDelete.startOffset)
            context.registerLineIndent(rangeToDelete.startOffset, rangeToDelete.length, line, insertedIndent)
            offset = offset + insertedIndent.length
            return InsertIndentResult(insertedIndent, offset)
        }

        document.deleteString(rangeToDelete)

        var useVirtualSpace = context.optionsProvider.virtualSpaceOnEnter

        val lineColumn = context.editor.caretModel.logicalPosition
        val lineLength = context.document.getLineLength(lineColumn.line)
        // Virtual space is used only when the caret is at or past the line end, and only on an
        // empty line when no newline is being inserted. Because of operator precedence this reads
        // as (!insertNewLine && lineLength != 0) || lineLength > column.
        if (!insertNewLine && lineLength != 0 || lineLength > lineColumn.column) useVirtualSpace = false

        // A non-blank prefix with tab indentation turns virtual space off, since the caret column
        // cannot stand in for real characters there.
        if (!(prefix.isBlank()) && context.formatterSettings.USE_TAB_CHARACTER) useVirtualSpace = false

        return if (useVirtualSpace){
            // With virtual space, only the newline and the prefix are written, and the indent
            // exists only as the caret's virtual column. The returned indent therefore excludes
            // the indent part.
            val insertedIndent = optionalNewLine + prefix
            context.document.insertString(currentPosition2 + 1, insertedIndent)
            offset = offset + insertedIndent.length
            if (moveCaret) {
                val prefixLength = StringUtil.expandTabsAndCountColumns(prefix, 0, context.formatterSettings.TAB_SIZE)
                // Indent width is measured in columns after the prefix, with tabs expanded.
                // Example: an indent of "\t  " with TAB_SIZE 4 and an empty prefix is 6 columns.
                val indentLength = StringUtil.expandTabsAndCountColumns(indent, prefixLength, context.formatterSettings.TAB_SIZE) - prefixLength
                val caretModel = context.editor.caretModel
                caretModel.moveTo(DocOffsetAndVirtual(currentPosition2 + 1 + optionalNewLine.length + prefix.length, indentLength))
            }
            InsertIndentResult(insertedIndent, offset)
        }
        else{
            val ch = if (currentPosition2 + 1 < document.immutableCharSequence.length) document.immutableCharSequence[currentPosition2 + 1] else 0.toChar()
            val insertedIndent = optionalNewLine + prefix + indent
            document.insertString(currentPosition2 + 1, insertedIndent)
            offset = offset + insertedIndent.length
            if (lineColumn.column == 0 && (ch == ' ' || ch == '\t')) {
                if (moveCaret) context.editor.caretModel.moveToOffset(currentPosition2 + 1 + optionalNewLine.length)
                InsertIndentResult(insertedIndent, offset)
            } else {
                // The caret ends right after the inserted indent, at the start of the new line's
                // content.
                if (moveCaret) context.editor.caretModel.moveToOffset(currentPosition2 + 1 + optionalNewLine.length + prefix.length + indent.length)
                InsertIndentResult(insertedIndent, offset)
            }
        }
    }

    /**
     * indent is the exact text inserted or registered, including the leading newline when there is
     * one; offset is the net change in document length.
     */
    data class InsertIndentResult(val indent: String, val offset: Int)

	/**
	 * Same command pattern as handleRightBracketTyped, with the typed character in the command
	 * name; the closure must set the result or `!!` throws.
	 */
	fun handleLeftBracketOrParenthTyped(charTyped: Char, project: Project, editor: Editor): Boolean {
        val result = AtomicReference<Boolean?>()
        CommandProcessor.getInstance().executeCommand(project, CppBraceHandlerHandleLeftBracketOrParenthTypedInlinedExecuteCommandDefaultClosure(result, project, charTyped, editor), "Smart $charTyped", null)
        return result.get()!!
	}

	/**
	 * Inserts the closer matching `(` or `[`, and `}` for any other character, at charPos. The
	 * caret is left in front of the closer, and the empty pair is registered so Tab can jump out
	 * of it. Nothing happens at offset 0.
	 */
	internal fun insertMatchingParenOrBracket(charPos: Int, charTyped: Char, editor: Editor, caret: CaretModel){
		if (charPos > 0){
			val brace = when(charTyped){
				'(' -> ")"
				'[' -> "]"
				else -> "}"
			}
			editor.document.insertString(charPos, brace)
			caret.moveToOffset(charPos)
			TabOutScopesTracker.getInstance().registerEmptyScope(editor, charPos)
		}
	}

    /**
     * For a `(` directly after an if-like control-flow keyword, returns the
     * hasSpaceBeforeStatementParentheses option; otherwise returns false. The lexer is restored on
     * the `(`.
     */
    internal fun shouldInsertSpaceBeforeLParen(context: CppDummyFormatterContext, lexer: CachingLexer, charPos: Int): Boolean{
        if (charPos != 0 && lexer.tokenType == CppLexerTokenNodeTypes.LPAR){
            val currentPosition = lexer.currentPosition
            return try{
                if (!lexer.findTokenAt(charPos - 1)){
                    false
                }
                else{
                    if (lexer.isWeakKeyword(CppWeakKeywords.IF_LIKE_CONTROL_FLOW_KEYWORDS)){
                        context.optionsProvider.hasSpaceBeforeStatementParentheses
                    }
                    else
                        false
                }
            }
            finally {
                lexer.restore(currentPosition)
            }
        }
        else{
            return false
        }
    }
	
    /**
     * Wraps a non-empty selection in the pair for the typed character; either bracket of a pair
     * picks that pair, and quotes pair with themselves. The new text is selected, and the caret
     * sits one character before the selection end, just before the closing character. Example:
     * selecting `ab` and typing `)` gives `(ab)`. Other characters leave the selection alone and
     * return false.
     */
    fun trySurroundSelection(charTyped: Char, editor: Editor): Boolean {
        val selection = editor.selectionModel
        if (!selection.hasSelection())
            return false
	
		val (c, right) = when (charTyped) {
			'(', ')' -> Pair('(', ')')
			'[', ']' -> Pair('[', ']')
			'<', '>' -> Pair('<', '>')
			'"' -> Pair('"', '"')
			'\'' -> Pair('\'', '\'')
			else -> return false
		}

		val newText = c + selection.selectedText!! + right
        editor.document.replaceString(selection.selectionStart, selection.selectionEnd, newText)
		selection.setSelection(selection.selectionStart, selection.selectionStart + newText.length)
		editor.caretModel.moveToOffset(selection.selectionEnd - 1)
        return true
    }
	
    /**
     * Same command pattern for `<`: the closure receives the document and must store a non-null
     * result.
     */
    fun handleLTTyped(charTyped: Char, project: Project, editor: Editor): Boolean {
		val document = editor.document
        val result = AtomicReference<Boolean?>()
        CommandProcessor.getInstance().executeCommand(project, CppBraceHandlerHandleLTTypedInlinedExecuteCommandDefaultClosure(result, editor, project, charTyped, document), "Smart $charTyped", null)
        return result.get()!!
    }

	/**
	 * Handles Backspace typed in leading indentation and returns true when it consumed the key. It
	 * gives up without a project, without editor focus (outside unit tests), when smart backspace
	 * is OFF, when there is a selection, or when the caret is not on indentation.
	 */
	fun handleUnindentOnBackspace(editor: Editor, caret: Caret): Boolean {
        val document = editor.document
		val project = editor.project ?: return false
        if (!application.isUnitTestMode && !editor.contentComponent.hasFocus()) return false

        var backspaceMode: SmartBackspaceMode = TypingAssistOptionsProvider.getInstance(project).smartBackspaceMode
		if (SmartBackspaceMode.OFF == backspaceMode) return false
		val singleSelectionRange: TextRange = caret.selectionRange
		if (singleSelectionRange.length > 0) return false
		if (!TypingAssistUtils.isCaretOnIndenting(editor, singleSelectionRange)) return false
		val context = CppDummyFormatterContext(editor)
		val currentPosAndCachedLexer = getCurrentPosAndCachedLexer(context, false) ?: return false
		val(lexer) = currentPosAndCachedLexer
        val tt = lexer.tokenType ?: return false
		// Inside a constant literal the whitespace belongs to the literal, so normal Backspace
		// applies.
		if (isConstantLiteral(tt)) return false
		// Inside a block comment, INDENT mode is always used, which unindents like Shift+Tab
		// instead of re-formatting the comment.
		if (tt === CppLexerTokenNodeTypes.BLOCK_COMMENT) backspaceMode = SmartBackspaceMode.INDENT

		if (SmartBackspaceMode.INDENT == backspaceMode) {
			//Now it's like tab handler
			if (caret.logicalPosition.column == 0) 
                return false
			// In INDENT mode the Tab/Shift+Tab machinery does the work, with selections
			// overwritten.
			return TypingAssistUtils.handleTabOrTabLeftPressed(
				project, editor,
				CppBraceHandlerHandleUnindentOnBackspaceClosure(TypingAssistUtils),
				CppBraceHandlerHandleUnindentOnBackspaceClosure2(TypingAssistUtils),
				TypingAssistUtils.TabOnSelectionProcessing.OVERWRITE_SELECTION)
		}

		val oldIndent = TypingAssistUtils.getTextBeforeCaret(editor, singleSelectionRange)
		val currentPosition = lexer.currentPosition
		try {
			// Checks that only whitespace lies between the previous line break, or the document
			// start, and the caret.
			if (lexer.tokenType !== CppLexerTokenNodeTypes.NEW_LINE) {
				CppTypingAssistUtil.skipWhitespacesBackwardUntilNewLine(lexer)
			}
			if (lexer.tokenType == null || lexer.tokenType === CppLexerTokenNodeTypes.NEW_LINE) {
				val oldOffset = editor.caretModel.logicalPosition.column
				// Re-indents the current line without inserting a newline; when there is
				// indentation before the caret, the position passed is one character earlier.
				formatLineIndent(context, currentPosAndCachedLexer.second - if (oldIndent.isNotEmpty()) 1 else 0, false)
				val position = editor.caretModel.offset
				val position1 = editor.caretModel.logicalPosition.column
				// If re-indenting moved the caret left, that counts as the Backspace and nothing
				// else is done.
				if (oldOffset > position1) return true

				val coords = editor.offsetToLogicalPosition(position)
				val endOffset = if (coords.line == 0) editor.logicalPositionToOffset(LogicalPosition(coords.line, 0)) else editor.document.getLineEndOffset(coords.line - 1)
				var left: IElementType? = null
				var right: IElementType? = null

				val otherLexer = context.cachingLexer
				if (otherLexer != null) {
					// The token types on both sides of the join are captured before the deletion
					// so the separator decision below can use them.
					if (otherLexer.findTokenAt(endOffset - 1)) left = otherLexer.tokenType
					if (otherLexer.findTokenAt(position)) right = otherLexer.tokenType
				}

				document.deleteString(endOffset, position)
				editor.caretModel.moveToOffset(endOffset)
				// If the caret is still on indentation after the join, the merged line is indented
				// once more.
				if (TypingAssistUtils.isCaretOnIndenting(editor, TextRange(endOffset, endOffset))) {
					//we should fix indent one more time:
					formatLineIndent(context, endOffset - 1, false)
					return true
				}
				// Adds a single space when the two joined tokens require one, or when the right
				// side is a `:` that the class-body check accepts.
				if (left != null && (CppMinimalSeparatorUtils.getMinimalSeparator(left, right) === CppMinimalSeparator.SPACE || (right == CppLexerTokenNodeTypes.COLON && CppDummyFormatterBase.looksLikeClassBodyLBrace(lexer, context.keywordsProvider)))) {
					document.insertString(endOffset, " ")
					caret.moveToOffset(endOffset + 1)
				}
				return true
			}
		} finally {
			lexer.restore(currentPosition)
		}

		return false
	}

    /**
     * Decides whether a typed closing character should overtype the existing one instead of being
     * inserted.
     */
    internal fun needSkipCloseBracket(context: CppDummyFormatterContext, lexer: CachingLexer, charTyped: Char) : Boolean{
        //special case: if next token is include directive content, and it's also 'Gt'
        val nextToken = lexer.tokenType
        if (charTyped == '>'){
            // In `#include` content, a typed `>` overtypes a `>` at the caret unless the content
            // is only `<`.
            if (nextToken == CppLexerTokenNodeTypes.INCLUDE_DIRECTIVE_CONTENT){
                if (!shouldInsertGtInIncludeDirective(lexer)){
                    val offset = context.editor.caretModel.offset
                    val document = context.editor.document
                    val currentChar = if (document.textLength > offset) document.immutableCharSequence[offset] else null
                    if (currentChar != null && currentChar == '>')
                        return true
                }
            }
            else if (nextToken == CppLexerTokenNodeTypes.GT){
                // When a `>` token is next, overtyping happens only if the `<` before it is
                // matched and the token before that `<` can take template arguments; the lexer is
                // restored.
                val currentPosition = lexer.currentPosition

                try{
                    lexer.advance(-1)
                    return if (CppBracketMatcher.hasMatchingRBracket(CppLexerTokenNodeTypes.LT, lexer) != null){
                        CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
                        CppTypingAssistUtil.canRequireTemplateArguments(lexer.getTokenData(), context.keywordsProvider)
                    }
                    else
                        false
                }
                finally {
                    lexer.restore(currentPosition)
                }
            }
            return false
        }
        else if (charTyped == ')' && nextToken != CppLexerTokenNodeTypes.RPAR ||
                (charTyped == ']' && nextToken != CppLexerTokenNodeTypes.RBRACKET) ||
                (charTyped == '}' && nextToken != CppLexerTokenNodeTypes.RBRACE))
            return false
        return when (charTyped) {
            ')' -> {
                // Steps back onto the token before the `)` and overtypes only if the bracket
                // matcher finds a matching `(`.
                lexer.advance(-1)
                CppBracketMatcher.hasMatchingRBracket(CppLexerTokenNodeTypes.LPAR, lexer) != null
            }
            ']' -> {
                lexer.advance(-1)
                CppBracketMatcher.hasMatchingRBracket(CppLexerTokenNodeTypes.LBRACKET, lexer) != null
            }
            '}' -> {
                TODO("not implemented")
            }
            else -> {
                // Characters not handled above always return true.
                true
            }
        }
    }

    /**
     * Returns false when the opener under the lexer already has a match. Otherwise it returns true
     * only if the next token on the line is end of line or input, `;`, `>`, `}`, `)`, `]`, or a
     * stop keyword. Example: `foo(|;` gets a closer, while `foo(|bar` does not. The lexer is
     * restored after each check.
     */
    internal fun shouldInsertRParenOrRBracket(lexer: CachingLexer): Boolean{
        val currentPosition = lexer.currentPosition
        try {
            if (CppBracketMatcher.hasMatchingRBracket(lexer.tokenType, lexer) != null) {
                return false
            }
        } finally {
            lexer.restore(currentPosition)
        }

        val currentPosition2 = lexer.currentPosition
        try {
            CppTypingAssistUtil.skipWhitespacesForwardUntilNewLine(lexer)
            val token = lexer.getTokenData()
            val tt = token.tokenType
            if (tt == null || tt == CppLexerTokenNodeTypes.NEW_LINE || tt == CppLexerTokenNodeTypes.SEMICOLON || tt == CppLexerTokenNodeTypes.GT || tt == CppLexerTokenNodeTypes.RBRACE || tt == CppLexerTokenNodeTypes.RPAR || tt == CppLexerTokenNodeTypes.RBRACKET || (token.isWeakKeyword(CppWeakKeywords.STOP_KEYWORDS_FOR_AUTO_RPAREN_OF_RBRACKET))) {
            } else {
                return false
            }
        } finally {
            lexer.restore(currentPosition2)
        }

        return true

    }

    /*
    * This function check, if token is LT and nearest backward valuable token is also sign or keyword of templates.
    * This function eliminates following cases:
    * - line start
    * - template declaration (strong keyword)
    * - template usage (strong keyword)
    * - right bracket
    * - Comparison of mantisses or smth.
    */
    internal fun shouldInsertGt(lexer: CachingLexer) : Boolean{
        // `#include <` always gets a `>`; otherwise the lexer must be on `<` with nothing but
        // whitespace after it on the line.
        if (shouldInsertGtInIncludeDirective(lexer)) return true
        if (lexer.tokenType != CppLexerTokenNodeTypes.LT) return false
        if (lexer.tokenType != null){
            val currentPosition = lexer.currentPosition
            try{
                CppTypingAssistUtil.skipWhitespacesForwardUntilNewLine(lexer)
                if (lexer.tokenType != CppLexerTokenNodeTypes.NEW_LINE && lexer.tokenType != null){
                    return false
                }
            }
            finally {
                lexer.restore(currentPosition)
            }
        }
        val currentPosition2 = lexer.currentPosition
        try{
            CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
            val token = lexer.getTokenData()
            // The nearest meaningful token before `<` must be an include directive, a keyword that
            // always takes template arguments, or `]` directly preceded by `[`.
            if (token.tokenType in CppLexerTokenNodeTypes.INCLUDE_DIRECTIVES || token.isWeakKeyword(CppWeakKeywords.DEFINITELY_WITH_TEMPLATES_ARGUMENTS_KEYWORDS))
                return true
            else if (lexer.tokenType == CppLexerTokenNodeTypes.RBRACKET){
                CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
                if (lexer.tokenType == CppLexerTokenNodeTypes.LBRACKET)
                    return true
            }
            return false
        }
        finally {
            lexer.restore(currentPosition2)
        }
    }

    /**
     * True only for include content whose trimmed text is exactly "<", which is the state right
     * after typing `#include <`.
     */
    private fun shouldInsertGtInIncludeDirective(lexer: CachingLexer): Boolean{
        if (lexer.tokenType == CppLexerTokenNodeTypes.INCLUDE_DIRECTIVE_CONTENT){
            val content = lexer.tokenText
            if (content.trim() == "<")
                return true
        }
        return false
    }

    /**
     * Positions the shared lexer at the caret (nextChar) or at the character before it, and
     * returns null for a negative position. At the buffer end the current token is set to the
     * token count, which is past the last token. A caret beyond the buffer, or a position with no
     * token, fails require and throws.
     */
    internal fun getCurrentPosAndCachedLexer(context: CppDummyFormatterContext, nextChar: Boolean): Pair<CachingLexer, Int>?{
        val charPos: Int = context.editor.caretModel.offset + (if (nextChar) 0 else -1)
        if (charPos < 0) return null
        val lexer: CachingLexer = context.cachingLexer
        val bufferLength = lexer.bufferSequence.length
        require(charPos <= bufferLength)
        if (charPos == bufferLength) {
            lexer.setCurrentToken(lexer.calculateTokensCount())
        } else {
            val tokenFound = lexer.findTokenAt(charPos)
            require(tokenFound)
        }
        return Pair(lexer, charPos)
    }
	
    /**
     * True when the caret is at the document start, since there is no previous character;
     * otherwise true when the token before the caret is any C++ operator.
     */
    fun isOperator(context: CppDummyFormatterContext): Boolean{
        val currentPosAndCachedLexer = getCurrentPosAndCachedLexer(context, false)
        if (currentPosAndCachedLexer == null) return true
        val (lexer) = currentPosAndCachedLexer
        return lexer.tokenType in CppLexerTokenNodeTypes.LEXER_ALL_OPERATORS
    }
    /**
     * Inside directive or macro content, a typed `)` or `]` is skipped when the same character is
     * already at charPos.
     */
    internal fun needSkipClosingBracketInsideDirectiveContent(lexer: CachingLexer, context: CppDummyFormatterContext, charPos: Int, charTyped: Char): Boolean{
        return  (lexer.tokenType == CppLexerTokenNodeTypes.DIRECTIVE_CONTENT || lexer.tokenType == CppLexerTokenNodeTypes.CODE_DIRECTIVE_CONTENT) && context.document.immutableCharSequence[charPos] == charTyped && (charTyped == ')' || charTyped == ']')
    }
    /**
     * Computes the general indent for the text after charPos. The base indent is taken from the
     * token before the break, stepping over directives and from `)` to its if-like keyword.
     * Special first tokens then adjust it: `{`, a case label, `else`, or a directive. Finally it
     * chooses between block-body indent, no action, and base plus step. It always ends by removing
     * or registering trailing spaces when whitespaceStartOffset is still set.
     */
    private fun formatLineIndentDoFormat(lexer: CachingLexer, context: CppDummyFormatterContext, charPos: Int, insertNewLine: Boolean, formatComment: Boolean, whitespaceStartOffset: Int?, newLineOffset: Int?): String? {
        var isSlate = false
        var whitespaceStartOffset1 = whitespaceStartOffset
        var baseIndent: String? = null
        val currentPosition = lexer.currentPosition
        try {
            if (lexer.tokenType != null && lexer.tokenType in CppLexerTokenNodeTypes.DIRECTIVES || CppLexerTokenTypeUtil.isDirectiveContent(lexer.tokenType)) {
                CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
            }
            if (lexer.tokenType == CppLexerTokenNodeTypes.RPAR) {
                trySkipToTheBeginningOfControlFlowStructure(context, lexer)
            }
            baseIndent = CppDummyFormatterBase.getBaseIndentBeforeToken(context, lexer.tokenStart)
        } finally {
            lexer.restore(currentPosition)
        }

        // The line of the token at charPos, or the last document line when the lexer is past the
        // end.
        val currentLine: Int = if (lexer.tokenType != null) {
            context.editor.offsetToLogicalPosition(lexer.tokenStart).line
        } else {
            context.document.lineCount - 1
        }

        var indentPart: String? = null
        indentPart = getIndentStr(context.formatterSettings)

        var indentForbidden = false

        val currentPosition1 = lexer.currentPosition
        try {
            val optionsProvider = context.optionsProvider

            // Moves to the first token that will start the new line; comments count as content
            // only when formatComment is set.
            if (formatComment) CppTypingAssistUtil.skipWhitespacesForward(lexer) else CppTypingAssistUtil.skipWhitespacesAndCommentsForward(lexer)

            // These cases apply only when re-indenting an existing line, not when Enter inserts a
            // new one.
            if (!insertNewLine) {
                if (lexer.tokenType == CppLexerTokenNodeTypes.LBRACE) {
                    indentForbidden = true
                    //it's like formatter for first line of namespace\class\fun body
                    val replaceInfo = CppDummyFormatterBase.detectBraceStyle(context, lexer, "", false)
                    val braceStyle = replaceInfo.braceStyle
                    baseIndent = replaceInfo.baseIndent
                    if (braceStyle != BraceFormatStyle.NEXT_LINE_SHIFTED_2 && braceStyle != BraceFormatStyle.NEXT_LINE_SHIFTED) indentPart = ""
                } else {
                    if (CppDummyFormatterBase.checkIndentBeforeAccessSpecifier(context, lexer) != null) {
                        TODO()
                    } else if (CppDummyFormatterBase.checkIndentBeforeCase(context, lexer)) {
                        // A case label is indented from the enclosing type or function, with no
                        // extra step unless otherBracesStyle is NEXT_LINE_SHIFTED_2.
                        if (optionsProvider.otherBracesStyle != BraceFormatStyle.NEXT_LINE_SHIFTED_2) {
                            indentPart = ""
                        }
                        baseIndent = CppDummyFormatterBase.getIndentOfTypeOfFunction(context, lexer).toString()
                        indentForbidden = true
                    } else if (lexer.isWeakKeyword(CppWeakKeywords.ELSE)) {
                        val currentPosition2 = lexer.currentPosition
                        try {
                            // For `else`, searches back for its `if`: after `}` it jumps over the
                            // block and any `(...)`, and after `;` it walks back over statements
                            // and groups until it finds `if` or reaches the start.
                            CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
                            if (lexer.tokenType == CppLexerTokenNodeTypes.RBRACE) {
                                context.skipParensBack(lexer)
                                if (lexer.tokenType == CppLexerTokenNodeTypes.RPAR) {
                                    context.skipParensBack(lexer)
                                }
                            } else if (lexer.tokenType == CppLexerTokenNodeTypes.SEMICOLON) {
                                while (lexer.tokenType != null) {
                                    if (lexer.isWeakKeyword(CppWeakKeywords.IF)) {
                                        break
                                    }
                                    CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
                                    if (lexer.tokenType == CppLexerTokenNodeTypes.RBRACE || lexer.tokenType == CppLexerTokenNodeTypes.RPAR) {
                                        context.skipParensBack(lexer)
                                    }
                                }
                            }
                            // When an `if` is found, `else` is aligned exactly with it and no
                            // further indent rules may change that.
                            if (lexer.isWeakKeyword(CppWeakKeywords.IF)) {
                                baseIndent = CppDummyFormatterBase.getBaseIndentBeforeToken(context, lexer.tokenStart)
                                indentPart = ""
                                indentForbidden = true
                            }
                        } finally {
                            lexer.restore(currentPosition2)
                        }
                    }
                }
            }
            if (lexer.tokenType != null && lexer.tokenType in CppLexerTokenNodeTypes.DIRECTIVES) {
                // A directive on the current line, or any directive when re-indenting, follows
                // indentPreprocessorDirectives: LeaveAsIs keeps its base indent and None puts it
                // at column 0.
                if (!insertNewLine || (lexer.tokenType == null || context.editor.offsetToLogicalPosition(lexer.tokenStart).line == currentLine)) {
                    val indentDirectives = optionsProvider.indentPreprocessorDirectives
                    if (indentDirectives == PreprocessorIndent.LeaveAsIs) {
                        indentForbidden = true
                        baseIndent = CppDummyFormatterBase.getBaseIndentBeforeToken(context, lexer.tokenStart)
                        indentPart = ""
                    } else if (indentDirectives == PreprocessorIndent.None) {
                        indentForbidden = true
                        baseIndent = ""
                        indentPart = ""
                    }
                }
            }
        } finally {
            lexer.restore(currentPosition1)
        }

        var result: String?
        if (!indentForbidden && !insideNonClosedLPar(context, lexer) && !shouldIndentPreviousStatement(context, lexer)) {
            CppDummyFormatterBase.skipBackToLBrace(lexer)
            result = handleEnterAfterLBraceForMultilineBlocks(context, lexer, lexer.tokenStart, charPos, insertNewLine)
            whitespaceStartOffset1 = null
        }
        else if(insertNewLine && !context.optionsProvider.isExperimentalCppTypingAssist){
            result = null
        }
        else{
            // When the unclosed paren opened on an earlier line rather than the caret's line, no
            // extra step is added and the line keeps the base indent.
            if (!indentForbidden && insideNonClosedLPar(context, lexer, checkOnlyCurrentLine = false, stopAtLBrace = true) && !insideNonClosedLPar(context, lexer, checkOnlyCurrentLine = true)){
                indentPart = ""
            }
            result = insertIndent(context, charPos, prefix = "", indent = "" + baseIndent + indentPart, insertNewLine = insertNewLine).indent
            whitespaceStartOffset1 = null
        }


        // Deletes the trailing spaces from their recorded start up to the line break, or registers
        // them in deferred mode.
        if (whitespaceStartOffset1 != null) {
            if (context.defferModeIndentingMode) {
                val newLineOffset2 = newLineOffset!!
                context.registerTrailingSpaces(whitespaceStartOffset1, newLineOffset2 - whitespaceStartOffset1)
            } else {
                context.document.deleteString(whitespaceStartOffset1, newLineOffset!!)
            }
        }
        return result
    }
}
