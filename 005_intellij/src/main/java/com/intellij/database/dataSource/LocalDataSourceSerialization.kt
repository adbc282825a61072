/*
 * Converts a LocalDataSource to and from an XStream hierarchical stream rooted at a "data-source"
 * node, and builds data source copies on top of that round trip. SaveMode chooses which groups
 * take part: shared configuration, local configuration, database info and the schema model.
 * Writing runs serialize, then serializeHeader for the attributes, then serializeHeaderInner for
 * the child tags, and leaves most values out when they are empty or at their default. Reading runs
 * deserialize, then deserializeInner, which offers each child node in turn to the database info
 * reader, to deserializeHeaderInnerTag and to the model reader. Paths in URLs, properties, VM
 * options and libraries are collapsed into macros on write and expanded on read through the
 * project's or application's PathMacroSubstitutor.
 */
package com.intellij.database.dataSource

import com.intellij.database.dataSource.srcStorage.DbSrcModelStorageService
import com.intellij.database.introspection.DBIntrospectionOptions
import com.intellij.database.model.DasModel
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.properties.Level
import com.intellij.database.model.serialization.deserialize
import com.intellij.database.model.serialization.serialize
import com.intellij.database.run.actions.TxIsolation
import com.intellij.database.util.InternedJDomReader
import com.intellij.database.util.ObjectPath
import com.intellij.database.util.TreePatternUtils
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.PathMacroManager
import com.intellij.openapi.components.PathMacroSubstitutor
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Couple
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.util.text.Strings
import com.intellij.util.text.nullize
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory
import com.thoughtworks.xstream.io.HierarchicalStreamReader
import com.thoughtworks.xstream.io.HierarchicalStreamWriter
import com.thoughtworks.xstream.io.copy.HierarchicalStreamCopier
import com.thoughtworks.xstream.io.xml.CompactWriter
import com.thoughtworks.xstream.io.xml.JDomWriter
import com.thoughtworks.xstream.io.xml.XppReader
import io.github.xstream.mxparser.MXParser
import java.io.IOException
import java.io.Reader
import java.io.StringReader
import java.io.StringWriter
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import org.jdom.DefaultJDOMFactory
import org.jdom.Element

object LocalDataSourceSerialization {
  /**
   * Root node name written by serialize; deserializeInner compares against the same text as a
   * literal.
   */
  const val ELEMENT_NAME: String = "data-source"
  private const val LIBRARIES_ELEMENT_NAME = "libraries"
  private const val LIBRARY_ELEMENT_NAME = "library"

  /**
   * Writes one "data-source" node with header attributes and config tags first, then, for ALL and
   * SCHEMA only, the model limited to the data source's introspection scope, and flushes the
   * writer at the end.
   */
  @JvmStatic
  fun serialize(project: Project?, ds: LocalDataSource, serializer: HierarchicalStreamWriter, mode: SaveMode) {
    serializer.startNode(ELEMENT_NAME)
    serializeHeader(project, ds, serializer, mode)
    if (mode.includeSchema()) {
      val model = ds.model
      serialize(model, serializer, ds.introspectionScope)
    }
    serializer.endNode()
    serializer.flush()
  }

  /**
   * Each mode selects the groups to write and read. ALL takes everything. WITHOUT_SCHEMA takes
   * config and local config, and therefore database info, but no model. CONFIG takes config only,
   * LOCAL_CONFIG takes local config plus database info, and SCHEMA takes the model plus database
   * info without any config.
   */
  enum class SaveMode {
    ALL, CONFIG, LOCAL_CONFIG, WITHOUT_SCHEMA, SCHEMA;

    fun includeSchema(): Boolean {
      return this === ALL || this === SCHEMA
    }

    fun includeConfig(): Boolean {
      return this === ALL || this === CONFIG || this === WITHOUT_SCHEMA
    }

    fun includeLocalConfig(): Boolean {
      return this === ALL || this === LOCAL_CONFIG || this === WITHOUT_SCHEMA
    }

    /**
     * Database info comes with either the schema or the local configuration, so of the five modes
     * only CONFIG leaves it out.
     */
    fun includeDatabaseInfo(): Boolean {
      return includeSchema() || includeLocalConfig()
    }
  }

  /**
   * Writes the attributes of the data-source node. Only "name" and "uuid" are written in every
   * mode. Each flag is written only when it differs from what deserializeInner assumes for a
   * missing attribute: read-only is written only when true and read back as "true" == attribute,
   * so a missing attribute means false.
   */
  private fun serializeHeader(project: Project?, ds: LocalDataSource, serializer: HierarchicalStreamWriter, mode: SaveMode) {
    if (mode.includeConfig()) {
      serializer.addAttribute("source", ds.sourceName)
    }
    serializer.addAttribute("name", ds.name)

    if (mode.includeConfig()) {
      if (ds.isReadOnly) {
        serializer.addAttribute("read-only", ds.isReadOnly.toString())
      }
      // These two default to true. They are only ever written as "false", and the reader treats
      // any other value, including a missing attribute, as true.
      if (!ds.shouldCheckOutdated()) {
        serializer.addAttribute("check-outdated", ds.shouldCheckOutdated().toString())
      }
      if (!ds.shouldTrackNamespaces()) {
        serializer.addAttribute("track-namespaces", ds.shouldTrackNamespaces().toString())
      }
      if (ds.isSingleConnection) {
        serializer.addAttribute("single-connection", ds.isSingleConnection.toString())
      }
      if (StringUtil.isNotEmpty(ds.groupName)) {
        serializer.addAttribute("group", ds.groupName)
      }
    }

    serializer.addAttribute("uuid", ds.getUniqueId())
    // Database info goes between the attributes and the child tags. deserializeInner reads it at
    // the same point, once before its child loop and then again for each child.
    if (mode.includeDatabaseInfo()) {
      LocalDataSource.getInfoInner(ds).serializeDatabaseInfo(serializer)
    }
    serializeHeaderInner(ds, project, serializer, mode)
  }

