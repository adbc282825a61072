package com.intellij.database.dialects.mysqlbase

import com.intellij.database.Dbms
import com.intellij.database.TestServers
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dialects.AbstractDefinitionProvider
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** Server-side definitions: the provider registered for MariaDB reads a table's and a view's definitions with SHOW CREATE. */
class MysqlBaseDefinitionProviderTest {
  @Test
  fun `a MariaDB table's and view's definitions come from the server`(@TempDir dir: Path) {
    TestServers.maria().use { jdbc ->
      jdbc.createStatement().use { s ->
        listOf("drop database if exists dbrest_def", "create database dbrest_def",
               "create table dbrest_def.t(id int primary key)", "create view dbrest_def.v as select id from dbrest_def.t").forEach { s.execute(it) }
      }
    }
    val project = TestServers.dataSourceProject(dir, "maria", TestServers.MARIA_URL.replace("/ide?", "/dbrest_def?") + "&user=ide&password=ide")
    TestServers.connect(project).use { connection ->
      TestServers.refresh(project, connection)
      val model = DataSourceStorage.getProjectStorage(project).dataSources.single().model
      val objects = model.traverser().traverse()
        .filter { o: DasObject -> (o.kind == ObjectKind.TABLE || o.kind == ObjectKind.VIEW) && o.dasParent?.name == "dbrest_def" }.toList()
      val definitions = AbstractDefinitionProvider.EP.forDbms(Dbms.MARIA).getDefinitions(objects, connection).mapKeys { it.key.name }
      assertTrue((definitions["t"] as String).startsWith("CREATE TABLE `t`"), "${definitions["t"]}")
      assertTrue((definitions["v"] as String).contains("VIEW `v` AS select"), "${definitions["v"]}")
    }
  }
}
