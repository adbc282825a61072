/*
 * Classifies C++ code around a brace, colon or line using only lexer tokens, so the formatter can
 * decide which construct that token belongs to and what indentation to use. The classifiers
 * looksLikeInvocableBodyLBrace, looksLikeNamespaceLBrace, looksLikeClassBodyLBrace and
 * looksLikeCaseColon walk backward, and sometimes forward, from the current token. They call
 * themselves again to pass over attributes, trailing return types, nested namespaces and chained
 * case labels. The indent helpers turn a position into the leading whitespace of a line, and
 * prefer an indent the context already holds for that line over the document text. All helpers
 * share one CachingLexer cursor: most save currentPosition and restore it in a finally block, but
 * skipBackToLBrace, skipWhitespaceAndCommentsBackIfAny and getBaseIndentBeforeToken leave it
 * moved, so their callers must save it themselves.
 */
package com.intellij.resharper.cpp.assist

import com.intellij.openapi.util.TextRange
import com.intellij.psi.tree.IElementType
import com.intellij.resharper.cpp.assist.CppWeakKeywords.ACCESS_SPECIFIERS
import com.intellij.resharper.cpp.assist.CppWeakKeywords.CASE
import com.intellij.resharper.cpp.assist.CppWeakKeywords.CASE_LABELS
import com.intellij.resharper.cpp.assist.CppWeakKeywords.CLASS_SPECIFIERS
import com.intellij.resharper.cpp.assist.CppWeakKeywords.CLASS_SPECIFIERS_AND_CBUFFER
import com.intellij.resharper.cpp.assist.CppWeakKeywords.CVREF_QUALIFIERS
import com.intellij.resharper.cpp.assist.CppWeakKeywords.DECLTYPE
import com.intellij.resharper.cpp.assist.CppWeakKeywords.DEFAULT
import com.intellij.resharper.cpp.assist.CppWeakKeywords.EXCEPTION_SPECIFIERS
import com.intellij.resharper.cpp.assist.CppWeakKeywords.FINAL_OR_SEALED
import com.intellij.resharper.cpp.assist.CppWeakKeywords.NAMESPACE
import com.intellij.resharper.cpp.assist.CppWeakKeywords.OPERATOR
import com.intellij.resharper.cpp.assist.CppWeakKeywords.REQUIRES
import com.intellij.resharper.cpp.assist.CppWeakKeywords.SIMPLE_TYPE_SPECIFIERS
import com.intellij.resharper.cpp.assist.CppWeakKeywords.VIRTUAL_SPECIFIERS
import com.intellij.resharper.cpp.assist.utils.BraceFormatStyle
import com.intellij.resharper.cpp.lexer.CachingLexer
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.AND
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.ANDAND
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.COLON
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.COLON2X
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.DEREF
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.DIRECTIVES
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.ELSE_DIRECTIVES
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.EQ
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.GT
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.IDENTIFIER
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.LBRACE
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.LBRACKET
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.LEXER_ALL_OPERATORS
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.LT
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.LTEQ
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.NUMERIC_LITERAL
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.RBRACE
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.RBRACKET
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.RPAR
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes.Companion.SEMICOLON

/**
 * Holds no state of its own; every function works on the CachingLexer passed in or held by the
 * CppDummyFormatterContext.
 */
object CppDummyFormatterBase {

  data class ReplaceInfo(
    val baseIndent: String,
    val firstLineIndent: String?,
    val braceStyle: BraceFormatStyle,

    val formattingDisabled: Boolean,
    val outdent: Boolean,
    val outdentFirstLine: Boolean,

    var dontRemoveNewLineBeforeLBrace: Boolean,
    var dontInsertNewLineBeforeLBrace: Boolean,
    var dontInsertNewLineAfterLBrace: Boolean,
    var dontInsertNewLineBeforeRBrace: Boolean,
    var alwaysInsertNewLine: Boolean,
    var dontIndentBraces: Boolean)
  {
    /**
     * Leaves all four dont* flags and dontIndentBraces false and sets alwaysInsertNewLine to true;
     * both outdent flags default to false.
     */
    constructor(indent: String,
                firstLineIndent: String?,
                style: BraceFormatStyle,
                disableFormatting: Boolean,
                outdent: Boolean = false,
                outdentFirstLine: Boolean = false) :
      this(indent, firstLineIndent, style, disableFormatting, outdent,outdentFirstLine,
        false, false, false, false,
        true, false)

    /**
     * Shortest form: no first-line indent override, formatting enabled and no outdenting.
     */
    constructor(indent: String,
                style: BraceFormatStyle) : this(indent, null, style, false)
  }