  /**
   * Writes the child tags in four runs: shared config, then local config (password storage, schema
   * mapping, introspection, tasks, templates), then more shared config (VM, timeouts, style,
   * libraries), then SSH and SSL as local config. Most tags are skipped when empty or at their
   * default, and deserializeHeaderInnerTag has a matching case for each tag name.
   */
  private fun serializeHeaderInner(ds: LocalDataSource, project: Project?, serializer: HierarchicalStreamWriter, mode: SaveMode) {
    val pathMacroManager = getPathMacroManager(project)

    val driver = ds.getDatabaseDriver()

    if (mode.includeConfig()) {
      val driverRef = ds.getDriverRef()
      // There are two cases. If a driver resolves and its id differs from the stored driver class,
      // that id is written. If no driver resolves but a reference is stored, the reference is
      // written as is. When the resolved id equals the driver class, nothing is written.
      if ((driver != null && driver.getId() != ds.getDriverClass()) || (driver == null && driverRef != null)) {
        writeTag(serializer, "driver-ref", if (driver == null) driverRef else driver.getId())
      }

      if (ds.isAutoSynchronize()) {
        writeTag(serializer, "synchronize", "true")
      }
      if (ds.isImported()) {
        writeTag(serializer, "imported", "true")
      }
      if (ds.isConfiguredByUrl()) {
        writeTag(serializer, "configured-by-url", "true")
      }
      if (!StringUtil.isEmpty(ds.getComment())) {
        writeTag(serializer, "remarks", ds.getComment())
      }
      if (!ds.isAutoCommit()) {
        writeTag(serializer, "auto-commit", "false")
      }

      val isolation = ds.getTxIsolation()
      // Only a non-default isolation level is stored. The reader parses it with toInt, so the
      // stored value has to be a plain integer.
      if (isolation != TxIsolation.DEFAULT.getIsolation()) {
        writeTag(serializer, "isolation", isolation.toString())
      }

      val schemaControl = ds.getSchemaControlOrtNull()
      // Stored only when it differs from the driver's OPTION_SCHEMA_CONTROL default. The reader
      // calls SchemaControl.valueOf on the name, which throws for an unknown name.
      if (schemaControl != null && schemaControl != DatabaseDriver.OPTION_SCHEMA_CONTROL.get(driver)) {
        writeTag(serializer, "schema-control", schemaControl.name)
      }

      if (!ds.isRewriteBounds()) writeTag(serializer, "rewrite-bounds", "false")

      val driverClass = ds.getDriverClass()
      if (StringUtil.isNotEmpty(driverClass)) {
        writeTag(serializer, "jdbc-driver", driverClass)
      }

      val url = ds.getUrl()
      if (StringUtil.isNotEmpty(url)) {
        // Paths inside the URL are collapsed into macros here, and the "jdbc-url" reading case
        // expands them again.
        writeTag(serializer, "jdbc-url", pathMacroManager.collapsePathsRecursively(url))
      }

      // The copy into a LinkedHashMap means dropping "user" and "storage" leaves the data source's
      // own map unchanged, and the remaining entries keep their order.
      val additionalProperties = LinkedHashMap(LocalDataSource.getAdditionalPropertiesMap(ds))
      additionalProperties.remove("user")
      additionalProperties.remove("storage")
      serializeAdditionalProperties(serializer, additionalProperties, pathMacroManager)
    }

    if (mode.includeLocalConfig()) {
      // Written whenever local config is included, unless serialize() returns an empty string,
      // which writeTag skips.
      writeTag(serializer, "secret-storage", ds.getPasswordStorage().serialize())
      val authProviderId = ds.getAuthProviderId()
      // This is a value comparison. Any string equal to the default "user-pass" is skipped, and
      // other providers are written.
      if (authProviderId != "user-pass") {
        writeTag(serializer, "auth-provider", authProviderId)
      }
      val username = ds.getUsername()
      if (StringUtil.isNotEmpty(username)) {
        writeTag(serializer, "user-name", username)
      }
      val fakeCurrentSchema = ds.getFakeCurrentSchema()
      if (fakeCurrentSchema != null) {
        // Both parts become the attributes "db" and "sc". The six-argument writeTag drops a null
        // or empty part but still writes the node.
        writeTag(serializer, "fake-current-schema", "db", fakeCurrentSchema.first, "sc", fakeCurrentSchema.second)

      }
      // The schema-mapping node is written whenever local config is included, even when the
      // mapping puts nothing inside it.
      serializer.startNode("schema-mapping")
      ds.getSchemaMapping().serialize(serializer)
      serializer.endNode()
      val linkedDataSourceIds = ds.getLinkedDataSourceIds()
      serializeLinkedDataSources(serializer, linkedDataSourceIds)

      val objectPattern = ds.getObjectPattern()
      if (StringUtil.isNotEmpty(objectPattern)) {
        writeTag(serializer, "table-pattern", objectPattern)
      }
      if (ds.useJdbcIntrospector()) {
        writeTag(serializer, "legacy-introspector", "true")
      }

      // Written as the string form of the level's level property, which Level.of parses back when
      // reading.
      val introspectionLevel = ds.getIntrospectionLevel()
      if (introspectionLevel != null) {
        writeTag(serializer, "introspection-level", introspectionLevel.level.toString())
      }
      val sourceLoading = ds.getSourceLoadingOrNull()
      if (sourceLoading != null && sourceLoading != DatabaseDriver.OPTION_SOURCE_LOADING.get(driver)) {
        // Written as the lower-cased enum name. The reader upper-cases it before valueOf, so
        // stored case does not matter.
        writeTag(serializer, "load-sources", StringUtil.toLowerCase(sourceLoading.name))
      }
      val introspectorSessionId = ds.getIntrospectorSessionId()
      if (introspectorSessionId != null) {
        writeTag(serializer, "introspector-session-template", introspectorSessionId)
      }
      val beforeTasks = ds.getBeforeTasks()
      serializeBeforeTasks(serializer, beforeTasks)
      val sessionTemplates = ds.getSessionTemplates()
      serializeSessionTemplates(serializer, sessionTemplates, pathMacroManager)
    }

    if (mode.includeConfig()) {
      val vmOptions = ds.getVmOptions()
      if (StringUtil.isNotEmpty(vmOptions)) {
        writeTag(serializer, "vm-options", pathMacroManager.collapsePath(vmOptions))
      }
      val workingDir = ds.getWorkingDir()
      if (workingDir != null) {
        writeTag(serializer, "working-dir", pathMacroManager.collapsePath(workingDir))
      }
      val vmEnv = ds.getVmEnv()
      if (vmEnv.isNotEmpty()) {
        serializer.startNode("vm-env")
        serializeProperties(serializer, vmEnv, pathMacroManager)
        serializer.endNode()
      }
      val driverProperties = ds.getDriverProperties()
      if (driverProperties.isNotEmpty()) {
        serializer.startNode("driver-properties")
        serializeProperties(serializer, driverProperties, pathMacroManager)
        serializer.endNode()
      }
      val initScript = ds.getInitScript()
      if (StringUtil.isNotEmpty(initScript)) {
        writeTag(serializer, "init-script", initScript)
      }
      val keepAliveTimeout = ds.getKeepAliveTimeout()
      // 60 is the timeout the reader falls back to when the "timeout" attribute is missing, so
      // only other values need storing; 300 plays the same role for auto-close. For example,
      // keep-alive off with 60 writes nothing. On with 60 writes enable="true". Off with 120
      // writes timeout="120", which reads back as enable false and timeout 120.
      val customKATimeout = keepAliveTimeout != 60
      val keepAlive = ds.isKeepAlive()
      if (keepAlive || customKATimeout) {
        // A null attribute name makes writeTag skip that attribute, so "enable" appears only when
        // true and "timeout" only when it is not the default.
        val enabledAtt = if (keepAlive) "enable" else null
        val valueAtt = if (customKATimeout) "timeout" else null
        writeTag(serializer, "keep-alive", enabledAtt, keepAlive.toString(), valueAtt, keepAliveTimeout.toString())
      }
      val autoCloseTimeout = ds.getAutoCloseTimeout()
      val customACTimeout = autoCloseTimeout != 300
      val autoClose = ds.isAutoClose()
      if (autoClose || customACTimeout) {
        val enabledAtt = if (autoClose) "enable" else null
        val valueAtt = if (customACTimeout) "timeout" else null
        writeTag(serializer, "auto-close", enabledAtt, autoClose.toString(), valueAtt, autoCloseTimeout.toString())
      }
      val timeZone = ds.getTimeZone()
      if (timeZone != null && !timeZone.isBlank()) {
        writeTag(serializer, "time-zone", timeZone)
      }

      val codeStyleName = ds.getCodeStyleName()
      // A name equal to "Default" is not stored. When the tag is absent, the reader leaves the
      // code style as it was.
      if (StringUtil.isNotEmpty(codeStyleName) && "Default" != codeStyleName) {
        writeTag(serializer, "code-style-scheme-name", codeStyleName)
      }
      val layoutConfigurations = ds.getLayoutConfigurations()
      if (layoutConfigurations.isNotEmpty()) {
        serializeLayoutConfigurations(serializer, layoutConfigurations)
      }
      val classpathElements = ds.getOwnClasspath()
      if (classpathElements.isNotEmpty()) {
        serializer.startNode(LIBRARIES_ELEMENT_NAME)
        // Each classpath element is written into its own JDom library element, has its paths
        // collapsed, and is then copied node by node into the stream. An IOException from
        // serialize is swallowed, and whatever the element holds at that moment is still written.
        for (classpathElement in classpathElements) {
          val element = Element(LIBRARY_ELEMENT_NAME)
          try {
            classpathElement.serialize(element)
          }
          catch (ignored: IOException) {

          }
          pathMacroManager.collapsePaths(element)
          HierarchicalStreamCopier().copy(InternedJDomReader(element), serializer)
        }
        serializer.endNode()
      }
    }


    if (mode.includeLocalConfig()) {
      val sshConfiguration = ds.getSshConfiguration()
      // SSH and SSL are written only when present and not empty. Each writes its own node, which
      // the "ssh-properties" and "ssl-config" reading cases pick up.
      if (sshConfiguration != null && !sshConfiguration.isEmpty()) {
        sshConfiguration.serialize(project, serializer)
      }

      val sslCfg = ds.getSslCfg()
      if (sslCfg != null && !sslCfg.isEmpty()) {
        sslCfg.serialize(serializer)
      }
    }
  }

