/*
 * Builds the Oracle-specific text shown for database model elements: one-line descriptions through
 * options and content, and tree-node text, icons and colors through updatePresentation. Most
 * element kinds get a Context overload that returns a string and a PresentationData overload that
 * adds text or colors; sequences, synonyms, DB links and tablespaces share one helper between the
 * two, so both views show the same wording. Each Context-based describe method first adds to
 * context.described the property ids whose values it folds into its text, then builds the string.
 * Synonym targets are resolved through the project's PSI data sources when a project is available,
 * and DB link connect descriptors are parsed with the companion's regular expressions.
 */
package com.intellij.database.dialects.oracle.model

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.dialects.base.introspector.AGES_AGO
import com.intellij.database.dialects.oracle.generator.producers.refreshSpecification
import com.intellij.database.dialects.oracle.model.properties.OraDataFileAvailabilityStatus
import com.intellij.database.dialects.oracle.model.properties.OraDataFileOnlineStatus
import com.intellij.database.dialects.oracle.model.properties.OraTableType
import com.intellij.database.dialects.oracle.model.properties.OraTablespaceStatus
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory
import com.intellij.database.dialects.oracle.model.properties.TableOrganization
import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.ClusterType
import com.intellij.database.model.DasObject
import com.intellij.database.model.DescriptionOptions
import com.intellij.database.model.DescriptionService
import com.intellij.database.model.DvTreeNodeDecoration
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicMinorObject
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.meta.BasicMetaField
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.database.model.properties.Level
import com.intellij.database.psi.DbPresentationCore.INFO_ATTRS
import com.intellij.database.psi.DbPresentationCore.arrow
import com.intellij.database.psi.DbPsiFacade
import com.intellij.database.psi.DbSynonym
import com.intellij.database.types.typeName
import com.intellij.database.view.structure.DvViewOptions
import com.intellij.ide.projectView.PresentationData
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.SimpleTextAttributes
import icons.DatabaseIcons
import java.awt.Color
import java.util.Date
import org.jetbrains.annotations.NonNls
import com.intellij.database.util.common.appendIf
import com.intellij.database.util.common.appendIfNotEmpty
import com.intellij.database.util.common.extract

class OraDescriptionService : DescriptionService() {

  /**
   * The four flag ids are added to context.described before super.options runs, so the base call
   * already sees them; each flag that is set appends a bracketed word, e.g. an invalid synonym
   * yields the base text followed by " [invalid]".
   */
  override fun options(e: BasicElement, context: Context): String {
    context.described += OraSourceAware.OBFUSCATED
    context.described += OraMatView.PREBUILT
    context.described += OraSynonym.INVALID
    context.described += OraTableColumn.HIDDEN
    return super.options(e, context) +
        (if (e is OraSourceAware && e.isObfuscated) " [obfuscated]" else "") +
        (if (e is OraMatView && e.isPrebuilt) " [prebuilt]" else "") +
        (if (e is OraSynonym && e.isInvalid) " [invalid]" else "") +
        (if (e is OraTableColumn && e.isHidden) " [hidden]" else "")
  }

  /**
   * Only marks the column's sequence reference as described; the identity text itself comes
   * entirely from the base class.
   */
  override fun describeIdentity(column: BasicLikeColumn, context: Context): String? {
    context.described += OraTableColumn.SEQUENCE_REF
    return super.describeIdentity(column, context)
  }

  /**
   * Dispatches on runtime type, and the first matching branch wins; any type without a branch
   * falls back to the base description.
   */
  override fun content(e: BasicElement, context: Context): String = when (e) {
    is OraCluster -> describeOraCluster(e, context)
    is OraClusterColumn -> describeOraClusterColumn(e, context)
    is OraTable -> describeOraTable(e, context)
    is OraTableColumn -> describeOraTableColumn(e, context)
    is OraMatLog -> describeOraMatLog(e, context)
    is OraMatView -> describeOraMatView(e, context)
    is OraIndex -> describeOraIndex(e, context)
    is OraClusterIndex -> describeOraClusterIndex(e, context)
    is OraSequence -> describeOraSequence(e, context)
    is OraSingleRoutine -> describeOraSingleRoutine(e, context)
    is OraInnerRoutine -> describeOraInnerRoutine(e, context)
    is OraSynonym -> describeOraSynonym(e, context)
    is OraDbLink -> describeDbLink(e, context)
    is OraTablespace -> describeTablespace(e, context)
    is OraDataFile -> describeDataFile(e, context)
    is OraRoot -> describeOraRoot(e, context)
    else -> super.content(e, context)
  }

