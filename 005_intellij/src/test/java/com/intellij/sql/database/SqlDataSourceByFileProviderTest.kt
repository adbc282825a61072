package com.intellij.sql.database

import com.intellij.database.util.VirtualFileDataSourceProvider
import com.intellij.idea.Host
import com.intellij.openapi.vfs.LocalFileSystem
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** The SQL data sources' file provider is registered; a file that no SQL data source holds belongs to none. */
class SqlDataSourceByFileProviderTest {
  @Test
  fun `a script outside every SQL data source has no data source`(@TempDir dir: Path) {
    Host.start()
    assertTrue(VirtualFileDataSourceProvider.EP_NAME.extensionList.any { it is SqlDataSourceByFileProvider })
    val script = Files.writeString(dir.resolve("q.sql"), "select 1;")
    val file = LocalFileSystem.getInstance().findFileByNioFile(script)!!
    assertNull(VirtualFileDataSourceProvider.findDataSource(Host.openProject(dir), file))
  }
}
