/*
 * Declares the named SQL introspection queries for PostgreSQL-family databases and the row classes
 * their results are read into. It also builds a check that decides whether a schema changed since
 * earlier saved transactions. Each property fetches its query text from the Scriptum by name when
 * the object is built, paired with a result layout: "Existent" queries return a column of ids,
 * while full queries return lists of the nested structs. checkSchemaChanges asks
 * generateSchemaCheck for SQL plus a parameter list whose order must follow the placeholders, and
 * schemaCheckers supplies the per-catalog subqueries. Comment-fragment queries and ACL processing
 * depend on subclass overrides.
 */
package com.intellij.database.dialects.postgresbase.introspector

import com.intellij.database.dialects.base.introspector.BaseIntroQueries
import com.intellij.database.dialects.postgresbase.model.PgBaseDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseRoot
import com.intellij.database.dialects.postgresbase.model.PgBaseSchema
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.remote.jdba.core.Layouts.columnOfLongs
import com.intellij.database.remote.jdba.core.Layouts.hashMapOf
import com.intellij.database.remote.jdba.core.Layouts.listOf
import com.intellij.database.remote.jdba.core.Layouts.singleOf
import com.intellij.database.remote.jdba.core.Layouts.structOf
import com.intellij.database.remote.jdba.core.ResultLayout
import com.intellij.database.remote.jdba.sql.Scriptum
import com.intellij.database.remote.jdba.sql.SqlQuery
import java.sql.Timestamp
import kotlin.jvm.JvmField
import org.intellij.lang.annotations.Language

/**
 * Every query property is initialized here, in declaration order, as soon as the object is
 * constructed, so a dialect subclass gets a complete set before any of its own fields exist.
 */
abstract class PgBaseIntroQueries(scriptum: Scriptum) : BaseIntroQueries() {
  val listSchemas = scriptum.query("ListSchemas", listOf(structOf(IdNameCommentOwner::class.java)))

  val listExistentLanguages = scriptum.query("ListExistentLanguages", columnOfLongs(10000))
  val listLanguages = scriptum.query("ListLanguages", listOf(structOf(OneLanguage::class.java)))

  val listExistentCasts = scriptum.query("ListExistentCasts", columnOfLongs(10000))
  val listCasts = scriptum.query("ListCasts", listOf(structOf(OneCast::class.java)))

  @JvmField
  val stateNumber = scriptum.query("StateNumber", singleOf(Long::class.java))

  @JvmField
  val currentXid = scriptum.query("CurrentXid", singleOf(Long::class.java))

  val retrieveExistentDataTypes = scriptum.query("RetrieveExistentDataTypes", columnOfLongs(10000))

  val retrieveDataTypes = scriptum.query("RetrieveDataTypes", listOf(structOf(OneDataType::class.java)))

  val retrieveExistentTables = scriptum.query("RetrieveExistentTables", columnOfLongs(10000))

  val retrieveTables = scriptum.query("RetrieveTables", listOf(structOf(OneTable::class.java)))

  val retrieveStructAttributes = scriptum.query("RetrieveStructAttributes", listOf(structOf(OneStructAttribute::class.java)))

  val retrieveColumns = scriptum.query("RetrieveColumns", listOf(structOf(OneColumn::class.java)))

  val retrieveExistentConstraints = scriptum.query("RetrieveExistentConstraints", columnOfLongs(10000))

  val retrieveConstraints = scriptum.query("RetrieveConstraints", listOf(structOf(OneConstraint::class.java)))

  val retrieveUsedArgumentTypes = scriptum.query("RetrieveUsedArgumentTypes", hashMapOf(Long::class.java, String::class.java))

  val retrieveExistentRoutines = scriptum.query("RetrieveExistentRoutines", columnOfLongs(10000))
  val retrieveRoutines = scriptum.query("RetrieveRoutines", listOf(structOf(OneRoutine::class.java)))