  /**
   * Expired or locked users get the shield flag; copy keeps every other field of the base
   * decoration unchanged.
   */
  override fun getElementDecoration(element: BasicElement): DvTreeNodeDecoration {
    var d = super.getElementDecoration(element)

    if (element is OraUser && (element.isExpired || element.isLocked)) {
      d = d.copy(shield = true)
    }

    return d
  }

  /**
   * OraInnerRoutine is tested before OraRoutine because it is also an OraRoutine; swapping them
   * would drop the "[n] " overload prefix, since the inner variant adds it and then delegates to
   * describeOraRoutine.
   */
  override fun updatePresentation(project: Project, o: DasObject, viewOptions: DvViewOptions, presentation: PresentationData) {
    if (o is OraTable) describeOraTable(presentation, o) else
    if (o is OraSequence) describeOraSequence(presentation, o) else
    if (o is OraInnerRoutine) describeOraInnerRoutine(presentation, o) else
    if (o is OraRoutine) describeOraRoutine(presentation, o) else
    if (o is OraSynonym) describeOraSynonym(project, presentation, o) else
    if (o is OraDbLink) describeDbLink(presentation, o) else
    if (o is OraTablespace) describeTablespace(presentation, o) else
    if (o is OraDataFile) describeDataFile(presentation, o) else
    super.updatePresentation(project, o, viewOptions, presentation)
  }

  private fun Date.ge(that: Date) = exists && this.time >= that.time

  private val Date.exists get() = time > AGES_AGO.time

  /**
   * Password properties show the raw value when surrogates are requested or the value is not made
   * only of hex digits; otherwise, e.g. for "A1B2C3", the text "hashed password" is shown in its
   * place.
   */
  override fun formatAdditionalPropertyValue(e: BasicElement, property: BasicMetaPropertyId<*>, value: Any?, options: DescriptionOptions) =
      when (property) {
        OraDbLink.CONNECT_USER_PASSWORD, OraDbLink.AUTH_USER_PASSWORD -> {
          val s = value.toString()
          // a hex-only value is a password hash
          if (options.withSurrogates || !HEX_PATTERN.matches(s)) s else "hashed password"
        }
        else -> super.formatAdditionalPropertyValue(e, property, value, options)
      }

  /**
   * Requires a source-aware element to have both a database and a schema, since both are
   * force-unwrapped. Each dependency id is looked up as a schema object: one in the same schema
   * gives its bare name, one elsewhere gives "schema.name", and an unresolved id gives its id text
   * only when withSurrogates is set and is skipped otherwise. The result is sorted, e.g. ids for
   * S.B, own A and an unknown id without surrogates give ["A", "S.B"].
   */
  override fun getDependsOnNames(e: BasicElement, withSurrogates: Boolean): Collection<String> {
    if (e !is OraSourceAware) return emptySet()

    val ids = e.dependsOnIds
    if (ids.isEmpty()) return emptySet()
    val database = e.database!!
    val schema = e.schema!!

    val destination = ArrayList<String>()
    for (id in ids) {
      val o = database.findIdentifiedElement(id, OraSchemaObject::class.java)
      val s = when {
        o == null -> if (withSurrogates) id.toString() else null
        o.schema === schema -> o.name
        else -> "${o.schema?.name ?: "<unknown-schema>"}.${o.name}"
      } ?: continue
      destination += s
    }
    destination.sort()
    return destination
  }

