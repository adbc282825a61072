/*
 * Declares the catalog queries and row shapes used to read a PostgreSQL-style server's databases,
 * roles, tablespaces and schema objects, and builds SQL fragments that measure how recently a
 * schema's catalog rows changed. Every query is fetched once from the Scriptum given at
 * construction, by a name and a result layout. Many object kinds come in pairs: an "Existent"
 * query that returns a column of longs, and a full query whose rows fill one of the nested
 * classes. Those classes are plain mutable holders, and their field names match the SQL column
 * aliases. The check functions each append bind values to a shared params list and return a
 * subquery; schemaCheckers exposes the ones this class contributes.
 */
package com.intellij.database.dialects.postgresgreenplumbase.introspector

import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntroQueries
import com.intellij.database.dialects.postgresbase.model.PgBaseSchema
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.remote.jdba.core.Layouts.columnOfLongs
import com.intellij.database.remote.jdba.core.Layouts.hashMapOf
import com.intellij.database.remote.jdba.core.Layouts.listOf
import com.intellij.database.remote.jdba.core.Layouts.singleOf
import com.intellij.database.remote.jdba.core.Layouts.structOf
import com.intellij.database.remote.jdba.sql.Scriptum
import com.intellij.database.remote.jdba.sql.SqlQuery
import org.intellij.lang.annotations.Language
import kotlin.jvm.JvmField

/**
 * Abstract because it only adds queries and checkers on top of PgBaseIntroQueries. Each property
 * below is resolved through scriptum when the instance is constructed, so a name the Scriptum
 * cannot resolve shows up at that point and not at first use.
 */
@SuppressWarnings("SqlType")
abstract class PgGPlumBaseIntroQueries(scriptum: Scriptum) : PgBaseIntroQueries(scriptum) {
  /**
   * Reads a single Boolean for the current session. It is kept beside the paired user-mapping
   * queries further down, which come in a plain and a SuperUser variant.
   */
  val isSuperUser = scriptum.query("IsSuperUser", singleOf(Boolean::class.java))

  /**
   * Row for one database. Fields start at defaults such as allow_connections = true and are
   * overwritten only by the columns the layout fills.
   */
  class OneDatabase : PgBaseIntroQueries.OwnerHolder {
    @JvmField var id = 0L
    @JvmField var state_number = 0L
    @JvmField var name: String? = null
    @JvmField var description: String? = null
    @JvmField var is_template = false
    @JvmField var allow_connections = true

    @JvmField var owner: String? = null

    // Long.MIN_VALUE is the starting value, so it stays only when the row leaves this column
    // unset; it can never be confused with a real id of 0.
    @JvmField var tablespace_id = Long.MIN_VALUE

    override val ownerName: String? get() = owner
  }
  /**
   * Returns a single column of longs; the argument passed to columnOfLongs here is 1000, while the
   * other Existent queries use 10000.
   */
  val listExistentServerComments = scriptum.query("ListExistentServerComments", columnOfLongs(1000))
  val listDatabases = scriptum.query("ListDatabases", listOf(structOf(OneDatabase::class.java)))

  val serverStartupTime = scriptum.query("ServerStartupTime", singleOf(Long::class.java))


  /**
   * Pairs an object id with an array of Short sub-ids. The array starts empty rather than null, so
   * a row without sub-ids can still be iterated.
   */
  class IdAndSubIds {
    @JvmField var id = 0L
    @JvmField var sub_ids: Array<Short> = emptyArray()
  }

  /**
   * Unlike the other Existent queries, this one returns structs, so each id keeps its own list of
   * sub-ids.
   */
  val listExistentSchemaComments = scriptum.query("ListExistentSchemaComments", listOf(structOf(IdAndSubIds::class.java)))

  class OneAccessMethod {
    @JvmField var access_method_id = 0L
    @JvmField var state_number = 0L
    @JvmField var access_method_name: String? = null
    @JvmField var handler_id = 0L
    @JvmField var handler_name: String? = null
    @JvmField var access_method_type: Character? = null
  }
  /**
   * The Existent query returns only longs, while the query below returns full rows. A caller can
   * compare the two without loading every field.
   */
  val retrieveExistentAccessMethods = scriptum.query("RetrieveExistentAccessMethods", columnOfLongs(10000))
  val retrieveAccessMethods = scriptum.query("RetrieveAccessMethods", listOf(structOf(OneAccessMethod::class.java)))