  /**
   * Returns the leading whitespace of the line where the token at tokenPos, or a token spanning
   * onto that line from above, begins. It repositions context.cachingLexer and does not restore
   * it.
   */
  fun getBaseIndentBeforeToken(context: CppDummyFormatterContext, tokenPos: Int): String {
    val lexer = context.cachingLexer
    // Clamps past-the-end positions onto the last character; for example, a buffer of length 10
    // and tokenPos 10 give 9, while an empty buffer gives -1 and yields no indent.
    val posToFind = if (lexer.bufferSequence.length > tokenPos) tokenPos else lexer.bufferSequence.length - 1
    if (posToFind < 0) return ""
    lexer.findTokenAt(posToFind)
    if (lexer.tokenStart < 0) return ""

    val editor = context.editor
    val document = editor.document
    val line = editor.offsetToLogicalPosition(lexer.tokenStart).line
    val lineStart = document.getLineStartOffset(line)
    // Jumps to the token covering the first character of the line, which may be whitespace or a
    // token that started on an earlier line.
    lexer.findTokenAt(lineStart)
    val tt = lexer.tokenType
    // A non-whitespace token that covers the line start but begins on an earlier line spans
    // several lines, so the indent is taken from the line where it starts, by recursing on its
    // start offset.
    if (tt != null && !isWhitespace(tt) && editor.offsetToLogicalPosition(lexer.tokenStart).line < line)
      return getBaseIndentBeforeToken(context, lexer.tokenStart)

    // An indent the context already knows for this line wins over whatever the document currently
    // contains.
    context.tryGetLineIndent(line)?.let { return it }

    // Fails with IllegalArgumentException when the lexer reports no token at the line start.
    require(tt != null) { "Lexer.TokenType may not be null" }
    if (isWhitespace(tt))
      CppTypingAssistUtil.skipWhitespacesForward(lexer)
    // The line start is read again because skipping whitespace forward can cross line breaks; the
    // indent is then taken from the line of the first real token.
    val lineStart2 = document.getLineStartOffset(editor.offsetToLogicalPosition(lexer.tokenStart).line)
    // Everything between the line start and the first real token; for example, a line with four
    // spaces before `int x;` gives those four spaces.
    return document.immutableCharSequence.subSequence(lineStart2, lexer.tokenStart).toString()
  }


  /// The brace style is always NEXT_LINE; only the first line indent of a preprocessor directive is detected
  fun detectBraceStyle(context: CppDummyFormatterContext, lexer: CachingLexer, baseIndent: String,
                       useFirstLineForIndent: Boolean = true, calculateOnlyBraceStyle: Boolean = false) : ReplaceInfo {
    val formatterSettings = context.formatterSettings
    val insertNewLineAfterLBrace: Boolean
    var style : BraceFormatStyle
    val outdent = false
    var firstLineIndent : String? = null

    // Skipping forward moves the shared lexer, and so does getBaseIndentBeforeToken; the finally
    // block puts the cursor back even if either throws.
    val lexerPos = lexer.currentPosition
    try {
      CppTypingAssistUtil.skipWhitespacesForward(lexer)
      if (lexer.tokenType != null && DIRECTIVES.contains(lexer.tokenType)) {
        // Only a directive as the first non-whitespace token gets a first-line indent: LeaveAsIs
        // keeps its current indent, None forces no indentation, and any other option leaves
        // firstLineIndent null so baseIndent applies.
        when (context.optionsProvider.indentPreprocessorDirectives)
        {
          PreprocessorIndent.LeaveAsIs -> firstLineIndent = getBaseIndentBeforeToken(context, lexer.tokenStart)
          PreprocessorIndent.None -> firstLineIndent = ""
          else -> {}
        }
      }
    }
    finally {
      lexer.restore(lexerPos)
    }
    insertNewLineAfterLBrace  = true
    style = BraceFormatStyle.NEXT_LINE

    // Formatting stays enabled and outdent is false; because insertNewLineAfterLBrace is true,
    // dontInsertNewLineAfterLBrace ends up false.
    return ReplaceInfo(baseIndent,
                       firstLineIndent,
                       style,
                       false,
                       outdent).also { it.dontInsertNewLineAfterLBrace = !insertNewLineAfterLBrace }
  }



  private data class SourceInfo(
    var rangeBeforeRbrace: TextRange,
    var rangeAfterLbrace: TextRange,

    var rangeBeforeLbrace: TextRange,
    var oneLineRangeBeforeLbrace: TextRange,

    var hasNewLineBeforeLbrace: Boolean,
    var hasNewLineBeforeRbrace: Boolean,
    var hasNewLineImmediatelyBeforeLbrace: Boolean
  )