  val retrieveExistentAggregates = scriptum.query("RetrieveExistentAggregates", columnOfLongs(10000))
  val retrieveAggregates = scriptum.query("RetrieveAggregates", listOf(structOf(OneAggregate::class.java)))

  val retrieveExistentOperators = scriptum.query("RetrieveExistentOperators", columnOfLongs(10000))
  val retrieveOperators = scriptum.query("RetrieveOperators", listOf(structOf(OneOperator::class.java)))

  val retrieveViewSources = scriptum.query("RetrieveViewSources", listOf(structOf(OneViewSource::class.java)))
  val retrieveFunctionSources = scriptum.query("RetrieveFunctionSources", listOf(structOf(OneFunctionSource::class.java)))

  /**
   * Uses the same id-column layout as the "Existent" queries, with a different argument than the
   * others.
   */
  val listReferencingSchemas = scriptum.query("ListReferencingSchemas", columnOfLongs(10))

  val retrieveSchemaComments = scriptum.query("RetrieveSchemaComments", listOf(structOf(OneComment::class.java)))
  /**
   * Each fragment query goes through loadIfFragmentSupported while the base class is still being
   * constructed, so shouldLoadFragmentQueries runs before any subclass field is initialized; an
   * override must return a value that doesn't depend on subclass state.
   */
  val retrieveSchemaCommentsFragPgClassRels: SqlQuery<List<OneComment>> = loadIfFragmentSupported(listOf(structOf(OneComment::class.java))) { scriptum.query("RetrieveSchemaCommentsFragPgClassRels", it) }
  val retrieveSchemaCommentsFragConstraints: SqlQuery<List<OneComment>> = loadIfFragmentSupported(listOf(structOf(OneComment::class.java))) { scriptum.query("RetrieveSchemaCommentsFragConstraints", it) }
  val retrieveSchemaCommentsFragObjTypes: SqlQuery<List<OneComment>> = loadIfFragmentSupported(listOf(structOf(OneComment::class.java))) { scriptum.query("RetrieveSchemaCommentsFragObjTypes", it) }
  val retrieveSchemaCommentsFragTableTriggers: SqlQuery<List<OneComment>> = loadIfFragmentSupported(listOf(structOf(OneComment::class.java))) { scriptum.query("RetrieveSchemaCommentsFragTableTriggers", it) }
  val retrieveSchemaCommentsFragTableRules: SqlQuery<List<OneComment>> = loadIfFragmentSupported(listOf(structOf(OneComment::class.java))) { scriptum.query("RetrieveSchemaCommentsFragTableRules", it) }
  val retrieveSchemaCommentsFragTableIndices: SqlQuery<List<OneComment>> = loadIfFragmentSupported(listOf(structOf(OneComment::class.java))) { scriptum.query("RetrieveSchemaCommentsFragTableIndices", it) }
  val retrieveSchemaCommentsFragProcs = loadIfFragmentSupported(listOf(structOf(OneComment::class.java))) { scriptum.query("RetrieveSchemaCommentsFragProcs", it) }
  val retrieveSchemaCommentsFragOperators = loadIfFragmentSupported(listOf(structOf(OneComment::class.java))) { scriptum.query("RetrieveSchemaCommentsFragOperators", it) }
  val retrieveSchemaCommentsFragOpClasses = loadIfFragmentSupported(listOf(structOf(OneComment::class.java))) { scriptum.query("RetrieveSchemaCommentsFragOpClasses", it) }
  val retrieveSchemaCommentsFragOpFamilies = loadIfFragmentSupported(listOf(structOf(OneComment::class.java))) { scriptum.query("RetrieveSchemaCommentsFragOpFamilies", it) }
  val retrieveSchemaCommentsFragCollations = loadIfFragmentSupported(listOf(structOf(OneComment::class.java))) { scriptum.query("RetrieveSchemaCommentsFragCollations", it) }
  val retrieveSchemaCommentsFragSecPolicies = loadIfFragmentSupported(listOf(structOf(OneComment::class.java))) { scriptum.query("RetrieveSchemaCommentsFragSecPolicies", it) }