  /**
   * OwnerHolder is satisfied by returning the raw owner column. The same pattern repeats in every
   * row class that implements it below.
   */
  class OneTablespace : PgBaseIntroQueries.OwnerHolder {
    @JvmField var id = Long.MIN_VALUE
    @JvmField var name: String? = null
    @JvmField var state_number = 0L
    @JvmField var owner: String? = null
    @JvmField var location: String? = null
    @JvmField var options: Array<String>? = null
    @JvmField var comment: String? = null
    override val ownerName: String? get() = owner
  }
  val retrieveExistentTablespaces = scriptum.query("RetrieveExistentTablespaces", columnOfLongs(10000))
  val retrieveTablespaces = scriptum.query("RetrieveTablespaces", listOf(structOf(OneTablespace::class.java)))

  /**
   * The char fields default to a space, which is what remains when a row leaves them unset.
   */
  class OneRule {
    @JvmField var table_id = 0L
    @JvmField var rule_id = 0L
    @JvmField var rule_state_number = 0L
    @JvmField var rule_name: String? = null
    @JvmField var rule_event_code = ' '
    @JvmField var rule_fire_mode = ' '
    @JvmField var rule_is_instead = false
  }
  val retrieveExistentRules = scriptum.query("RetrieveExistentRules", columnOfLongs(10000))
  val retrieveRules = scriptum.query("RetrieveRules", listOf(structOf(OneRule::class.java)))

  /**
   * Flags start at defaults: is_inherit = true and everything else false. conn_limit stays null
   * when the row carries no value for it.
   */
  class OneRole {
    @JvmField var role_name: String? = null
    @JvmField var role_id = 0L
    @JvmField var is_super = false
    @JvmField var is_inherit = true
    @JvmField var can_createrole = false
    @JvmField var can_createdb = false
    @JvmField var can_login = false
    @JvmField var is_replication = false
    @JvmField var conn_limit: Long? = null
    @JvmField var valid_until: String? = null
    @JvmField var bypass_rls = false
    @JvmField var config: Array<String>? = null
    @JvmField var description: String? = null
    @JvmField var role_options: String? = null
  }
  val retrieveRoles = scriptum.query("RetrieveRoles", listOf(structOf(OneRole::class.java)))

  /**
   * The ids start at Long.MIN_VALUE. Because processRoleGrants aliases member to id and roleid to
   * role_id, a filled row holds the member and the granted role.
   */
  class OneRoleGrant {
    @JvmField var id = Long.MIN_VALUE
    @JvmField var role_id = Long.MIN_VALUE
    @JvmField var admin_option = false
  }

  /**
   * Unlike the Scriptum-based queries, this runs inline SQL built on every call. It streams each
   * row to action through processList, which receives the transaction and three null arguments.
   * The rows come grouped by member id, and within one member they are sorted by roleid as text.
   */
  fun processRoleGrants(transaction: DBTransaction, action: (OneRoleGrant) -> Unit) {
    // Sorting roleid::text is lexicographic, not numeric. For example, role ids 20 and 100 under
    // the same member arrive as 100 then 20, because "100" sorts before "20". Any consumer that
    // needs numeric order must sort again.
    SqlQuery("select member id, roleid role_id, admin_option\n" +
                         "          from pg_catalog.pg_auth_members order by id, roleid::text",
                         listOf(rowLayout(OneRoleGrant::class.java, false))).processList(transaction, null, null, null, action)
  }

  /**
   * The numeric sequence settings are nullable Longs, so a missing value stays null instead of
   * becoming 0.
   */
  class OneSequence : PgBaseIntroQueries.OwnerHolder {
    @JvmField var sequence_id = 0L
    @JvmField var sequence_state_number = 0L
    @JvmField var sequence_name: String? = null
    @JvmField var start_value: Long? = null
    @JvmField var min_value: Long? = null
    @JvmField var max_value: Long? = null
    @JvmField var inc_value: Long? = null
    @JvmField var cycle_option = false
    @JvmField var cache_size: Long? = null
    @JvmField var data_type: String? = null
    @JvmField var owner: String? = null
    override val ownerName: String? get() = owner

  }
  val retrieveExistentSequences = scriptum.query("RetrieveExistentSequences", columnOfLongs(10000))
  val retrieveSequences = scriptum.query("RetrieveSequences", listOf(structOf(OneSequence::class.java)))