  data class CheckIndentBeforeAccessSpecifierResult(val outdentAccessSpecifier: Boolean,
                                                    val accessSpecifierIndent: String)

  fun checkIndentBeforeAccessSpecifierDoNotCheckKeyword(context: CppDummyFormatterContext, lexer: CachingLexer): CheckIndentBeforeAccessSpecifierResult? {
    val lexerPos = lexer.currentPosition
    try {
      skipBackToLBrace(lexer)
      if (looksLikeClassBodyLBrace(lexer, context.keywordsProvider))
        TODO()
      return null
    }
    finally {
      lexer.restore(lexerPos)
    }
  }

  fun checkIndentBeforeAccessSpecifier(context: CppDummyFormatterContext, lexer: CachingLexer) : CheckIndentBeforeAccessSpecifierResult? {
    // Any token outside ACCESS_SPECIFIERS gives null at once, without moving the lexer.
    if (lexer.isWeakKeyword(ACCESS_SPECIFIERS)) {
      return checkIndentBeforeAccessSpecifierDoNotCheckKeyword(context, lexer)
    }
    return null
  }

  fun checkIndentBeforeCase(context: CppDummyFormatterContext, lexer: CachingLexer) : Boolean {
    val token = lexer.getTokenData()
    var caseOrDefault = token.isWeakKeyword(CASE)
    if (token.isWeakKeyword(DEFAULT)) {
      // `default` is a label only when followed by a colon
      CppTypingAssistUtil.skipWhitespacesAndCommentsForward(lexer)
      caseOrDefault = lexer.tokenType == COLON
    }
    if (caseOrDefault) {
      skipBackToLBrace(lexer)
      TODO()
    }
    return false
  }

  /**
   * True for `&`, `&&` and the CVREF_QUALIFIERS weak keywords; these are the tokens stepped over
   * between a parameter list and the brace.
   */
  private val CppTokenData.isCVRefQualifier
    get() = tokenType === AND || tokenType === ANDAND || isWeakKeyword(CVREF_QUALIFIERS)

  /**
   * A non-null result means the brace looks like a function or lambda body; the position is the
   * raw position of the lambda-introducer `]`, or null when no introducer was found.
   */
  data class LooksLikeInvocableBodyLBraceResult(val lambdaIntroducerRBracePosition: Int?)