  /**
   * Rows pair an object oid with its xmin; see OneState.
   */
  val retrieveStates = scriptum.query("RetrieveStates", listOf(structOf(OneState::class.java)))

  val retrieveTimeZones = scriptum.query("RetrieveTimeZones", listOf(structOf(OneTimeZone::class.java)))

  val retrieveDateStyle = scriptum.query("RetrieveDateStyle", singleOf(String::class.java))

  val listExistentDatabaseComments = scriptum.query("ListExistentDatabaseComments", columnOfLongs(1000))
  val retrieveDatabaseComments = scriptum.query("RetrieveDatabaseComments", listOf(structOf(OneComment::class.java)))

  /**
   * Holds the current database, schema and timestamp; all three are null until filled.
   */
  class SessionInfo {
    @JvmField
    var current_database: String? = null
    @JvmField
    var current_schema: String? = null
    @JvmField
    var current_timestamp: Timestamp? = null
  }

  /**
   * Schema row: id, state number, name, comment and owner; ownerName exposes owner through
   * OwnerHolder.
   */
  class IdNameCommentOwner : OwnerHolder {
    @JvmField
    var id: Long = 0
    @JvmField
    var state_number: Long = 0
    @JvmField
    var name: String? = null
    @JvmField
    var description: String? = null
    @JvmField
    var owner: String? = null
    override val ownerName: String?
      get() = owner
  }

  /**
   * Language row; id starts at Long.MIN_VALUE, so an unfilled id can be told apart from a real
   * one.
   */
  class OneLanguage {
    @JvmField
    var id = Long.MIN_VALUE
    @JvmField
    var state_number: Long = 0
    @JvmField
    var name: String = ""
    @JvmField
    var trusted: Boolean = false
    @JvmField
    var handler: String = ""
    @JvmField
    var handlerSchema: String = ""
    @JvmField
    var inline: String = ""
    @JvmField
    var inlineSchema: String = ""
    @JvmField
    var validator: String = ""
    @JvmField
    var validatorSchema: String = ""
  }

  /**
   * Cast row; the source, target and function ids start at Long.MIN_VALUE until filled.
   */
  class OneCast {
    @JvmField
    var oid = Long.MIN_VALUE
    @JvmField
    var state_number: Long = 0
    @JvmField
    var castsource_id = Long.MIN_VALUE
    @JvmField
    var castsource_name: String = ""
    @JvmField
    var casttarget_id = Long.MIN_VALUE
    @JvmField
    var casttarget_name: String = ""
    @JvmField
    var castfunc_id = Long.MIN_VALUE
    @JvmField
    var castfunc_name: String = ""
    @JvmField
    var castcontext: Char = ' ' // "i" to allow implicit, "a" to allow implicit in assignment contexts, and "e" to allow only explicit casts.
    @JvmField
    var castmethod: Char = ' ' // "f" means to use a function, "i" means to use I/O conversion (InputFunc and OutputFunc), and "b" means that the types are binary-coercible, thus no conversion is required.
  }

  /**
   * Returns true only when the query yields exactly true; a null result (for example when bool_or
   * sees no rows because the saved age filter removed them) counts as no changes.
   */
  open fun checkSchemaChanges(transaction: DBTransaction, tx: Long, srcTx: Long, schema: PgBaseSchema): Boolean {
    val params = mutableListOf<Any>()
    val check = generateSchemaCheck(schema, tx, srcTx, params)
    // Boolean::class.javaObjectType asks for a nullable java.lang.Boolean, which is why the
    // comparison with true is needed rather than using the value directly.
    return transaction.retrieveOne(Boolean::class.javaObjectType, check, params.toTypedArray()) == true
  }

