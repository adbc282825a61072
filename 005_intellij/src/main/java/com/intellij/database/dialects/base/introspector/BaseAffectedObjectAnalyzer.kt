package com.intellij.database.dialects.base.introspector

import com.intellij.database.introspection.AffectedObjectMention
import com.intellij.database.introspection.AffectedObjectScriptedMention
import com.intellij.database.introspection.BelongingAreaKind
import com.intellij.database.introspection.ObjectEffectType
import com.intellij.database.introspection.ScriptedName
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicAuxiliaryDetail
import com.intellij.database.model.basic.BasicAuxiliaryObject
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.model.basic.BasicMinorObject
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicMultiDatabaseRoot
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicSchemaObject
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.meta.findChild
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.containers.JBIterable
import com.intellij.database.model.currentSchema
import com.intellij.database.model.findByScriptName

open class BaseAffectedObjectAnalyzer(
  val model: BasicModel,
  val log: Logger? = null
) : AffectedObjectAnalyzer {
  protected val root: BasicRoot = model.root

  protected open val schemaMinor: Set<ObjectKind> = setOf(
    ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.FOREIGN_KEY,
    ObjectKind.CHECK, ObjectKind.RULE, ObjectKind.TRIGGER
  )

  protected open val databaseAuxiliaryDetailKinds: Set<ObjectKind> = emptySet()

  protected open val serverAuxiliaryDetailKinds: Set<ObjectKind> = emptySet()

  override fun analyze(
    scriptedMentions: Collection<AffectedObjectScriptedMention>
  ): Collection<AffectedObjectMention> {
    val mentions = ArrayList<AffectedObjectMention>(scriptedMentions.size)
    for (scriptedMention in scriptedMentions) {
      val thisMentions = analyze(scriptedMention)
      mentions.addAll(thisMentions)
    }
    return mentions
  }

  override fun analyze(
    scriptedMention: AffectedObjectScriptedMention
  ): Set<AffectedObjectMention> {
    // source and target resolution
    val originalObjectKind = scriptedMention.objectKind
    val namespaces = resolveNamespaces(scriptedMention)
    // Bail out unless both namespaces resolved; a DATABASE mention needs no resolved database and
    // a SCHEMA mention needs no resolved schema. Note that a DATABASE mention needs no resolved
    // schema either, and a SCHEMA mention still needs a resolved database.
    if ((namespaces.database == null && (originalObjectKind != ObjectKind.DATABASE)) ||
        (namespaces.schema == null && (originalObjectKind != ObjectKind.SCHEMA) &&
         (originalObjectKind != ObjectKind.DATABASE))) {
      // the database or schema of the object could not be resolved
      return emptySet()
    }

    // first pass: the correct objectCasing
    val casingProvider =
      namespaces.schema ?: namespaces.database ?: root
    val objectCasing = casingProvider.getCasing(originalObjectKind, casingProvider)

    // second pass: oldName & newName with correct casing
    val objectOldName = scriptedMention.objectOldName.takeIf(ScriptedName::isSpecified)
    // Mutable because adjustObject may replace the scripted name with the exact name of the model
    // object it matched.
    var objectOldCatalogName = objectOldName?.toCatalogName(objectCasing)

    val objectNewName = scriptedMention.objectNewName.takeIf(ScriptedName::isSpecified)
    val objectNewCatalogName = objectNewName?.toCatalogName(objectCasing)

    var objectKind: ObjectKind = originalObjectKind
    var belongingAreaKind = scriptedMention.belongingAreaKind

    // third pass: determine exact object
    if (objectOldCatalogName != null) {
      val adjustedObject = adjustObject(
        namespaces,
        objectOldCatalogName, objectKind,
        belongingAreaKind, scriptedMention.effectType
      )
      if (adjustedObject != null) {
        objectOldCatalogName = adjustedObject.name
        objectKind = adjustedObject.kind
        belongingAreaKind = adjustedObject.area
      }
    }

    // forth pass: determine affected area
    if (belongingAreaKind == null) {
      belongingAreaKind = determineAffectionArea(
        namespaces,
        objectOldCatalogName, objectKind,
        scriptedMention.belongingAreaKind, scriptedMention.effectType
      )
      if (belongingAreaKind == null) {
        log?.debug("We cannot find the area for an affected objects with the following info: " +
                   "namespaces=($namespaces), " +
                   "object=($objectKind:$objectOldCatalogName), " +
                   "effectType=${scriptedMention.effectType.name}")
        return emptySet()
      }
    }

    // final pass: constructing resulting affected objects
    val affectedObject = objectOldCatalogName?.let {
      AffectedObjectMention(
        namespaces.databaseName, namespaces.database,
        namespaces.schemaName, namespaces.schema,
        it, objectKind, belongingAreaKind,
        scriptedMention.effectType == ObjectEffectType.WAS_DROPPED
      )
    }
    val affectedNewObject = objectNewCatalogName?.let {
      AffectedObjectMention(
        namespaces.databaseName, namespaces.database,
        namespaces.schemaName, namespaces.schema,
        it, objectKind, belongingAreaKind,
        false
      )
    }

    // A rename yields two mentions, old and new; with neither name specified the result is empty.
    return setOfNotNull(affectedObject, affectedNewObject)
  }

  protected open fun resolveNamespaces(
    sm: AffectedObjectScriptedMention
  ) : Namespaces {
    val rootCasing = root.getCasing(ObjectKind.DATABASE, root)
    val database: BasicDatabase?
    val databaseName: String
    if (root is BasicMultiDatabaseRoot) {
      // A database that is not found leaves database null, which makes analyze return nothing
      // unless the mention is itself a DATABASE.
      database = if (sm.databaseName.isCurrent()) root.currentDatabase else root.databases.findByScriptName(sm.databaseName)
      databaseName = database?.name ?: sm.databaseName.toCatalogName(rootCasing)
    }
    else if (root is BasicDatabase) {
      database = root
      // A single-database root has no database name of its own, so the fixed "@" stands in for it.
      databaseName = "@"
    }
    else {
      database = null
      databaseName = sm.databaseName.toCatalogName(rootCasing)
    }

    val schema: BasicSchema?
    val schemaName: String
    if (database != null) {
      schema = if (sm.schemaName.isCurrent()) database.currentSchema else database.schemas.findByScriptName(sm.schemaName)
      schemaName = schema?.name ?: sm.schemaName.toCatalogName(database.getCasing(ObjectKind.SCHEMA, database))
    }
    else {
      schema = null
      schemaName = sm.schemaName.toCatalogName(root.getCasing(ObjectKind.SCHEMA, root))
    }

    return Namespaces(databaseName, database, schemaName, schema)
  }

  // Refines the kind and the area of a mentioned object by looking it up in the model.
  protected open fun adjustObject(
    namespaces: Namespaces,
    objectName: String, objectKind: ObjectKind,
    belongingAreaKind: BelongingAreaKind?,
    effectType: ObjectEffectType
  ) : ObjectAdjustment? {
    // Created objects are not yet in the model, so there is nothing to look up.
    if (effectType == ObjectEffectType.WAS_CREATED) {
      // creation mentions are not adjusted
      return null
    }

    var theObjectKind = objectKind
    var theBelongingAreaKind = belongingAreaKind
    // Lazy so the name index is queried at most once, and only if one of the branches below needs
    // it.
    val indexedObjects: JBIterable<DasObject> by lazy { model.nameIndex.getObjectsByNameInsensitive(objectName) }

    // The case of schema objects: take the kind of the matching object in the namespace schema.
    if (theObjectKind == ObjectKind.SCHEMA_OBJECT) {
      val schemaObjectCandidate = indexedObjects
        .filter(BasicElement::class.java)
        .filter { element: BasicElement -> element.schema == namespaces.schema }
        .sort { o1, o2 -> o1.kind.order - o2.kind.order }
        .first()
      if (schemaObjectCandidate != null) {
        theObjectKind = schemaObjectCandidate.kind
        theBelongingAreaKind = determineAreaOfKind(namespaces, theObjectKind)
      }
    }
    // Similar turn back for column-like objects, when we have only schema information.
    val schema = namespaces.schema
    // Returns the matched object's exact name with A_SCHEMA, overriding any area given in the
    // mention.
    if (schemaMinor.contains(theObjectKind) && schema != null) {
      val minorCandidate = indexedObjects
        .filter(BasicElement::class.java)
        .filter { element: BasicElement -> element.kind == theObjectKind }
        .filterMap<BasicElement>(BaseAffectedObjectAnalyzerAdjustObjectCandidateClosure4(this))
        .filter { element: BasicElement -> element.parent == schema }
        .first()
      if (minorCandidate != null) {
        return ObjectAdjustment(
          minorCandidate.name,
          minorCandidate.kind,
          BelongingAreaKind.A_SCHEMA
        )
      }
    }
    // Database-scoped auxiliary details are not adjusted.
    if (databaseAuxiliaryDetailKinds.contains(theObjectKind) && namespaces.database != null) {
    }
    // The case of more deep server-scoped auxiliary objects. Simply shift the obligations
    // to a more precise kind.
    if (serverAuxiliaryDetailKinds.contains(theObjectKind)) {
      // Returns the matched object's exact name with A_ROOT.
      val auxCandidate = indexedObjects
        .filter(BasicElement::class.java)
        .filter { element: BasicElement -> element.kind == theObjectKind }
        .filterMap<BasicElement>(BaseAffectedObjectAnalyzerAdjustObjectCandidateClosure7(this))
        .filter { element: BasicElement -> element.parent == root }
        .first()
      if (auxCandidate != null) {
        return ObjectAdjustment(
          auxCandidate.name,
          auxCandidate.kind,
          BelongingAreaKind.A_ROOT
        )
      }
    }
    // Report a changed kind or area, determining the area when it is not known.
    if (theObjectKind != objectKind || theBelongingAreaKind != belongingAreaKind) {
      val finalBelongingAreaKind = theBelongingAreaKind
        ?: determineAreaOfKind(namespaces, theObjectKind)
        ?: return null // unknown area
      return ObjectAdjustment(objectName, theObjectKind, finalBelongingAreaKind)
    }
    return null
  }

  internal tailrec fun getEnclosingFragmentObject(
    element: BasicElement
  ): BasicElement? {
    // Major and auxiliary objects are their own fragment; minor objects map to their major object;
    // auxiliary details recurse up their parents until one of those is reached.
    when (element) {
      is BasicMajorObject -> return element
      is BasicMinorObject -> return element.majorObject
      is BasicSchemaObject -> {
        val parent = element.parent
        return if (parent is BasicMajorObject) parent as BasicElement else null
      }
      is BasicAuxiliaryObject -> return element
      is BasicAuxiliaryDetail -> {
        val parent = element.parent ?: return null
        return getEnclosingFragmentObject(parent)
      }
      else -> {
        return null
      }
    }
  }

  /**
   * Overridable hook; the base ignores the name, the given area and the effect type.
   */
  protected open fun determineAffectionArea(
    ns: Namespaces,
    objectName: String?,
    objectKind: ObjectKind,
    givenArea: BelongingAreaKind?,
    effectType: ObjectEffectType
  ) : BelongingAreaKind? {
    // default implementation simply uses the knowledge from the model provided
    return determineAreaOfKind(ns, objectKind)
  }

  /**
   * Tries levels innermost first (schema, then database, then root), so a kind that several levels
   * can hold is attributed to the schema.
   */
  protected fun determineAreaOfKind(ns: Namespaces, theKind: ObjectKind): BelongingAreaKind? {
    // first look at schema and database levels
    var area: BelongingAreaKind? = when (theKind) {
      ObjectKind.DATABASE -> BelongingAreaKind.A_DATABASE
      ObjectKind.SCHEMA, ObjectKind.SCHEMA_OBJECT -> BelongingAreaKind.A_SCHEMA
      else -> null
    }

    // try schema, database and root levels according to namespaces
    if (area == null) {
      if (ns.schema != null) {
        // With a resolved schema, only the kinds the schema actually has a family for count.
        if (ns.schema.familyOf(theKind) != null) {
          area = BelongingAreaKind.A_SCHEMA
        }
      }
      else if (parentCanHaveChild(ObjectKind.SCHEMA, theKind)) {
        // no resolved schema in scope, but a schema may contain objects of the given kind
        area = BelongingAreaKind.A_SCHEMA
      }
    }

    // check database thing for multi-database object producers
    if (area == null && root is BasicMultiDatabaseRoot) {
      if (ns.database != null) {
        if (ns.database.familyOf(theKind) != null) {
          area = BelongingAreaKind.A_DATABASE
        }
      }
      else if (parentCanHaveChild(ObjectKind.DATABASE, theKind)) {
        // no resolved database in scope, but a database may contain objects of the given kind
        area = BelongingAreaKind.A_DATABASE
      }
    }

    // still at default try the root of the model
    if (area == null && root.familyOf(theKind) != null) {
      area = BelongingAreaKind.A_ROOT
    }

    return area
  }

  protected fun parentCanHaveChild(parentKind: ObjectKind, childKind: ObjectKind): Boolean {
    // No meta object for the parent kind means it can hold nothing, so the answer is false.
    val metaObject = model.metaModel.findMetaObjects(parentKind).first() ?: return false
    val meta = metaObject as BasicMetaObject
    return meta.findChild(childKind) != null
  }

  protected data class Namespaces(
    @JvmField val databaseName: String,
    @JvmField val database: BasicDatabase?,
    @JvmField val schemaName: String,
    @JvmField val schema: BasicSchema?
  ) {
    /**
     * Produces output like "db!/public?", where '!' marks a container resolved in the model and
     * '?' one known only by name. It is used in the debug log.
     */
    override fun toString() = buildString {
      append(databaseName)
      append(if (database != null) '!' else '?')
      append('/')
      append(schemaName)
      append(if (schema != null) '!' else '?')
    }
  }

  /**
   * The area is non-null; adjustObject returns null rather than an adjustment with an unknown
   * area.
   */
  protected data class ObjectAdjustment(
    @JvmField val name: String, @JvmField val kind: ObjectKind, @JvmField val area: BelongingAreaKind
  )
}