  /**
   * Decides whether the LBRACE under the cursor opens a function or lambda body by walking
   * backward over specifiers, qualifiers, trailing return types and parameter lists. For `[x]() {`
   * it steps back to `)`, skips the parentheses to reach `]`, and returns that `]` position. For
   * `void f() {` it reaches the identifier `f` and returns a result with a null position. The
   * cursor is restored on every path.
   */
  fun looksLikeInvocableBodyLBrace(lexer: CachingLexer, keywordsProvider: ICppWeakKeywordsProvider): LooksLikeInvocableBodyLBraceResult? {
    val lexerPos = lexer.currentPosition
    try {
      CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
      if (lexer.tokenType === RBRACKET) {
        // two RBRACKETs in a row: skip the [[...]] and check again
        val lexerPos1 = lexer.currentPosition
        try {
          CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
          if (lexer.tokenType === RBRACKET) {
            // The forward step is needed because the recursive call begins with a backward step,
            // so it then examines the token in front of the attribute as if that attribute were
            // the brace.
            CppTypingAssistUtil.skipParensBack(lexer, LBRACKET, RBRACKET, 2)
            CppTypingAssistUtil.skipWhitespacesAndCommentsForward(lexer)
            return looksLikeInvocableBodyLBrace(lexer, keywordsProvider)
          }
        } finally {
          // For a single `]`, as in `[]{`, the cursor goes back to that bracket so the later
          // checks can report it as a lambda introducer.
          lexer.restore(lexerPos1)
        }
      }
      // A pure specifier `= 0` is stepped over; a `0` not preceded by `=` cannot be in front of a
      // body, so the result is null.
      if (lexer.tokenType === NUMERIC_LITERAL && lexer.tokenText == "0") {
        CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
        if (lexer.tokenType !== EQ)
          return null

        CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
      }

      // Every consecutive VIRTUAL_SPECIFIERS keyword is passed over.
      while (lexer.isWeakKeyword(VIRTUAL_SPECIFIERS))
        CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
      val tokenType0 = lexer.tokenType
      var functionIsForSure = false
      var rParInLambdaIntroducerConsumed = false
      // The cursor now stands on the token in front of the parenthesised group just skipped, which
      // identifies the group: `decltype`, an exception specifier, or else a parameter list.
      if (tokenType0 === RPAR)
      {
        CppTypingAssistUtil.skipParensBack(lexer)
        if (lexer.tokenType == null)
          return null

        rParInLambdaIntroducerConsumed = true
        val lambdaParamsTokenData = lexer.getTokenData()
        // For `-> decltype(x) {`, decltype must be preceded by `->`, otherwise null; the function
        // is then certain and the parameter list still has to be found further back.
        if (lambdaParamsTokenData.isWeakKeyword(DECLTYPE))
        {
          CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
          if (lexer.tokenType !== DEREF)
            return null

          functionIsForSure = true
          CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
          rParInLambdaIntroducerConsumed = false
        }
        else if (lambdaParamsTokenData.isWeakKeyword(EXCEPTION_SPECIFIERS))
        {
          functionIsForSure = true
          CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
          rParInLambdaIntroducerConsumed = false
        }
      }

      // Set when a brace group such as the `{1}` in `S() : a{1} {` sits right before the brace;
      // the `]` test further down is then bypassed.
      var isInitializerList = false
      if (!rParInLambdaIntroducerConsumed)
      {
        var tokenData = lexer.getTokenData()
        while (tokenData.isCVRefQualifier) // cv qualifiers
        {
          CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
          tokenData = lexer.getTokenData()
        }

        isInitializerList = tokenData.tokenType === RBRACE
        // `[]{` and `[] mutable {`-style lambdas with no parameter list end here, with the
        // introducer position.
        if (tokenData.tokenType === RBRACKET)
          return LooksLikeInvocableBodyLBraceResult(lexer.currentRawPosition)

        // Walks back over a trailing return type: for `[]() -> int {` it passes `int`, meets `->`
        // and restarts from there, where the `()` and then the `]` are found. A statement boundary
        // met first gives null.
        if (tokenData.tokenType !== RPAR && !isInitializerList)
        {
          // can be lambda without parens, eg []{}
          // trailing return type or brace initializer list
          while (true)
          {
            tokenData = lexer.getTokenData()
            if (tokenData.tokenType == null ||
                tokenData.tokenType === SEMICOLON ||
                tokenData.tokenType === RBRACE ||
                tokenData.tokenType === LBRACE)
            {
              return null
            }

            // A requires-clause is treated like the brace itself: the check restarts in front of
            // it.
            if (tokenData.isWeakKeyword(REQUIRES))
              return looksLikeInvocableBodyLBrace(lexer, keywordsProvider) // `skip through`

            if (tokenData.tokenType === RPAR || tokenData.tokenType === RBRACKET)
            {
              CppTypingAssistUtil.skipParensBack(lexer)
              continue // this can also be lambda return type parens
            }

            if (tokenData.tokenType === DEREF) // trailing deref return type
            {
              return looksLikeInvocableBodyLBrace(lexer, keywordsProvider) // `skip through`
            }

            CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
          }
        }

        // !rParInLambdaIntroducerConsumed, and there's RPAR or RBRACE
        CppTypingAssistUtil.skipParensBack(lexer)
        if (lexer.tokenType == null)
          return null

        // An exception specifier before this group means the group just skipped was its argument
        // list and the parameter list precedes it; `]` before that makes it a lambda, anything
        // else a function.
        if (lexer.isWeakKeyword(EXCEPTION_SPECIFIERS))
        {
          CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
          if (lexer.tokenType !== RPAR)
            return null

          CppTypingAssistUtil.skipParensBack(lexer)
          if (lexer.tokenType === RBRACKET)
            return LooksLikeInvocableBodyLBraceResult(lexer.currentRawPosition)
          else
            return LooksLikeInvocableBodyLBraceResult(null)
        }
      }

      // Reached with the token in front of the parameter list; `]` means a lambda introducer such
      // as `[&](int a) {`.
      if (!isInitializerList && lexer.tokenType === RBRACKET)
        return LooksLikeInvocableBodyLBraceResult(lexer.currentRawPosition)

      // template arguments or operator>, operator>>, operator<=>
      if (lexer.tokenType === GT)
      {
        // Raw one-token step with no whitespace skipping, so `>>` and `<=>` are recognised only
        // when their tokens touch.
        lexer.advance(-1)
        val tokenData1 = lexer.getTokenData()
        val tokenType1 = tokenData1.tokenType
        if (tokenType1 == null)
          return null

        if (tokenData1.isWeakKeyword(OPERATOR))
          return toResult(true)

        if (tokenType1 === LTEQ) // <=>
        {
          CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
          return toResult(lexer.isWeakKeyword(OPERATOR))
        }

        if (tokenType1 === GT)
        {
          CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
          if (lexer.isWeakKeyword(OPERATOR))
            return toResult(true)
          // Two adjacent `>` close two template argument lists, as in `f<A<B>>()`, so the angle
          // brackets are skipped with a nesting of 2.
          CppTypingAssistUtil.skipParensBack(lexer, LT, GT, 2)
        }
        else
        {
          if (isWhitespace(tokenType1) || isComment(tokenType1))
          {
            CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
            if (lexer.isWeakKeyword(OPERATOR))
              return toResult(true)
          }
          // Skips one balanced `<...>`; for `void f<T>() {` this lands on `f`.
          CppTypingAssistUtil.skipParensBack(lexer, LT, GT, 1)
        }
      }

      var tokenData2 = lexer.getTokenData()
      if (tokenData2.tokenType == null)
        return null
      // A decltype trailing return type or an exception specifier found earlier is enough,
      // whatever the token in front of the parameter list is.
      if (functionIsForSure)
        return toResult(true)

      // An identifier before the parameter list, as in `void f() {` or `S() : a{1} {`, counts as a
      // function body.
      if (CppTypingAssistUtil.isLikelyIdentifier(tokenData2, keywordsProvider))
        return toResult(true)
      // Operator tokens and simple type words, as in an operator declaration or a conversion such
      // as `operator unsigned long()`, count only when the backward walk over type words and
      // identifiers ends at the operator keyword.
      if (LEXER_ALL_OPERATORS.contains(tokenData2.tokenType) ||
          tokenData2.isWeakKeyword(SIMPLE_TYPE_SPECIFIERS))
      {
        CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
        do
        {
          tokenData2 = lexer.getTokenData()
          if (tokenData2.tokenType == null ||
              !(tokenData2.isWeakKeyword(SIMPLE_TYPE_SPECIFIERS) || CppTypingAssistUtil.isLikelyIdentifier(tokenData2, keywordsProvider)))
          {
            return toResult(tokenData2.isWeakKeyword(OPERATOR))
          }

          CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
        }
        while (true)
      }

      // Another `)` in front of the parameter list is accepted only for the call operator, as in
      // `operator()() {`.
      if (tokenData2.tokenType !== RPAR)
        return null

      CppTypingAssistUtil.skipParensBack(lexer)
      return toResult(lexer.isWeakKeyword(OPERATOR))
    }
    finally {
      lexer.restore(lexerPos)
    }
  }