  class OneDataTypeCheck {
    @JvmField var type_id = 0L
    @JvmField var constraint_id = 0L
    @JvmField var constraint_state_number = 0L
    @JvmField var constraint_name: String? = null
    @JvmField var predicate: String? = null
  }
  val retrieveExistentDataTypeChecks = scriptum.query("RetrieveExistentDataTypeChecks", columnOfLongs(10000))
  val retrieveDataTypeChecks = scriptum.query("RetrieveDataTypeChecks", listOf(structOf(OneDataTypeCheck::class.java)))

  /**
   * Maps a primitive long key to an array of label strings. This is the only query here that uses
   * hashMapOf, so the results arrive keyed, not as a list.
   */
  val retrieveEnumLabels = scriptum.query("RetrieveEnumLabels", hashMapOf(java.lang.Long.TYPE, Array<String>::class.java))

  /**
   * Ids that may be absent (access_method_id, tablespace_id) start at Long.MIN_VALUE. The plain
   * ids start at 0.
   */
  class OneIndex {
    @JvmField var table_id = 0L
    @JvmField var table_kind = ' '
    @JvmField var index_name: String? = null
    @JvmField var index_id = 0L
    @JvmField var state_number = 0L
    @JvmField var is_unique = false
    @JvmField var is_primary = false
    @JvmField var nulls_not_distinct = false
    @JvmField var condition: String? = null
    @JvmField var ancestors: String? = null
    @JvmField var access_method_id = Long.MIN_VALUE
    @JvmField var tablespace_id = Long.MIN_VALUE
    @JvmField var is_inverted = false
  }
  val retrieveExistentIndices = scriptum.query("RetrieveExistentIndices", columnOfLongs(10000))
  val retrieveIndices = scriptum.query("RetrieveIndices", listOf(structOf(OneIndex::class.java)))

  /**
   * Each row describes one column of one index, linked back by index_id. collation and opclass
   * keep both an id, starting at Long.MIN_VALUE, and the text forms with their schema.
   */
  class OneIndexColumn {
    @JvmField var index_id = 0L
    @JvmField var `in_key` = true
    @JvmField var column_position = 0.toShort()
    @JvmField var column_options = 0
    @JvmField var expression: String? = null
    @JvmField var collation = Long.MIN_VALUE
    @JvmField var collation_str: String? = null
    @JvmField var collation_schema: String? = null
    @JvmField var opclass = Long.MIN_VALUE
    @JvmField var opclass_str: String? = null
    @JvmField var opclass_schema: String? = null
    @JvmField var can_order = false
    @JvmField var is_hidden = false
  }
  /**
   * There is no Existent query paired with this one; index columns are fetched only as full rows.
   */
  val retrieveIndexColumns = scriptum.query("RetrieveIndexColumns", listOf(structOf(OneIndexColumn::class.java)))

  class OneTrigger {
    @JvmField var table_id = 0L
    @JvmField var trigger_id = 0L
    @JvmField var trigger_state_number = 0L
    @JvmField var trigger_name: String? = null
    @JvmField var function_id = 0L
    @JvmField var function_args: String? = null
    // bits is a single Byte. The fields beside it carry deferrability, fire mode and the
    // constraint flag separately.
    @JvmField var bits = 0.toByte()
    @JvmField var is_deferrable = false
    @JvmField var is_init_deferred = false
    @JvmField var trigger_fire_mode = ' '
    @JvmField var columns: String? = null
    @JvmField var is_constraint = false
    @JvmField var old_table_name: String? = null
    @JvmField var new_table_name: String? = null
    @JvmField var source_code: String? = null
  }
  val retrieveExistentTriggers = scriptum.query("RetrieveExistentTriggers", columnOfLongs(10000))
  val retrieveTriggers = scriptum.query("RetrieveTriggers", listOf(structOf(OneTrigger::class.java)))