  /**
   * Used both for the data source and for each session template. Writes no node at all when the
   * map is empty.
   */
  private fun serializeAdditionalProperties(
    serializer: HierarchicalStreamWriter,
    additionalProperties: Map<String, String>,
    pathMacroManager: PathMacroSubstitutor
  ) {
    if (additionalProperties.isNotEmpty()) {
      serializer.startNode("jdbc-additional-properties")
      serializeProperties(serializer, additionalProperties, pathMacroManager)
      serializer.endNode()
    }
  }

  private fun serializeLinkedDataSources(
    serializer: HierarchicalStreamWriter,
    linkedDataSourceIds: Map<ObjectPath, String>
  ) {
    if (linkedDataSourceIds.isNotEmpty()) {
      serializer.startNode("linked-data-sources")
      // Each link becomes a pair of attributes: the ObjectPath in serialized form and the linked
      // data source id.
      for ((path, linkedId) in linkedDataSourceIds) {
        if (linkedId == null) continue
        serializer.startNode("linked-data-source")
        serializer.addAttribute("path", path.serialize())
        serializer.addAttribute("linked-id", linkedId)
        serializer.endNode()
      }
      serializer.endNode()
    }
  }

  /**
   * Each task becomes a "task" node. Its "id" attribute comes first, followed by the attributes
   * and children of the stored element. The stored element's own name is not written, and
   * deserializeBeforeTasks rebuilds an element named "task" with the id removed.
   */
  private fun serializeBeforeTasks(
    serializer: HierarchicalStreamWriter,
    beforeTasks: List<LocalDataSource.BeforeTask>
  ) {
    if (beforeTasks.isEmpty()) {
      return
    }
    serializer.startNode("before")
    for (task in beforeTasks) {
      serializer.startNode("task")
      serializer.addAttribute("id", task.providerId)
      val serialized = task.serialized
      serializeElementInner(serializer, serialized)
      serializer.endNode()
    }
    serializer.endNode()
  }