  /**
   * Moves back only when the cursor is on whitespace or a comment; on a null or any other token it
   * leaves the cursor where it is, and it never restores.
   */
  fun skipWhitespaceAndCommentsBackIfAny(lexer: CachingLexer) {
    val tokenType = lexer.tokenType
    if (tokenType               == null ||
        !isWhitespace(tokenType)    &&
        !isComment   (tokenType))
      return

    CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
  }

  /**
   * True only when the current token is `:` and the token directly before it is an access
   * specifier; the raw step means `public :` with a space does not match. The cursor is returned
   * to the colon.
   */
  fun atAccessSpecifier(lexer: CachingLexer): Boolean {
    if (lexer.tokenType === COLON) {
      lexer.advance(-1)
      val result = lexer.isWeakKeyword(ACCESS_SPECIFIERS)
      lexer.advance(1)
      return result
    }
    return false
  }

  /**
   * Maps a positive verdict to a result with no lambda-introducer position and a negative one to
   * null.
   */
  private fun toResult(looksLikeBody: Boolean) =
    if (looksLikeBody) LooksLikeInvocableBodyLBraceResult(null) else null

  /**
   * Leaves the cursor on the nearest unmatched `{` before it, or on a null token when there is
   * none; a cursor already on `{` does not move. Balanced `{...}` blocks are stepped over whole,
   * and else-type directives are passed to skipPPBlockBack instead of being stepped over token by
   * token.
   */
  fun skipBackToLBrace(lexer: CachingLexer) {
    var tokenType0 = lexer.tokenType
    while (tokenType0 !== LBRACE && tokenType0 != null)
    {
      if (ELSE_DIRECTIVES.contains(tokenType0))
        CppTypingAssistUtil.skipPPBlockBack(lexer)
      else if (tokenType0 === RBRACE)
        CppTypingAssistUtil.skipParensBack(lexer) // skip a balanced {...} block
      else
        lexer.advance(-1)
      tokenType0 = lexer.tokenType
    }
  }

  /**
   * isNestedNamespace: the enclosing brace also opens a namespace; the other two flags report a
   * namespace opened directly after this brace and one closed directly before its matching `}`.
   */
  data class LooksLikeNamespaceLBraceResult(val isNestedNamespace: Boolean,
                                            val hasNestedNestedJustAfterLbrace: Boolean,
                                            val hasNestedJustBeforeRbrace: Boolean)


