package com.intellij.database.dialects.sqlite.introspector

import com.intellij.database.dialects.base.introspector.BaseIntroQueries
import com.intellij.database.dialects.sqlite.generator.SqliteNamingService
import com.intellij.database.dialects.sqlite.model.SqliteIndex
import com.intellij.database.dialects.sqlite.model.SqliteLikeTable
import com.intellij.database.dialects.sqlite.model.SqliteSchema
import com.intellij.database.dialects.sqlite.model.SqliteTable
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.remote.jdba.core.Layouts
import com.intellij.database.remote.jdba.exceptions.DBException
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.database.util.Version
import kotlin.jvm.JvmField

object SqliteIntroQueries : BaseIntroQueries() {

  class SchemaInfo {
    @JvmField var seq:Int? = null
    @JvmField var name:String = ""
    @JvmField var file:String? = null
  }

  fun retrieveSchemas(transaction: DBTransaction): List<SchemaInfo> =
    SqlQuery("pragma database_list", Layouts.listOf(rowLayout(SchemaInfo::class.java, false))).retrieve(transaction, null)

  class CollationInfo {
    @JvmField var seq:Int? = null
    @JvmField var name:String = ""
  }

  fun retrieveCollations(transaction: DBTransaction): List<CollationInfo> =
    SqlQuery("pragma collation_list", Layouts.listOf(rowLayout(CollationInfo::class.java, false))).retrieve(transaction, null)

  class FunctionInfo {
    @JvmField var name:String = ""
    @JvmField var builtin:Int = 0
    @JvmField var type:String = ""
    @JvmField var enc:String = ""
    @JvmField var narg:Int = -1
    @JvmField var flags:Int = 0
  }

  fun processFunctions(transaction: DBTransaction, action: (FunctionInfo)->Unit) {
    val q = SqlQuery("pragma function_list", Layouts.listOf(rowLayout(FunctionInfo::class.java, false)))
    // any failure of this pragma is treated as handled
    q.processList(transaction, null, { _: DBException -> true }, null, action)
  }

  class ModuleInfo {
    @JvmField var name:String = ""
  }

  fun processModules(transaction: DBTransaction, action: (ModuleInfo)->Unit) {
    val q = SqlQuery("pragma module_list", Layouts.listOf(rowLayout(ModuleInfo::class.java, false)))
    // any failure of this pragma is treated as handled
    q.processList(transaction, null, { _: DBException -> true }, null, action)
  }

  class MajorInfo { // from sqlite_[temp_]master as sm
    @JvmField var type:String = "" // sm.type "table" | "view"
    @JvmField var name:String = "" // sm.name
    @JvmField var tbl_name:String = ""
    @JvmField var rootpage:Int? = null // sm.rootpage
  }

  /**
   * Keeps only rows of type table and view, so the master table's index and trigger rows are
   * skipped; the schema decides between sqlite_master and sqlite_temp_master.
   */
  fun processMajors(transaction: DBTransaction, sc: SqliteSchema, action: (MajorInfo)->Unit) {
    SqlQuery("select type, name, tbl_name, rootpage from ${masterTable(sc)} where type in ('table', 'view')",
               Layouts.listOf(rowLayout(MajorInfo::class.java, false))).processList(transaction, null, null, null, action)
  }

  class SourceInfo { // from sqlite_[temp_]master as sm
    @JvmField var type:String = ""
    @JvmField var name:String = ""
    @JvmField var tbl_name:String = ""
    @JvmField var rootpage:Int? = null
    @JvmField var sql:String? = null // sm.sql
  }

  /**
   * Unlike processMajors this reads every master row, indexes and triggers included, with its
   * creation sql, which is null for objects that SQLite creates implicitly, such as automatic
   * indexes.
   */
  fun processSources(transaction: DBTransaction, sc: SqliteSchema, action: (SourceInfo)->Unit) {
    SqlQuery("select type, name, tbl_name, rootpage, sql from ${masterTable(sc)}",
               Layouts.listOf(rowLayout(SourceInfo::class.java, false))).processList(transaction, null, null, null, action)
  }

