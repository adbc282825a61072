/*
 * Supplies the PostgreSQL introspection queries: named catalog queries loaded from the scriptum
 * map rows onto the public-field holder classes through Layouts, and hand-built SQL reads ACLs
 * from system catalogs. Each ACL method joins several catalog tables with union all. When a
 * transaction id is given, it keeps only rows whose xmin is no older than that id. It then binds
 * positional parameters in placeholder order and passes every row to the caller's action.
 * schemaCheckers adds more checks to the inherited sequence; each check returns an SQL fragment,
 * or null, and appends its own parameters to the shared list.
 */
package com.intellij.database.dialects.postgres.introspector

import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntroQueries
import com.intellij.database.dialects.postgresbase.model.PgBaseDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseRoot
import com.intellij.database.dialects.postgresbase.model.PgBaseSchema
import com.intellij.database.dialects.postgresgreenplumbase.introspector.PgGPlumBaseIntroQueries
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.remote.jdba.core.Layouts
import com.intellij.database.remote.jdba.sql.Scriptum
import com.intellij.database.remote.jdba.sql.SqlQuery

import kotlin.jvm.JvmField

import org.intellij.lang.annotations.Language
import com.intellij.database.model.serverVersion

class PgIntroQueries(scriptum: Scriptum) : PgGPlumBaseIntroQueries(scriptum) {

  class OneObjDescriptor {
    @JvmField var oid = Long.MIN_VALUE
    @JvmField var schemaId = Long.MIN_VALUE
    @JvmField var kind = Char.MIN_VALUE
  }

  /**
   * The SQL text is looked up by name in the scriptum; the result is a list with one holder per
   * returned row.
   */
  val listAllExistentObjects = scriptum.query("L1_ListAllExistentObjects",
                                              Layouts.listOf(Layouts.structOf(OneObjDescriptor::class.java)))

  class OneMajorNameDescriptor {
    @JvmField var oid = Long.MIN_VALUE
    @JvmField var schemaId = Long.MIN_VALUE
    @JvmField var kind = Char.MIN_VALUE
    @JvmField var name: String = ""
  }

  val listAllMajorNames = scriptum.query("L1_ListAllMajorNames",
                                         Layouts.listOf(Layouts.structOf(OneMajorNameDescriptor::class.java)))


  class OneColumnName {
    @JvmField var majorOid = Long.MIN_VALUE
    @JvmField var schemaId = Long.MIN_VALUE
    @JvmField var kind = Char.MIN_VALUE
    @JvmField var position: Short = 0
    @JvmField var name: String = ""
  }

  val retrieveColumnNames = scriptum.query("L1_RetrieveColumnNames",
                                           Layouts.listOf(Layouts.structOf(OneColumnName::class.java)))

  /**
   * Carries argument names and modes as nullable arrays beside a separate argument count in nArgs.
   */
  class OneRoutineArgNames {
    @JvmField var majorOid = Long.MIN_VALUE
    @JvmField var schemaId = Long.MIN_VALUE
    @JvmField var argNames: Array<String>? = null
    @JvmField var argModes: Array<String>? = null
    @JvmField var nArgs: Short = 0
  }

  val retrieveRoutineArgNames = scriptum.query("L1_RetrieveRoutineArgNames",
                                               Layouts.listOf(Layouts.structOf(OneRoutineArgNames::class.java)))

  /**
   * Reuses the parent class's OneSequence row type rather than declaring a new holder.
   */
  val retrieveSequences10 = scriptum.query("RetrieveSequences10",
                                           Layouts.listOf(Layouts.structOf(PgGPlumBaseIntroQueries.OneSequence::class.java)))

  override fun processObjectAcls(transaction: DBTransaction,
                                 root: PgBaseRoot,
                                 tx: Long?,
                                 noDbXmin: Boolean,
                                 action: (OneAcl) -> Unit) {
    // With no transaction id there is no filter; otherwise age(xmin) <= age(tx) keeps rows whose
    // last change is the same as or newer than tx, since a larger age means older.
    val inc = when {
      tx == null -> ""
      else -> "\n            where pg_catalog.age(T.xmin) <= pg_catalog.age(${xidParam()})"
    }
    // noDbXmin drops the filter for pg_database alone, so every database ACL comes back while
    // tablespaces stay filtered.
    val dbInc = if (noDbXmin) "" else inc
    val query = "select T.oid as object_id,\n" +
                "                 T.spcacl as acl\n" +
                "          from pg_catalog.pg_tablespace T $inc\n" +
                "          union all\n" +
                "          select T.oid as object_id,\n" +
                "                 T.datacl as acl\n" +
                "          from pg_catalog.pg_database T $dbInc"

    // One slot per placeholder, tablespace first, then database; filterNotNull removes the slots
    // whose filter text was left out. Example: tx=5, noDbXmin=true gives [5]; tx=null gives an
    // empty array.
    val parameters = arrayOf(tx, if (noDbXmin) null else tx).filterNotNull().toTypedArray()
    SqlQuery(query, Layouts.listOf(rowLayout(OneAcl::class.java, false))).processList(transaction, parameters, null, null, action)
  }