  private fun serializeSessionTemplates(
    serializer: HierarchicalStreamWriter,
    sessionTemplates: List<DataSourceSessionTemplate>,
    pathMacroManager: PathMacroSubstitutor
  ) {
    if (sessionTemplates.isEmpty()) {
      return
    }
    serializer.startNode("session-templates")
    // For each template, id and name are always written. read-only and auth-provider are written
    // only when overridden, the url node only when the overrider reports an override, and
    // additional properties only when not empty.
    for (template in sessionTemplates) {
      serializer.startNode("template")
      serializer.addAttribute("id", template.templateId)
      serializer.addAttribute("name", template.templateName)
      val readonlyOverride = template.readonlyOverride
      if (readonlyOverride != null) {
        serializer.addAttribute("read-only", readonlyOverride.toString())
      }
      val urlOverrider = template.urlOverrider
      val overrider = if (urlOverrider.isOverriden()) urlOverrider else null
      if (overrider != null) {
        serializeUrlOverrider(serializer, overrider)
      }
      val authProviderIdOverride = template.authProviderIdOverride
      if (authProviderIdOverride != null) {
        serializer.addAttribute("auth-provider", authProviderIdOverride)
      }
      // The init script is written only when the template has one that differs from the data
      // source's own script. writeTag also drops an empty script.
      run {
        val it = template.initScript
        it?.takeIf { it != template.dataSource.initScript }
      }?.let { writeTag(serializer, "init-script", it) }
      serializeAdditionalProperties(serializer, template.myAdditionalProperties, pathMacroManager)
      serializer.endNode()
    }
    serializer.endNode()
  }

  private fun serializeUrlOverrider(serializer: HierarchicalStreamWriter, urlOverrider: ConfigUrlOverrider) {
    serializer.startNode("url")
    for (entry in urlOverrider.getParams()) {
      val n = entry.key
      val v = entry.value
      serializer.startNode("param")
      serializer.addAttribute("name", n)
      serializer.addAttribute("value", v)
      serializer.endNode()
    }
    serializer.endNode()
  }

  /**
   * Each value is multi-line text. Every line is trimmed and blank lines are dropped, so "a\n\n  b
   * " is stored as two line nodes "a" and "b" and reads back as "a\nb".
   */
  private fun serializeLayoutConfigurations(serializer: HierarchicalStreamWriter, configurations: Map<String, String>) {
    serializer.startNode("layout-configurations")
    for (entry in configurations.entries) {
      val key = entry.key
      val value = entry.value
      serializer.startNode("namespace")
      serializer.addAttribute("name", key)
      val lines = StringUtil.splitByLines(value)
      for (line in lines) {
        val s = line.trim { it <= ' ' }
        if (!s.isEmpty()) {
          writeTag(serializer, "line", s)
        }
      }
      serializer.endNode()
    }
    serializer.endNode()
  }

  /**
   * Each value has its paths collapsed recursively, and names are written unchanged.
   * deserializeProperties expands the values again on read.
   */
  private fun serializeProperties(serializer: HierarchicalStreamWriter, env: Map<String, String>, pathMacroManager: PathMacroSubstitutor) {
    for (e in env.entries) {
      val value = pathMacroManager.collapsePathsRecursively(e.value)
      writeTag(serializer, "property", "name", e.key, "value", value)
    }
  }

  /**
   * Copies a JDom element's attributes onto the currently open node and writes each child as a
   * nested node through serializeElement, recursing to any depth. Text content is not copied.
   */
  private fun serializeElementInner(serializer: HierarchicalStreamWriter, rt: Element) {
    for (attribute in rt.attributes) {
      serializer.addAttribute(attribute.name, attribute.value)
    }
    for (child in rt.children) {
      serializeElement(serializer, child)
    }
  }

  private fun serializeElement(serializer: HierarchicalStreamWriter, rt: Element) {
    serializer.startNode(rt.name)
    serializeElementInner(serializer, rt)
    serializer.endNode()
  }

