/*
 * Drives the error handlers looked up for MSSQL and AZURE with exceptions made in the test, with
 * no server involved. getErrorInfo turns an exception into an info object with a message, and
 * getErrorOffset maps that info to a character offset in a script. The first test uses one
 * exception that carries a LINE_NUMBER property and one plain SQLException. The second gives the
 * Azure handler a 40852 error for a database.windows.net URL.
 */
package com.intellij.database.dialects.mssql

import com.intellij.database.Dbms
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dialects.DatabaseErrorHandler
import com.intellij.database.remote.jdbc.SQLExceptionWithProperties
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.sql.SQLException

/** SQL Server's errors (no server here: the driver's exceptions as it makes them) read by the handler registered for SQL Server. */
class MsErrorHandlerTest {
  @Test
  fun `a syntax error's line and near text place it in the script`(@TempDir dir: Path) {
    Host.start()
    val project = Host.openProject(dir)
    val handler = DatabaseErrorHandler.EP.forDbms(Dbms.MSSQL)
    assertTrue(handler is MsErrorHandler)
    val script = "select x from t\nwhere x = 1 ordr by x"
    val error = SQLExceptionWithProperties("Incorrect syntax near 'by'.", "S0001", 102, mapOf("LINE_NUMBER" to 2))
    // The first argument, the data source, is null here.
    val info = handler.getErrorInfo(null, error)
    assertTrue(info.message.contains("Incorrect syntax near 'by'"), info.message)
    assertEquals(script.indexOf("by"), handler.getErrorOffset(project, info, script))
    // without a line the first match in the script
    val plain = handler.getErrorInfo(null, SQLException("Incorrect syntax near 'x'.", "S0001", 102))
    assertEquals(script.indexOf("x"), handler.getErrorOffset(project, plain, script))
  }

  @Test
  fun `the secure-endpoint error keeps the server's message`() {
    Host.start()
    val handler = DatabaseErrorHandler.EP.forDbms(Dbms.AZURE)!!
    val dataSource = LocalDataSource().apply { url = "jdbc:sqlserver://x.database.windows.net:1433" }
    val info = handler.getErrorInfo(dataSource, SQLException("Login failed: use the secure endpoint", "S0001", 40852))
    // The info class is checked by its simple name only.
    assertEquals("MsSecureServerErrorInfo", info.javaClass.simpleName)
    assertTrue(info.message.contains("use the secure endpoint"), info.message)
  }
}
