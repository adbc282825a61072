/*
 * Works out which extra introspection a data source needs before its objects can be scripted or
 * run. Elements are first added, and each is mapped to a multi-level object or an explicit schema.
 * Two sets keep these, and nothing here clears them, so each later analysis sees everything added
 * so far. An analysis passes a checker that returns, for each object, the level it still lacks.
 * analyzeContent then turns these needs into whole-schema elevation tasks or per-kind fragment
 * tasks.
 */
package com.intellij.database.model

import com.intellij.database.introspection.IntrospectionTask
import com.intellij.database.model.basic.BasicAuxiliaryElement
import com.intellij.database.model.basic.BasicDetailElement
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.model.basic.BasicMinorObject
import com.intellij.database.model.basic.BasicMultiLevelDatabase
import com.intellij.database.model.basic.BasicMultiLevelObject
import com.intellij.database.model.basic.BasicNamespaceOwner
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.properties.Level
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptCategory.*
import com.intellij.database.introspection.databaseScopeName
import com.intellij.database.util.common.groupKeysBy
/**
 * dsId is passed to every elevation and fragment task this analyzer prepares.
 */
open class BaseLevelAnalyzer(private val dsId : String) : LevelAnalyzer {

  /**
   * Multi-level objects to check, added directly or reached through a minor or detail element's
   * major object.
   */
  private val levelObjects = HashSet<BasicMultiLevelObject>()
  /**
   * Schemas added themselves: all their multi-level children are checked, not only those added one
   * by one.
   */
  private val explicitSchemas = HashSet<BasicSchema>()

  override fun addElementsToAnalysis(elements: Iterable<BasicElement>) {
    for (element in elements) addElementToAnalysis(element)
  }

  /**
   * The element starts as both the requested and the checked element, so an error can still name
   * what the caller passed while recursion climbs to major objects.
   */
  override fun addElementToAnalysis(element: BasicElement) = appendElementToAnalysis(element, element)

  /**
   * Minor and detail elements climb to their major object and throw if it is null. Other namespace
   * owners throw. Multi-level databases, auxiliary and unmatched elements are ignored.
   */
  open fun appendElementToAnalysis(requestedElement: BasicElement, element: BasicElement) {
    when (element) {
      is BasicMultiLevelObject -> appendLevelObject(element)
      is BasicMinorObject -> element.majorObject?.let { appendElementToAnalysis(requestedElement, it) } ?: handleUnexpectedElement(requestedElement, element)
      is BasicDetailElement -> element.majorObject?.let { appendElementToAnalysis(requestedElement, it) } ?: handleUnexpectedElement(requestedElement, element)
      is BasicMultiLevelDatabase -> Unit
      is BasicSchema -> explicitSchemas += element
      is BasicAuxiliaryElement -> Unit
      is BasicNamespaceOwner -> handleUnexpectedElement(requestedElement, element)
      else -> Unit
    }
  }

  private fun appendLevelObject(levelObject: BasicMultiLevelObject) {
    // analyzeContent relies on this with schema!!, so an object without a schema would fail there.
    assert(levelObject.schema != null) { "Every level object must be attached to a schema, but this one is not: $levelObject" }
    levelObjects += levelObject
  }

  private fun handleUnexpectedElement(requestedElement: BasicElement, element: BasicElement) {
    var msg = "Analyzing of this element ($requestedElement) is not supported"
    // Gives e.g. "Analyzing of this element (col) is not supported (checked element was tbl)" when
    // the climb reached a different element.
    if (requestedElement != element) msg += " (checked element was $element)"
    throw IllegalArgumentException(msg)
  }

  private fun analyzeContent(checker: (BasicMultiLevelObject) -> Level?): LevelAnalyzer.Recommendation {
    val schemaLevelObjects = levelObjects.groupBy { it.schema!! }
    // Involved schemas are the explicit ones plus every schema owning an added level object.
    val involvedSchemas = HashSet(explicitSchemas)
    involvedSchemas += schemaLevelObjects.keys

    val schemasToElevate = HashMap<BasicSchema, Level>()
    val fragmentTasks = ArrayList<IntrospectionTask>(2)

    for (schema in involvedSchemas) {
      val poorObjects = HashMap<BasicMultiLevelObject, Level>()
      val children = schema.children.filterIsInstance<BasicMultiLevelObject>()
      val childrenCount = children.size
      // A schema with no multi-level children is skipped, even when it was added explicitly.
      if (childrenCount == 0) continue

      // Only needs of L2 or higher count. A null or L1 result means the object is detailed enough.
      if (schema in explicitSchemas) children.forEach { c -> checker(c)?.let { if (it >= Level.L2) poorObjects[c] = it } }

      // An object seen both as a schema child and as an added object keeps the greater of its two
      // levels.
      schemaLevelObjects[schema]?.forEach { o -> checker(o)?.let { if (it >= Level.L2) poorObjects.merge(o, it) { lv1, lv2 -> lv1.greater(lv2) } } }
      if (poorObjects.isEmpty()) continue

      val groups = poorObjects.groupKeysBy() { o -> o.kind }
      // reduce cannot fail here, since poorObjects was checked to be non-empty.
      val maxLevel = poorObjects.values.reduce { lvA, lvB -> lvA.greater(lvB) }

      if (decideWhetherToElevateWholeSchema(schema, childrenCount, poorObjects.size, groups, maxLevel)) {
        schemasToElevate[schema] = maxLevel
      }
      else {
        for ((kind, objects) in groups) {
          // Names are sorted and deduplicated, one fragment task per object kind.
          val names = objects.keys.asSequence().map { it.name }.toSortedSet()
          fragmentTasks += com.intellij.database.introspection.prepareSchemaFragmentTask(dsId, schema.databaseScopeName, schema.name,
                                                                        kind, names, checkForDroppedObjects = false, forceL3 = true)
        }
      }
    }

    val tasks = ArrayList<IntrospectionTask>()

    if (schemasToElevate.isNotEmpty()) {
      // Schemas are grouped by database scope, so each scope gets one elevation task with its map
      // of schemas to levels.
      val elevationTasks = schemasToElevate.groupKeysBy() { schema -> schema.databaseScopeName }.entries.map {
        com.intellij.database.introspection.prepareElevationTask(dsId, it.key, it.value)
      }
      tasks += elevationTasks
    }

    // Elevation tasks are listed before fragment tasks.
    if (fragmentTasks.isNotEmpty()) tasks += fragmentTasks

    return if (tasks.isNotEmpty()) LevelAnalyzer.Recommendation(tasks) else LevelAnalyzer.Recommendation.nothing
  }