  /**
   * Writes a node holding only text, or nothing at all when the value is null or empty, so callers
   * can pass optional values without checking them.
   */
  @JvmStatic
  fun writeTag(serializer: HierarchicalStreamWriter, name: String?, value: String?) {
    if (StringUtil.isEmpty(value)) return
    serializer.startNode(name)
    serializer.setValue(value)
    serializer.endNode()
  }

  /**
   * Always writes the node, even if it ends up with no attributes. Each attribute is added only
   * when its name is non-null and its value is not empty.
   */
  private fun writeTag(serializer: HierarchicalStreamWriter, name: String?, a1: String?, v1: String?, a2: String?, v2: String?) {
    serializer.startNode(name)
    if (a1 != null && StringUtil.isNotEmpty(v1)) {
      serializer.addAttribute(a1, v1)
    }
    if (a2 != null && StringUtil.isNotEmpty(v2)) {
      serializer.addAttribute(a2, v2)
    }
    serializer.endNode()
  }

  /**
   * Copies a data source by writing its settings without the schema to a string and parsing that
   * string into a new LocalDataSource.
   */
  fun copyBySettings(project: Project?, ds: LocalDataSource, temporary: Boolean): LocalDataSource {
    val s = serializedSettings(project, ds).toString()
    return createDataSourceFromSettings(project, s, temporary)
  }

  /**
   * Writes into a JDom "settings" root. moveDown then steps into its "data-source" child, because
   * deserializeInner acts only when the current node has that name. Reading in ALL mode finds no
   * model here, so the target keeps its own model.
   */
  fun copyBySettingsTo(project: Project?, from: LocalDataSource, to: LocalDataSource) {
    val root = Element("settings")
    serialize(project, from, JDomWriter(root), SaveMode.WITHOUT_SCHEMA)
    val reader = InternedJDomReader(root)
    reader.moveDown()
    deserialize(project, to, reader, SaveMode.ALL)
  }

  /**
   * CompactWriter writes XML without indentation. close pushes all output into the StringWriter
   * before its buffer is returned.
   */
  fun serializedSettings(project: Project?, ds: LocalDataSource): StringBuffer {
    val writer = StringWriter()
    val serializer = CompactWriter(writer)
    serialize(project, ds, serializer, SaveMode.WITHOUT_SCHEMA)
    serializer.close()
    return writer.getBuffer()
  }

  fun createDataSourceFromSettings(project: Project?, settings: String, temporary: Boolean): LocalDataSource {
    val clone = LocalDataSource()
    deserialize(project, clone, StringReader(settings))
    // A temporary copy keeps the uuid read from the settings; any other copy has its uuid cleared
    // with setUniqueId(null).
    if (temporary) {
      clone.myTemporary = true
    }
    else {
      clone.setUniqueId(null)
    }
    return clone
  }

  @JvmStatic
  fun deserialize(project: Project?, ds: LocalDataSource, reader: Reader) {
    val xppReader = XppReader(reader, MXParser())
    deserialize(project, ds, xppReader, SaveMode.ALL)
  }

  @JvmStatic
  fun deserialize(project: Project?, ds: LocalDataSource, reader: HierarchicalStreamReader, mode: SaveMode) {
    // The writer omits driver class and working dir when they are empty, so they are reset first.
    // Without the reset, a missing tag would leave the target's earlier value in place.
    if (mode.includeConfig()) {
      ds.setDriverClass(null)
      ds.setWorkingDir(null)
    }

    deserializeInner(project, ds, reader, mode)
  }

  private fun deserializeInner(project: Project?, ds: LocalDataSource, reader: HierarchicalStreamReader, mode: SaveMode) {
    // The root is processed only when it is named "data-source", or "dataSource" in ALL mode. Any
    // other root skips straight to the driver reference check at the end.
    if (("data-source" == reader.getNodeName()) || (mode === SaveMode.ALL && "dataSource" == reader.getNodeName())) {
      val newName = reader.getAttribute("name") ?: ""
      // nullize(true) turns an empty or blank group or uuid attribute into null.
      val newGroupName = reader.getAttribute("group").nullize(true)
      val newUniqueId = reader.getAttribute("uuid").nullize(true)
      // The attributes are applied inside ds.modify. The config flags are set only when the mode
      // includes config, so reading a LOCAL_CONFIG or SCHEMA stream keeps the existing flags.
      ds.modify {
        ds.setName(newName)
        if (mode.includeConfig()) {
          ds.setReadOnly("true" == reader.getAttribute("read-only"))
          ds.setCheckOutdated("false" != reader.getAttribute("check-outdated"))
          ds.setTrackNamespaces("false" != reader.getAttribute("track-namespaces"))
          ds.setSingleConnection("true" == reader.getAttribute("single-connection"))
          ds.setGroupName(newGroupName)
        }
        ds.setUniqueId(newUniqueId)
      }

      var model: BasicModModel? = null
      if (mode.includeDatabaseInfo()) {
        LocalDataSource.getInfoInner(ds).deserializeDatabaseInfo(reader, true)
      }
      // Each child is offered first to the database info reader, then to
      // deserializeHeaderInnerTag, then, in schema modes, to the model reader if it is
      // "database-model". A child none of them accepts is skipped. Every moveDown is paired with a
      // moveUp so the reader returns to the parent.
      while (reader.hasMoreChildren()) {
        reader.moveDown()
        var ok = false
        val nodeName = reader.getNodeName()
        if (mode.includeDatabaseInfo()) {
          ok = LocalDataSource.getInfoInner(ds).deserializeDatabaseInfo(reader)
        }
        if (!ok) {
          ok = deserializeHeaderInnerTag(ds, project, reader, mode)
        }
        if (!ok && mode.includeSchema()) {
          if ("database-model" == nodeName) {
            // The factory is created with the uuid already set from the root attributes, so those
            // attributes have to be applied before this loop.
            val factory = DbSrcModelStorageService.getInstance().createFactory(project, ds.getUniqueId())
            model = deserialize(reader, factory, ds.getName())
          }
        }
        reader.moveUp()
      }
      // The model is installed only after all children have been read, and only if a
      // "database-model" node was found; otherwise the existing model stays.
      if (mode.includeSchema() && model != null) {
        ds.setModel(model as DasModel)
      }
    }

    val url = ds.getUrl()
    // When the driver reference is "sqlserver.jtds" and the URL contains the literal "<pipe
    // name>", the reference is switched to "sqlserver.localdb.jtds". This check runs whatever the
    // root name was.
    if (ds.getDriverRef() == "sqlserver.jtds" && url != null && url.contains("<pipe name>")) {
      ds.setDriverRef("sqlserver.localdb.jtds")
    }
  }

