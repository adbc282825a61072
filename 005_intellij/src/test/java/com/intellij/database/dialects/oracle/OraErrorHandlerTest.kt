package com.intellij.database.dialects.oracle

import com.intellij.database.Dbms
import com.intellij.database.dialects.BaseDatabaseErrorHandler
import com.intellij.database.dialects.DatabaseErrorHandler
import com.intellij.idea.Host
import com.intellij.util.ThreeState
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.sql.SQLException

/** Oracle's errors (no server here: the driver's exceptions as it makes them) read by the handler registered for Oracle. */
class OraErrorHandlerTest {
  @Test
  fun `a PL-SQL error's line and column place it in the script, an expired password is a credentials problem`(@TempDir dir: Path) {
    Host.start()
    val project = Host.openProject(dir)
    val handler = DatabaseErrorHandler.EP.forDbms(Dbms.ORACLE)
    assertTrue(handler is OraErrorHandler)
    val script = "begin\n  nosuch;\nend;"
    val error = SQLException("ORA-06550: line 2, column 3:\nPLS-00201: identifier 'NOSUCH' must be declared", "65000", 6550)
    // The info must keep the PLS message that follows the ORA line in the exception text.
    val info = handler.getErrorInfo(null, error)
    assertTrue(info.message.contains("PLS-00201"), info.message)
    assertEquals(script.indexOf("nosuch"), handler.getErrorOffset(project, info, script))

    val expired = handler.getErrorInfo(null, SQLException("ORA-28001: the password has expired", "99999", 28001))
    // The cast fails unless the handler returns its credentials kind of info for ORA-28001.
    assertEquals(ThreeState.YES, (expired as BaseDatabaseErrorHandler.CredentialsErrorInfo).isCredentialsProblem)
  }
}