  override fun processObjectAcls(transaction: DBTransaction, sc: PgBaseSchema, tx: Long?, action: (OneAcl) -> Unit) {
    // Uses "and" because each branch below already has a where clause on its namespace column.
    val inc = when {
      tx == null -> ""
      else -> "\n            and pg_catalog.age(T.xmin) <= pg_catalog.age(${xidParam()})"
    }
    // Type ACLs, and the trailing order by, are added only for servers 9.2 or newer; a missing
    // database, root or version counts as older.
    val hasTypes = sc.database?.root?.serverVersion?.isOrGreater(9, 2) ?: false
    val schemaId = sc.objectId
    val query = "select T.oid as object_id,\n" +
                "                 T.relacl as acl\n" +
                "          from pg_catalog.pg_class T\n" +
                "          where relnamespace = ?::oid $inc\n" +
                "          union all\n" +
                "          select T.oid as object_id,\n" +
                "                 T.proacl as acl\n" +
                "          from pg_catalog.pg_proc T\n" +
                "          where pronamespace = ?::oid $inc" +
                (if (hasTypes)
                  "\n          union all\n" +
                  "          select T.oid as object_id,\n" +
                  "                 T.typacl as acl\n" +
                  "          from pg_catalog.pg_type T\n" +
                  "          where typnamespace = ?::oid ${inc}\n" +
                  "          order by object_id"
                else "")
    // Mirrors the placeholders as a schema id then tx per branch. Example: hasTypes=false, tx=7
    // gives [id, 7, id, 7]; hasTypes=true, tx=null gives [id, id, id].
    val parameters = arrayOf(schemaId, tx, schemaId, tx, if (hasTypes) schemaId else null, if (hasTypes) tx else null).filterNotNull().toTypedArray()
    SqlQuery(query, Layouts.listOf(rowLayout(OneAcl::class.java, false))).processList(transaction, parameters, null, null, action)
  }

  /**
   * Database-level ACLs for foreign data wrappers, languages, namespaces and foreign servers, each
   * branch taking the same optional filter.
   */
  override fun processObjectAcls(transaction: DBTransaction, db: PgBaseDatabase, tx: Long?, action: (OneAcl) -> Unit) {
    val inc = when {
      tx == null -> ""
      else -> "\n            where pg_catalog.age(T.xmin) <= pg_catalog.age(${xidParam()})"
    }
    val query = "select T.oid as object_id,\n" +
                "                 T.fdwacl as acl\n" +
                "          from pg_catalog.pg_foreign_data_wrapper T $inc\n" +
                "          union all\n" +
                "          select T.oid as object_id,\n" +
                "                 T.lanacl as acl\n" +
                "          from pg_catalog.pg_language T $inc\n" +
                "          union all\n" +
                "          select T.oid as object_id,\n" +
                "                 T.nspacl as acl\n" +
                "          from pg_catalog.pg_namespace T $inc\n" +
                "          union all\n" +
                "          select T.oid as object_id,\n" +
                "                 T.srvacl as acl\n" +
                "          from pg_catalog.pg_foreign_server T $inc\n" +
                "          "
    // Four copies of tx for the four filtered branches; a null tx leaves no parameters, matching
    // the query without placeholders.
    val parameters = arrayOf(tx, tx, tx, tx).filterNotNull().toTypedArray()
    SqlQuery(query, Layouts.listOf(rowLayout(OneAcl::class.java, false))).processList(transaction, parameters, null, null, action)
  }