  /**
   * Columns are joined with ", ", so a hash cluster on A and B with no hash expression and
   * cardinality 100 reads "hash cluster (A, B) hash by column cardinality 100"; an index cluster
   * also shows its block size.
   */
  private fun describeOraCluster(cluster: OraCluster, context: Context): String {
    context.described += OraCluster.CLUSTER_TYPE
    context.described += OraCluster.HASH_CARDINALITY
    context.described += OraCluster.HASH_EXPRESSION
    context.described += OraCluster.SINGLE_TABLE
    context.described += OraCluster.BLOCK_SIZE
    context.described += OraCluster.TABLESPACE_REF
    val columns = cluster.columns
    val cols = columns.joinToString { it.name }
    return when (cluster.clusterType) {
      ClusterType.INDEX -> "index cluster ($cols) block size ${cluster.blockSize}"
      ClusterType.HASH -> {
        var s = if (cluster.hashExpression == null)
          "hash cluster ($cols) hash by column cardinality ${cluster.hashCardinality}"
        else
          "hash cluster ($cols) hash by (${cluster.hashExpression}) cardinality ${cluster.hashCardinality}"
        if (cluster.isSingleTable) s += " (single table)"
        s
      }
      else -> "cluster ($cols)"
    }
  }

  /**
   * The cluster column's type specification gets a " sort" suffix when the column is sorted.
   */
  private fun describeOraClusterColumn(column: OraClusterColumn, context: Context): String {
    context.described += OraClusterColumn.STORED_TYPE
    context.described += OraClusterColumn.SORTED
    var s = column.typeSpec(context)
    if (column.isSorted) s += " sort"
    return s
  }

  @NonNls
  private fun describeOraTable(table: OraTable, context: Context): String {
    context.described += OraTable.ORGANIZATION
    context.described += OraTable.TEMPORARY
    context.described += OraTable.TEMPORARY_PRESERVE
    context.described += OraTable.TABLE_TYPE
    context.described += OraTable.SECONDARY
    context.described += OraTable.TABLESPACE_REF

    var d = when {
      table.organization === TableOrganization.ORA_CLUSTERED_BY_INDEX -> "cluster table"
      table.organization === TableOrganization.ORA_CLUSTERED_BY_HASH -> "cluster table"
      table.isTemporary && table.isTemporaryPreserve -> "temporary table (preserve rows)"
      table.isTemporary && !table.isTemporaryPreserve -> "temporary table"
      else -> describeTable(table, context)
    }

    when (table.tableType) {
      OraTableType.BASIC -> Unit
      OraTableType.MAT_LOG -> d += " (mat.log)"
      OraTableType.MAT_LOG_TEMP -> d += " (mat.log.temp)"
      OraTableType.MAT_VIEW -> d += " (mat.view)"
    }

    if (table.isSecondary) d += " secondary"

    return d.toString()
  }

  /**
   * Adds the master table reference and index clustering to the properties the base class
   * describes automatically.
   */
  override fun shouldAutoDescribe(property: BasicMetaField<*>): Boolean =
      property.id == OraTable.MASTER_TABLE_REF || property.id == OraIndex.CLUSTERING || super.shouldAutoDescribe(property)

  /**
   * Sets the materialized log or view icon by table type. A materialized-view table is matched by
   * name to its schema's mat view, and "(pre-built)" is added only when that view exists and is
   * prebuilt.
   */
  private fun describeOraTable(presentation: PresentationData, table: OraTable) {
    when (table.tableType) {
      OraTableType.BASIC -> Unit
      OraTableType.MAT_LOG -> presentation.setIcon(DatabaseIcons.MaterializedLog)
      OraTableType.MAT_LOG_TEMP -> presentation.setIcon(DatabaseIcons.MaterializedLog)
      OraTableType.MAT_VIEW -> presentation.setIcon(DatabaseIcons.MaterializedView)
    }

    if (table.tableType === OraTableType.MAT_VIEW) {
      val mv = table.schema?.matViews?.get(table.name)
      val pb = mv != null && mv.isPrebuilt
      if (pb) presentation.addText("(pre-built)", INFO_ATTRS)
    }

  }

  /**
   * The computed flag picks the label passed to describeColumn, so a computed column's expression
   * is labeled "computed" rather than "default".
   */
  private fun describeOraTableColumn(column: OraTableColumn, context: Context): String {
    context.described += OraTableColumn.COMPUTED
    context.described += OraTableColumn.EXPLICIT_PRECISION
    val computed = column.isComputed
    var s = describeColumn(column, context, if (computed) "computed" else "default")
    if (column.isExplicitPrecision) s += " (explicit precision)"
    return s
  }