  class OneRuleSource {
    @JvmField var table_kind = ' '
    @JvmField var table_id = 0L
    @JvmField var rule_id = 0L
    @JvmField var source_text: String? = null
  }
  val retrieveRuleSources = scriptum.query("RetrieveRuleSources", listOf(structOf(OneRuleSource::class.java)))

  class OneRelation {
    @JvmField var dependent_id = 0L
    @JvmField var owner_id = 0L
    @JvmField var owner_subobject_id = 0L
  }
  /**
   * Each row links a dependent_id to an owner_id and an owner_subobject_id.
   */
  val retrieveRelations = scriptum.query("RetrieveRelations", listOf(structOf(OneRelation::class.java)))

  class OneExtension {
    @JvmField var id = 0L
    @JvmField var state_number = 0L
    @JvmField var name: String? = null
    @JvmField var version: String? = null
    @JvmField var schema_id = 0L
    @JvmField var schema_name: String? = null
    // available_updates starts as an empty array, so an extension with no updates never leaves it
    // null unless the layout sets null.
    @JvmField var available_updates: Array<String> = emptyArray()
  }
  val retrieveExistentExtensions = scriptum.query("RetrieveExistentExtensions", columnOfLongs(10000))
  val retrieveExtensions = scriptum.query("RetrieveExtensions", listOf(structOf(OneExtension::class.java)))

  class OneExtensionMember {
    @JvmField var extension_id = 0L
    @JvmField var member_id = 0L
  }
  val retrieveExtensionMembers = scriptum.query("RetrieveExtensionMembers", listOf(structOf(OneExtensionMember::class.java)))

  /**
   * Follows the same owner pattern as the other OwnerHolder rows.
   */
  class OneCollation : OwnerHolder {
    @JvmField var id = 0L
    @JvmField var state_number = 0L
    @JvmField var name: String? = null
    @JvmField var lc_collate: String? = null
    @JvmField var lc_ctype: String? = null
    @JvmField var owner: String? = null
    override val ownerName: String? get() = owner

  }
  val retrieveExistentCollations = scriptum.query("RetrieveExistentCollations", columnOfLongs(10000))
  val retrieveCollations = scriptum.query("RetrieveCollations", listOf(structOf(OneCollation::class.java)))

  class OneForeignDataWrapper : OwnerHolder {
    @JvmField var id = 0L
    @JvmField var state_number = 0L
    @JvmField var name: String? = null
    @JvmField var handler: String? = null
    @JvmField var handler_schema: String? = null
    @JvmField var validator: String? = null
    @JvmField var validator_schema: String? = null
    @JvmField var options: Array<String> = emptyArray()
    @JvmField var owner: String? = null
    override val ownerName: String? get() = owner
  }
  val retrieveExistentForeignDataWrappers = scriptum.query("RetrieveExistentForeignDataWrappers", columnOfLongs(10000))
  val retrieveForeignDataWrappers = scriptum.query("RetrieveForeignDataWrappers", listOf(structOf(OneForeignDataWrapper::class.java)))

  class OneForeignServer : OwnerHolder {
    @JvmField var id = 0L
    @JvmField var fdw_id = 0L
    @JvmField var state_number = 0L
    @JvmField var name: String? = null
    @JvmField var type: String? = null
    @JvmField var version: String? = null
    @JvmField var options: Array<String> = emptyArray()
    @JvmField var owner: String? = null
    override val ownerName: String? get() = owner
  }
  val retrieveExistentForeignServers = scriptum.query("RetrieveExistentForeignServers", columnOfLongs(10000))
  val retrieveForeignServers = scriptum.query("RetrieveForeignServers", listOf(structOf(OneForeignServer::class.java)))

  class OneUserMapping {
    @JvmField var id = 0L
    @JvmField var server_id = 0L
    @JvmField var user: String? = null
    @JvmField var options: Array<String> = emptyArray()
  }
  /**
   * Only the SuperUser variant has an Existent query. Both full user-mapping queries below share
   * the OneUserMapping layout; which one runs is left to the caller.
   */
  val retrieveExistentUserMappingsSuperUser = scriptum.query("RetrieveExistentUserMappingsSuperUser", columnOfLongs(10000))
  val retrieveUserMappings = scriptum.query("RetrieveUserMappings", listOf(structOf(OneUserMapping::class.java)))
  val retrieveUserMappingsSuperUser = scriptum.query("RetrieveUserMappingsSuperUser", listOf(structOf(OneUserMapping::class.java)))