  /**
   * Example with 100 children: at L2 the schema is elevated once 21 objects are poor (21*5 > 100)
   * or more than 4 kinds are. At L3 it takes 34 objects (34*3 > 100) or more than 6 kinds. Any
   * other level never elevates.
   */
  protected open fun decideWhetherToElevateWholeSchema(schema: BasicSchema,
                                                       schemaLevelChildrenCount: Int,
                                                       poorObjectCount: Int,
                                                       groups: Map<ObjectKind, Map<BasicMultiLevelObject, Level>>,
                                                       maxRequiredLevel: Level) = when (maxRequiredLevel) {
    Level.L2 -> groups.size > 4 || poorObjectCount * 5 > schemaLevelChildrenCount
    Level.L3 -> groups.size > 6 || poorObjectCount * 3 > schemaLevelChildrenCount
    else -> false
  }

  override fun analyzeForScripting(category: ScriptCategory) = when (category) {
    CREATE_COMPLETE -> analyzeForAllDetailsAccessing()
    CREATE_BEFORE_IMPORT -> analyzeForAllDetailsAccessing()
    CREATE_AFTER_IMPORT -> analyzeForAllDetailsAccessing()
    CREATE_DEFINITION -> analyzeForAllDetailsAccessing()
    NATIVE_DEFINITION -> analyzeForScriptingNativeDefinitions()
    ALTER -> analyzeForAllDetailsAccessing()
    ENABLE_CONSTRAINTS -> analyzeForScriptingEnableDisable()
    DISABLE_CONSTRAINTS -> analyzeForScriptingEnableDisable()
    RECOMPILE -> analyzeForScriptingRecompile()
    REFRESH -> analyzeForScriptingRefresh()
    EXECUTE -> analyzeForExecuting()
    DELETE_DATA -> analyzeForScriptingDeleteAllData(false)
    TRUNCATE -> analyzeForScriptingDeleteAllData(true)
    DROP_COMPLETE -> analyzeForScriptingDrop()
  }

  /**
   * A null current level counts as L1. An object at L2 whose maximum is L3 asks for L3, and one
   * already at its maximum asks for nothing.
   */
  override fun analyzeForAllDetailsAccessing() = analyzeContent {
    o -> o.maxDetailsLevel.let { if ((o.detailsLevel ?: Level.L1) < it) it else null }
  }

  /**
   * Executing needs only L2: asked for when the object is below L2 and can reach at least L2.
   */
  protected open fun analyzeForExecuting() = analyzeContent {
    o -> o.detailsLevel.let { if ((it ?: Level.L1) < Level.L2 && o.maxDetailsLevel >= Level.L2) Level.L2 else null }
  }

  /**
   * These categories need nothing by default. Subclasses override them to add their own checks.
   */
  protected open fun analyzeForScriptingNativeDefinitions() = LevelAnalyzer.Recommendation.nothing

  protected open fun analyzeForScriptingEnableDisable() = LevelAnalyzer.Recommendation.nothing

  protected open fun analyzeForScriptingRecompile() = LevelAnalyzer.Recommendation.nothing

  protected open fun analyzeForScriptingRefresh() = LevelAnalyzer.Recommendation.nothing

  protected open fun analyzeForScriptingDeleteAllData(truncate: Boolean) = LevelAnalyzer.Recommendation.nothing

  protected open fun analyzeForScriptingDrop() = LevelAnalyzer.Recommendation.nothing

  protected companion object {
    /**
     * Compares the numeric level, and on a tie the receiver is kept.
     */
    fun Level.greater(that: Level) = if (that.level > this.level) that else this

    protected fun BasicElement.require(reqLevel: Level) = this.detailsLevel.require(reqLevel)

    /**
     * Returns the required level when the current one is missing or lower, and null when it is
     * already enough.
     */
    protected fun Level?.require(reqLevel: Level) = if (this == null || this < reqLevel) reqLevel else null
  }
}
