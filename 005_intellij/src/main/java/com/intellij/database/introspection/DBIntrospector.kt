package com.intellij.database.introspection

import com.intellij.database.Dbms
import com.intellij.database.dataSource.DataSourceBriefConfig
import com.intellij.database.dataSource.DatabaseConnectionCore
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.util.TreePattern
import com.intellij.database.util.Version
import com.intellij.database.util.common.TimeAggEntry
import com.intellij.openapi.progress.ProgressIndicator
import java.util.function.BiConsumer
import kotlin.jvm.JvmName
import org.jetbrains.annotations.ApiStatus

interface DBIntrospector {
  @ApiStatus.Internal
  interface Factory {
    fun createIntrospector(context: DBIntrospectionContext, dbms: Dbms, modelFactory: ModelFactory): DBIntrospector
    fun isSupported(version: Version): Boolean

    /**
     * It provides information about whether the introspector is provided by
     * a plugin specific for this DBMS or not. If not, the generic introspector should be used
     * no matter which is the RDBMS that is queried.
     */
    fun isNative(): Boolean = true

    /**
     * Defaults to false, so factories must opt in to incremental introspection.
     */
    fun isIncremental(): Boolean = false
    fun getVersion(kind: ObjectKind): Int

    /**
     * @return whether the introspector supports this element type for checking if its definition is outdated
     * Outdated means that its native definition has changed
     */
    fun isOutdatedCheckSupported(e: BasicElement?): Boolean

    /**
     * See [LocalDataSource.levelAutoSelect] for more details about the multi-level schema concept.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("supportsMultilevelIntrospection")
    val supportsMultilevelIntrospection: Boolean
      get() = false

    /**
     * Defaults to false; JVM callers see supportsFragmentIntrospection rather than a get-prefixed
     * name.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("supportsFragmentIntrospection")
    val supportsFragmentIntrospection: Boolean
      get() = false
  }

  /**
   * Accepts a null model and returns the model to work on; the scope may be null.
   */
  fun init(model: BasicModModel?, dsConfig: DataSourceBriefConfig, introspectionScope: TreePattern?): BasicModModel
  val model: BasicModModel
  var options: DBIntrospectionOptions
  var errorSink: BiConsumer<String?, Throwable?>
  /**
   * Null when no progress reporting is attached.
   */
  var progressIndicator: ProgressIndicator?

  /**
   * for cached introspectors
   */
  fun attachToDB(connection: DatabaseConnectionCore)

  /**
   * for cached introspectors
   */
  fun detachFromDB()

  /**
   * Defaults to false; JVM name avoids a getIs prefix.
   */
  @Suppress("INAPPLICABLE_JVM_NAME")
  @get:JvmName("isMetadataAccessDependsOnConnection")
  val isMetadataAccessDependsOnConnection: Boolean
    get() = false

  /// Introspection entry point methods ///
  fun introspect(tasks: Collection<IntrospectionTask>)
  fun introspect(task: IntrospectionTask)
  /**
   * Automatic introspection with no namespaces given.
   */
  fun introspectAuto() = introspectAuto(emptyArray())

  fun introspectAuto(namespaces: Array<BasicNamespace>)

  @Deprecated("Use the ServerObjectsIntrospectionTask instead")
  fun introspectServerObjects()
  fun introspectNamespaces()
  fun introspectDatabaseSchemas(vararg databases: BasicDatabase)

  fun introspectSessionState()
  /**
   * Result maps each element to its definition text lines.
   */
  fun introspectNativeDefinitions(elements: Iterable<BasicElement>, withNestedElements: Boolean): Map<BasicElement, Array<String>>
  /**
   * Deferred tasks are listed first and run separately by processDeferredTasks.
   */
  fun listDeferredTasks(): List<IntrospectionTask>
  fun processDeferredTasks()
  fun performFinalDiagnostics()

  fun getCurrentDatabase(): String?

  fun getDefaultScope(): TreePattern
  fun getMetrics(): List<TimeAggEntry<IntrospectionMetricKey>>
  fun collectDiagnosticInfo(elements: Iterable<BasicElement>): String?
}