  /**
   * Checks whether the LBRACE opens a namespace body, e.g. `namespace X {` or `namespace a::b::c {`.
   * Unless [dontCheckNested] is set, also checks whether another namespace is opened right after the LBRACE
   * and whether a namespace body is closed right before the matching RBRACE.
   */
  fun looksLikeNamespaceLBrace(lexer: CachingLexer,
                               keywordsProvider: ICppWeakKeywordsProvider,
                               dontCheckNested: Boolean = false): LooksLikeNamespaceLBraceResult? {
    // remember: we're at LBRACE
    var isNestedNamespace = false
    var hasNestedNestedJustAfterLbrace = false
    var hasNestedJustBeforeRbrace = false
    var result = false
    // 1. Is this brace preceded by a namespace header?
    run {
      val lexerPos = lexer.currentPosition
      try {
        CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
        var tokenData  = lexer.getTokenData()
        var tokenType0 = tokenData.tokenType
        // take all names first
        while (tokenType0 != null
               && (CppTypingAssistUtil.isLikelyIdentifier(tokenData, keywordsProvider) || tokenType0 === COLON2X))
        {
          CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
          tokenData = lexer.getTokenData()
          tokenType0 = tokenData.tokenType
        }
        // now it should be the namespace keyword
        if (tokenData.isWeakKeyword(NAMESPACE))
        {
          // The enclosing brace is checked with dontCheckNested so that only its header is
          // examined and no forward scans start from it.
          skipBackToLBrace(lexer)
          isNestedNamespace = (lexer.tokenType === LBRACE &&
                               looksLikeNamespaceLBrace(lexer, keywordsProvider, dontCheckNested = true) != null)
          result = true
        }
      }
      finally {
        lexer.restore(lexerPos)
      }
    }

    /**
     * The forward checks run only in the outermost call and only when this brace really opens a
     * namespace.
     */
    if (!dontCheckNested && result)
    {
      // nested namespace definition namespace a { namespace b { namespace c
      run {
        val lexerPos1 = lexer.currentPosition
        try {
          CppTypingAssistUtil.skipWhitespacesForwardUntilNewLine(lexer)
          if (lexer.isWeakKeyword(NAMESPACE))
          {
            CppTypingAssistUtil.skipWhitespacesAndCommentsForward(lexer)
            var tokenType0: IElementType? = null
            var tokenData  = lexer.getTokenData()
            tokenType0 = tokenData.tokenType
            while (tokenType0 != null &&
                   (CppTypingAssistUtil.isLikelyIdentifier(tokenData, keywordsProvider) || tokenType0 === COLON2X))
            {
              CppTypingAssistUtil.skipWhitespacesAndCommentsForward(lexer)
              tokenData = lexer.getTokenData()
              tokenType0 = tokenData.tokenType
            }
            // True for `namespace a { namespace b {`, but false for a header followed by anything
            // other than `{`, such as `=` in a namespace alias.
            hasNestedNestedJustAfterLbrace = (tokenType0 === LBRACE)
          }
        }
        finally {
          lexer.restore(lexerPos1)
        }
      }

      // a nested namespace body closed right before the matching RBRACE
      run {
        val lexerPos1 = lexer.currentPosition
        try {
          // Jumps to the matching `}` and looks at the token just before it; if that is another
          // `}` that closes a namespace body, as in `namespace a { namespace b { } }`, the flag is
          // set.
          CppTypingAssistUtil.skipParensForward(lexer)
          CppTypingAssistUtil.skipWhitespacesBack(lexer)
          if (lexer.tokenType === RBRACE)
          {
            CppTypingAssistUtil.skipWhitespacesBackwardUntilNewLine(lexer)
            if (lexer.tokenType === RBRACE)
            {
              CppTypingAssistUtil.skipParensBack(lexer)
              if (looksLikeNamespaceLBrace(lexer, keywordsProvider, dontCheckNested = true) != null)
                hasNestedJustBeforeRbrace = true
            }
          }
        }
        finally {
          lexer.restore(lexerPos1)
        }
      }
    }

    /**
     * Null means the brace is not a namespace brace; the nested flags stay false when
     * dontCheckNested was set.
     */
    return if(result) LooksLikeNamespaceLBraceResult(isNestedNamespace, hasNestedNestedJustAfterLbrace, hasNestedJustBeforeRbrace) else null
  }