  // Query parameters: the two saved transaction ids first, then those added by each schema checker
  @Language("SQL")
  fun generateSchemaCheck(schema: PgBaseSchema, tx: Long, srcTx: Long, params: MutableList<Any>): String {
    // tx and srcTx must be added before the checkers run, because their two placeholders come
    // first in the SQL text; the checker sequence is evaluated only inside the string template
    // below, after these adds.
    params.add(tx)
    params.add(srcTx)
    // saved_age is the larger of the two ages, which is the older saved transaction. Each checker
    // yields the smallest xmin age in its catalog, which is the age of the newest change there.
    // For example, with tx age 50 and srcTx age 120, the value is 120, and a pg_class subquery
    // returning 30 satisfies 30 <= 120, so has_changes is true. A subquery over no rows yields a
    // null min, which bool_or skips.
    return """with saved_age as (select greatest(pg_catalog.age(${xidParam()}), pg_catalog.age(${xidParam()})) as "value")
     select bool_or(C.last_tx <= SA."value") as has_changes from
     (
       ${schemaCheckers().mapNotNull { it(schema, params) }.joinToString("\nunion all\n") { it }}
     ) C, saved_age SA
     where sa.value >= 0
    """
  }

  /**
   * Sends the transaction id as a bigint parameter, turns it to text with int8out and parses it as
   * an xid with xidin, so a Long can be passed where pg_catalog.age expects an xid; open so a
   * dialect can change the conversion.
   */
  open fun xidParam() = "pg_catalog.xidin(pg_catalog.int8out(?))"

  /**
   * Checkers run in this order and each appends the schema oid for its own placeholder. A checker
   * that returns null is dropped by mapNotNull, so it must not add a parameter, or later
   * placeholders would be misaligned. The default set covers types, relations, routines, operators
   * and constraints (with their comments) and columns.
   */
  open fun schemaCheckers(): Sequence<(PgBaseSchema, MutableList<Any>) -> String?> = sequenceOf(
    { schema, params -> defaultCheckWithComment(schema, params, "pg_type", "typnamespace") },
    { schema, params -> defaultCheckWithComment(schema, params, "pg_class", "relnamespace") },
    { schema, params -> defaultCheckWithComment(schema, params, "pg_proc", "pronamespace") },
    { schema, params -> defaultCheckWithComment(schema, params, "pg_operator", "oprnamespace") },
    { schema, params -> defaultCheckWithComment(schema, params, "pg_constraint", "connamespace") },
    { schema, params -> checkColumns(schema, params) }
  )

  /**
   * Age of the newest row of one catalog table in the schema, judged only by that table's xmin;
   * appends the schema oid for the ?::oid placeholder.
   */
  @Language("SQL")
  protected fun defaultCheck(schema: PgBaseSchema, params: MutableList<Any>, tableName: String, nspCol: String) =
    "(select min(pg_catalog.age(xmin)) as last_tx from pg_catalog.$tableName where $nspCol = ?::oid)".also { params += schema.objectId }

  /**
   * Same as defaultCheck, but it left-joins pg_description so that editing a comment also counts
   * as a change. least ignores nulls in PostgreSQL, so rows with no description still report their
   * own xmin age.
   */
  @Language("SQL")
  protected fun defaultCheckWithComment(schema: PgBaseSchema, params: MutableList<Any>, tableName: String, nspCol: String) =
    """(select min(least(pg_catalog.age(T.xmin), pg_catalog.age(D.xmin))) as last_tx
    from pg_catalog.$tableName T
      left join pg_catalog.pg_description D on T.oid = D.objoid
    where T.$nspCol = ?::oid)""".also { params += schema.objectId }

  /**
   * Column changes are tracked through pg_attribute rows whose relation lives in the schema,
   * joined via pg_class because pg_attribute has no namespace column.
   */
  @Language("SQL")
  protected fun checkColumns(schema: PgBaseSchema, params: MutableList<Any>) = """select min(pg_catalog.age(A.xmin)) as last_tx
        from pg_catalog.pg_attribute A join pg_catalog.pg_class K on K.oid = A.attrelid
        where K.relnamespace = ?::oid""".also { params += schema.objectId }

