/*
 * Checks that exactly one predefined code style extension is named Egypt and that it accepts the
 * PostgreSQL dialect. It then applies that style to a fresh CodeStyleSettings and expects the
 * dialect's SQL settings to hold its values.
 */
package com.intellij.database.sql.common.impl.formatter.settings

import com.intellij.idea.Host
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.PredefinedCodeStyle
import com.intellij.sql.dialects.postgres.PgDialect
import com.intellij.sql.formatter.settings.SqlCodeStyles
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** A predefined SQL code style, as the host finds it registered and applies it to a dialect's settings. */
class SqlPredefinedCodeStyleTest {
  @Test
  fun `the registered Egypt style sets its values in the settings of a dialect`() {
    Host.start()
    // single fails the test if no registered style, or more than one, is named Egypt.
    val egypt = PredefinedCodeStyle.EP_NAME.extensionList.single { it.name == "Egypt" }
    assertTrue(egypt.isApplicableToLanguage(PgDialect.INSTANCE))
    val settings = CodeStyleSettings()
    val sql = SqlCodeStyles.getSqlSettings(settings, PgDialect.INSTANCE)
    // Cleared first, so the later check for 2 can only pass if apply wrote the value.
    sql.INSERT_CONTENT = 0
    egypt.apply(settings, PgDialect.INSTANCE)
    assertEquals(2, sql.INSERT_CONTENT)
    assertEquals(2, sql.QUERY_EL_COMMA)
  }
}