  /**
   * Skips back over the type of a function and returns the indent of the line where it begins
   */
  fun getIndentOfTypeOfFunction(context: CppDummyFormatterContext, lexer: CachingLexer) : CharSequence {
    // Walks backward from the token before the cursor until `{`, `;`, an access-specifier colon or
    // the buffer start, skipping balanced `{...}` blocks. For `public:` followed by `static int`
    // and then `f() {` on its own line, it stops at the colon, steps forward to `static` and
    // returns that line's indent.
    val lexerPos = lexer.currentPosition
    try {
      lexer.advance(-1)
      var tokenType = lexer.tokenType

      while (tokenType != null &&
             tokenType !== LBRACE &&
             tokenType !== SEMICOLON &&
             !atAccessSpecifier(lexer)) {
        if (tokenType === RBRACE)
          context.skipParensBack(lexer)
        else
          lexer.advance(-1)
        tokenType = lexer.tokenType
      }
      // calculateIndent first steps forward past the boundary token to the first real token of the
      // declaration.
      return calculateIndent(context, lexer)
    }
    finally {
      lexer.restore(lexerPos)
    }
  }

  /**
   * Moves the cursor off the boundary token, across whitespace and comments, before measuring;
   * only getIndentOfTypeOfFunction calls it, and that function restores the lexer.
   */
  private fun calculateIndent(context: CppDummyFormatterContext, lexer: CachingLexer): CharSequence {
    CppTypingAssistUtil.skipWhitespacesAndCommentsForward(lexer)
    return calculateIndentDoNotSkipForward(context, lexer)
  }

  /**
   * Measures the line of the current token without moving first: it uses the context's known
   * indent for that line if there is one, otherwise the whitespace from the line start up to the
   * first token. It moves the cursor with findTokenAt.
   */
  private fun calculateIndentDoNotSkipForward(context: CppDummyFormatterContext, lexer: CachingLexer): CharSequence {
    val document = context.document
    val line = context.editor.offsetToLogicalPosition(lexer.tokenStart).line
    context.tryGetLineIndent(line)?.let { return it }
    val lineStart = document.getLineStartOffset(line)
    lexer.findTokenAt(lineStart)
    val tokenType = lexer.tokenType
    if (tokenType != null && isWhitespace(tokenType))
      CppTypingAssistUtil.skipWhitespacesForward(lexer)
    return document.immutableCharSequence.subSequence(lineStart, lexer.tokenStart)
  }

  /**
   * hasCaseBeforeThisCase is set when this label directly follows another label's colon, as in
   * `case 1: case 2:`; casePos is the start offset of the label keyword.
   */
  data class LooksLikeCaseColonResult(val hasCaseBeforeThisCase: Boolean,
                                      val casePos: Int)


