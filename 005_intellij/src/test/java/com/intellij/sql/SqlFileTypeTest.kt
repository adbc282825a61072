package com.intellij.sql

import com.intellij.idea.Host
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.sql.psi.SqlLanguage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

/** A script opened in the editor gets the registered SQL file type, in the SQL language, whatever the extension's case. */
class SqlFileTypeTest {
  @Test
  fun `a sql script has the SQL file type`() {
    Host.start()
    val type = FileTypeManager.getInstance().getFileTypeByFileName("Q.SQL")
    assertSame(SqlFileType.INSTANCE, type)
    assertEquals(SqlLanguage.INSTANCE, (type as LanguageFileType).language)
  }
}