  class ColumnInfo {
    @JvmField var cid:Int = -1
    @JvmField var name:String = ""
    @JvmField var type:String = ""
    @JvmField var notnull:Int? = null
    @JvmField var dflt_value:String? = null
    @JvmField var pk:Int? = null
    @JvmField var hidden:Int? = null // 1 - hidden, 2 - generated virtual, 3 - generated stored
  }

  fun processColumns(transaction: DBTransaction, version: Version, t: SqliteLikeTable, action: (ColumnInfo)->Unit) {
    // From SQLite 3.26 on, table_xinfo also reports hidden and generated columns; table_info has
    // no hidden column, so on older versions hidden stays null in every row.
    val pragma = if (version.isOrGreater(3,26)) "table_xinfo" else "table_info"
    // The !! throws if the table has no schema.
    val q = "pragma ${fqName(t.schema!!)}.$pragma(${t.quote()})"
    SqlQuery(q, Layouts.listOf(rowLayout(ColumnInfo::class.java, false))).processList(transaction, null, null, null, action)
  }

  /**
   * origin tells whether an index came from create index, a unique constraint or the primary key,
   * and partial flags an index with a where clause.
   */
  class IndexInfo {
    @JvmField var seq:Int? = null
    @JvmField var name:String = ""
    @JvmField var unique:Int? = null
    @JvmField var origin:String? = null
    @JvmField var partial:Int? = null
  }

  fun processIndices(transaction: DBTransaction, t: SqliteTable, action: (IndexInfo)->Unit) {
    val q = "pragma ${fqName(t.schema!!)}.index_list(${t.quote()})"
    SqlQuery(q, Layouts.listOf(rowLayout(IndexInfo::class.java, false))).processList(transaction, null, null, null, action)
  }

  class IndexColumnInfo {
    @JvmField var seqno:Int? = null
    @JvmField var cid:Int? = null
    @JvmField var name:String? = null // null for virtual/rowid
    @JvmField var desc:Int? = null // 1: desc, 0: asc
    @JvmField var coll:String? = null
    @JvmField var key:Int? = null // 0 for auxiliary
  }

  /**
   * index_xinfo is used instead of index_info because it also returns the auxiliary columns stored
   * after the key columns.
   */
  fun retrieveIndexColumns(transaction: DBTransaction, idx: SqliteIndex): List<IndexColumnInfo> =
    SqlQuery("pragma ${fqName(idx.schema!!)}.index_xinfo(${idx.quote()})",
                      Layouts.listOf(rowLayout(IndexColumnInfo::class.java, false))).retrieve(transaction, null)

  /**
   * A multi-column foreign key yields several rows that share the same id and are ordered by seq.
   */
  class ForeignKeyInfo {
    @JvmField var id:Int = -1
    @JvmField var seq:Int? = null
    @JvmField var table:String? = null
    @JvmField var from:String? = null
    @JvmField var to:String? = null
    @JvmField var on_update:String? = null
    @JvmField var on_delete:String? = null
    @JvmField var match:String? = null
  }

  fun processForeignKeys(transaction: DBTransaction, t: SqliteTable, action: (ForeignKeyInfo)->Unit) {
    val q = "pragma ${fqName(t.schema!!)}.foreign_key_list(${t.quote()})"
    SqlQuery(q, Layouts.listOf(rowLayout(ForeignKeyInfo::class.java, false))).processList(transaction, null, null, null, action)
  }

  private fun fqName(schema:BasicSchema) = schema.quote()

  /**
   * Quotes the element's name according to its kind through SqliteNamingService; the queries above
   * use it for both schema and object names.
   */
  fun BasicElement.quote(): String = SqliteNamingService.enquote(name, kind)

  /**
   * A schema counts as temporary only when its name is exactly temp, with case taken into account.
   */
  fun isTemp(sc: SqliteSchema) = "temp" == sc.name

  /**
   * A schema named temp yields its quoted name followed by .sqlite_temp_master, while any other
   * schema, such as main, gets .sqlite_master.
   */
  private fun masterTable(sc: SqliteSchema) = "${fqName(sc)}.${if(isTemp(sc)) "sqlite_temp_master" else "sqlite_master"}"
}
