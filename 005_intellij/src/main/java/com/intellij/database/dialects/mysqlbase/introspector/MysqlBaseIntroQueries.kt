/*
 * Builds and runs the SQL that reads catalog metadata from MySQL-family servers (MySQL, MariaDB,
 * MemSQL, TiDB) for introspection. Most methods assemble a query from a template, append an
 * IN-list filter when a set of names is given, and stream each result row to a caller-supplied
 * action. Each row arrives as an instance of one of the nested classes, whose field names match
 * the query's column aliases. Server kind and version decide which columns are real and which are
 * replaced by literals, so each query always yields the same column set. A few methods instead run
 * SHOW CREATE and return one cell of the single result row.
 */
package com.intellij.database.dialects.mysqlbase.introspector

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.introspector.BaseIntroQueries
import com.intellij.database.dialects.base.introspector.IntrospectionQueryContext
import com.intellij.database.dialects.mysqlbase.MysqlBaseDbms
import com.intellij.database.dialects.mysqlbase.MysqlBaseUtils
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseView
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.remote.jdba.core.Layouts
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.database.script.generator.NamingServices
import com.intellij.database.util.Version
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import java.math.BigDecimal
import java.sql.Timestamp
import kotlin.jvm.JvmField
import org.intellij.lang.annotations.Language
import com.intellij.database.util.common.replicate

/**
 * Query builder for one introspection pass; it keeps no state of its own between calls, so the
 * methods can be called in any order within the given transaction.
 */
class MysqlBaseIntroQueries(parentContext: IntrospectionQueryContext) : BaseIntroQueries(parentContext) {
    private val logger: Logger = Logger.getInstance(MysqlBaseIntroQueries::class.java)

    /**
     * Reads the server's global lower_case_table_names setting, which controls how identifier case
     * is stored and compared, and returns it as a nullable Int.
     */
    fun retrieveCasing(transaction: DBTransaction): Int? =
        transaction.retrieveOne(Integer::class.java, "select @@GLOBAL.lower_case_table_names", null) as Int?

    fun retrieveDefaultEngines(transaction: DBTransaction, dbms: Dbms, engVar: String, tmpEngVar: String): Array<String>? =
        if (dbms == Dbms.MEMSQL) {
            // MemSQL gets a fixed pair of identical engine names without asking the server; on
            // other servers both variable names are spliced straight into the SQL as @@
            // references, and one row with two string cells is read back.
            Array(2) { "MemSQL" }
        } else {
            val layout = Layouts.rowOf(Layouts.arrayOf(2, String::class.java))
            transaction.retrieve(layout, "select @@$engVar, @@$tmpEngVar") as Array<String>?
        }

    /**
     * Three branches, joined with UNION ALL, list tables and views (T or V), routines (R, tagged P
     * or F) and events (E) with their schema. Each branch carries its own #SCHEMAS placeholder, so
     * the caller must bind the schema list once per branch.
     */
    @Language("SQL")
    private val queryAllMajorNames = """-- Retrieve All Major Names
select table_schema as schema_name,
       table_name as major_name,
       case when table_type like '%TABLE' then 'T'
            when table_type like '%VIEW' then 'V'
            end as major_kind,
       cast(null as char(1)) as routine_kind
from information_schema.tables
where table_schema in ( #SCHEMAS )
union all
select routine_schema as schema_name,
       routine_name as major_name,
       'R' as major_kind,
       case when ROUTINE_TYPE like 'P%' then 'P'
            when ROUTINE_TYPE like 'F%' then 'F'
            end as routine_kind
from information_schema.routines
where routine_schema in ( #SCHEMAS )
union all
select event_schema as schema_name,
       event_name as major_name,
       'E' as major_kind,
       cast(null as char(1)) as routine_kind
from information_schema.events
where event_schema in ( #SCHEMAS )
order by 1"""

