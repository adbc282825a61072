/*
 * Builds an Oracle model in one modify block, then compares the text that the Oracle facade's
 * description service gives for each object with an exact string. The model holds schema SCOTT
 * with table T, T's hidden column and its one matLogs entry, a synonym whose target is a reference
 * path through link HQ, the link itself and a root tablespace. Host.start() runs before the facade
 * lookup. Each describe call gets a fresh Context from the context lambda, so calls share no
 * builder.
 */
package com.intellij.database.dialects.oracle.model

import com.intellij.database.Dbms
import com.intellij.database.dialects.oracle.model.properties.OraTablespaceContentCategory
import com.intellij.database.dialects.oracle.model.properties.OraTablespaceLogging
import com.intellij.database.dialects.oracle.model.properties.OraTablespaceStatus
import com.intellij.database.model.DescriptionOptions
import com.intellij.database.model.DescriptionService
import com.intellij.database.model.ModelFacade
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.model.properties.references.BasicNameReference
import com.intellij.database.model.properties.references.BasicParentReference
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.util.CodeBuilder
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.sql.Types

/** Oracle's registered description service describes a model's objects: a hidden column, a log, a synonym over a link, a link, a tablespace. */
class OraDescriptionServiceTest {
  /**
   * NUMBER(10) with JDBC type NUMERIC, wrapped as an unresolved type reference so the column
   * stores it as given.
   */
  private val number = DasUnresolvedTypeReference.of(DataTypeFactory.of("NUMBER(10)", Types.NUMERIC, false, false, null, false))

  @Test
  fun `the Oracle facade's description service describes the model's objects`() {
    Host.start()
    val model = ModelFactory.BLACK_HOLE.createModel(Dbms.ORACLE, OraModel::class.java)
    model.modify(OraRoot::class.java) { root ->
      val schema = root.schemas.createOrGet("SCOTT")
      val t = schema.tables.createOrGet("T")
      t.columns.createOrGet("SECRET").apply { storedType = number; isHidden = true }
      t.matLogs.createOrGet().apply { isWithPrimaryKey = true; isWithSequence = true; isWithNewValues = true }
      // References nest from the outside in: link HQ, then schema HR, then name EMP; the expected
      // synonym text shows them read back as HR.EMP@HQ.
      schema.synonyms.createOrGet("REMOTE_EMP").targetObjectRef =
        BasicParentReference.create("HQ", BasicParentReference.create("HR", BasicNameReference.create("EMP")))
      schema.dbLinks.createOrGet("HQ").apply {
        connectUserName = "HR"
        // The service reads the host, port and service name out of this connect descriptor and
        // shows them after connectUserName in the link's description.
        remoteDatabaseString = "(DESCRIPTION =\n (ADDRESS = (PROTOCOL = TCP)(HOST = db1)(PORT = 1521))\n (CONNECT_DATA = (SERVICE_NAME = orcl)))"
      }
      root.tablespaces.createOrGet("USERS").apply {
        contentCategory = OraTablespaceContentCategory.TS_PERMANENT; status = OraTablespaceStatus.TS_READ_ONLY
        blockSize = 8192; logging = OraTablespaceLogging.TS_LOGGING_FORCED
      }
    }
    val describer = ModelFacade.forDbms(Dbms.ORACLE).descriptionService
    // A lambda rather than one shared value, so each describe call writes into its own new
    // CodeBuilder.
    val context = { DescriptionService.Context(DescriptionOptions.EMPTY, CodeBuilder()) }
    val root = model.root as OraRoot
    val schema = root.schemas.get("SCOTT")!!
    val t = schema.tables.get("T")!!

    // options gives only a suffix with a leading space for flags such as isHidden; the column's
    // type is not part of it.
    assertEquals(" [hidden]", describer.options(t.columns.get("SECRET")!!, context()))
    // With all three flags set, primary key and sequence are joined by a comma, and new values
    // come last as "including new values".
    assertEquals("with primary key, sequence including new values", describer.content(t.matLogs.get()!!, context()))
    // the target is not in the model: its stored schema, name and link, of a kind not known
    assertEquals("synonym -> <unknown> HR.EMP@HQ", describer.content(schema.synonyms.get("REMOTE_EMP")!!, context()))
    assertEquals("DB link -> HR@db1:1521:orcl", describer.content(schema.dbLinks.get("HQ")!!, context()))
    // Each set property appears in the order category, status, block size, logging, joined by
    // commas.
    assertEquals("permanent, read only, block size 8192, force logging", describer.content(root.tablespaces.get("USERS")!!, context()))
  }
}