  /**
   * Data type row; typeSpec and dimensions come from type_def and dimensions_number through
   * OneTypedObject, and class_id is nullable so a missing relation stays null instead of 0.
   */
  class OneDataType : OwnerHolder, OneTypedObject {
    @JvmField
    var type_id = Long.MIN_VALUE

    @JvmField
    var type_state_number: Long = 0

    @JvmField
    var type_name: String? = null

    @JvmField
    var type_sub_kind: Char = ' '

    @JvmField
    var type_category: Char = ' '

    @JvmField
    var class_id: Long? = null

    @JvmField
    var base_type_id: Long = Long.MIN_VALUE

    @JvmField
    var type_def: String? = null

    @JvmField
    var dimensions_number: Short = 0

    @JvmField
    var default_expression: String? = null

    @JvmField
    var mandatory: Boolean = false

    @JvmField
    var owner: String? = null

    override val ownerName get() = owner

    override val typeSpec get() = type_def

    override val dimensions get() = dimensions_number
  }

  /**
   * Table row; tablespace_id and am_id start at Long.MIN_VALUE, options starts empty and bckp
   * starts true, and these values stand whenever a row doesn't set them.
   */
  class OneTable : OwnerHolder {
    override val ownerName get() = owner

    @JvmField
    var table_kind: Char = ' '

    @JvmField
    var table_name: String? = null

    @JvmField
    var table_id: Long = 0

    @JvmField
    var table_state_number: Long = 0

    @JvmField
    var table_with_oids: Boolean = false

    @JvmField
    var tablespace_id: Long = Long.MIN_VALUE

    @JvmField
    var options: Array<String> = emptyArray()

    @JvmField
    var persistence: String = ""

    @JvmField
    var ancestors: String? = null

    @JvmField
    var successors: String? = null

    @JvmField
    var dist_style: Int = 0

    @JvmField
    var bckp: Boolean = true

    @JvmField
    var is_partition: Boolean = false

    @JvmField
    var partition_key: String? = null

    @JvmField
    var partition_expression: String? = null

    @JvmField
    var is_boundless_view = false

    @JvmField
    var am_id = Long.MIN_VALUE

    @JvmField
    var owner: String? = null
  }

  /**
   * Attribute of a composite type, keyed by type_id and att_position; att_type serves as the type
   * spec.
   */
  class OneStructAttribute : OneTypedObject {

    @JvmField
    var type_id: Long = 0

    @JvmField
    var att_position: Short = 0

    @JvmField
    var att_name: String? = null

    @JvmField
    var att_type: String? = null

    @JvmField
    var att_dropped: Boolean = false

    @JvmField
    var dimensions_number: Short = 0

    override val typeSpec get() = att_type

    override val dimensions get() = dimensions_number
  }

  /**
   * Column row keyed by table_id and column_position; type_spec and dimensions_number are exposed
   * through OneTypedObject.
   */
  class OneColumn : OneTypedObject {
    @JvmField
    var table_id: Long = 0

    @JvmField
    var column_position: Short = 0

    @JvmField
    var column_name: String? = null

    @JvmField
    var column_state_number: Long = 0

    @JvmField
    var type_mod: Int = 0

    @JvmField
    var dimensions_number: Short = 0

    @JvmField
    var type_spec: String? = null

    @JvmField
    var type_id: Long = 0

    @JvmField
    var mandatory: Boolean = false

    @JvmField
    var column_default_expression: String? = null

    @JvmField
    var column_is_inherited: Boolean = false

    @JvmField
    var column_is_dropped: Boolean = false

    @JvmField
    var encoding: String? = null

    @JvmField
    var sortkeyord: Int = 0

    @JvmField
    var options: Array<String> = emptyArray()

    @JvmField
    var distkey: Boolean = false

    /**
     * Nullable, so a missing identity kind stays null rather than taking a placeholder character.
     */
    @JvmField
    var identity_kind: Char? = null


    @JvmField
    var generated: String = ""

    @JvmField
    var is_hidden: Boolean = false

    override val typeSpec get() = type_spec