  private fun describeOraMatLog(ml: OraMatLog, context: Context): String {
    context.described += OraMatLog.WITH_NEW_VALUES
    context.described += OraMatLog.WITH_OBJECT_ID
    context.described += OraMatLog.WITH_PRIMARY_KEY
    context.described += OraMatLog.WITH_ROW_ID
    context.described += OraMatLog.WITH_SEQUENCE

    // The text starts from the log's WITH options and gains " including new values" when new
    // values are logged.
    var s = ml.withOptions()
    if (ml.isWithNewValues) s += " including new values"
    return s!!
  }

  private fun describeOraMatView(view: OraMatView, context: Context): String {
    context.described += OraMatView.REFRESH_METHOD
    context.described += OraMatView.REFRESH_MODE

    // The base view description is followed by a space and the refresh specification text.
    return describeView(view, context) + " " + view.refreshSpecification
  }

  /**
   * When an indextype is referenced, its name is appended after " indextype: ", qualified by its
   * parent name if present, e.g. "... indextype: S.T".
   */
  private fun describeOraIndex(index: OraIndex, context: Context): String {
    context.described += OraIndex.INDEXTYPE_REF
    context.described += OraIndex.TABLESPACE_REF
    context.described += OraIndex.FUNCTION_BASED

    var desc = super.describeIndex(index, context)
    val indextypeRef = index.indextypeRef
    if (indextypeRef != null) {
      desc += " indextype: "

      if (indextypeRef.parentName != null) {
        desc += indextypeRef.parentName + "."
      }
      desc += indextypeRef.name
    }
    return desc
  }

  /**
   * A cluster index gets only the basic element description; its tablespace is marked described so
   * it is not reported on its own.
   */
  private fun describeOraClusterIndex(index: OraClusterIndex, context: Context): String {
    context.described += OraIndex.TABLESPACE_REF
    return super.describeBasicElement(index)
  }

  private fun describeOraSequence(sequence: OraSequence, context: Context): String {
    context.described += OraSequence.SEQUENCE_IDENTITY
    // Yields just "sequence" when presentInfo returns null, i.e. at detail level L1.
    return when (val i = presentInfo(sequence)) {
      null -> "sequence"
      else -> "sequence: $i"
    }
  }

  /**
   * Adds the sequence details to the tree node only when presentInfo returns text.
   */
  private fun describeOraSequence(presentation: PresentationData, sequence: OraSequence) {
    presentInfo(sequence)?.let { s ->
      presentation.addText(s, INFO_ATTRS)
    }
  }

  @NlsSafe
  private fun presentInfo(sequence: OraSequence): String? {
    // At detail level L1 no details are loaded, so no text is produced.
    if (sequence.detailsLevel === Level.L1) return null

    // A missing specification shows as "???"; a sequence bound to a table column adds e.g. " (for
    // T.ID)".
    var s = sequence.sequenceIdentity.specification ?: "???"
    sequence.hostTableColumn?.let { col ->
      s += " (for ${col.tableName}.${col.name})"
    }
    return s
  }

  @NlsSafe
  private fun describeOraSingleRoutine(routine: OraSingleRoutine, context: Context): String {
    // A standalone routine carries only a routine number, so only that property is marked.
    context.described += OraInnerRoutine.ROUTINE_NR
    return describeRoutine(routine, context)
  }

  @NlsSafe
  private fun describeOraInnerRoutine(routine: OraInnerRoutine, context: Context): String {
    // Inner routines also carry an overload number, marked here along with the routine number.
    context.described += OraInnerRoutine.ROUTINE_NR
    context.described += OraInnerRoutine.OVERLOAD_NR
    return describeRoutine(routine, context)
  }

  private fun describeOraInnerRoutine(presentation: PresentationData, r: OraInnerRoutine) {
    val ovr = r.overloadNr
    // Only positive overload numbers get a prefix, e.g. overload 2 shows "[2] " before the
    // argument list.
    if (ovr > 0)
      presentation.addText("[$ovr] ", SimpleTextAttributes.REGULAR_ATTRIBUTES)
    describeOraRoutine(presentation, r)
  }

