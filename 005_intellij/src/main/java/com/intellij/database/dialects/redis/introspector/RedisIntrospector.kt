/*
 * Builds the model of a Redis server: databases become schemas, and keys are scanned with a cursor
 * into one family per key type. Data source options give a key pattern and a scan count.
 * Connection setup then reads server info to fix the mode and the loaded modules, and in cluster
 * mode it may also read the master node list. Namespace introspection finds or creates each
 * schema. RedisSchemaRetriever moves the connection to that schema and fills its key families. The
 * mutable fields set during setup are read later during retrieval, so setup must run first.
 */
package com.intellij.database.dialects.redis.introspector

import com.intellij.database.Dbms
import com.intellij.database.dataSource.DataSourceBriefConfig
import com.intellij.database.dataSource.url.HostPort
import com.intellij.database.dialects.base.introspector.BaseIntrospector
import com.intellij.database.dialects.base.introspector.BaseSingleDatabaseIntrospector
import com.intellij.database.dialects.redis.RedisDbms
import com.intellij.database.dialects.redis.RedisDefaultKeyFilterOption
import com.intellij.database.dialects.redis.RedisScanCountOption
import com.intellij.database.dialects.redis.model.RedisKey
import com.intellij.database.dialects.redis.model.RedisRoot
import com.intellij.database.dialects.redis.model.RedisSchema
import com.intellij.database.introspection.DBIntrospectionContext
import com.intellij.database.introspection.DBIntrospector
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.BaseModel
import com.intellij.database.model.DasObject
import com.intellij.database.model.ElementSearchCache
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.families.Family
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.model.byName
import com.intellij.database.model.orCreateElement
import com.intellij.database.model.searchElement
import com.intellij.database.remote.jdba.exceptions.DBFetchingException
import com.intellij.database.remote.jdba.exceptions.DBSchemaAccessDeniedException
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil
import com.intellij.database.util.Version
import com.intellij.util.text.nullize

import java.sql.SQLException
import java.util.regex.Pattern