  /**
   * Applies one child tag to the data source and returns true when the tag name is known, so the
   * caller stops offering it to other readers. The mode is checked only as a whole: once config or
   * local config is included, every known tag is applied, whichever group wrote it.
   */
  private fun deserializeHeaderInnerTag(ds: LocalDataSource, project: Project?, xmlReader: HierarchicalStreamReader, mode: SaveMode): Boolean {
    if (!mode.includeConfig() && !mode.includeLocalConfig()) {
      return false
    }

    // Checked once per child tag, so reading stops with ProcessCanceledException once the project
    // has been disposed.
    if (project != null && project.isDisposed()) {
      throw ProcessCanceledException()
    }

    val pathMacroManager = getPathMacroManager(project)
    val schemaMapping = ds.getSchemaMapping()

    when (xmlReader.getNodeName()) {
      "auth-required" -> {
        ds.setAuthProviderId("no-auth")
        return true
      }
      "schema-mapping" -> {
        schemaMapping.deserialize(xmlReader)
        return true
      }
      "jdbc-driver" -> {
        ds.setDriverClass(xmlReader.getValue())
        return true
      }
      "auto-close" -> {
        // parseBoolean returns false for a missing attribute, and a missing or non-numeric timeout
        // falls back to 300.
        ds.setAutoClose(java.lang.Boolean.parseBoolean(xmlReader.getAttribute("enable")))
        ds.setAutoCloseTimeout(StringUtil.parseInt(xmlReader.getAttribute("timeout"), 300))
        return true
      }
      "default-dialect" -> {
        // Accepted and ignored: returning true marks the node as handled. default-schemas,
        // unqualified-resolve-schemas, explain-plan-config, resolve-scope and first-sync are
        // treated the same way.
        return true
      }
      "jdbc-additional-properties" -> {
        // Properties are added to the data source's live map without clearing it, so entries under
        // other names remain. driver-properties and vm-env work the same way.
        val additionalPropertiesMap = LocalDataSource.getAdditionalPropertiesMap(ds)
        deserializeProperties(xmlReader, additionalPropertiesMap, pathMacroManager)
        return true
      }
      "secret-storage" -> {
        ds.setPasswordStorage(LocalDataSource.Storage.deserialize(xmlReader.getValue()))
        return true
      }
      "before" -> {
        val beforeTasks = ds.getBeforeTasks()
        // Existing tasks are cleared so the stored list replaces them.
        beforeTasks.clear()
        deserializeBeforeTasks(xmlReader, beforeTasks)
        return true
      }
      "jdbc-url" -> {
        ds.setUrl(pathMacroManager.expandPath(xmlReader.getValue()))
        return true
      }
      "driver-ref" -> {
        ds.setDriverRef(xmlReader.getValue())
        return true
      }
      "imported" -> {
        ds.setImported(java.lang.Boolean.parseBoolean(xmlReader.getValue()))
        return true
      }
      "configured-by-url" -> {
        ds.setConfiguredByUrl(java.lang.Boolean.parseBoolean(xmlReader.getValue()))
        return true
      }
      "driver-properties" -> {
        val driverProperties = ds.getDriverProperties()
        deserializeProperties(xmlReader, driverProperties, pathMacroManager)
        return true
      }
      "remarks" -> {
        ds.setComment(xmlReader.getValue())
        return true
      }
      "rewrite-bounds" -> {
        ds.setRewriteBounds(java.lang.Boolean.parseBoolean(xmlReader.getValue()))
        return true
      }
      "user-name" -> {
        ds.setUsername(xmlReader.getValue())
        return true
      }
      "auth-provider" -> {
        ds.setAuthProviderId(xmlReader.getValue())
        return true
      }
      "domain-auth" -> {
        ds.setAuthProviderId("ms-sso")
        return true
      }
      "auto-commit" -> {
        ds.setAutoCommit(java.lang.Boolean.parseBoolean(xmlReader.getValue()))
        return true
      }
      "isolation" -> {
        val value = xmlReader.getValue()
        // toInt throws NumberFormatException for a non-numeric value, and nothing here catches it.
        ds.setTxIsolation(value.toInt())
        return true
      }
      "schema-control" -> {
        val value = xmlReader.getValue()
        ds.setSchemaControl(SchemaControl.valueOf(value))
        return true
      }
      "default-schemas" -> {
        return true
      }
      "schema-pattern" -> {
        // This case and the introspection-scope and introspection-schemas cases all set the same
        // scope; they differ only in how the pattern text is converted, and the last of these tags
        // read wins.
        schemaMapping.setIntrospectionScope(TreePatternUtils.patternFromPattern(ds.getDbms(), xmlReader.getValue()))
        return true
      }
      "synchronize" -> {
        ds.setAutoSynchronize(java.lang.Boolean.parseBoolean(xmlReader.getValue()))
        return true
      }
      "linked-data-sources" -> {
        val linkedDataSourceIds = ds.getLinkedDataSourceIds()
        // Cleared first, then filled from the stored entries. Entries missing either attribute are
        // skipped.
        linkedDataSourceIds.clear()
        while (xmlReader.hasMoreChildren()) {
          xmlReader.moveDown()
          if ("linked-data-source" == xmlReader.getNodeName()) {
            val path = xmlReader.getAttribute("path")
            val linkedId = xmlReader.getAttribute("linked-id")
            if (path != null && linkedId != null) {
              linkedDataSourceIds[ObjectPath.deserialize(path)] = linkedId
            }
          }
          xmlReader.moveUp()
        }
        return true
      }
      "table-pattern" -> {
        ds.setObjectPattern(xmlReader.getValue())
        return true
      }
      "keep-alive" -> {
        ds.setKeepAlive(java.lang.Boolean.parseBoolean(xmlReader.getAttribute("enable")))
        // Same fallbacks as auto-close, with 60 as the default timeout.
        ds.setKeepAliveTimeout(StringUtil.parseInt(xmlReader.getAttribute("timeout"), 60))
        return true
      }
      "ssl-config" -> {
        ds.setSslCfg(DataSourceSslConfiguration.deserialize(xmlReader))
        return true
      }
      "ssh-properties" -> {
        ds.setSshConfiguration(DataSourceSshTunnelConfiguration.deserialize(project, xmlReader, ds))
        return true
      }
      "unqualified-resolve-schemas" -> {
        return true
      }
      "legacy-introspector" -> {
        ds.setUseJdbcIntrospector("true" == xmlReader.getValue())
        return true
      }
      "introspection-scope" -> {
        schemaMapping.setIntrospectionScope(TreePatternUtils.importPattern(ds.getDbms(), xmlReader.getValue()))
        return true
      }
      "introspection-schemas" -> {
        schemaMapping.setIntrospectionScope(TreePatternUtils.importPattern(ds.getDbms(), xmlReader.getValue()))
        return true
      }
      "introspection-level" -> {
        ds.setIntrospectionLevel(Level.of(xmlReader.getValue()))
        return true
      }
      "load-sources" -> {
        // The stored lower-case name is upper-cased before valueOf; an unknown name throws
        // IllegalArgumentException.
        val value = StringUtil.toUpperCase(xmlReader.getValue())
        ds.setSourceLoading(DBIntrospectionOptions.SourceLoading.valueOf(value))
        return true
      }
      "introspector-session-template" -> {
        ds.setIntrospectorSessionId(xmlReader.getValue())
        return true
      }
      "session-templates" -> {
        ds.setSessionTemplates(deserializeSessionTemplates(xmlReader, ds, pathMacroManager))
        return true
      }
      "fake-current-schema" -> {
        // Either attribute may be missing, which leaves a null part in the couple.
        ds.setFakeCurrentSchema(Couple.of(xmlReader.getAttribute("db"), xmlReader.getAttribute("sc")))
        return true
      }
      "vm-options" -> {
        ds.setVmOptions(pathMacroManager.expandPath(xmlReader.getValue()))
        return true
      }
      "working-dir" -> {
        ds.setWorkingDir(pathMacroManager.expandPath(xmlReader.getValue()))
        return true
      }
      "vm-env" -> {
        val vmEnv = ds.getVmEnv()
        deserializeProperties(xmlReader, vmEnv, pathMacroManager)
        return true
      }
      "init-script" -> {
        ds.setInitScript(xmlReader.getValue())
        return true
      }
      "time-zone" -> {
        ds.setTimeZone(xmlReader.getValue())
        return true
      }
      "code-style-scheme-name" -> {
        ds.setCodeStyleName(xmlReader.getValue())
        return true
      }
      "layout-configurations" -> {
        ds.setLayoutConfigurations(deserializeLayoutConfigurations(xmlReader))
        return true
      }
      "explain-plan-config" -> {
        return true
      }
      "resolve-scope" -> {
        return true
      }
      "libraries" -> {
        // The existing classpath is cleared. Each library node is then copied into a fresh JDom
        // element, has its paths expanded, and is turned into classpath elements. Children with
        // other names are skipped.
        ds.setClasspathElements(null)

        while (xmlReader.hasMoreChildren()) {
          xmlReader.moveDown()
          if (LIBRARY_ELEMENT_NAME == xmlReader.getNodeName()) {
            val writer = JDomWriter(DefaultJDOMFactory())
            HierarchicalStreamCopier().copy(xmlReader, writer)
            // Copying a single node produces one top-level node, which is the library element
            // taken here.
            val element = writer.getTopLevelNodes()!!.first() as Element
            pathMacroManager.expandPaths(element)
            ds.addClasspathElements(SimpleClasspathElementFactory.createElements(project, element))
          }
          xmlReader.moveUp()
        }
        return true
      }
      "first-sync" -> {
        return true
      }
    }

    return false
  }