  /**
   * Builds a signature such as "(x, y in out, z out): NUMBER". RESULT, RETURN and SELF arguments
   * are left out of the list; the last RESULT or RETURN argument supplies the type after ": ",
   * which is skipped when its type name is "unknown". Parentheses appear whenever there are
   * arguments, so a function whose only argument is its return value shows "()" before the type.
   */
  private fun describeOraRoutine(presentation: PresentationData, r: OraRoutine) {
    val arguments = r.arguments
    val b = StringBuilder(arguments.size() * 16)
    var result: OraArgument? = null
    var was = false

    if (arguments.isNotEmpty()) {
      b.append('(')
      for (a in arguments) {
        val d = a.argumentDirection
        if (d === ArgumentDirection.RESULT || d === ArgumentDirection.RETURN) {
          result = a
        }
        if (d === ArgumentDirection.RESULT || d === ArgumentDirection.RETURN || d === ArgumentDirection.SELF) continue

        // The flag puts ", " before every listed argument except the first.
        if (was) {
          b.append(',').append(' ')
        } else {
          was = true
        }
        b.append(a.name)
        if (d === ArgumentDirection.INOUT) {
          b.append(" in out")
        } else if (d === ArgumentDirection.OUT) {
          b.append(" out")
        }
      }
      b.append(')')
    }

    if (result != null) {
      val t = result.dasType.typeName
      b.appendIf("unknown" != t, ": ", t)
    }

    presentation.addText(b.toString(), INFO_ATTRS)
  }

  @NlsSafe
  private fun describeOraSynonym(synonym: OraSynonym, context: Context): String {
    context.described += OraSynonym.TARGET_OBJECT_REF
    return "synonym -> " + presentTarget(synonym, null, true)
  }

  /**
   * Passes the project so the target is resolved through the PSI data sources, and leaves off the
   * "<unknown>" prefix.
   */
  private fun describeOraSynonym(project: Project, presentation: PresentationData, synonym: OraSynonym) {
    val text = arrow() + " " + presentTarget(synonym, project, false)
    presentation.addText(text, INFO_ATTRS)
  }

  @NlsSafe
  private fun presentTarget(synonym: OraSynonym, project: Project?, forceKind: Boolean): String {
    resolveWithCache(synonym, project)?.let { targetObject ->
      return targetObject.kind.code() + " " + targetObject.name
    }

    val dbLinkName = synonym.targetDbLinkName
    val schemaName = synonym.targetSchemaName.let { s -> if (s == null || s == synonym.schemaName) null else s }
    val objectName = synonym.targetObjectName ?: "<unnamed-object>"
    var x = if (schemaName == null) objectName else "$schemaName.$objectName"
    if (dbLinkName != null) x += "@$dbLinkName"
    synonym.targetObjectKind.apply { if (this != ObjectKind.NONE) x = "${code()} $x" else if (forceKind) x = "<unknown> $x" }
    return x
  }

  private fun resolveWithCache(synonym: OraSynonym, project: Project?): DasObject? {
    // Without a project, the model's own target reference is used.
    if (project == null) return synonym.targetObject
    // The cast throws if the synonym's model is not a BasicModModel. If no project data source
    // wraps this model, the model's own target is used; if one does but PSI resolution fails, the
    // result is null and presentTarget falls back to the stored names.
    val m = synonym.model as BasicModModel
    val dataSources = DbPsiFacade.getInstance(project).dataSources
    val source = dataSources.firstOrNull { (it.delegate as? LocalDataSource)?.getModel() == m } ?: return synonym.targetObject
    return source.findElement(synonym)?.let { element -> element as? DbSynonym }
            ?.resolveTarget()?.delegate as? DasObject
  }

  /**
   * Marks the connect user and remote string, both of which presentRemote folds into "DB link ->
   * ..." text.
   */
  private fun describeDbLink(dbLink: OraDbLink, context: Context): String {
    context.described += OraDbLink.CONNECT_USER_NAME
    context.described += OraDbLink.REMOTE_DATABASE_STRING
    return "DB link -> " + presentRemote(dbLink)
  }

  private fun describeDbLink(presentation: PresentationData, dbLink: OraDbLink) {
    val text = arrow() + " " + presentRemote(dbLink)
    presentation.addText(text, INFO_ATTRS)
  }

  @NlsSafe
  private fun presentRemote(dbLink: OraDbLink): String {
    val s = if (dbLink.connectUserName == null) "" else dbLink.connectUserName + "@"
    return s + (presentRemoteDB(dbLink) ?: "???")
  }