    override val dimensions get() = dimensions_number
  }

  /**
   * Constraint row; excl_operators holds operator ids and excl_operators_str holds their text
   * forms, both empty by default.
   */
  class OneConstraint {

    @JvmField
    var table_id: Long = 0

    @JvmField
    var con_id: Long = 0

    @JvmField
    var con_state_id: Long = 0

    @JvmField
    var con_name: String? = null

    @JvmField
    var table_kind: Char = ' '

    @JvmField
    var con_kind: Char = ' '

    @JvmField
    var con_columns: String? = null

    @JvmField
    var index_id: Long = 0

    @JvmField
    var ref_table_id: Long = 0

    @JvmField
    var is_deferrable: Boolean = false

    @JvmField
    var is_init_deferred: Boolean = false

    @JvmField
    var ref_columns: String? = null

    @JvmField
    var on_update: Char = ' '

    @JvmField
    var on_delete: Char = ' '

    @JvmField
    var no_inherit: Boolean = false

    @JvmField
    var con_expression: String? = null

    @JvmField
    var excl_operators: Array<Long> = emptyArray()

    @JvmField
    var excl_operators_str: Array<String> = emptyArray()
  }

  /**
   * nArgs defaults to the length of argTypes, or 0 when argTypes is null.
   */
  interface ArgumentHolder : ArgumentNameHolder {
    val argTypes: LongArray?
    val returnType: Long
    val returnsSet: Boolean

    override val argNames: Array<String>?
    override val argModes: Array<String>?

    override val nArgs: Int get() = argTypes?.size ?: 0
  }

  /**
   * Routine row; kind defaults to 'f' and concurrency_kind to 'u' when a row doesn't set them.
   */
  class OneRoutine : ArgumentHolder, OwnerHolder {
    @JvmField
    var r_name: String? = null

    @JvmField
    var owner: String? = null

    @JvmField
    var r_id: Long = 0

    @JvmField
    var r_state_number: Long = 0

    @JvmField
    var lang: String? = null

    @JvmField
    var arg_names: Array<String>? = null

    @JvmField
    var arg_modes: Array<String>? = null

    @JvmField
    var in_arg_types: LongArray? = null

    @JvmField
    var all_arg_types: LongArray? = null

    @JvmField
    var arg_defaults: String? = null

    @JvmField
    var arg_variadic_id: Long = 0

    @JvmField
    var ret_type_id: Long = 0

    @JvmField
    var ret_set: Boolean = false

    override val argNames get() = arg_names

    override val argModes get() = arg_modes

    /**
     * Prefers all_arg_types when it is present and non-empty, otherwise falls back to
     * in_arg_types. For example, all_arg_types = [] and in_arg_types = [23, 25] give [23, 25] and
     * nArgs 2; if both are null, nArgs is 0.
     */
    override val argTypes
      get() = all_arg_types?.takeIf { it.isNotEmpty() } ?: in_arg_types

    override val returnType: Long
      get() = ret_type_id

    override val returnsSet: Boolean
      get() = ret_set

    override val ownerName: String?
      get() = owner

    @JvmField
    var kind: Char = 'f'

    @JvmField
    var volatile_kind: Char = ' '

    @JvmField
    var concurrency_kind: Char = 'u'

    @JvmField
    var is_strict: Boolean = false

    @JvmField
    var is_security_definer: Boolean = false

    @JvmField
    var is_leakproof: Boolean = false

    @JvmField
    var configuration_parameters: Array<String>? = null

    @JvmField
    var cost: Float = 0f

    @JvmField
    var rows: Float = 0f
  }

  /**
   * Aggregate row; argument handling matches OneRoutine, and aggregate_kind defaults to 'n'.
   */
  class OneAggregate : ArgumentHolder, OwnerHolder {
    @JvmField
    var aggregate_id: Long = 0

    @JvmField
    var state_number: Long = 0

    @JvmField
    var aggregate_name: String? = null

    @JvmField
    var transition_function_id: Long = 0

