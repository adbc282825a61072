package com.intellij.sql.psi

import com.intellij.sql.dialects.parseMappedScript
import com.intellij.sql.dialects.walk
import com.intellij.sql.psi.impl.SqlReturningClauseImpl
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** An UPDATE's and a DELETE's RETURNING clause takes its target from the statement's DML instruction, as each dialect's parser gives it. */
class SqlDmlInstructionTest {
  @Test
  fun `a RETURNING clause's target is its statement's table`(@TempDir dir: Path) {
    for (dialect in listOf("PostgreSQL", "SQLite", "Oracle")) {
      val file = parseMappedScript(dir.resolve(dialect), dialect, "update t set a = 1 returning a;\ndelete from t returning a;")
      val clauses = walk(file).filterIsInstance<SqlReturningClauseImpl>().toList()
      assertEquals(listOf("t", "t"), clauses.map { it.getTargetExpression()?.text }, dialect)
    }
  }
}