  class OneForeignTable : OwnerHolder {
    @JvmField var table_id = 0L
    @JvmField var table_server: String? = null
    @JvmField var table_options: Array<String> = emptyArray()
    @JvmField var owner: String? = null
    override val ownerName: String? get() = owner

  }
  val retrieveForeignTables = scriptum.query("RetrieveForeignTables", listOf(structOf(OneForeignTable::class.java)))

  /**
   * sort_family_id is nullable but starts at Long.MIN_VALUE, so it is null only if the layout
   * writes null. The op_sig and sort_family strings start empty.
   */
  class OneAmOp {
    @JvmField var id = Long.MIN_VALUE
    @JvmField var strategy = 0
    @JvmField var op_id = Long.MIN_VALUE
    @JvmField var op_sig = ""
    @JvmField var sort_family_id: Long? = Long.MIN_VALUE
    @JvmField var sort_family = ""
    @JvmField var family_id = Long.MIN_VALUE
    @JvmField var class_id: Long? = null
  }
  val retrieveExistentAmOps = scriptum.query("RetrieveExistentAmOps", columnOfLongs(10000))
  val retrieveAmOps = scriptum.query("RetrieveAmOps", listOf(structOf(OneAmOp::class.java)))

  class OneAmProc {
    @JvmField var id = Long.MIN_VALUE
    @JvmField var num = 0
    @JvmField var proc_id = Long.MIN_VALUE
    @JvmField var proc_sig = ""
    @JvmField var left_type = ""
    @JvmField var right_type = ""
    @JvmField var family_id = Long.MIN_VALUE
    @JvmField var class_id: Long? = null
  }
  val retrieveExistentAmProcs = scriptum.query("RetrieveExistentAmProcs", columnOfLongs(10000))
  val retrieveAmProcs = scriptum.query("RetrieveAmProcs", listOf(structOf(OneAmProc::class.java)))

  class OneOperatorClass : OwnerHolder {
    @JvmField var id = 0L
    @JvmField var state_number = 0L
    @JvmField var name: String? = null
    @JvmField var in_type: String? = null
    @JvmField var key_type: String? = null
    @JvmField var is_default = false
    @JvmField var owner: String? = null
    override val ownerName: String? get() = owner
    @JvmField var family_id = Long.MIN_VALUE
    @JvmField var family = ""
    @JvmField var access_method_id = Long.MIN_VALUE
  }
  val retrieveExistentOperatorClasses = scriptum.query("RetrieveExistentOperatorClasses", columnOfLongs(10000))
  val retrieveOperatorClasses = scriptum.query("RetrieveOperatorClasses", listOf(structOf(OneOperatorClass::class.java)))

  class OneOperatorFamily : OwnerHolder {
    @JvmField var id = 0L
    @JvmField var state_number = 0L
    @JvmField var name: String? = null
    @JvmField var access_method_id = Long.MIN_VALUE
    @JvmField var owner: String? = null
    override val ownerName: String? get() = owner
  }
  val retrieveExistentOperatorFamilies = scriptum.query("RetrieveExistentOperatorFamilies", columnOfLongs(10000))
  val retrieveOperatorFamilies = scriptum.query("RetrieveOperatorFamilies", listOf(structOf(OneOperatorFamily::class.java)))

  /**
   * Each check function appends its bind values to params, then returns a parenthesized subquery
   * yielding last_tx, the smallest age(xmin) over the matching catalog rows. The smallest age
   * marks the most recent change. Bind values are positional, so the fragment must land in the
   * final SQL in the same order its checker appended to params.
   */
  @Language("SQL")
  protected fun checkEnums(schema: PgBaseSchema, params: MutableList<Any>): String {
    // This adds one value for the single ?::oid placeholder below. The counts must match, or every
    // later bind shifts.
    params.add(schema.objectId)
    return "(select min(pg_catalog.age(E.xmin)) as last_tx\n" +
           "        from pg_catalog.pg_enum E join pg_catalog.pg_type T on T.oid = E.enumtypid\n" +
           "        where T.typnamespace = ?::oid)"
  }

