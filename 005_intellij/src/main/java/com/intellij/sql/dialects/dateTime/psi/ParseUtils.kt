/*
 * Builds a PsiParser that runs a ParseContext body inside one root node. Any tokens the body
 * leaves unconsumed are wrapped in a single error. If nothing is left but the body failed, an
 * unexpected-end error is added instead.
 */
package com.intellij.sql.dialects.dateTime.psi

import com.intellij.lang.PsiParser
import com.intellij.psi.tree.IElementType
import com.intellij.sql.SqlBundle

fun parser(body: ParseContext.(IElementType) -> Boolean): PsiParser {
  return PsiParser { root, builder ->
    val rootMarker = builder.mark()
    val ctx = ParseContext(builder)

    val isParsed = ctx.body(root)

    if (!builder.eof()) {
      val errorMarker = builder.mark()

      do {
        builder.advanceLexer()
      }
      while (!builder.eof())

      errorMarker.error(SqlBundle.message("sql.dt.parse.unexpected.characters"))
    }
    else if (!isParsed) {
      builder.error(SqlBundle.message("sql.dt.parse.unexpected.end.of.string"))
    }

    rootMarker.done(root)
    builder.treeBuilt
  }
}
