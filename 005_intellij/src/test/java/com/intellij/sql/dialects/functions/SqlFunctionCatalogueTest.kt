package com.intellij.sql.dialects.functions

import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.parseMappedScript
import com.intellij.sql.psi.SqlReferenceExpression
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** A dialect's built-in functions are read from the `functions.xml` beside its class: a call of one resolves, a call of an unknown name does not. */
class SqlFunctionCatalogueTest {
  @Test
  fun `coalesce resolves in each mapped dialect through its own catalogue, an unknown function does not`(@TempDir dir: Path) {
    val text = "select coalesce(a, 1), nosuchfn(a) from t;"
    for (dialect in listOf("PostgreSQL", "MySQL", "SQLite", "TSQL")) {
      val file = parseMappedScript(dir.resolve(dialect), dialect, text)
      fun call(name: String) = PsiTreeUtil.getParentOfType(file.findElementAt(text.indexOf(name)), SqlReferenceExpression::class.java)!!
      assertNotNull(call("coalesce").resolve(), dialect)
      assertNull(call("nosuchfn").resolve(), dialect)
    }
  }
}