  @Language("SQL")
  protected fun checkIndices(schema: PgBaseSchema, params: MutableList<Any>): String {
    params.add(schema.objectId)
    // Enum, index, trigger and rule checks all filter through the owning pg_class or pg_type row,
    // because the catalog being measured has no namespace column of its own.
    return "(select min(pg_catalog.age(IX.xmin)) as last_tx\n" +
           "        from pg_catalog.pg_index IX join pg_catalog.pg_class IC on IC.oid = IX.indrelid\n" +
           "        where IC.relnamespace = ?::oid)"
  }

  @Language("SQL")
  protected fun checkTriggers(schema: PgBaseSchema, params: MutableList<Any>): String {
    params.add(schema.objectId)
    // The left join keeps triggers that have no comment. PostgreSQL's least ignores NULL, so such
    // a trigger still contributes the age of its own row.
    return "(select min(least(pg_catalog.age(TG.xmin), pg_catalog.age(D.xmin))) as last_tx\n" +
           "        from pg_catalog.pg_trigger TG join pg_catalog.pg_class TC on TC.oid = TG.tgrelid\n" +
           "          left join pg_catalog.pg_description D on D.objoid = TG.oid\n" +
           "        where TC.relnamespace = ?::oid)"
  }

  @Language("SQL")
  protected fun checkRules(schema: PgBaseSchema, params: MutableList<Any>): String {
    params.add(schema.objectId)
    return "(select min(least(pg_catalog.age(RU.xmin), pg_catalog.age(D.xmin))) as last_tx\n" +
           "        from pg_catalog.pg_rewrite RU join pg_catalog.pg_class RC on RC.oid = RU.ev_class\n" +
           "          left join pg_catalog.pg_description D on D.objoid = RU.oid\n" +
           "        where RC.relnamespace = ?::oid)"
  }

  /**
   * Delegates to defaultCheckWithComment with the catalog table and its namespace column. That
   * helper handles the params and the comment join itself.
   */
  protected fun checkOpFamily(schema: PgBaseSchema, params: MutableList<Any>): String {
    return defaultCheckWithComment(schema, params, "pg_opfamily", "opfnamespace")
  }

  protected fun checkOpClass(schema: PgBaseSchema, params: MutableList<Any>): String {
    return defaultCheckWithComment(schema, params, "pg_opclass", "opcnamespace")
  }

  /**
   * Two placeholders need two copies of the schema id, appended in placeholder order. pg_depend
   * links each operator to its operator class.
   */
  @Language("SQL")
  protected fun checkAmOps(schema: PgBaseSchema, params: MutableList<Any>): String {
    params.add(schema.objectId)
    params.add(schema.objectId)
    // AND binds tighter than OR here. A row matches when its class is in the schema, or when it
    // has no class and its family is in the schema.
    return "(select min(pg_catalog.age(O.xmin)) from pg_catalog.pg_amop O\n" +
           "       left join pg_catalog.pg_opfamily F on O.amopfamily = F.oid\n" +
           "       left join pg_catalog.pg_depend D on D.classid = 'pg_amop'::regclass and O.oid = D.objid and D.objsubid = 0\n" +
           "       left join pg_catalog.pg_opclass C on D.refclassid = 'pg_opclass'::regclass and C.oid = D.refobjid and D.refobjsubid = 0\n" +
           "       where C.opcnamespace = ? or C.opcnamespace is null and F.opfnamespace = ?)"
  }

  /**
   * Only one placeholder appears here, so only one value is added. Support procedures are matched
   * through their operator family alone.
   */
  @Language("SQL")
  protected fun checkAmProcs(schema: PgBaseSchema, params: MutableList<Any>): String {
    params.add(schema.objectId)
    return "(select min(pg_catalog.age(P.xmin)) from pg_catalog.pg_amproc P\n" +
           "       left join pg_catalog.pg_opfamily F on P.amprocfamily = F.oid\n" +
           "       where F.opfnamespace = ?)"
  }

  /**
   * Appends the index, rule and trigger checkers after whatever the base class yields. Sequence
   * order fixes the order in which their params are added.
   */
  override fun schemaCheckers(): Sequence<(PgBaseSchema, MutableList<Any>) -> String?> = super.schemaCheckers() +
                                                           sequenceOf(
                                                                      ::checkIndices,
                                                                      ::checkRules, ::checkTriggers)


}