  @NlsSafe
  private fun presentRemoteDB(dbLink: OraDbLink): String? {
    val rdb = dbLink.remoteDatabaseString ?: return null
    if (rdb.startsWith('(')) {
      val host = rdb.extract(REMOTE_DESC_HOST_PATTERN, 1)
      val port = rdb.extract(REMOTE_DESC_PORT_PATTERN, 1)
      // Group 2 is used because group 1 captures the SID or SERVICE_NAME alternation, not the
      // value.
      val serv = rdb.extract(REMOTE_DESC_SERV_PATTERN, 2)
      // When none of the three keys is found, the descriptor is shown whole with each run of
      // whitespace collapsed to one space.
      if (host == null && port == null && serv == null) return SPACES_PATTERN.replace(rdb, " ")
      // A descriptor with HOST h, PORT 1521 and SERVICE_NAME s gives "h:1521:s"; without a port it
      // gives "h::s", and with only a host just "h".
      val b = StringBuilder()
      if (host != null) b.append(host)
      if (port != null || serv != null) b.append(':')
      if (port != null) b.append(port)
      if (serv != null) b.append(':').append(serv)
      return b.toString()
    }
    return rdb
  }

  private fun describeTablespace(tablespace: OraTablespace, context: Context): String {
    // All five tablespace properties shown by describeTablespaceDetails are marked so they are not
    // reported again.
    context.described += OraTablespace.CONTENT_CATEGORY
    context.described += OraTablespace.STATUS
    context.described += OraTablespace.BLOCK_SIZE
    context.described += OraTablespace.BIG_FILE
    context.described += OraTablespace.LOGGING
    return describeTablespaceDetails(tablespace)
  }

  private fun describeTablespace(presentation: PresentationData, tablespace: OraTablespace) {
    // Offline, read-only and undefined tablespaces get gray, blue and orange text; other statuses
    // keep the default color.
    when (tablespace.status) {
      OraTablespaceStatus.TS_OFFLINE -> presentation.forcedTextForeground = Color.GRAY
      OraTablespaceStatus.TS_READ_ONLY -> presentation.forcedTextForeground = Color.BLUE
      OraTablespaceStatus.TS_UNDEFINED -> presentation.forcedTextForeground = Color.ORANGE
      else -> {}
    }

    val text = describeTablespaceDetails(tablespace)
    // No info text is added when the tablespace has no details.
    if (text.length > 0) presentation.addText(text, INFO_ATTRS)
  }

  @NonNls
  private fun describeTablespaceDetails(tablespace: OraTablespace): String {
    val b = StringBuilder()

    tablespace.contentCategory?.let { cc ->
      b.append(cc.displayName)
    }

    tablespace.status?.let { s ->
      b.appendIfNotEmpty(", ").append(s.displayName)
    }

    val blockSize = tablespace.blockSize
    if (blockSize > 0) b.appendIfNotEmpty(", ").append("block size ").append(blockSize)

    if (tablespace.isBigFile) b.appendIfNotEmpty(", ").append("big file")

    tablespace.logging?.let { l ->
      b.appendIfNotEmpty(", ").append(l.displayName)
    }

    return b.toString()
  }

  private fun describeDataFile(presentation: PresentationData, dataFile: OraDataFile) {
    // Availability problems outrank online status when choosing the text color, so an invalid file
    // stays red even when offline.
    val color = when {
      dataFile.availabilityStatus === OraDataFileAvailabilityStatus.DF_INVALID -> Color.RED
      dataFile.availabilityStatus === OraDataFileAvailabilityStatus.DF_UNDEFINED -> Color.ORANGE
      dataFile.onlineStatus === OraDataFileOnlineStatus.DF_OFFLINE -> Color.GRAY
      dataFile.onlineStatus === OraDataFileOnlineStatus.DF_RECOVER -> Color.MAGENTA
      else -> null
    }

    if (color != null) {
      presentation.forcedTextForeground = color
    }

    // Sizes are stored in blocks and need the tablespace block size, so a file without a
    // tablespace keeps its color but gets no text.
    val tablespace = dataFile.tablespace ?: return

    val bs = tablespace.blockSize
    // Block counts are converted to bytes before formatting, e.g. 1280 blocks of 8192 bytes are
    // 10485760 bytes.
    val sizeStr = StringUtil.formatFileSize(dataFile.fileSize * bs)
    val b = StringBuilder()

    b.append(sizeStr)

    if (dataFile.isAutoExtensible) {
      val incSize = StringUtil.formatFileSize(dataFile.incrementBy * bs)
      val maxSize = StringUtil.formatFileSize(dataFile.maxSize * bs)
      // Auto-extensible files add "+ (inc by ... max ...)" right after the size, with no space
      // before the plus.
      b.append("+ (inc by ").append(incSize).append(" max ").append(maxSize).append(')')
    }

    dataFile.availabilityStatus?.let { s ->
      b.append(' ').append(s.displayName)
    }

    dataFile.onlineStatus?.let { s ->
      b.append(' ').append(s.displayName)
    }

    val description = b.toString()
    presentation.addText(description, INFO_ATTRS)
  }