class RedisIntrospector(context: DBIntrospectionContext, modelFactory: ModelFactory)
  : BaseSingleDatabaseIntrospector<RedisRoot, RedisSchema>(context, DefaultNature, RedisDbms.REDIS, modelFactory) {

  /**
   * Accepts every server version and never supports outdated checks; per-kind object versions come
   * from the shared VERSION instance.
   */
  class Factory : DBIntrospector.Factory {
    object VERSION : PerObjectVersion()

    override fun isSupported(version: Version) = true

    override fun createIntrospector(context: DBIntrospectionContext, dbms: Dbms, modelFactory: ModelFactory) =
      RedisIntrospector(context, modelFactory)

    override fun getVersion(kind: ObjectKind) = VERSION[kind]

    override fun isOutdatedCheckSupported(e: BasicElement?) = false
  }

  /**
   * Turns off fragment, server-object and level-by-level introspection, so each schema is
   * introspected as a whole.
   */
  private object DefaultNature : BaseIntrospector.Nature {
    override val supportFragmentKinds = emptySet<ObjectKind>()
    override val supportServerObjects = false
    override val supportLevelByLevelIntrospection = false
    override val supportFragmentIntrospection = false
  }

  /**
   * Decoded from the redis_mode line of server info by extractMode.
   */
  private enum class Mode {
    STANDALONE, CLUSTER, SENTINEL
  }

  //minimal driver version supporting the mode
  private fun isSupported(mode: Mode) = when (mode) {
    // Standalone mode is accepted with any driver version.
    Mode.STANDALONE -> Version.ZERO
    Mode.CLUSTER -> Version.of(1, 4)
    Mode.SENTINEL -> Version.INFINITY
  }.let {
    // A false result makes extractMode return null, so the server is treated as if no mode were
    // reported.
    driverVersion.isOrGreater(it)
  }

  /**
   * Null means no filter: an absent or blank option, or one equal to the option's default, ends up
   * here as null.
   */
  private var keyPattern: String? = null
  /**
   * Passed to every key scan as given; null when the option is not provided.
   */
  private var scanCount: Long? = null
  /**
   * Null when redis_mode is missing, unrecognised or not supported by the driver; only CLUSTER
   * changes namespace handling.
   */
  private var mode: Mode? = null

  /**
   * Holds the object kinds backed by loaded server modules; keys of module-only kinds are scanned
   * only if their kind is listed here.
   */
  private var modules = emptySet<ObjectKind>()

  //SCAN with TYPE argument is available since Redis 6.0
  private val supportsKeysScanWithType get() = serverVersion.isOrGreater(6)

  //in cluster mode a key pattern without a non-empty hash tag requires scanning every cluster node
  private val requiresAllClusterNodesIntrospection: Boolean get() = mode == Mode.CLUSTER && !isClusterCompliantKeyPattern(keyPattern)

  /**
   * Example: "user:{42}:*" has `{` at 5 and `}` at 8, and 8 != 6, so it is true; "a{}b" is false
   * because the tag is empty; null or no braces is false.
   */
  private fun isClusterCompliantKeyPattern(pattern: String?): Boolean {
    pattern ?: return false

    val hashTagStart = pattern.indexOf("{")
    if (hashTagStart == -1) return false

    // The search starts after the `{`, so a `}` that comes before it does not close the tag.
    val hashTagEnd = pattern.indexOf("}", hashTagStart + 1)
    if (hashTagEnd == -1) return false

    return hashTagEnd != hashTagStart + 1 //hash tag content not empty
  }

  /**
   * Stays empty unless requiresAllClusterNodesIntrospection was true during connection setup.
   */
  private var clusterNodes = emptyList<HostPort>()

  override fun initSpecificThings(model: BasicModModel, dsConfig: DataSourceBriefConfig) {
    // Trims the value, and nullize turns an empty result into null; the default pattern is dropped
    // too, so scans get no pattern at all.
    keyPattern = dsConfig.getProvidedOptionValue(RedisDefaultKeyFilterOption::class.java)?.trim()?.nullize()?.takeIf {
      it != RedisDefaultKeyFilterOption.getDefault()
    }
    scanCount = dsConfig.getProvidedOptionValue(RedisScanCountOption::class.java)
  }

  override fun initConnectionRelatedState() {
    // The two steps below read serverVersion and driverVersion, so they run after the base setup.
    super.initConnectionRelatedState()
    initVersionParameters()
    initServerConfiguration()
  }

  private fun initVersionParameters() {
    // Passes the thresholds 5, 6 and 7 with the server version to setMajorVersionParameters, which
    // writes into parametersMap.
    com.intellij.database.dialects.base.introspector.setMajorVersionParameters(serverVersion, 5, parametersMap)
    com.intellij.database.dialects.base.introspector.setMajorVersionParameters(serverVersion, 6, parametersMap)
    com.intellij.database.dialects.base.introspector.setMajorVersionParameters(serverVersion, 7, parametersMap)
  }

  private fun initServerConfiguration() {
    val serverInfo = inTransaction { RedisIntroQueries.retrieveServerInfo(it) }
    // The mode must be set before the cluster check below, which reads it together with keyPattern
    // from initSpecificThings.
    mode = extractMode(serverInfo)

    val modulesInfo = inTransaction { RedisIntroQueries.retrieveModulesInfo(it) }
    modules = extractModules(modulesInfo)

    if (requiresAllClusterNodesIntrospection) {
      val slotsInfos = inTransaction { RedisIntroQueries.retrieveClusterSlots(it) }
      // Each slot-range entry yields its master address; one malformed entry throws and stops the
      // setup.
      clusterNodes = slotsInfos.map { slotsInfo -> extractMasterNode(slotsInfo) }
    }
  }

  private fun extractMode(serverInfo: RedisIntroQueries.ServerInfo): Mode? {
    // Only the first match counts, and the group runs to the end of its line because `.` does not
    // match line terminators.
    return Pattern.compile("redis_mode:(.+)").matcher(serverInfo.value).let {
      if (!it.find()) return null
      it.group(1)
    }.let {
      when (it) {
        "standalone" -> Mode.STANDALONE
        "cluster" -> Mode.CLUSTER
        "sentinel" -> Mode.SENTINEL
        else -> null
      }?.takeIf { mode -> isSupported(mode) }
    }
  }

  private fun extractModules(modulesInfo: RedisIntroQueries.ModulesInfo): Set<ObjectKind> {
    // Each "module:name=X," yields X; for example "module:name=ReJSON,ver=…" adds JSON_DOCUMENT,
    // and other names are ignored; the set drops duplicates.
    val modulesMatcher = Pattern.compile("module:name=([^,]+)").matcher(modulesInfo.value)
    return LinkedHashSet<ObjectKind>().apply {
      while (modulesMatcher.find()) {
        val moduleName = modulesMatcher.group(1)
        when (moduleName) {
          "ReJSON" -> add(ObjectKind.JSON_DOCUMENT)
        }
      }
    }
  }

  private fun extractMasterNode(slotsInfo: RedisIntroQueries.SlotsInfo): HostPort {
    //slotsInfo element example:
    //0: 0
    //1: 5460
    //2: List<*> ["127.0.0.1", 7000, ""]

    val masterNodeInfo = slotsInfo.value.getOrNull(2) as? List<*>
    val masterNodeHost = masterNodeInfo?.getOrNull(0) as? String
    val masterNodePort = masterNodeInfo?.getOrNull(1) as? Long

    if (masterNodeHost != null && masterNodePort != null) {
      return HostPort(masterNodeHost, masterNodePort.toInt())
    }
    else {
      throw DBFetchingException("Failed to process cluster slots information", null)
    }
  }

  /**
   * False when the connection's schema cannot be read (null).
   */
  private fun isCurrentSchema(name: String): Boolean = name == getSchema()

  private fun getSchema(): String? = JdbcNativeUtil.computeSafe {
    dbConnection?.remoteConnection?.schema
  }

  private fun setSchema(name: String) = JdbcNativeUtil.performSafe {
    // Changes the database selected on the remote connection; later key scans run against it.
    dbConnection?.let { it.remoteConnection.schema = name }
  }

  override fun introspectSchemasAuto(tran: DBTransaction, schemas: List<RedisSchema>, whole: Boolean) {
    // Each schema is processed in its own handleErrors block, labelled with its name.
    schemas.forEach { schema ->
      handleErrors("Introspect schema ${schema.name}") {
        createSchemaRetriever(tran, schema).process()
      }
    }
  }

  override fun retrieveAndApplySchemas() = inTransactionUnit {
    introspectNamespacesInTran(it)
  }

  override fun introspectNamespacesInTran(tran: DBTransaction) {
    // A cluster exposes a single schema, so the database count and keyspace are not queried.
    if (mode == Mode.CLUSTER) {
      applyClusterSchema()
      return
    }

    //database count may be unavailable, keyspace info is used as fallback
    val dbCount = JdbcNativeUtil.computeSafe { RedisIntroQueries.retrieveDbCount(tran) }
    // True only when the count parsed as a number; otherwise the keyspace listing supplies the
    // database numbers.
    if (applySchemas(dbCount)) return

    val keyspace = RedisIntroQueries.retrieveKeyspaceInfo(tran)
    applySchemas(keyspace)
  }

  private fun applyClusterSchema() {
    //a single schema is introspected in cluster mode
    applySchemas(listOf(0), RedisIntrospectorApplyClusterSchemaClosure)
  }

  private fun applySchemas(dbCount: RedisIntroQueries.DbCountInfo?): Boolean {
    if (dbCount == null) return false

    // Example: a value of "16" yields schemas 0 through 15; a non-numeric value returns false.
    return dbCount.value.toIntOrNull()?.let { count ->
      (0 until count).toList().also { applySchemas(it, RedisIntrospectorApplySchemasClosure) }
      true
    } ?: false
  }

  private fun applySchemas(keyspace: RedisIntroQueries.KeyspaceInfo) {
    // Example: "db0:keys=3,…" followed by "db5:keys=1" gives ["0", "5"].
    val keyspaceMatcher = Pattern.compile("db(\\d+):").matcher(keyspace.value)
    val dbs = mutableListOf<String>()
    while (keyspaceMatcher.find()) {
      val db = keyspaceMatcher.group(1)
      dbs.add(db)
    }
    applySchemas(dbs, RedisIntrospectorApplySchemasClosure2)
  }

  private fun <T : Any> applySchemas(dbs: List<T>, nameGetter : (T) -> String) {
    // Marks every schema as pending, then finds or creates one per entry, and removes the schemas
    // that were not found. New elements gather in items and are bulk-created in the finally block,
    // even if a later step throws.
    inModel { r ->
      val schemas = r.schemas
      val searcher = searchElement<RedisSchema, T>(ElementSearchCache()).byName(RedisIntrospectorApplySchemasLambdaInlinedApplySchemasNamedClosure15x1(nameGetter)).inFamily(schemas)
      val schemaFiller = RedisIntrospectorApplySchemasLambdaInlinedApplySchemasNamedClosure15x2
      val items = ArrayList<BasicModElement>()
      val searchScNamed = searcher.orCreateElement(RedisIntrospectorApplySchemasLambdaInlinedApplySchemasNamedClosure15x3(searcher, schemaFiller, items))
      try {
        schemas.markChildrenAsSyncPending()
        dbs.forEach { sc ->
          (searchScNamed.find(sc) as RedisSchema).apply { isCurrent = isCurrentSchema(name) }
        }
        schemas.removeSyncPendingChildren()
        schemas.sort()
      }
      finally {
        @Suppress("UNCHECKED_CAST")
        BaseModel.createBulk(searcher.family as Family<BasicModElement>, items)
      }
    }
  }

  override fun createDatabaseRetriever(transaction: DBTransaction, database: RedisRoot): AbstractDatabaseRetriever<RedisRoot> =
    RedisIntrospectorCreateDatabaseRetrieverClosure(this, transaction, database)

  override fun createSchemaRetriever(transaction: DBTransaction, schema: RedisSchema): AbstractSchemaRetriever<RedisSchema> =
    RedisSchemaRetriever(transaction, schema)

  private inner class RedisSchemaRetriever(transaction: DBTransaction, schema: RedisSchema) : AbstractSchemaRetriever<RedisSchema>(transaction, schema) {

    // Returning false means each schema's keys are always re-read in full.
    override fun isPossibleToIntrospectSchemaIncrementally(tran: DBTransaction, schema: RedisSchema) = false

    override fun process() {
      val name = schema.name
      reportIntrospectingSchema(name)
      // Parameters and keys are read while the connection has this schema selected.
      withCorrectSearchPath {
        prepareParameters()
        retrieveKeys()
      }
    }

    // For a non-current schema it selects that database, checks the switch took effect, runs the
    // action, and then restores the earlier database.
    private inline fun withCorrectSearchPath(action: () -> Unit) {
      if (schema.isCurrent) {
        action()
        return
      }

      val name = schema.name
      val currentName = this@RedisIntrospector.getSchema()

      this@RedisIntrospector.setSchema(name)
      try {
        if (!isCurrentSchema(name)) {
          // The check catches a switch that left another database selected, so keys are not read
          // from the wrong one.
          throw DBSchemaAccessDeniedException(SQLException("Failed to connect to db $name for introspection"), null)
        }
        action()
      }
      finally {
        // If the earlier database could not be read, the connection stays on the introspected one.
        if (currentName != null) {
          this@RedisIntrospector.setSchema(currentName)
        }
      }
    }

    private fun retrieveKeys() {
      // Before Redis 6, SCAN cannot filter by type, so all keys go into the unknownKeys family.
      if (!supportsKeysScanWithType) {
        retrieveKeys { it.unknownKeys }
        return
      }

      retrieveKeys { it.stringKeys }
      retrieveKeys { it.listKeys }
      retrieveKeys { it.setKeys }
      retrieveKeys { it.sortedSetKeys }
      retrieveKeys { it.hashTableKeys }
      retrieveKeys { it.streamKeys }

      // JSON documents are scanned only when the ReJSON module was detected.
      retrieveKeys(fromModule = true) { it.jsonDocumentKeys }
      // Must run last: the default family skips names that the typed scans above have already
      // placed in another kind.
      retrieveKeys(isDefaultFamily = true) { it.dataStructureKeys }
    }

    private fun <T : RedisKey> retrieveKeys(fromModule: Boolean = false,
                                            isDefaultFamily: Boolean = false,
                                            familyInvoker: (RedisSchema) -> ModNamingFamily<T>) {
      // Keys that are still pending after the scans get removed. A module family whose module is
      // not loaded is marked but never scanned, so it ends up empty.
      inSchema { s ->
        val family = familyInvoker(s)
        val familyKind = family.metaObject.kind!!
        reportRetrieving(familyKind)
        family.markChildrenAsSyncPending()
        @Suppress("UNCHECKED_CAST")
        val f = family as ModNamingFamily<RedisKey>
        if (!fromModule || familyKind in modules) {
          // A pattern without a hash tag can match keys on any master, so each collected node is
          // scanned in turn.
          if (requiresAllClusterNodesIntrospection) {
            for (node in clusterNodes) {
              retrieveKeysImpl(s, f, familyKind, isDefaultFamily, node)
            }
          }
          else {
            retrieveKeysImpl(s, f, familyKind, isDefaultFamily)
          }
        }
        family.removeSyncPendingChildren()
        family.sort()
      }
    }

    private fun <T : RedisKey> retrieveKeysImpl(schema: RedisSchema,
                                                family: ModNamingFamily<T>,
                                                familyKind: ObjectKind,
                                                isDefaultFamily: Boolean,
                                                node: HostPort? = null) {
      // The scan starts at cursor 0 and loops until the server returns 0 again; a cursor that does
      // not parse as a number is read as 0 and ends the loop.
      var cursor = 0L
      val toCreate = mutableListOf<String>()
      val queuedNames = HashSet<String>()
      do {
        RedisIntroQueries.processKeysScan(
          transaction,
          node,
          cursor,
          keyPattern,
          scanCount,
          familyKind.toKeyType()) { keysScan ->

          cursor = keysScan.cursor.toLongOrNull() ?: 0L

          keysScan.results.forEach { element ->

            val keyName = element as String

            // The name index covers the whole model, so getKey also filters by schema and kind.
            val modelObjectsWithKeyName = (schema.model as BasicModModel).nameIndex.getObjectsByName(keyName)
            // In the default family, a name already held by a key of another kind in this schema
            // is skipped.
            val keyOfOtherKind = if (isDefaultFamily) getKey(schema, modelObjectsWithKeyName) { it != familyKind } else null
            if (isDefaultFamily && keyOfOtherKind != null) {
              //do not add a key to the default family if a key of another kind has the same name
            }
            else {
              val key = getKey(schema, modelObjectsWithKeyName) { it == familyKind }

              if (key != null) {
                // Clearing the pending flag keeps an existing key from being removed after the
                // scans.
                if (key.isSyncPending) {
                  key.resetSyncPending()
                }
              }
              else {
                // SCAN may return the same key more than once, so queuedNames makes sure each new
                // name is queued only once.
                if (queuedNames.add(keyName)) toCreate.add(keyName)
              }
            }
          }
        }
      }
      while (cursor != 0L)

      // Keys are created only after scanning ends; cancellation is checked at indices 0, 16384,
      // 32768 and so on.
      for (i in toCreate.indices) {
        if (i % 16384 == 0) {
          checkProgressCanceled()
        }
        family.createNewOne().name = toCreate[i]
      }
    }

    // Returns the first RedisKey in this schema whose kind passes checkKind, or null if there is
    // none.
    private fun getKey(schema: RedisSchema, modelObjectsWithKeyName: Iterable<DasObject>, checkKind: (ObjectKind) -> Boolean) =
      modelObjectsWithKeyName.filter { obj ->
        obj is RedisKey && obj.schema == schema && checkKind(obj.kind)
      }.map { it as RedisKey }.firstOrNull()

    // Maps each model kind to its Redis TYPE name for SCAN; any other kind maps to null.
    private fun ObjectKind.toKeyType() = when (this) {
      ObjectKind.STRING -> "string"
      ObjectKind.LIST -> "list"
      ObjectKind.SET -> "set"
      ObjectKind.SORTED_SET -> "zset"
      ObjectKind.HASH_TABLE -> "hash"
      ObjectKind.STREAM -> "stream"
      ObjectKind.JSON_DOCUMENT -> "rejson-rl"
      else -> null //unknown
    }
  }
}