  /**
   * Builds a new list with one template per "template" child; the caller then replaces the data
   * source's templates with it.
   */
  private fun deserializeSessionTemplates(xmlReader: HierarchicalStreamReader,
                                          dataSource: LocalDataSource,
                                          pathMacroManager: PathMacroSubstitutor): List<DataSourceSessionTemplate> {
    val templates = ArrayList<DataSourceSessionTemplate>()
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown()
      if ("template" == xmlReader.getNodeName()) {
        val id = xmlReader.getAttribute("id")
        val name = xmlReader.getAttribute("name")
        val readOnly = xmlReader.getAttribute("read-only")
        val authProvider = xmlReader.getAttribute("auth-provider")
        val template = DataSourceSessionTemplate(dataSource, id)
        template.templateName = name ?: ""
        // A missing read-only attribute means no override (null). Any present value other than
        // "true" means false.
        template.readonlyOverride = if (readOnly != null) readOnly == "true" else null
        template.authProviderIdOverride = authProvider
        // The overrider is cleared before reading, so only the stored params remain.
        template.urlOverrider.clear()
        while (xmlReader.hasMoreChildren()) {
          xmlReader.moveDown()
          when (xmlReader.getNodeName()) {
            null -> {
            }
            "url" -> {
              val urlOverrider = template.urlOverrider
              deserializeUrlOverrider(xmlReader, urlOverrider)
            }
            "init-script" -> {
              template.initScript = xmlReader.getValue()
            }
            "jdbc-additional-properties" -> {
              val myAdditionalProperties = template.myAdditionalProperties
              deserializeProperties(xmlReader, myAdditionalProperties, pathMacroManager)
            }
          }
          xmlReader.moveUp()
        }
        templates.add(template)
      }
      xmlReader.moveUp()
    }
    return templates
  }

  /**
   * Sets one param for each "param" child that has both a name and a value; any other child is
   * skipped.
   */
  private fun deserializeUrlOverrider(xmlReader: HierarchicalStreamReader, urlOverrider: ConfigUrlOverrider) {
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown()
      if ("param" == xmlReader.getNodeName()) {
        val name = xmlReader.getAttribute("name")
        val value = xmlReader.getAttribute("value")
        if (name != null && value != null) {
          urlOverrider.setParam(name, value)
        }
      }
      xmlReader.moveUp()
    }
  }

  private fun deserializeBeforeTasks(xmlReader: HierarchicalStreamReader, beforeTasks: MutableList<LocalDataSource.BeforeTask>) {
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown()
      if ("task" == xmlReader.getNodeName()) {
        val id = xmlReader.getAttribute("id")
        // deserializeElement reads the whole task node, its "id" included. The id is removed
        // afterwards because BeforeTask keeps it separately.
        val rt = deserializeElement(xmlReader)
        rt.removeAttribute("id")
        beforeTasks.add(LocalDataSource.BeforeTask(id, rt))
      }
      xmlReader.moveUp()
    }
  }

  /**
   * Rebuilds a JDom element from the current node, copying its attributes and, recursively, its
   * child nodes. Text values are not read.
   */
  private fun deserializeElement(reader: HierarchicalStreamReader): Element {
    val res = Element(reader.getNodeName())
    for (i in 0..<reader.getAttributeCount()) {
      res.setAttribute(reader.getAttributeName(i), reader.getAttribute(i))
    }
    while (reader.hasMoreChildren()) {
      reader.moveDown()
      res.addContent(deserializeElement(reader))
      reader.moveUp()
    }
    return res
  }

  private fun deserializeProperties(xmlReader: HierarchicalStreamReader, properties: MutableMap<String, String>, pathMacroManager: PathMacroSubstitutor) {
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown()
      if ("property" == xmlReader.getNodeName()) {
        // The value is macro-expanded before it is stored, and it overwrites any entry with the
        // same name.
        val value = pathMacroManager.expandPath(xmlReader.getAttribute("value"))
        properties.put(xmlReader.getAttribute("name"), value)
      }
      xmlReader.moveUp()
    }
  }

  /**
   * Namespaces with a missing or empty name are skipped. Lines are trimmed, empty ones dropped,
   * and the rest joined with "\n". The result is a HashMap, so the stored namespace order is not
   * kept.
   */
  private fun deserializeLayoutConfigurations(xmlReader: HierarchicalStreamReader): Map<String, String> {
    val configurations: MutableMap<String, String> = HashMap()

    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown()
      if ("namespace" == xmlReader.getNodeName()) {
        val name = xmlReader.getAttribute("name")
        if (name != null && !name.isEmpty()) {
          val lines: MutableList<String?> = ArrayList()
          while (xmlReader.hasMoreChildren()) {
            xmlReader.moveDown()
            if ("line" == xmlReader.getNodeName()) {
              val s = xmlReader.getValue()
              if (Strings.isNotEmpty(s)) {
                lines.add(s.trim { it <= ' ' })
              }
            }
            xmlReader.moveUp()
          }
          val configurationText = Strings.join(lines, "\n")
          configurations[name] = configurationText
        }
      }
      xmlReader.moveUp()
    }

    return configurations
  }

  private fun getPathMacroManager(project: Project?): PathMacroSubstitutor {
    // Uses the project's macro manager when there is a project, otherwise the application's. With
    // neither, NoopSubstitutor passes paths through unchanged.
    val manager: ComponentManager? = if (project != null) project else ApplicationManager.getApplication()
    return if (manager == null) NoopSubstitutor else PathMacroManager.getInstance(manager)
  }


  /**
   * Returns text unchanged and leaves elements untouched, so reading and writing work the same,
   * just without macro substitution.
   */
  private object NoopSubstitutor : PathMacroSubstitutor {
    override fun expandPath(text: String?): String? {
      return text
    }

    override fun collapsePath(text: String?, recursively: Boolean): String? {
      return text
    }

    override fun expandPaths(element: Element) {

    }

    override fun collapsePaths(element: Element, recursively: Boolean) {
    }
  }
}