  /**
   * @return for the colon of `case X:`, the position of the case label; false negatives are possible
   */
  fun looksLikeCaseColon(lexer: CachingLexer): LooksLikeCaseColonResult? {
    val lexerPos = lexer.currentPosition
    try {
      // When started on the colon or on whitespace or a comment before it, the scan first steps
      // back to the previous meaningful token; on any other token it begins right there.
      val tokenType1 = lexer.tokenType
      when {
        tokenType1 === COLON ->
          CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
        tokenType1 != null && isWhitespace(tokenType1) -> // `case T(a)  :`
          CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
        tokenType1 != null && isComment(tokenType1)    ->
          CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
      }
      var tokenData = lexer.getTokenData()
      var tokenType0 = tokenData.tokenType

      while (true)
      {
        if (tokenType0 == null) break // something wrong happened
        if (tokenType0 === LBRACE || tokenType0 === SEMICOLON) break // no-go
        // For `case Color::Red:` the raw backward steps pass `Red`, `::`, `Color` and the
        // whitespace tokens before reaching the keyword.
        if (tokenData.isWeakKeyword(CASE_LABELS))
        {
          val casePos = lexer.tokenStart
          var hasCaseBeforeThisCase = false
          CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
          // Checks only the colon directly in front of this label, but the recursive call follows
          // further chained labels in the same way.
          if (lexer.tokenType === COLON && looksLikeCaseColon(lexer) != null)
            hasCaseBeforeThisCase = true
          return LooksLikeCaseColonResult(hasCaseBeforeThisCase, casePos)
        }
        // skip until the start of declaration
        if (tokenType0 === RBRACE || tokenType0 === RPAR || tokenType0 === RBRACKET)
          CppTypingAssistUtil.skipParensBack(lexer) // because they may contain colons, f.e. `case T(a...) :`
        else
          lexer.advance(-1)

        tokenData = lexer.getTokenData()
        tokenType0 = tokenData.tokenType
      }
      return null
    }
    finally {
      lexer.restore(lexerPos)
    }
  }
  /**
   * @param acceptCBuffer treat cbuffer {} as class {}
   */
  fun looksLikeClassBodyLBrace(lexer: CachingLexer,
                               keywordsProvider: ICppWeakKeywordsProvider,
                               acceptCBuffer: Boolean = true): Boolean {
    val lexerPos = lexer.currentPosition
    try {
      // With acceptCBuffer the broader set also accepts the cbuffer keyword as a class-like
      // specifier.
      val acceptedSpecifiers = if (acceptCBuffer) CLASS_SPECIFIERS_AND_CBUFFER
        else                    CLASS_SPECIFIERS

      CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
      var tokenData   = lexer.getTokenData()
      var tokenType0  = tokenData.tokenType
      var canBeClass  = true
      // Right after the backward skip: a null token means nothing precedes the brace, and an
      // accepted specifier right before it, as in an anonymous `struct {`, is accepted at once.
      if (tokenType0 == null)
        canBeClass = false
      else if (tokenData.isWeakKeyword(acceptedSpecifiers)) // found!
        canBeClass = true
      // the class name or the closing `>` of template arguments
      else if (tokenType0 === GT ||
               CppTypingAssistUtil.isLikelyIdentifier(tokenData, keywordsProvider))
      {
        loop@ while (true)
        {
          tokenData  = lexer.getTokenData()
          tokenType0 = tokenData.tokenType

          // The scan never leaves the current declaration: reaching a statement boundary, another
          // brace or an access-specifier colon first means no class header was found.
          if (tokenType0 == null ||
              atAccessSpecifier(lexer) ||
              tokenType0 === LBRACE   ||
              tokenType0 === RBRACE   ||
              tokenType0 === SEMICOLON)
          {
            canBeClass = false
            break@loop
          }

          // A specifier such as `class` is not enough on its own, because it can appear inside a
          // declaration such as an elaborated type; the tokens after it must form a class header.
          if (tokenData.isWeakKeyword(acceptedSpecifiers))
          {
            val lexerPos1 = lexer.currentPosition
            try {
              CppTypingAssistUtil.skipWhitespacesAndCommentsForward(lexer)
              if (lexer.tokenType === IDENTIFIER) // skip macros like `class SOME_EXPORT Foo`
              {
                var canBeMacroClassSpecifier = false
                while (lexer.tokenType === IDENTIFIER)
                {
                  // True when the identifier has only uppercase letters, digits and underscores:
                  // `SOME_EXPORT` qualifies, `Foo` does not. Only such an identifier may be
                  // followed by another identifier, so `class SOME_EXPORT Foo {` gets through,
                  // while `class Foo Bar {` stops at `Bar` and is not accepted here.
                  canBeMacroClassSpecifier = (lexer.tokenType === IDENTIFIER &&
                                              lexer.tokenText.all { c -> (c.isLetterOrDigit() || c == '_') && !c.isLowerCase() } )

                  CppTypingAssistUtil.skipWhitespacesAndCommentsForward(lexer)
                  // A `::` continues the name, so `class ns::Foo {` is read as one qualified name.
                  if (lexer.tokenType === COLON2X)
                    CppTypingAssistUtil.skipWhitespacesAndCommentsForward(lexer)
                  else if (lexer.tokenType !== IDENTIFIER || !canBeMacroClassSpecifier)
                    break
                }

                // Allows headers such as `class Foo final : Base {`.
                if (lexer.isWeakKeyword(FINAL_OR_SEALED)) // sealed or final
                  CppTypingAssistUtil.skipWhitespacesAndCommentsForward(lexer)

                // After the name, a `<` of a specialisation, a `:` of the base list or the body
                // `{` confirms the class header; for `class Foo : public Base {` the colon
                // decides.
                when (lexer.tokenType) {
                  LT,            // begin of the <>
                  COLON,         // begin of the baseclass list
                  LBRACE  -> {   // just marks the beginning of the body
                    canBeClass = true
                    break@loop
                  }
                  else -> {}
                }
              }
            }
            finally {
              lexer.restore(lexerPos1)
            }
          }

          // Bracketed groups are skipped whole, so colons, braces or semicolons inside them do not
          // end the scan early.
          if (tokenType0 === RPAR || tokenType0 === RBRACKET)
            CppTypingAssistUtil.skipParensBack(lexer)
          else
            CppTypingAssistUtil.skipWhitespacesAndCommentsBack(lexer)
        }
      }
      else
        canBeClass = false
      // The cursor is restored in the finally block whatever the verdict.
      return canBeClass
    }
    finally {
      lexer.restore(lexerPos)
    }
  }
}