    @JvmField
    var transition_function_name: String? = null

    @JvmField
    var transition_type: Long = 0

    @JvmField
    var final_function_id: Long = 0

    @JvmField
    var final_function_name: String? = null

    @JvmField
    var initial_value: String? = null

    @JvmField
    var final_return_type: Long = 0

    @JvmField
    var arg_names: Array<String>? = null

    @JvmField
    var arg_modes: Array<String>? = null

    @JvmField
    var in_arg_types: LongArray? = null

    @JvmField
    var all_arg_types: LongArray? = null

    @JvmField
    var sort_operator_id: Long = 0

    @JvmField
    var sort_operator_name: String? = null

    @JvmField
    var owner: String? = null

    @JvmField
    var final_extra: Boolean = false

    @JvmField
    var state_size: Long = 0

    @JvmField
    var moving_transition_name: String? = null

    @JvmField
    var moving_transition_id: Long = 0

    @JvmField
    var inverse_transition_name: String? = null

    @JvmField
    var inverse_transition_id: Long = 0

    @JvmField
    var moving_state_type: Long = 0

    @JvmField
    var moving_state_size: Long = 0

    @JvmField
    var moving_final_name: String? = null

    @JvmField
    var moving_final_id: Long = 0

    @JvmField
    var moving_final_extra: Boolean = false

    @JvmField
    var moving_initial_value: String? = null

    override val argNames get() = arg_names

    override val argModes get() = arg_modes

    override val argTypes
      get() = all_arg_types?.takeIf { it.isNotEmpty() } ?: in_arg_types

    /**
     * A final_return_type of 0 means the transition type is returned. For example,
     * final_return_type 0 with transition_type 20 gives 20, while final_return_type 1700 gives
     * 1700.
     */
    override val returnType: Long
      get() = if (final_return_type == 0L) transition_type else final_return_type

    /**
     * An aggregate is never reported as returning a set.
     */
    override val returnsSet: Boolean
      get() = false

    override val ownerName: String?
      get() = owner

    @JvmField
    var aggregate_kind: Char = 'n'

    @JvmField
    var direct_args: Int = 0

    @JvmField
    var combine_function_id: Long = 0

    @JvmField
    var combine_function_name: String? = null

    @JvmField
    var serialization_function_id: Long = 0

    @JvmField
    var serialization_function_name: String? = null

    @JvmField
    var deserialization_function_id: Long = 0

    @JvmField
    var deserialization_function_name: String? = null

    @JvmField
    var concurrency_kind: Char = 'u'
  }

  /**
   * Operator row: argument and result type ids, plus ids and names of the linked functions and
   * operators.
   */
  class OneOperator : OwnerHolder {
    @JvmField
    var op_id: Long = 0

    @JvmField
    var state_number: Long = 0

    @JvmField
    var op_name: String? = null

    override val ownerName: String?
      get() = owner

    @JvmField
    var op_kind: Char = ' '

    @JvmField
    var arg_left_type_id: Long = 0

    @JvmField
    var arg_right_type_id: Long = 0

    @JvmField
    var arg_result_type_id: Long = 0

    @JvmField
    var main_id: Long = 0

    @JvmField
    var main_name: String? = null

    @JvmField
    var restrict_id: Long = 0

    @JvmField
    var restrict_name: String? = null

    @JvmField
    var join_id: Long = 0

    @JvmField
    var join_name: String? = null

    @JvmField
    var com_id: Long = 0

    @JvmField
    var com_name: String? = null

    @JvmField
    var neg_id: Long = 0

    @JvmField
    var neg_name: String? = null

    @JvmField
    var merges: Boolean = false

    @JvmField
    var hashes: Boolean = false

    @JvmField
    var owner: String? = null
  }

  /**
   * View source row; view_name defaults to an empty string and source_text may stay null.
   */
  class OneViewSource {
    @JvmField
    var view_kind: Char = ' '

    @JvmField
    var view_id: Long = 0