  @NonNls
  private fun describeDataFile(dataFile: OraDataFile, context: Context): String {
    context.described += OraDataFile.FILE_ID
    context.described += OraDataFile.FILE_SIZE
    context.described += OraDataFile.USER_SIZE
    context.described += OraDataFile.AUTO_EXTENSIBLE
    context.described += OraDataFile.INCREMENT_BY
    context.described += OraDataFile.MAX_SIZE
    context.described += OraDataFile.AVAILABILITY_STATUS
    context.described += OraDataFile.ONLINE_STATUS
    return describeDataFileDetails(dataFile, context.options.withSurrogates)
  }

  private fun describeDataFileDetails(df: OraDataFile, withSurrogates: Boolean): String {
    val b = StringBuilder()
    if (withSurrogates) b.append("id:").append(df.fileId)
    // Without the id the builder is still empty, so no leading ", " appears and the text starts
    // with "size:".
    b.appendIfNotEmpty(", ").append("size:").append(df.fileSize)
    if (df.userSize > 0) b.append(" (user ").append(df.userSize).append(')')
    if (df.isAutoExtensible) b.append(" +").append(df.incrementBy).append(" max ").append(df.maxSize)
    // All numbers here are block counts, e.g. "id:7, size:1280 (user 1270) +128 max 4096 blocks"
    // followed by any status names.
    b.append(" blocks")
    df.availabilityStatus?.let { s -> b.append(", ").append(s.displayName) }
    df.onlineStatus?.let { s -> b.append(", ").append(s.displayName) }
    return b.toString()
  }

  private fun describeOraRoot(root: OraRoot, context: Context): String {
    var s = describeRoot(root, context)
    val tenantCategory = root.tenantCategory
    // Only tenant categories ordered after SOLID change the text, and every "root" in the base
    // description becomes "root of <category>".
    if (tenantCategory > OraTenantCategory.SOLID) s = s.replace("root", "root of $tenantCategory")
    return s
  }

  /**
   * Only triggers report a schema, taken from their in-schema reference; other minor objects
   * return null.
   */
  override fun getMinorObjectSchemaName(obj: BasicMinorObject): String? =
      when (obj) {
        is OraTrigger -> obj.inSchemaRefInfo?.name
        else -> null
      }

  private companion object {
    /**
     * Descriptor keys match in any case, and DOT_MATCHES_ALL lets values span lines. The lazy
     * value group stops at the first closing parenthesis, with trailing whitespace trimmed by the
     * \s* before it.
     */
    private val REGEX_OPTIONS = setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
    private val REMOTE_DESC_HOST_PATTERN = Regex("\\(\\s*HOST\\s*=\\s*(.+?)\\s*\\)", REGEX_OPTIONS)
    private val REMOTE_DESC_PORT_PATTERN = Regex("\\(\\s*PORT\\s*=\\s*(.+?)\\s*\\)", REGEX_OPTIONS)
    private val REMOTE_DESC_SERV_PATTERN = Regex("\\(\\s*S(ID|ERVICE_NAME)\\s*=\\s*(.+?)\\s*\\)", REGEX_OPTIONS)
    private val SPACES_PATTERN = Regex("\\s+", RegexOption.DOT_MATCHES_ALL)

    /**
     * Used with matches, so the whole value must consist of hex digits.
     */
    private val HEX_PATTERN = Regex("[0-9A-Fa-f]+")
  }
}