  /**
   * attnum > 0 skips system columns; the optional age filter tests the attribute row's own xmin,
   * not the table's, so only column rows changed since tx are returned.
   */
  override fun processColumnAcls(transaction: DBTransaction, sc: PgBaseSchema, tx: Long?, action: (AttrAcl) -> Unit) {
    val query = "select T.oid as object_id,\n" +
                "               A.attnum as attr_position,\n" +
                "               A.attacl as acl\n" +
                "        from pg_catalog.pg_attribute A join pg_catalog.pg_class T on T.oid = A.attrelid\n" +
                "        where relnamespace = ?::oid\n" +
                "          and attnum > 0 ${if (tx == null) "" else "\n          and pg_catalog.age(A.xmin) <= pg_catalog.age(${xidParam()})"}\n" +
                "        order by object_id, attr_position"
    // The schema id always binds first, matching the relnamespace placeholder that comes before
    // the optional age filter.
    val parameters =
      if (tx == null) arrayOf(sc.objectId) else arrayOf(sc.objectId, tx)
    SqlQuery(query, Layouts.listOf(rowLayout(AttrAcl::class.java, false))).processList(transaction, parameters, null, null, action)
  }

  /**
   * Exposes the owner field through the OwnerHolder ownerName property so inherited owner handling
   * can read it.
   */
  class OneEventTrigger : PgBaseIntroQueries.OwnerHolder {
    override val ownerName: String? get() = owner
    @JvmField var id = Long.MIN_VALUE
    @JvmField var state_number: Long = 0
    @JvmField var name: String? = null
    @JvmField var event: String? = null
    @JvmField var routine_id = Long.MIN_VALUE
    @JvmField var owner: String? = null
    @JvmField var tags: Array<String>? = null
    @JvmField var is_disabled: Boolean = false
  }

  /**
   * Returns only a column of ids rather than full rows; the full rows come from
   * retrieveEventTriggers.
   */
  public val retrieveExistentEventTriggers = scriptum.query("RetrieveExistentEventTriggers", Layouts.columnOfLongs(10_000))
  public val retrieveEventTriggers = scriptum.query("RetrieveEventTriggers", Layouts.listOf(Layouts.structOf(OneEventTrigger::class.java)))

  class OneSecurityPolicy {
    @JvmField var id = Long.MIN_VALUE
    @JvmField var state_number: Long = 0
    @JvmField var policyname: String = ""
    @JvmField var table_id = Long.MIN_VALUE
    @JvmField var permissive: Boolean = true
    @JvmField var roles: Array<Long>? = null
    @JvmField var cmd: String? = null
    @JvmField var qual: String? = null
    @JvmField var with_check: String? = null
  }

  public val retrieveSecurityPolices = scriptum.query("RetrieveSecurityPolicies", Layouts.listOf(Layouts.structOf(OneSecurityPolicy::class.java)))

  public val retrieveExistentSecurityPolices = scriptum.query("RetrieveExistentSecurityPolicies", Layouts.columnOfLongs(10_000))
  public val retrieveDependentTableNames: SqlQuery<Array<String>> = scriptum.query("RetrieveDependentTableNames", Layouts.columnOf(String::class.java))

  override fun shouldLoadFragmentQueries() = true

  /**
   * Checkers run as a sequence over the shared params list, so their order sets the parameter
   * order; a version gate that fails returns null and adds no parameters.
   */
  override fun schemaCheckers(): Sequence<((PgBaseSchema, MutableList<Any>) -> String?)> =
    super.schemaCheckers() + sequenceOf(
      { schema, params -> checkOpClass(schema, params) },
      { schema, params -> checkOpFamily(schema, params) },
      { schema, params -> checkAmOps(schema, params) },
      { schema, params -> checkAmProcs(schema, params) },
      { schema, params -> checkEnums(schema, params) },
      { schema, params -> if (schema.serverVersion.isOrGreater(9, 1)) defaultCheckWithComment(schema, params, "pg_collation", "collnamespace") else null },
      { schema, params -> if (schema.serverVersion.isOrGreater(9, 5)) checkSecurityPolicies(schema, params) else null }
    )

  /**
   * The smallest age across policy rows and their comments gives the most recent change among
   * policies on tables in the schema; the left join keeps policies that have no description, and
   * least then uses the policy age alone. The schema id is appended to params when the fragment is
   * built.
   */
  @Language("SQL")
  protected fun checkSecurityPolicies(schema: PgBaseSchema, params: MutableList<Any>): String = """(select min(least(pg_catalog.age(P.xmin), pg_catalog.age(D.xmin))) as last_tx
        from pg_catalog.pg_policy P join pg_catalog.pg_class C on C.oid = P.polrelid
          left join pg_catalog.pg_description D on D.objoid = P.oid
        where C.relnamespace = ?::oid)""".also { params.add(schema.objectId) }

  /**
   * The bound value goes to varchar first and then to xid, so every age filter above can compare
   * it as a transaction id.
   */
  override fun xidParam() = "?::varchar::xid"
}