    @JvmField
    var view_name: String = ""

    @JvmField
    var source_text: String? = null
  }

  /**
   * Function source row; each text part may be null independently.
   */
  class OneFunctionSource {
    @JvmField
    var id: Long = 0

    @JvmField
    var arguments_def: String? = null

    @JvmField
    var result_def: String? = null

    @JvmField
    var sqlbody_def: String? = null

    @JvmField
    var source_text: String? = null
  }

  /**
   * Defaults to false, which makes every fragment query a stub; override to return true to load
   * the real ones.
   */
  protected open fun shouldLoadFragmentQueries(): Boolean = false

  /**
   * Both branches return a query with the same layout, so callers see the same type either way.
   * The stub's SQL raises an exception only when it runs, so an unsupported fragment fails at
   * execution and not while the object is being built.
   */
  private fun <T : Any> loadIfFragmentSupported(layout: ResultLayout<T>, doLoad: (ResultLayout<T>) -> SqlQuery<T>): SqlQuery<T> = if (shouldLoadFragmentQueries())
    doLoad(layout)
  else
    SqlQuery("raise exception 'this fragment introspection query is not implemented'", layout)

  /**
   * Comment row: object id, optional kind, sub-object number (sub_id) and text.
   */
  class OneComment {
    @JvmField
    var id: Long = 0

    @JvmField
    var kind: Char? = null

    @JvmField
    var sub_id: Short = 0

    @JvmField
    var description: String? = null
  }

  class OneState {
    @JvmField
    var oid: Long = 0
    @JvmField
    var xmin: Long = 0
  }

  /**
   * Time zone row: name and whether daylight saving time is in effect.
   */
  class OneTimeZone {
    @JvmField
    var name: String = ""
    @JvmField
    var is_dst: Boolean = false
  }

  /**
   * Feeds each object ACL in the schema to action; tx is optional and defaults to null.
   */
  abstract fun processObjectAcls(transaction: DBTransaction, sc: PgBaseSchema, tx: Long? = null, action: (OneAcl) -> Unit)

  /**
   * Database-level counterpart of the schema overload.
   */
  abstract fun processObjectAcls(transaction: DBTransaction, db: PgBaseDatabase, tx: Long? = null, action: (OneAcl) -> Unit)

  /**
   * Root-level variant; it alone takes noDbXmin, which defaults to false.
   */
  abstract fun processObjectAcls(transaction: DBTransaction, root: PgBaseRoot, tx: Long? = null, noDbXmin: Boolean = false, action: (OneAcl) -> Unit)

  /**
   * Drops null arguments and returns a typed array; reified T lets the array keep its element
   * type. For example, notNullArrayOf("a", null, "b") gives ["a", "b"].
   */
  protected inline fun <reified T : Any> notNullArrayOf(vararg a: T?) = a.filterNotNull().toTypedArray()

  /**
   * Reports column ACLs in the schema as AttrAcl rows, one per column, identified by object id and
   * attribute position.
   */
  abstract fun processColumnAcls(transaction: DBTransaction, sc: PgBaseSchema, tx: Long? = null, action: (AttrAcl) -> Unit)

  class OneAcl {
    @JvmField
    var object_id: Long = 0

    @JvmField
    var acl: Array<String>? = null
  }

  class AttrAcl {
    @JvmField
    var object_id: Long = 0

    @JvmField
    var attr_position: Short = 0

    @JvmField
    var acl: Array<String>? = null
  }

  /**
   * Argument names, modes and count shared by routines and aggregates through ArgumentHolder.
   */
  interface ArgumentNameHolder {
    val argNames: Array<String>?
    val argModes: Array<String>?
    val nArgs: Int
  }

  /**
   * Lets rows of different kinds expose their owner name the same way.
   */
  interface OwnerHolder {
    val ownerName: String?
  }

  /**
   * Type text and array dimension count shared by data types, attributes and columns.
   */
  interface OneTypedObject {
    val typeSpec: String?
    val dimensions: Short
  }
}
