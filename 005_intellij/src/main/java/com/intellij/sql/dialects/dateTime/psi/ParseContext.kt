/*
 * Parser combinators share one PsiBuilder, and each returns true when it matched, leaving the
 * builder just past what it consumed. tok tests the current token and consumes it. Helpers built
 * on tok put together optional, repeated and named nodes, using markers to roll back or wrap what
 * a body consumed.
 */
package com.intellij.sql.dialects.dateTime.psi

import com.intellij.lang.PsiBuilder
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.TokenSet
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.dateTime.SqlDtToken

class ParseContext(val builder: PsiBuilder) {
  fun consume(): Boolean {
    builder.advanceLexer()
    return true
  }

  fun consumeSpaces(): Boolean = maybe(SqlDtToken.SIGNIFICANT_WHITE_SPACE)

  fun singleSpace(): Boolean = tok(SqlDtToken.SIGNIFICANT_WHITE_SPACE) { text ->
    if (text != " ") "multiple spaces are not allowed" else null
  }

  fun tok(predicate: (IElementType) -> Boolean,
          validate: ParseContext.(String) -> String? = { null }): Boolean {
    val tok = builder.tokenType ?: return false

    if (predicate(tok)) {
      val raw = builder.tokenText!!
      val err = validate(raw)

      // A token that matches but fails validation is still consumed and counts as a match, so
      // parsing goes on with the error attached to that single token.
      if (err != null) {
        val marker = builder.mark()
        builder.advanceLexer()
        marker.error(err)
      }
      else {
        builder.advanceLexer()
      }

      return true
    }

    return false
  }

  fun tok(type: IElementType,
          validate: ParseContext.(String) -> String? = { null }): Boolean {
    return tok({ it == type }, validate)
  }

  fun tok(types: TokenSet,
          validate: ParseContext.(String) -> String? = { null }): Boolean {
    return tok({ it in types }, validate)
  }

  fun maybe(type: IElementType): Boolean = maybe { tok(type) }

  fun maybe(types: TokenSet): Boolean = maybe { tok(types) }

  // an optional body always succeeds; a failed attempt is rolled back
  fun maybe(isOptional: Boolean = true,
            body: ParseContext.() -> Boolean): Boolean {
    if (!isOptional) return body()

    val backup = builder.mark()

    if (body()) {
      backup.drop()
    }
    else {
      backup.rollbackTo()
    }

    return true
  }

  fun some(type: IElementType): Boolean = some { tok(type) }

  fun some(types: TokenSet): Boolean = some { tok(types) }

  fun some(body: ParseContext.() -> Boolean): Boolean {
    // At least one match is required, after which the body repeats until it fails or input ends;
    // for example, three matching tokens in a row are taken as one run.
    if (!body()) return false

    while (!builder.eof()) {
      if (!body()) break
    }

    return true
  }

  fun elem(root: IElementType,
           expected: String? = null,
           body: ParseContext.() -> Boolean): Boolean {
    var marker = builder.mark()

    if (body()) {
      marker.done(root)
      return true
    }

    expected ?: run {
      marker.rollbackTo()
      return false
    }

    // The error marker is placed before the start position, so after skipped tokens it can cover
    // everything from the start up to the node the body finally matches.
    var error = marker.precede()
    marker.drop()

    // skip tokens one by one until the body matches, reporting the skipped part as an error
    while (!builder.eof()) {
      builder.advanceLexer()
      marker = builder.mark()

      if (body()) {
        marker.done(root)
        error.errorBefore(SqlBundle.message("sql.dt.parse.expected", expected), marker)
        return true
      }
      else {
        marker.rollbackTo()
      }
    }

    // If nothing matches before end of input, all remaining tokens fall under this error and the
    // call still reports success.
    error.error(SqlBundle.message("sql.dt.parse.expected", expected))
    return true
  }

  fun error(expected: String): Boolean {
    builder.error(SqlBundle.message("sql.dt.parse.expected", expected))
    return true
  }

  fun recoverUpTo(skipUntil: IElementType, expected: String): Boolean {
    // Tokens are consumed up to, but not including, skipUntil, so the caller can match that token
    // next.
    if (builder.eof()) return false

    val marker = builder.mark()

    while (!builder.eof() && builder.tokenType != skipUntil) {
      builder.advanceLexer()
    }

    marker.error(SqlBundle.message("sql.dt.parse.expected", expected))
    return true
  }

  inline fun Boolean.onTrue(action: () -> Unit): Boolean {
    if (this) {
      action()
    }

    return this
  }
}
