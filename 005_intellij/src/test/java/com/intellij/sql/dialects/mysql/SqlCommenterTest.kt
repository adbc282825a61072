/*
 * Looks up the commenters registered under the `com.intellij.lang.commenter` extension point for
 * the SQL language and for MySQL. The SQL commenter is checked only for its prefixes and suffix.
 * The MySQL commenter is cast to a self-managing one and driven line by line on an in-memory
 * document, through commenting, checking and uncommenting. Both tests start the host first, since
 * the lookups go through registered extensions.
 */
package com.intellij.sql.dialects.mysql

import com.intellij.codeInsight.generation.CommenterDataHolder
import com.intellij.codeInsight.generation.SelfManagingCommenter
import com.intellij.idea.Host
import com.intellij.lang.Commenter
import com.intellij.lang.Language
import com.intellij.lang.LanguageExtension
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.sql.psi.SqlLanguage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The commenters registered for SQL and MySQL, as the editor's comment actions ask for them. */
class SqlCommenterTest {
  /**
   * Commenters are found per language through this extension point name.
   */
  private val commenters = LanguageExtension<Commenter>("com.intellij.lang.commenter")
  /**
   * Read on each access; if no language with id MySQL is registered, a new Language object with
   * that id is made instead.
   */
  private val mysql: Language get() = Language.findLanguageByID("MySQL") ?: object : Language("MySQL") {}

  @Test
  fun `SQL comments a line with two dashes and a block with slash-stars`() {
    Host.start()
    val commenter = commenters.forLanguage(SqlLanguage.INSTANCE)
    assertEquals(listOf("--", "/*", "*/"), listOf(commenter.lineCommentPrefix, commenter.blockCommentPrefix, commenter.blockCommentSuffix))
  }

  @Suppress("UNCHECKED_CAST")
  @Test
  fun `MySQL comments a line with a sharp and uncomments each of its prefixes`() {
    Host.start()
    // The MySQL commenter manages its own comments, so each line is changed through its methods,
    // with a data holder shared by all the calls.
    val commenter = commenters.forLanguage(mysql) as SelfManagingCommenter<CommenterDataHolder>
    val data = CommenterDataHolder()
    val document = DocumentImpl("select 1;\n-- select 2;\n#select 3;\n")
    commenter.commentLine(0, 0, document, data)
    assertEquals("# select 1;\n-- select 2;\n#select 3;\n", document.text)
    val second = document.getLineStartOffset(1)
    // The second line starts with "--", which also counts as a comment for MySQL.
    assertTrue(commenter.isLineCommented(1, second, document, data))
    // Offsets are read from the document just before each call because every uncomment shortens
    // the text. The "-- ", "#" and "# " prefixes are each removed, leaving the three plain
    // statements.
    commenter.uncommentLine(1, second, document, data)
    commenter.uncommentLine(2, document.getLineStartOffset(2), document, data)
    commenter.uncommentLine(0, 0, document, data)
    assertEquals("select 1;\nselect 2;\nselect 3;\n", document.text)
    // Once its "# " prefix is removed, the first line no longer counts as commented.
    assertFalse(commenter.isLineCommented(0, 0, document, data))
  }
}