    /**
     * Streams every major object name in the given schemas to the action, sorted by schema name.
     */
    fun retrieveAllMajorNames(transaction: DBTransaction, schemaNames: Array<String>, action: (OneMajorName) -> Unit) {
        // Builds one "?" per schema joined by commas; for two schemas this gives "?,?".
        val qSigns = ("?").replicate(schemaNames.size, ",", "null")
        val query = queryAllMajorNames.replace("#SCHEMAS", qSigns)
        // The template has three #SCHEMAS lists, one per UNION branch, so the names are bound
        // three times in order: for ["a","b"] the parameters are a,b,a,b,a,b.
        val parameters = schemaNames + schemaNames + schemaNames

        SqlQuery(query, Layouts.listOf(rowLayout(OneMajorName::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Row of queryAllMajorNames: major_kind holds T, V, R or E and routine_kind holds P or F for
     * routines only.
     */
    class OneMajorName {
        @JvmField var schema_name: String = ""
        @JvmField var major_name: String = ""
        @JvmField var major_kind: Char = '\u0000'
        @JvmField var routine_kind: Char = '\u0000'
    }

    /**
     * Lists columns of every table and view in the schemas. It has a single #SCHEMAS list, so
     * callers bind the schema names once.
     */
    @Language("SQL")
    private val queryAllMinorNamesCompatible = """-- Retrieve All Minor Names (compatible)
select T.table_schema as schema_name,
       T.table_name as major_name,
       case when T.table_type like '%TABLE' then 'T'
            when T.table_type like '%VIEW' then 'V'
            end as major_kind,
       C.ordinal_position as position,
       cast(null as char(1)) as direction,
       C.column_name as minor_name
from information_schema.tables T,
     information_schema.columns C
where T.table_schema in ( #SCHEMAS )
  and T.table_schema = C.table_schema
  and T.table_name = C.table_name
order by 1,2,4"""

    @Language("SQL")
    private val queryAllMinorNamesForMysql55 = """-- Retrieve All Minor Names (for Mysql 5.5)
select T.table_schema as schema_name,
       T.table_name as major_name,
       case when T.table_type like '%TABLE' then 'T'
            when T.table_type like '%VIEW' then 'V'
            end as major_kind,
       C.ordinal_position as position,
       cast(null as char(1)) as direction,
       C.column_name as minor_name
from information_schema.tables T,
     information_schema.columns C
where T.table_schema in ( #SCHEMAS )
  and T.table_schema = C.table_schema
  and T.table_name = C.table_name
union all
select specific_schema as schema_name,
       specific_name as major_name,
       'R' as major_kind,
       ordinal_position as position,
       left(parameter_mode,1) as direction,
       parameter_name as minor_name
from information_schema.parameters
where specific_schema in ( #SCHEMAS )
order by 1,2,4"""

    /**
     * Streams column names, and parameter names when allowed, for all objects in the schemas,
     * ordered by schema, object and position.
     */
    fun retrieveAllMinorNames(transaction: DBTransaction, schemaNames: Array<String>,
                              dbms: Dbms, version: Version, withArguments: Boolean,
                              action: (OneMinorName) -> Unit) {
        // Parameters are read only when asked for and only on MySQL 5.5 or newer; MariaDB and the
        // other kinds always use the compatible query.
        val includeArguments = withArguments && dbms == Dbms.MYSQL && version.isOrGreater(*intArrayOf(5, 5))
        var query =
            if (includeArguments) queryAllMinorNamesForMysql55
            else queryAllMinorNamesCompatible
        val qSigns = ("?").replicate(schemaNames.size, ",", "null")
        query = query.replace("#SCHEMAS", qSigns)
        // The parameter count must match the chosen template: 5.5 query with schemas ["a","b"]
        // binds a,b,a,b, while the compatible query binds a,b.
        val parameters =
            if (includeArguments) schemaNames + schemaNames
            else schemaNames

        SqlQuery(query, Layouts.listOf(rowLayout(OneMinorName::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Row of either minor-names query; position starts at 0, and direction is filled only for
     * routine parameters.
     */
    class OneMinorName {
        @JvmField var schema_name: String = ""
        @JvmField var major_name: String = ""
        @JvmField var major_kind: Char = '\u0000'
        @JvmField var position: Short = '\u0000'.code.toShort()
        @JvmField var direction: Char = '\u0000'
        @JvmField var minor_name: String = ""
    }

    fun retrieveSchedulerStatus(transaction: DBTransaction, dbms: Dbms): String? =
        if (dbms == Dbms.MEMSQL) {
            "ON"
        } else {
            transaction.retrieveOne(String::class.java, "select @@event_scheduler", null) as String?
        }

    /**
     * Streams every server collation with its character set and whether it is the default for that
     * set.
     */
    fun processCollations(transaction: DBTransaction, action: (Collation) -> Unit) {
        val query = """-- Retrieve Collations
         select collation_name, character_set_name,
                lower(is_default) = 'yes' as is_default
         from information_schema.collations"""

        SqlQuery(query, Layouts.listOf(rowLayout(Collation::class.java, false))).processList(transaction, null, null, null, action)
    }

    class Collation {
        @JvmField var collation_name: String = ""
        @JvmField var character_set_name: String? = null
        @JvmField var is_default: Boolean = false
    }

    /**
     * Streams rows from mysql.user, restricted to userNames when given; a null list means all
     * users and binds no parameters.
     */
    fun processUsers(transaction: DBTransaction, r: MysqlBaseRoot, userNames: Array<String>?,
                     action: (User) -> Unit) {
        // TiDB gets a reduced column list without SSL, resource limit and role columns, so those
        // User fields keep their defaults.
        if (r.dbms == MysqlBaseDbms.TIDB) {
            val query = ("select Host, User, plugin, authentication_string from mysql.user where "
                    + userFragmentCondition(userNames))
            // The error handler receives any failure; isDenied classifies messages about denied
            // access or unknown databases.
            SqlQuery(query, Layouts.listOf(rowLayout(User::class.java, false))).processList(transaction, userNames, { isDenied(it) }, null, action)
        } else {
            val version = getProperVersion(r)
            // Picks the source of is_role: MariaDB 10.0.5+ has a real is_role column; MySQL 8+
            // uses account_locked under that alias; everything else gets the literal 'N', so the
            // column always exists.
            val isRole =
                if (r.dbms == Dbms.MARIA && version.isOrGreater(*intArrayOf(10, 0, 5))) "is_role"
                else if (r.dbms != Dbms.MARIA) {
                    if (version.isOrGreater(*intArrayOf(8))) "account_locked is_role"
                    else "'N' is_role"
                } else "'N' is_role"
            // Before 5.5 the plugin and authentication_string columns are left out of the select,
            // and User.plugin keeps its empty default.
            val pluginAuth =
                if (version.less(Version.of(5, 5))) ""
                else ", plugin, authentication_string"
            val query = """
      -- Retrieve Users
      select Host, User,
             ssl_type, ssl_cipher, x509_issuer, x509_subject,
             max_questions, max_updates, max_connections, max_user_connections$pluginAuth, $isRole
      from mysql.user
      where ${userFragmentCondition(userNames)}
    """.trimIndent()
            SqlQuery(query, Layouts.listOf(rowLayout(User::class.java, false))).processList(transaction, userNames, { isDenied(it) }, null, action)
        }
    }

    /**
     * Case-insensitive check of the error message for "denied" or "unknown database"; a null
     * message counts as empty and never matches.
     */
    private fun isDenied(t: Throwable) = t.message.orEmpty().contains("denied", true)
            || t.message.orEmpty().contains("unknown database", true)

    /**
     * Row of mysql.user; the resource limits are read as strings, and plugin and is_role keep
     * their defaults when a query variant does not select them.
     */
    class User {
        @JvmField var Host: String = ""
        @JvmField var User: String = ""
        @JvmField var ssl_type: String = ""
        @JvmField var ssl_cipher: String = ""
        @JvmField var x509_issuer: String = ""
        @JvmField var x509_subject: String = ""
        @JvmField var max_questions: String = ""
        @JvmField var max_updates: String = ""
        @JvmField var max_connections: String = ""
        @JvmField var max_user_connections: String = ""
        @JvmField var plugin: String = ""
        @JvmField var is_role: String = ""
    }

    /**
     * Streams role-to-grantee mappings. It tries a mysql schema table first and falls back to
     * information_schema.applicable_roles only when that first query fails.
     */
    fun processRoleGrants(transaction: DBTransaction, r: MysqlBaseRoot, action: (RoleGrant) -> Unit) {
        // Cleared inside the first query's error handler; the fallback runs only when it is false
        // afterwards.
        var ok = true
        if (r.dbms == Dbms.MARIA) {
            // MariaDB stores role mappings in mysql.roles_mapping without a role host, so
            // from_host is selected as null.
            var query = """-- Retrieve Role Grants (Maria)
select null from_host, Role from_user, Host to_host, User to_user, Admin_option with_admin_option
from mysql.roles_mapping order by to_user, to_host"""

            SqlQuery(query, Layouts.listOf(rowLayout(RoleGrant::class.java, false))).processList(transaction, null, { ok = false; isDenied(it) }, null, action)

            // the first query failed: fall back to information_schema
            if (!ok) {
                // The MariaDB fallback selects no hosts, so from_host and to_host keep their
                // defaults; is_grantable is reduced to its first letter, Y or N.
                query = """-- Retrieve Role Grants (Maria attempt B)  
select role_name from_user, grantee to_user, substr(is_grantable, 1, 1) with_admin_option 
from information_schema.applicable_roles order by to_user"""

                SqlQuery(query, Layouts.listOf(rowLayout(RoleGrant::class.java, false))).processList(transaction, null, null, null, action)
            }
        } else {
            // MySQL keeps role edges in mysql.role_edges with hosts on both sides.
            var query = """-- Retrieve Role Grants (MySQL)
select from_host, from_user, to_host, to_user, with_admin_option 
from mysql.role_edges order by to_user, to_host"""

            SqlQuery(query, Layouts.listOf(rowLayout(RoleGrant::class.java, false))).processList(transaction, null, { ok = false; isDenied(it) }, null, action)

            // the first query failed: fall back to information_schema
            if (!ok) {
                val version = getProperVersion(r)
                // The MySQL fallback runs only on 8.0.19 or newer; on older versions a failed
                // first query yields no rows at all.
                if (version.isOrGreater(*intArrayOf(8, 0, 19))) {
                    query = """-- Retrieve Role Grants (MySQL attempt B)  
select role_host from_host, role_name from_user, grantee_host to_host, grantee to_user, substr(is_grantable, 1, 1) with_admin_option 
from information_schema.applicable_roles order by to_user, to_host"""

                    SqlQuery(query, Layouts.listOf(rowLayout(RoleGrant::class.java, false))).processList(transaction, null, null, null, action)
                }
            }
        }
    }

    /**
     * Row shared by every role-grant query; from_user is the role and to_user the grantee it is
     * granted to.
     */
    class RoleGrant {
        @JvmField var from_host: String = ""
        @JvmField var from_user: String = ""
        @JvmField var to_host: String = ""
        @JvmField var to_user: String = ""
        @JvmField var with_admin_option: String = ""
    }

    /**
     * Streams column-level and table-level privileges of one schema in a single result.
     * Table-level rows carry an empty column_name, which tells them apart.
     */
    fun processColumnGrants(transaction: DBTransaction, sc: MysqlBaseSchema, action: (ColumnGrant) -> Unit) {
        val query = """-- Retrieve Column Grants  
select grantee, table_name, column_name, privilege_type, is_grantable
from information_schema.column_privileges
where table_schema = ?
union all
select grantee, table_name, '' column_name, privilege_type, is_grantable
from information_schema.table_privileges
where table_schema = ?
order by table_name, grantee, privilege_type"""

        // One schema-name binding per UNION branch, in the order the two placeholders appear.
        val parameters = arrayOf(sc.getName(), sc.getName())

        SqlQuery(query, Layouts.listOf(rowLayout(ColumnGrant::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Row of processColumnGrants; an empty column_name marks a table-level privilege.
     */
    class ColumnGrant {
        @JvmField var grantee: String = ""
        @JvmField var table_name: String = ""
        @JvmField var column_name: String = ""
        @JvmField var privilege_type: String = ""
        @JvmField var is_grantable: String = ""
    }

    /**
     * TiDB is skipped entirely, so the action is never called for it.
     */
    fun processRoutineGrants(transaction: DBTransaction, sc: MysqlBaseSchema, action: (RoutineGrant) -> Unit) {
        if (sc.root?.dbms == MysqlBaseDbms.TIDB) {
            return
        }
        // Routine privileges come from mysql.procs_priv; is_proc is true for procedures and false
        // for functions.
        val query = """-- Retrieve Routine Grants
select Host, User, Routine_name, Proc_priv, Routine_type = 'PROCEDURE' as is_proc
from mysql.procs_priv where Db = ? """

        val parameters = arrayOf(sc.getName())
        // A denied-access or unknown-database failure is passed to isDenied, because
        // mysql.procs_priv may not be readable.
        SqlQuery(query, Layouts.listOf(rowLayout(RoutineGrant::class.java, false))).processList(transaction, parameters, { isDenied(it) }, null, action)
    }

    /**
     * Row of procs_priv; is_proc defaults to true.
     */
    class RoutineGrant {
        @JvmField var Host: String = ""
        @JvmField var User: String = ""
        @JvmField var Routine_name: String = ""
        @JvmField var Proc_priv: String = ""
        @JvmField var is_proc: Boolean = true
    }

    /**
     * Streams every schema-level privilege on the server, not just those of one schema.
     */
    fun processSchemaGrants(transaction: DBTransaction, action: (SchemaGrant) -> Unit) {
        val query = """select grantee, table_schema, privilege_type, is_grantable from information_schema.schema_privileges"""

        SqlQuery(query, Layouts.listOf(rowLayout(SchemaGrant::class.java, false))).processList(transaction, null, null, null, action)
    }

    /**
     * Streams global privileges into SchemaGrant rows; no table_schema is selected, so that field
     * stays empty.
     */
    fun processServerGrants(transaction: DBTransaction, action: (SchemaGrant) -> Unit) {
        val query = """select grantee, privilege_type, is_grantable from information_schema.user_privileges"""

        SqlQuery(query, Layouts.listOf(rowLayout(SchemaGrant::class.java, false))).processList(transaction, null, null, null, action)
    }

    /**
     * Row shared by schema and server grants; table_schema is empty for server grants.
     */
    class SchemaGrant {
        @JvmField var grantee: String = ""
        @JvmField var table_schema: String = ""
        @JvmField var privilege_type: String = ""
        @JvmField var is_grantable: String = ""
    }

    /**
     * Returns all schemas with their default collation as one list, rather than streaming them.
     */
    fun retrieveSchemas(transaction: DBTransaction): List<Schema> {
        val query = """-- List Schemas  
select schema_name, default_collation_name
from information_schema.schemata"""

        return SqlQuery(query, Layouts.listOf(rowLayout(Schema::class.java, false))).retrieve(transaction, null) as List<Schema>
    }

    class Schema {
        @JvmField var schema_name: String = ""
        @JvmField var default_collation_name: String? = null
    }

    /**
     * Streams tables and views of one schema, optionally limited to tableNames; view_definer is
     * filled only for views through the left join.
     */
    fun processTablesAndViews(transaction: DBTransaction, sc: MysqlBaseSchema, tableNames: Array<String>?,
                              action: (Table) -> Unit) {
        // The filter column is qualified as T.table_name because both joined tables have a
        // table_name column.
        val query = ("""
      -- Retrieve Tables and Views
      select T.table_name      as table_name,
             T.table_type      as table_type,
             T.table_comment   as table_comment,
             T.engine          as engine,
             T.table_collation as table_collation,
             T.create_options  as create_options,
             V.definer         as view_definer
      from information_schema.tables T left join
           information_schema.views V on T.table_schema = V.table_schema and T.table_name = V.table_name
      where T.table_schema = ?
        and ${fragmentFilterCondition(tableNames, "T.table_name")}
    """.trimIndent())

        // The schema name is bound first, then each table name in the IN list in order; a null
        // list adds nothing, and the filter becomes "true".
        val parameters = arrayOf(sc.getName()) + (tableNames ?: emptyArray<String>())

        SqlQuery(query, Layouts.listOf(rowLayout(Table::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Row of processTablesAndViews; table_type holds the server's text, such as BASE TABLE or
     * VIEW.
     */
    class Table {
        @JvmField var table_name: String = ""
        @JvmField var table_type: String = ""
        @JvmField var table_comment: String? = null
        @JvmField var engine: String? = null
        @JvmField var table_collation: String? = null
        @JvmField var create_options: String = ""
        @JvmField var view_definer: String? = null
    }

    /**
     * Streams the next auto-increment value for each table in the schema that has one; tables
     * without a counter are left out by the not-null filter.
     */
    fun processAutoIncrements(transaction: DBTransaction, sc: MysqlBaseSchema, tableNames: Array<String>?,
                              action: (AutoIncValue) -> Unit) {
        val query = ("""   
      -- Retrieve Auto Increments
      select table_name, auto_increment
      from information_schema.tables
      where table_schema = ?
        and auto_increment is not null
        and ${tableFragmentCondition(tableNames)}
    """.trimIndent())

        val parameters = arrayOf(sc.getName()) + (tableNames ?: emptyArray<String>())

        SqlQuery(query, Layouts.listOf(rowLayout(AutoIncValue::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    class AutoIncValue {
        @JvmField var table_name: String = ""
        /**
         * BigDecimal holds counters beyond the range of Long, which an unsigned bigint column can
         * reach.
         */
        @JvmField var auto_increment: BigDecimal = BigDecimal.ONE
    }

    /**
     * Streams one row per index column of one schema, grouped so that each index's columns arrive
     * together in seq_in_index order.
     */
    fun processIndices(transaction: DBTransaction, sc: MysqlBaseSchema, tableNames: Array<String>?,
                       action: (IndexColumn) -> Unit) {
        // When a server lacks index_comment or expression, the template puts "null " before the
        // name, giving "null index_comment", a literal aliased to the same name, so IndexColumn
        // always gets every column.
        val query = ("""
      -- Retrieve Indices
      select table_name,
             index_name,
             ${if (hasIndexComment(sc.root)) "" else "null "}index_comment,
             index_type,
             non_unique,
             column_name,
             sub_part,
             collation,
             ${if (hasFunctionalIndices(sc.root)) "" else "null "}expression
      from information_schema.statistics
      where table_schema = ? 
        and index_schema = ?
        and ${tableFragmentCondition(tableNames)}
      order by index_schema,
               table_name,
               index_name,
               index_type,
               seq_in_index
    """.trimIndent())

        // The schema is bound twice, for table_schema and index_schema, before any table names.
        val parameters = arrayOf(sc.getName(), sc.getName()) + (tableNames ?: emptyArray<String>())

        SqlQuery(query, Layouts.listOf(rowLayout(IndexColumn::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Row of processIndices; column_name may be null and expression set instead, for functional
     * index parts.
     */
    class IndexColumn {
        @JvmField var table_name: String = ""
        @JvmField var index_name: String = ""
        @JvmField var index_comment: String? = null
        @JvmField var index_type: String? = null
        @JvmField var non_unique: Boolean = false
        @JvmField var column_name: String? = null
        @JvmField var sub_part: Int? = null
        @JvmField var expression: String? = null
        @JvmField var collation: String? = null
    }

    /**
     * Streams table constraints of one schema; the enforced flag is real only on non-MariaDB
     * servers when hasChecks is true.
     */
    fun processConstraints(transaction: DBTransaction, sc: MysqlBaseSchema, hasChecks: Boolean, tableNames: Array<String>?,
                           action: (Constraint) -> Unit) {
        val root = sc.root
        // On MariaDB, or without check support, the literal false fills the enforced column;
        // otherwise it compares c.enforced with 'YES'.
        val enforced = if (root?.dbms == Dbms.MARIA || !hasChecks) "false" else "c.enforced = 'YES'"
        val query = ("""
      -- Retrieve Constraints
      select c.constraint_name,
             c.constraint_schema,
             c.table_name,
             c.constraint_type,
             $enforced enforced
      from information_schema.table_constraints c
      where c.table_schema = ? 
        and ${tableFragmentCondition(tableNames)}
      """.trimIndent())

        val parameters = arrayOf(sc.getName()) + (tableNames ?: emptyArray<String>())

        SqlQuery(query, Layouts.listOf(rowLayout(Constraint::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Row of processConstraints; enforced defaults to true, but every query variant selects it.
     */
    class Constraint {
        @JvmField var constraint_name: String = ""
        @JvmField var constraint_schema: String = ""
        @JvmField var table_name: String = ""
        @JvmField var constraint_type: String = ""
        @JvmField var enforced: Boolean = true
    }

    /**
     * Streams foreign-key rules from referential_constraints, filtered by constraint name and, on
     * MariaDB only, by table name.
     */
    fun processForeignKeys(transaction: DBTransaction, conSc: MysqlBaseSchema, tableNames: Array<String>?,
                           fkNames: Set<String>?, action: (ForeignKey) -> Unit) {
        val root = conSc.root
        val isMaria =  root?.dbms == Dbms.MARIA
        // Only MariaDB filters and reports by table; elsewhere tabNames is null, so the table
        // condition becomes "true" and binds nothing.
        val tabNames = if (isMaria) tableNames else null
        // Outside MariaDB, table_name is selected as a null literal, so the column still exists
        // for ForeignKey.
        val query = ("""
      -- Retrieve Foreign Keys
      select r.constraint_name,
             ${if (isMaria) "r.table_name" else "null table_name"},
             r.match_option,
             r.update_rule,
             r.delete_rule
      from information_schema.referential_constraints r
      where r.constraint_schema = ?
        and ${constraintFragmentCondition(fkNames)}
        and ${tableFragmentCondition(tabNames)}
    """.trimIndent())

        // Bindings follow the placeholder order: schema, then fkNames, then table names. For
        // fkNames {"fk1"} with null tables on MySQL this binds schema and fk1.
        val parameters = arrayOf(conSc.getName()) + (fkNames ?: setOf<String>()) + (tabNames ?: emptyArray<String>())

        SqlQuery(query, Layouts.listOf(rowLayout(ForeignKey::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Row of processForeignKeys; table_name is filled only on MariaDB.
     */
    class ForeignKey {
        @JvmField var constraint_name: String = ""
        @JvmField var table_name: String = ""
        @JvmField var match_option: String? = null
        @JvmField var update_rule: String = ""
        @JvmField var delete_rule: String = ""
    }

    /**
     * Streams check constraints, filtered like processForeignKeys: by constraint name always, and
     * by table only on MariaDB.
     */
    fun processCheckConstraints(transaction: DBTransaction, sc: MysqlBaseSchema, tableNames: Array<String>?,
                                checkNames: Set<String>?, action: (CheckConstraint) -> Unit) {
        val root = sc.root
        val isMaria =  root?.dbms == Dbms.MARIA
        val tabNames = if (isMaria) tableNames else null
        // column_level comes from ck.level only on MariaDB 10.5.10 or newer with a known server
        // version; otherwise it is the literal false.
        val query = ("""
      -- Retrieve Check Constraints
      select ck.constraint_name,
             ${if (isMaria) "ck.table_name" else "null table_name"},
             ck.check_clause,
             ${if (isMaria && root!!.serverVersion?.isOrGreater(*intArrayOf(10, 5, 10)) ?: false) "ck.level = 'Column'" else "false"} column_level
      from information_schema.check_constraints ck
      where ck.constraint_schema = ?
        and ${constraintFragmentCondition(checkNames)}
        and ${tableFragmentCondition(tabNames)}
    """.trimIndent())

        // Bindings follow the placeholder order: schema, then check names, then MariaDB-only table
        // names.
        val parameters = arrayOf(sc.getName()) + (checkNames ?: setOf<String>()) + (tabNames ?: emptyArray<String>())

        SqlQuery(query, Layouts.listOf(rowLayout(CheckConstraint::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Row of processCheckConstraints; column_level is true for checks defined at column level.
     */
    class CheckConstraint {
        @JvmField var constraint_name: String = ""
        @JvmField var table_name: String = ""
        @JvmField var check_clause: String? = null
        @JvmField var column_level: Boolean = false
    }

    /**
     * Streams the columns of foreign keys, the only key_column_usage rows with a referenced
     * column, ordered by table, constraint and position.
     */
    fun processConstraintColumns(transaction: DBTransaction, sc: MysqlBaseSchema, tableNames: Array<String>?,
                                 action: (ConstraintColumn) -> Unit) {
        val query = ("""
      -- Retrieve Constraint Columns
      select constraint_name,
             table_name,
             column_name,
             referenced_table_schema,
             referenced_table_name,
             referenced_column_name
      from information_schema.key_column_usage
      where table_schema = ?
        and referenced_column_name is not null
        and ${tableFragmentCondition(tableNames)}
      order by table_name,
               constraint_name,
               ordinal_position
    """.trimIndent())

        val parameters = arrayOf(sc.getName()) + (tableNames ?: emptyArray<String>())

        SqlQuery(query, Layouts.listOf(rowLayout(ConstraintColumn::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Row of processConstraintColumns, pairing a local column with the schema, table and column it
     * references.
     */
    class ConstraintColumn {
        @JvmField var constraint_name: String = ""
        @JvmField var table_name: String = ""
        @JvmField var column_name: String = ""
        @JvmField var referenced_table_schema: String? = null
        @JvmField var referenced_table_name: String? = null
        @JvmField var referenced_column_name: String? = null
    }

    /**
     * Streams routine metadata for one schema, optionally limited to routineNames.
     */
    fun processRoutines(transaction: DBTransaction, sc: MysqlBaseSchema, routineNames: Array<String>?,
                        action: (Routine) -> Unit) {
        // cast(... as char(1)) keeps only the first letter, for example DEFINER becomes D and
        // CONTAINS SQL becomes C, to fit the Char fields of Routine.
        val query = ("""
      -- Retrieve Routines
      select routine_name,
             routine_type,
             routine_definition,
             routine_comment,
             dtd_identifier,
             definer,
             is_deterministic = 'YES' is_deterministic,
             cast(sql_data_access as char(1)) sql_data_access,
             cast(security_type as char(1)) security_type
      from information_schema.routines
      where routine_schema = ?
        and ${routineFragmentCondition(routineNames)}
    """.trimIndent())

        val parameters = arrayOf(sc.getName()) + (routineNames ?: emptyArray<String>())

        SqlQuery(query, Layouts.listOf(rowLayout(Routine::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Streams only routine names and bodies into Routine rows; every other field keeps its
     * default.
     */
    fun processRoutineSources(transaction: DBTransaction, sc: MysqlBaseSchema, routineNames: Array<String>?,
                              action: (Routine) -> Unit) {
        val query = ("""
      -- Retrieve Routine Sources
      select routine_name, routine_definition
      from information_schema.routines
      where routine_schema = ?
        and ${routineFragmentCondition(routineNames)}
    """.trimIndent())

        val parameters = arrayOf(sc.getName()) + (routineNames ?: emptyArray<String>())

        SqlQuery(query, Layouts.listOf(rowLayout(Routine::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Row shared by processRoutines and processRoutineSources; is_deterministic, sql_data_access
     * and security_type default to true, N and I.
     */
    class Routine {
        @JvmField var routine_name: String = ""
        @JvmField var routine_type: String = ""
        @JvmField var routine_definition: String? = null
        @JvmField var routine_comment: String? = null
        @JvmField var dtd_identifier: String = ""
        @JvmField var definer: String? = null
        @JvmField var is_deterministic: Boolean = true
        @JvmField var sql_data_access: Char = 'N'
        @JvmField var security_type: Char = 'I'
    }

    /**
     * Returns whether information_schema has a parameters table by checking for any matching row,
     * with names compared in lower case.
     */
    fun retrieveParametersTableExists(transaction: DBTransaction): Boolean {
        val layout = Layouts.existence()
        val query = """-- Check Parameters Table Exists
        select 1 from information_schema.tables
        where lower(table_schema) = 'information_schema'
          and lower(table_name) = 'parameters'"""
        return transaction.retrieve(layout, query) as Boolean
    }

    /**
     * Streams routine parameters of one schema, ordered by routine and position.
     */
    fun processRoutineParams(transaction: DBTransaction, sc: MysqlBaseSchema, routineNames: Array<String>?,
                             action: (Parameter) -> Unit) {
        // ordinal_position > 0 drops the row at position 0, which information_schema.parameters
        // uses for a function's return type.
        val query = ("""
      -- Retrieve Routine Parameters
      select specific_name,
             ordinal_position,
             parameter_name,
             parameter_mode,
             dtd_identifier
      from information_schema.parameters
      where specific_schema = ?
        and ordinal_position > 0
        and ${fragmentFilterCondition(routineNames, "specific_name")}
      order by specific_name, ordinal_position
    """.trimIndent())

        val parameters = arrayOf(sc.getName()) + (routineNames ?: emptyArray<String>())

        SqlQuery(query, Layouts.listOf(rowLayout(Parameter::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Row of processRoutineParams; specific_name is the owning routine's name.
     */
    class Parameter {
        @JvmField var specific_name: String = ""
        @JvmField var ordinal_position: Short = '\u0000'.code.toShort()
        @JvmField var parameter_name: String = ""
        @JvmField var parameter_mode: String = ""
        @JvmField var dtd_identifier: String = ""
    }

    /**
     * Streams partition and subpartition rows; the partition_name filter leaves out the single
     * null row that unpartitioned tables have.
     */
    fun processSubpartitions(transaction: DBTransaction, sc: MysqlBaseSchema, tableNames: Array<String>?,
                             action: (Subpartition) -> Unit) {
        val query = ("""
      -- Retrieve Subpartitions
      select table_name, partition_name, subpartition_name, partition_ordinal_position,
         subpartition_ordinal_position, partition_method, subpartition_method, partition_expression,
         subpartition_expression, partition_description, partition_comment/*, tablespace_name*/
      from information_schema.partitions
      where partition_name is not null
        and table_schema = ?
        and ${tableFragmentCondition(tableNames)}
    """.trimIndent())

        val parameters = arrayOf(sc.getName()) + (tableNames ?: emptyArray<String>())

        SqlQuery(query, Layouts.listOf(rowLayout(Subpartition::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Row of processSubpartitions; subpartition fields are null or default when a partition has no
     * subpartitions.
     */
    class Subpartition {
        @JvmField var table_name: String = ""
        @JvmField var partition_name: String = ""
        @JvmField var subpartition_name: String = ""
        @JvmField var partition_ordinal_position: Short = '\u0000'.code.toShort()
        @JvmField var subpartition_ordinal_position: Short = '\u0000'.code.toShort()
        @JvmField var partition_method: String = ""
        @JvmField var subpartition_method: String = ""
        @JvmField var partition_expression: String = ""
        @JvmField var subpartition_expression: String? = null
        @JvmField var partition_description: String? = null
        @JvmField var partition_comment: String? = null
    }

    /**
     * Streams columns of one schema, ordered by table and position.
     */
    fun processColumns(transaction: DBTransaction, root: BasicRoot, sc: BasicSchema, tableNames: Array<String>?,
                       action: (Column) -> Unit) {
        val dbms = root.dbms
        // The version is the matching MySQL version for the root; if none is found,
        // Version.INFINITY is used for the check.
        val hasGeneratedExpression = hasGeneratedExpression(dbms, getProperVersion(root))
        // Without generated-column support, generation_expression becomes "null as
        // generation_expression", so Column still receives the field.
        val query = ("""
      -- Retrieve Columns
      select ordinal_position,
             column_name,
             column_type,
             column_default,
             ${if (hasGeneratedExpression) "" else "null as "}generation_expression,
             table_name,
             column_comment,
             is_nullable,
             extra,
             collation_name
      from information_schema.columns
      where table_schema = ?
        and ${tableFragmentCondition(tableNames)}
      order by table_name, ordinal_position
    """.trimIndent())

        val parameters = arrayOf(sc.getName()) + (tableNames ?: emptyArray<String>())

        SqlQuery(query, Layouts.listOf(rowLayout(Column::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Row of processColumns; is_nullable and extra hold the server's text as is.
     */
    class Column {
        @JvmField var ordinal_position: Short = '\u0000'.code.toShort()
        @JvmField var column_name:String = ""
        @JvmField var column_type:String = ""
        @JvmField var column_default:String? = null
        @JvmField var generation_expression:String? = null
        @JvmField var table_name: String = ""
        @JvmField var column_comment: String? = null
        @JvmField var is_nullable: String? = null
        @JvmField var extra: String? = null
        @JvmField var collation_name: String? = null
    }

    /**
     * Streams view bodies of one schema; the filter column is table_name, because
     * information_schema.views names views that way.
     */
    fun processViews(transaction: DBTransaction, sc: MysqlBaseSchema, viewNames: Array<String>?,
                     action: (View) -> Unit) {
        val query = ("""
      -- Retrieve Views with Sources
      select table_name, view_definition
      from information_schema.views
      where table_schema = ?
        and ${tableFragmentCondition(viewNames)}
    """.trimIndent())

        val parameters = arrayOf(sc.getName()) + (viewNames ?: emptyArray<String>())

        SqlQuery(query, Layouts.listOf(rowLayout(View::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Row of processViews holding the stored view body.
     */
    class View {
        @JvmField var table_name: String = ""
        @JvmField var view_definition: String? = null
    }

    /**
     * Streams trigger headers of one schema; the filter applies to the table a trigger belongs to,
     * not to the trigger name.
     */
    fun processTriggers(transaction: DBTransaction, sc: MysqlBaseSchema, tableNames: Array<String>?,
                        action: (Trigger) -> Unit) {
        val query = ("""
      -- Retrieve Triggers
      select trigger_name,
             event_object_table,
             event_manipulation,
             action_timing,
             definer
      from information_schema.triggers
      where trigger_schema = ?
        and ${fragmentFilterCondition(tableNames, "event_object_table")}
    """.trimIndent())

        val parameters = arrayOf(sc.getName()) + (tableNames ?: emptyArray<String>())

        SqlQuery(query, Layouts.listOf(rowLayout(Trigger::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Like processTriggers, filtered by owning table, but reads the trigger body.
     */
    fun processTriggerSources(transaction: DBTransaction, sc: MysqlBaseSchema, tableNames: Array<String>?,
                              action: (Trigger) -> Unit) {
        val query = ("""
      -- Retrieve Trigger Sources
      select trigger_name,
             event_object_table,
             action_statement
      from information_schema.triggers
      where trigger_schema = ?
        and ${fragmentFilterCondition(tableNames, "event_object_table")}
    """.trimIndent())

        val parameters = arrayOf(sc.getName()) + (tableNames ?: emptyArray<String>())

        SqlQuery(query, Layouts.listOf(rowLayout(Trigger::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Row shared by both trigger queries; fields not selected keep their defaults.
     */
    class Trigger {
        @JvmField var trigger_name: String = ""
        @JvmField var event_manipulation: String = ""
        @JvmField var event_object_table: String = ""
        @JvmField var action_statement: String? = null
        @JvmField var action_timing: String? = null
        @JvmField var definer: String? = null
    }

    /**
     * Streams event metadata of one schema, turning event type and on-completion text into
     * booleans.
     */
    fun processEvents(transaction: DBTransaction, sc: MysqlBaseSchema, eventNames: Array<String>?,
                      action: (Event) -> Unit) {
        // coalesce(starts, execute_at) gives one-time events, which have only execute_at, a start
        // value; both times are cast to text.
        val query = ("""
      -- Retrieve Events
      select event_name,
             event_comment,
             definer,
             event_type = 'RECURRING' recurring,
             interval_value,
             interval_field,
             cast(coalesce(starts, execute_at) as char) starts,
             cast(ends as char) ends,
             status,
             on_completion = 'PRESERVE' preserve,
             last_executed
      from information_schema.events
      where event_schema = ?
        and ${eventFragmentCondition(eventNames)}
    """.trimIndent())

        val parameters = arrayOf(sc.getName()) + (eventNames ?: emptyArray<String>())

        // The error handler gets any failure and checks whether the message mentions a disabled
        // scheduler.
        SqlQuery(query, Layouts.listOf(rowLayout(Event::class.java, false))).processList(transaction, parameters, { it.message?.contains("scheduler is disabled") == true }, null, action)
    }

    /**
     * Streams only event names and bodies into Event rows.
     */
    fun processEventSources(transaction: DBTransaction, sc: MysqlBaseSchema, eventNames: Array<String>?,
                            action: (Event) -> Unit) {
        val query = ("""
      -- Retrieve Event Sources  
      select event_name,
             event_definition
      from information_schema.events
      where event_schema = ?
        and ${eventFragmentCondition(eventNames)}
    """.trimIndent())

        val parameters = arrayOf(sc.getName()) + (eventNames ?: emptyArray<String>())

        SqlQuery(query, Layouts.listOf(rowLayout(Event::class.java, false))).processList(transaction, parameters, null, null, action)
    }

    /**
     * Row shared by both event queries; preserve is nullable, unlike recurring.
     */
    class Event {
        @JvmField var event_name: String = ""
        @JvmField var event_comment: String? = null
        @JvmField var definer: String? = null
        @JvmField var recurring: Boolean = false
        @JvmField var interval_value: String? = null
        @JvmField var interval_field: String? = null
        @JvmField var starts: String? = null
        @JvmField var ends: String? = null
        @JvmField var status: String? = null
        @JvmField var preserve: Boolean? = null
        @JvmField var last_executed: Timestamp? = null
        @JvmField var event_definition: String? = null
    }

    /**
     * Runs SHOW CREATE FUNCTION or PROCEDURE on the routine's quoted name and returns the third
     * cell, the create statement, or null without a row.
     */
    fun retrieveOneRoutineSource(transaction: DBTransaction, r: MysqlBaseRoutine): String? {
        val dbms = r.schema?.root?.dbms
        // The expected row width depends on the server kind: five string cells on MemSQL and six
        // elsewhere.
        val layout = Layouts.rowOf(Layouts.arrayOf(if (dbms == Dbms.MEMSQL)5 else 6, String::class.java))
        val query = "show create " + (if (r.routineKind == DasRoutine.Kind.FUNCTION)
            "function"
        else
            "procedure") + ' ' + fqName(r)
        val ss = transaction.retrieve(layout, query) as Array<String>?
        return ss?.getOrNull(2)
    }

    /**
     * Runs SHOW CREATE TRIGGER and returns the third cell of a six-cell row, or null when no row
     * comes back.
     */
    fun retrieveOneTriggerSource(transaction: DBTransaction, r: MysqlBaseTrigger): String? {
        val layout = Layouts.rowOf(Layouts.arrayOf(6, String::class.java))
        val query = "show create trigger " + fqName(r)
        val ss = transaction.retrieve(layout, query) as Array<String>?
        return ss?.getOrNull(2)
    }

    /**
     * Requires the view to have a schema; it delegates with mbView false, so no error is ignored.
     */
    fun retrieveOneViewSource(transaction: DBTransaction, v: MysqlBaseView): String? {
        return retrieveOneViewSource(transaction, v.schema!!, v.getName(), false)
    }

    /**
     * Runs SHOW CREATE VIEW and returns the second cell, the create statement. When mbView is
     * true, errors whose message contains VIEW or denied go to the handler, which accepts them.
     */
    fun retrieveOneViewSource(transaction: DBTransaction, s: MysqlBaseSchema, name: String, mbView: Boolean): String? = try {
        val layout = Layouts.rowOf(Layouts.arrayOf(4, String::class.java))
        val ss = transaction.retrieve(
            layout,
            "show create view " + fqName(s, name, ObjectKind.VIEW), null,
            { val msg = it.message ?: ""
            mbView && (msg.contains("VIEW") || msg.contains("denied")) }
        ) as Array<String>?
        ss?.getOrNull(1)
    } catch (e: ProcessCanceledException) {
        // A cancellation during the query is passed to traceException and the method returns null,
        // so no exception reaches the caller.
        traceException(null, e)
        null
    }

    /**
     * Runs SHOW CREATE EVENT and returns the fourth of seven cells, the create statement.
     */
    fun retrieveOneEventSource(transaction: DBTransaction, r: MysqlBaseEvent): String? {
        val layout = Layouts.rowOf(Layouts.arrayOf(7, String::class.java))
        val ss = transaction.retrieve(layout, "show create event " + fqName(r)) as Array<String>?
        return ss?.getOrNull(3)
    }

    /**
     * Runs SHOW CREATE TABLE and returns the second cell of the two-cell row, the create
     * statement.
     */
    fun retrieveOneTableSource(transaction: DBTransaction, r: MysqlBaseTable): String? {
        val layout = Layouts.rowOf(Layouts.arrayOf(2, String::class.java))
        val ss = transaction.retrieve(layout, "show create table " + fqName(r)) as Array<String>?
        return ss?.getOrNull(1)
    }

    private fun eventFragmentCondition(eventNames: Array<String>?): String {
        return fragmentFilterCondition(eventNames, "event_name")
    }

    private fun tableFragmentCondition(tableNames: Array<String>?): String {
        return fragmentFilterCondition(tableNames, "table_name")
    }

    private fun routineFragmentCondition(routineNames: Array<String>?): String {
        return fragmentFilterCondition(routineNames, "routine_name")
    }

    /**
     * Takes a Set, so it passes the size directly; a null set yields no filter.
     */
    private fun constraintFragmentCondition(constraintNames: Set<String>?): String {
        return fragmentFilterCondition(constraintNames?.size, "constraint_name")
    }

    private fun userFragmentCondition(userNames: Array<String>?): String {
        return fragmentFilterCondition(userNames, "User")
    }

    /**
     * Turns an optional name array into a size for the count-based overload.
     */
    private fun fragmentFilterCondition(fragmentNames: Array<String>?, columnName: String): String {
        return fragmentFilterCondition(fragmentNames?.size, columnName)
    }

    /**
     * A null count means no filter, "true"; otherwise it gives an IN list with one "?" per name,
     * so three names on table_name become "table_name in (?, ?, ?)".
     */
    private fun fragmentFilterCondition(nParams: Int?, columnName: String): String {
        return if (nParams == null) "true"
        else columnName + " in (" + fragmentFilterConditionQuestionParams(nParams) + ')'
    }

    /**
     * Requires the element to have a schema and builds the name from the element's own kind.
     */
    private fun fqName(element: BasicNamedElement): String{
        return fqName(element.schema!!, element.getName(), element.getKind())
    }

    /**
     * Quotes the schema and object names with the naming service for the model's DBMS and joins
     * them with a dot. The schema must belong to a model.
     */
    private fun fqName(schema: BasicSchema, objName: String, objKind: ObjectKind): String {
        val model = schema.model!!
        val dbms = model.root.dbms
        val ns = NamingServices.getNamingService(dbms, model)
        return  ns.enquote(schema.getName(), ObjectKind.SCHEMA) + '.' + ns.enquote(objName, objKind)
    }

    private fun hasCollate(root: MysqlBaseRoot?): Boolean {
        val dbms = root?.dbms
        return dbms != Dbms.MEMSQL && dbms != MysqlBaseDbms.TIDB
    }

    private fun hasOrderBy(root: MysqlBaseRoot?): Boolean {
        return root?.dbms != Dbms.MEMSQL
    }

    /**
     * Index comments count as present on MemSQL, when no root is known, or from version 5.5.
     */
    private fun hasIndexComment(root: MysqlBaseRoot?): Boolean {
        return root?.dbms == Dbms.MEMSQL || root == null || getProperVersion(root).isOrGreater(*intArrayOf(5, 5))
    }

    /**
     * Functional index expressions are read only for DBMS kinds in the MySQL group, with a root at
     * version 8.0.13 or newer.
     */
    private fun hasFunctionalIndices(root: MysqlBaseRoot?): Boolean {
        val dbms = root?.dbms
        return dbms != null && dbms.`in`(Dbms.MYSQL.hSet) &&
                root != null && getProperVersion(root).isOrGreater(*intArrayOf(8, 0, 13))
    }

    /**
     * Generated columns: never on MemSQL, MariaDB from 10.2.5, and any other kind from 5.7.
     */
    private fun hasGeneratedExpression(dbms: Dbms,serverVersion: Version): Boolean {
        return if (dbms == Dbms.MEMSQL)
            false
        else if (dbms == Dbms.MARIA)
            serverVersion.isOrGreater(*intArrayOf(10, 2, 5))
        else
            serverVersion.isOrGreater(*intArrayOf(5, 7))
    }

    /**
     * Maps the root's DBMS and server version to a matching MySQL version, and falls back to
     * Version.INFINITY when none results.
     */
    private fun getProperVersion(root: BasicRoot): Version = MysqlBaseUtils.getMysqlMatchingVersion(root.dbms, root.serverVersion) ?: Version.INFINITY

    /**
     * Gives n question marks joined by comma and space, for example "?, ?" for n = 2.
     */
    private fun fragmentFilterConditionQuestions(n: Int): String {
        return ("?").replicate(n, ", ")
    }

    /**
     * A null count gives an empty string instead of any placeholders.
     */
    private fun fragmentFilterConditionQuestionParams(nParams: Int?): String {
        return if (nParams != null) fragmentFilterConditionQuestions(nParams) else ""
    }

}
