/*
 * Gives each Dbms a base helper that dialects extend to tune script generation. It renders data
 * types, builds dotted sort keys for objects, decides where columns and constraints may be
 * emitted, chooses create, drop, alter, recompile and truncate producers, and reports which
 * options and capabilities apply. Each producer factory first asks getElementProducer for a
 * capability-based producer, inits it with a fresh data object and wraps it in an Old*Adapter.
 * When there is none, it falls back to an overridable *Impl method that picks a producer class by
 * element type. Subclasses override the open members and sets; the base values report no
 * dialect-specific support.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.ModelConsts
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.CONSIDER_SURROGATE_NAMES
import com.intellij.database.model.isNameSurrogate
import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.producers.AlterArgument
import com.intellij.database.dialects.base.generator.producers.AlterCapableInvocator
import com.intellij.database.dialects.base.generator.producers.AlterCapableProducer
import com.intellij.database.dialects.base.generator.producers.AlterCheck
import com.intellij.database.dialects.base.generator.producers.AlterData
import com.intellij.database.dialects.base.generator.producers.AlterDatabase
import com.intellij.database.dialects.base.generator.producers.AlterForeignKey
import com.intellij.database.dialects.base.generator.producers.AlterIndex
import com.intellij.database.dialects.base.generator.producers.AlterKey
import com.intellij.database.dialects.base.generator.producers.AlterLikeColumn
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.AlterSchema
import com.intellij.database.dialects.base.generator.producers.AlterSynonym
import com.intellij.database.dialects.base.generator.producers.AlterTable
import com.intellij.database.dialects.base.generator.producers.AlterTableColumn
import com.intellij.database.dialects.base.generator.producers.AlterTrigger
import com.intellij.database.dialects.base.generator.producers.AlterUnknown
import com.intellij.database.dialects.base.generator.producers.BasicElementProducer
import com.intellij.database.dialects.base.generator.producers.CapabilityInvocator
import com.intellij.database.dialects.base.generator.producers.CreateCapableInvocator
import com.intellij.database.dialects.base.generator.producers.CreateCapableProducer
import com.intellij.database.dialects.base.generator.producers.CreateCheck
import com.intellij.database.dialects.base.generator.producers.CreateCommentCapable
import com.intellij.database.dialects.base.generator.producers.CreateData
import com.intellij.database.dialects.base.generator.producers.CreateForeignKey
import com.intellij.database.dialects.base.generator.producers.CreateIndex
import com.intellij.database.dialects.base.generator.producers.CreateKey
import com.intellij.database.dialects.base.generator.producers.CreateLikeColumn
import com.intellij.database.dialects.base.generator.producers.CreateMatView
import com.intellij.database.dialects.base.generator.producers.CreateOther
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.CreateSequence
import com.intellij.database.dialects.base.generator.producers.CreateSourceAware
import com.intellij.database.dialects.base.generator.producers.CreateSynonym
import com.intellij.database.dialects.base.generator.producers.CreateTable
import com.intellij.database.dialects.base.generator.producers.CreateTrigger
import com.intellij.database.dialects.base.generator.producers.CreateView
import com.intellij.database.dialects.base.generator.producers.DropCapableInvocator
import com.intellij.database.dialects.base.generator.producers.DropCapableProducer
import com.intellij.database.dialects.base.generator.producers.DropData
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.base.generator.producers.DropUnknown
import com.intellij.database.dialects.base.generator.producers.ElementData
import com.intellij.database.dialects.base.generator.producers.FlagValue
import com.intellij.database.dialects.base.generator.producers.OldAlterAdapter
import com.intellij.database.dialects.base.generator.producers.OldCreateAdapter
import com.intellij.database.dialects.base.generator.producers.OldDropAdapter
import com.intellij.database.dialects.base.generator.producers.ProducerData
import com.intellij.database.dialects.base.generator.producers.RecompileProducer
import com.intellij.database.dialects.base.generator.producers.SearchPathProducer
import com.intellij.database.dialects.base.generator.producers.TruncateProducer
import com.intellij.database.dialects.base.generator.producers.TruncateTable
import com.intellij.database.dialects.base.generator.producers.UnsupportedCapableInvocator
import com.intellij.database.dialects.base.generator.producers.TMP_NAME_FLAG_ID
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.base.generator.producers.areEqual
import com.intellij.database.dialects.base.generator.producers.newCoding
import com.intellij.database.dialects.base.generator.producers.checkRenameImpl
import com.intellij.database.model.DasObject
import com.intellij.database.model.DataType
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.anyElement
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.basic.BasicArgument
import com.intellij.database.model.basic.BasicArrangedElement
import com.intellij.database.model.basic.BasicCheck
import com.intellij.database.model.basic.BasicConstraint
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.model.basic.BasicMatView
import com.intellij.database.model.basic.BasicMinorObject
import com.intellij.database.model.basic.BasicModArrangedElement
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.basic.BasicOverloadable
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicSchemaObject
import com.intellij.database.model.basic.BasicSequence
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.basic.BasicSynonym
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.basic.BasicTableColumn
import com.intellij.database.model.basic.BasicTableOrViewColumn
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.basic.BasicView
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.database.script.generator.NamingService
import com.intellij.database.script.generator.NamingServices
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.ScriptingConstraintContext
import com.intellij.database.script.generator.ScriptingOption
import com.intellij.database.script.generator.ALLOW_RECREATE
import com.intellij.database.script.generator.CASCADE
import com.intellij.database.script.generator.CODE_STYLE
import com.intellij.database.script.generator.CONSIDER_CURRENT_SEQUENCE_VALUE
import com.intellij.database.script.generator.CONSIDER_SCHEMA_NAME
import com.intellij.database.script.generator.CONSIDER_TRIGGERS
import com.intellij.database.script.generator.DROP_CASCADE
import com.intellij.database.script.generator.DUMP_TASK
import com.intellij.database.script.generator.IGNORE_CASE_CHANGES
import com.intellij.database.script.generator.IGNORE_COMPACT
import com.intellij.database.script.generator.IGNORE_ORDER
import com.intellij.database.script.generator.IMMEDIATE
import com.intellij.database.script.generator.INCLUDE_NESTED_ELEMENTS
import com.intellij.database.script.generator.PURGE_MV_LOG
import com.intellij.database.script.generator.REFORMAT
import com.intellij.database.script.generator.RESTART_IDENTITY
import com.intellij.database.script.generator.RESTRICT_DELETE_TRIGGERS
import com.intellij.database.script.generator.REUSE_STORAGE
import com.intellij.database.script.generator.RUN_DIAGNOSTIC
import com.intellij.database.script.generator.SCRIPTING_CONSTRAINT_CONTEXT
import com.intellij.database.script.generator.SKIP_COMMENTS
import com.intellij.database.script.generator.USE_COMPACT_DEFINITION
import com.intellij.database.script.generator.USE_DELETE
import com.intellij.database.script.generator.ScriptingTask
import com.intellij.database.script.generator.orderString
import com.intellij.database.script.generator.toFixedOrderString
import com.intellij.database.script.generator.positionSafe
import com.intellij.database.script.generator.toOrderString
import com.intellij.database.types.DasType
import com.intellij.database.util.SearchPath
import com.intellij.database.util.Version
import com.intellij.lang.LanguageParserDefinitions
import com.intellij.lang.ParserDefinition
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import com.intellij.sql.dialects.SqlLanguageDialect
import java.util.Objects

/**
 * Quotes a value as an SQL literal, doubling embedded quotes: O'Neil becomes 'O''Neil'.
 */
val String.sqlString: String
  get() = "'" + replace("'", "''") + "'"

val SizeAndScale1 = SizeAndScale(1)

/**
 * True only for an element with a real name (not NO_NAME) whose name is not a surrogate, unless
 * CONSIDER_SURROGATE_NAMES is on, which lets surrogate names count too.
 */
fun BasicElement.useName(context: ScriptingContext): Boolean = this.name != ModelConsts.NO_NAME &&
                                                               (!this.isNameSurrogate() ||
                                                               context.options[CONSIDER_SURROGATE_NAMES])

/**
 * The lazy members below resolve their per-Dbms services on first access, not at construction.
 */
abstract class ScriptGeneratorHelper(val dbms: Dbms) {
  val sqlLang: SqlLanguageDialect? by lazy { SqlLanguageDialect.EP.forDbms(dbms) }
  // Null when no SQL dialect is registered for the dbms, because the parser definition is looked
  // up only for a found dialect.
  val sqlDef: ParserDefinition? by lazy { sqlLang?.let { LanguageParserDefinitions.INSTANCE.forLanguage(it) } }

  private val namingServiceProvider by lazy {
    NamingServices.forDbms(dbms)
  }

  // Kinds consulted by canCreateOrReplace and canCreateIfNotExists; with the empty defaults every
  // kind reports UNSUPPORTED.
  protected open val supportsCreateOrReplace: Set<ObjectKind> = emptySet()
  protected open val supportsCreateIfNotExists: Set<ObjectKind> = emptySet()

  // Keyed by lower-case type name, since getDefaultPrimitiveSize lower-cases the type name before
  // the lookup.
  open val defaultPrimitiveSizes: Map<String, SizeAndScale> = emptyMap()

  open val grantsHelper: GrantsHelper<*, *>? = null

  open val statementDelimiterStr: String
    get() = ";"
  open val statementDelimiterOwnsLine: Boolean
    get() = false


  open fun isNullExplicit(column: BasicLikeColumn?): Boolean = false

  // Drops the size from the output when it equals the dialect default: the type must be
  // non-custom, have no explicit size unit and a set size (not -1). The version comes from the
  // task and is INFINITY when there is no context, task or version. For example, if
  // defaultPrimitiveSizes maps "int" to the type's exact size and scale, the result is just "int"
  // (plus any suffix). Otherwise the full specification is built.
  open fun script(d: DataType, context: ScriptingContext?, contextSchema: String?): String {
    var specification: String? = null
    if (!d.custom && !d.sizeUnitExplicit && d.size != -1) {
      val version: Version = context?.task?.version ?: Version.INFINITY
      val defaultSize: Boolean = isDefaultSize(d, version)
      if (defaultSize) {
        specification = d.typeName
        if (d.suffix != null) specification += " " + d.suffix
      }
    }
    if (specification != null) return specification

    // Case-insensitive: with contextSchema "PUBLIC" and a type in schema "public", the schema
    // prefix is left out. A null contextSchema always keeps it.
    val ignoreSchema = contextSchema != null && contextSchema.equals(d.schemaName, true)
    return d.getSpecification(false, isMaxForbidden(d), !ignoreSchema)
  }

  open fun isMaxForbidden(d: DataType): Boolean = false

  open fun canCreateIfNotExists(kind: ObjectKind): ScriptingCapabilities.VersionedCapability<Boolean> =
    if (supportsCreateIfNotExists.contains(kind)) SUPPORTED else UNSUPPORTED

  open fun canCreateOrReplace(kind: ObjectKind): ScriptingCapabilities.VersionedCapability<Boolean> =
    if (supportsCreateOrReplace.contains(kind)) SUPPORTED else UNSUPPORTED

  internal fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService = namingServiceProvider.getNamingService(model, database)

  // Both size and scale must match the default. A type with no entry in the defaults never counts
  // as default, so its size is always printed.
  open fun isDefaultSize(d: DataType, v: Version): Boolean {
    val defaults = getDefaultPrimitiveSize(d, v)
    return defaults != null && d.size == defaults.size && d.scale == defaults.scale
  }

  protected open fun getDefaultPrimitiveSize(d: DataType, v: Version): SizeAndScale? =
    defaultPrimitiveSizes[StringUtil.toLowerCase(d.typeName)]


  // Dotted order key from the outermost enclosing object (up to the major object) down to the element
  fun getObjectPreliminaryOrder(element: BasicElement): String {
    // Walks up from the element and prepends each part, stopping after a BasicMajorObject has been
    // added or when the parents run out. A column in a table therefore yields
    // "<tablePart>.<columnPart>", and the major object's own ancestors are not included.
    val b = StringBuilder(60)
    var e: BasicElement? = element
    while (e != null) {
      // The dot goes in before the new part is prepended, so it separates that part from the ones
      // already collected.
      if (b.isNotEmpty()) b.insert(0, '.')
      b.insert(0, getObjectPreliminaryOrderPart(e))
      if (e is BasicMajorObject) break
      e = e.getParent()
    }
    return b.toString()
  }

  // A part is the kind's order string, a one-character marker, then an element-specific key. The
  // first matching branch picks the key. Arranged elements use a fixed-width position string, so
  // lexical order follows position. Identified elements use their object id when
  // useObjectIdInOrder is set. Overloadables use only their identity, and named elements use their
  // real name ("???" when null). Identity is appended so elements with equal keys still differ,
  // and anything else gets "?????".
  private fun getObjectPreliminaryOrderPart(element: BasicElement): String {
    val kind = element.getKind()
    val labelOrder = kind.orderString()

    val elementOrder = when {
      element is BasicArrangedElement -> {
        "#${element.positionSafe.toFixedOrderString()}#${element.identity()}"
      }
      element is BasicIdentifiedElement && useObjectIdInOrder -> {
        "${element.getObjectId().toOrderString()}#${element.identity()}"
      }
      element is BasicOverloadable -> {
        "?_${element.identity()}"
      }
      element is BasicNamedElement -> {
        "?_${element.getRealName() ?: "???"}#${element.identity()}"
      }
      else -> "?????"
    }

    // primary keys sort before other elements of the same kind
    return labelOrder + (if (element is BasicKey && element.isPrimary) "^" else "_") + elementOrder
  }

  // Returning false makes identified elements skip the object-id branch and fall through to the
  // overloadable or named branch.
  protected open val useObjectIdInOrder: Boolean
    get() = true

  // Picks the element whose name qualifies this one: the schema for schema objects, the owning
  // table-like for column-likes, and the major object's schema for other minor objects. Other
  // elements get null. The first matching branch wins, so the branch order matters.
  open fun qualifier(element: BasicElement): BasicElement? = when (element) {
    is BasicSchemaObject -> element.getSchema()
    is BasicLikeColumn -> element.getLikeTable()
    is BasicMinorObject -> element.getMajorObject()?.getSchema()
    else -> null
  }

  open fun getTableTerm(table: BasicLikeTable?): String {
    return "table"
  }

  // A null comment renders as an empty literal ''.
  open fun commentStr(comment: String?): String {
    return (comment ?: "").sqlString
  }

  // True only while scripting inside a table body with constraints configured to appear inside
  // column definitions.
  protected open fun shouldCollectColumnElements(context: ScriptingContext): Boolean =
    context.options.get(SCRIPTING_CONSTRAINT_CONTEXT) == ScriptingConstraintContext.CONSTRAINT_IN_COLUMN
    && context.locus == ScriptLocus.IN_TABLE

  // && binds tighter than ||, so each option test applies only to constraints. Outside,
  // non-constraints are always allowed, while constraints need CONSTRAINT_AFTER_TABLE. In a table,
  // columns are always allowed, and constraints are allowed when the option is at or before
  // CONSTRAINT_IN_TABLE in the enum order. In a column, only constraints with CONSTRAINT_IN_COLUMN
  // are allowed. Any other locus allows everything.
  open fun canGenerateHere(context: ScriptingContext, locus: ScriptLocus, element: BasicElement?): Boolean {
    return when (locus) {
      ScriptLocus.OUTSIDE -> element !is BasicConstraint
                             || context.options.get(SCRIPTING_CONSTRAINT_CONTEXT) ==
                             ScriptingConstraintContext.CONSTRAINT_AFTER_TABLE
      ScriptLocus.IN_TABLE -> element is BasicTableOrViewColumn
                              || element is BasicConstraint
                              && context.options
                                .get(SCRIPTING_CONSTRAINT_CONTEXT) <= ScriptingConstraintContext.CONSTRAINT_IN_TABLE
      ScriptLocus.IN_COLUMN -> element is BasicConstraint
                               && context.options.get(SCRIPTING_CONSTRAINT_CONTEXT) ==
                               ScriptingConstraintContext.CONSTRAINT_IN_COLUMN
      else -> true
    }
  }


  // Relies on ScriptLocus ordering: before the in-table locus, a minor object can be generated
  // only when it has no major object to be scripted inside.
  protected open fun canGenerateElementRightNow(context: ScriptingContext, element: BasicElement): Boolean {
    if (element is BasicMinorObject && context.locus < ScriptLocus.IN_TABLE) {
      return element.getMajorObject() == null
    }
    return true
  }

  // An index is explicit when it exists, has a usable name and is named differently from the key.
  // Such a key is then scripted outside the table by shouldGenerateOutsideTable.
  open fun isIndexExplicitFor(context: ScriptingContext, index: BasicIndex?, key: BasicKey): Boolean =
    index != null && index.useName(context) && index.getName() != key.getName()

  open fun shouldGenerateOutsideTable(context: ScriptingContext, key: BasicKey): Boolean =
    isIndexExplicitFor(context, key.getUnderlyingIndex(), key)

  // The base returns null, so every factory below falls back to its *Impl method.
  open fun getElementProducer(element: BasicElement): BasicElementProducer<*>? {
    return null
  }

  fun createProducer(context: ScriptingContext, element: BasicElement): CreateProducer<*> {
    // The safe cast yields null when the producer lacks the create capability, and then the *Impl
    // path is used.
    val producer = getElementProducer(element) as? CreateCapableProducer<BasicElement>
    if (producer != null) {
      val data = CreateData(context, element)
      // The producer is initialised with the same data object the adapter later carries, before
      // wrapping.
      producer.init(data)
      return OldCreateAdapter(producer, data)
    }
    return createProducerImpl(context, element)
  }

  open fun createProducerImpl(context: ScriptingContext, element: BasicElement): CreateProducer<*> {
    // The first matching branch wins, so an element matching several of these types gets the
    // earlier producer. Unmatched elements get CreateOther.
    return when (element) {
      is BasicSequence -> CreateSequence(context, element)
      is BasicTable -> CreateTable(context, element)
      is BasicLikeColumn -> CreateLikeColumn(context, element)
      is BasicIndex -> CreateIndex(context, element)
      is BasicKey -> CreateKey(context, element)
      is BasicForeignKey -> CreateForeignKey(context, element)
      is BasicCheck -> CreateCheck(context, element)
      is BasicTrigger -> CreateTrigger(context, element)
      is BasicMatView -> CreateMatView(context, element)
      is BasicView -> CreateView(context, element)
      is BasicSourceAware -> CreateSourceAware(context, element)
      is BasicSynonym -> CreateSynonym(context, element)
      else -> {
        CreateOther(context, element)
      }
    }
  }

  fun createDropProducer(context: ScriptingContext, element: BasicElement): DropProducer<*> {
    val producer = getElementProducer(element) as? DropCapableProducer<BasicElement>
    if (producer != null) {
      val data = DropData(context, element)
      producer.init(data)
      return OldDropAdapter(producer, data)
    }
    return createDropProducerImpl(context, element)
  }

  // In the base helper every element without a capability producer is dropped through DropUnknown.
  open fun createDropProducerImpl(context: ScriptingContext, element: BasicElement): DropProducer<*> {
    return DropUnknown(context, element)
  }


  fun createAlterProducer(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducer<*> {
    // The capability lookup uses anyElement of the alteration, but the data gets both source and
    // target. Only the *Impl path runs the initAlterProducer hook; adapted producers skip it.
    val producer = getElementProducer(elements.anyElement()) as? AlterCapableProducer<BasicElement>
    if (producer != null) {
      val data = AlterData(context, elements.sourceElement, elements.targetElement)
      producer.init(data)
      return OldAlterAdapter(producer, data)
    }
    return createAlterProducerImpl(context, elements).also { initAlterProducer(it) }
  }

  protected open fun initAlterProducer(producer: AlterProducerBase<*>) {}

  open fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducerBase<*> {
    // Dispatch is on the source element, and cast narrows the alteration to that type. Unmatched
    // elements get AlterUnknown with the uncast alteration.
    return when (val element = elements.sourceElement) {
      is BasicDatabase -> AlterDatabase(context, elements.cast(element))
      is BasicSchema -> AlterSchema(context, elements.cast(element))
      is BasicTable -> AlterTable(context, elements.cast(element))
      is BasicTableColumn -> AlterTableColumn(context, elements.cast(element))
      is BasicKey -> AlterKey(context, elements.cast(element))
      is BasicIndex -> AlterIndex(context, elements.cast(element))
      is BasicForeignKey -> AlterForeignKey(context, elements.cast(element))
      is BasicCheck -> AlterCheck(context, elements.cast(element))
      is BasicSynonym -> AlterSynonym(context, elements.cast(element))
      is BasicTrigger -> AlterTrigger(context, elements.cast(element))
      is BasicLikeColumn -> AlterLikeColumn(context, elements.cast(element))
      is BasicArgument -> AlterArgument(context, elements.cast(element))
      else -> AlterUnknown(context, elements)
    }
  }

  open fun createRecompileProducer(context: ScriptingContext, element: BasicElement): RecompileProducer<*> {
    // The base recompile producer reports recompilation as unsupported.
    return ScriptGeneratorHelperCreateRecompileProducerClosure(context, element)
  }

  open fun createTruncateProducer(context: ScriptingContext, element: BasicElement): TruncateProducer<*> {
    // Only BasicTable gets the table-specific truncate producer; every other element gets the
    // generic one.
    return if (element is BasicTable) TruncateTable(context, element) else TruncateProducer(context, element)
  }

  open fun <T : BasicElement> produceAlter(producer: AlterCapableProducer<T>, data: AlterData<T>) {
    producer.produceAlter(data)
  }

  open fun <T : BasicElement> produceAlter(producer: AlterProducerBase<T>) {
    producer.produceAlter()
  }

  open fun <T : BasicElement> produceCreate(producer: CreateCapableProducer<T>, data: CreateData<T>) {
    producer.produceCreate(data)
    val context = data.context
    // Comments are emitted only for top-level statements (the OUTSIDE locus) and only when
    // SKIP_COMMENTS is off.
    if (context.locus == ScriptLocus.OUTSIDE && !data.options.get(SKIP_COMMENTS)) {
      produceComments(producer, data)
    }
  }

  private fun <T : BasicElement> produceComments(producer: CreateCapableProducer<T>, data: CreateData<T>) {
    if (data.options.get(SKIP_COMMENTS)) return
    // Needs a comment-capable producer and a non-null comment; the element is cast to DasObject to
    // read it.
    if (producer is CreateCommentCapable && (data.element as DasObject).getComment() != null) {
      producer.produceCommentIfSupported(data, (data.element as DasObject).getComment())
    }
  }

  // Same sequence for producer-based creation: the statement comes first, then the comments under
  // the same locus and option checks.
  open fun <T : BasicElement> produceCreate(producer: CreateProducerBase<T>) {
    producer.produceCreate()
    if (producer.context.locus == ScriptLocus.OUTSIDE && !producer.options.get(SKIP_COMMENTS)) {
      producer.produceComments()
    }
  }

  // Truncate tasks offer USE_DELETE. Every other category returns null, so this helper names no
  // option set for them.
  open fun availableOptions(task: ScriptingTask): Set<ScriptingOption<*>>? {
    return when (task.category) {
      ScriptCategory.TRUNCATE -> setOf<ScriptingOption<*>>(USE_DELETE)
      else -> null
    }
  }

  // The listed options are supported for every dbms. The two after them need a known dbms,
  // RUN_DIAGNOSTIC needs internal mode, and DUMP_TASK needs the registry flag or internal mode.
  // Anything else is unsupported.
  open fun isOptionSupported(option: ScriptingOption<*>): Boolean = when (option) {
    ALLOW_RECREATE,
    INCLUDE_NESTED_ELEMENTS,
    CONSIDER_SCHEMA_NAME,
    IGNORE_CASE_CHANGES,
    SCRIPTING_CONSTRAINT_CONTEXT,
    CASCADE,
    RESTART_IDENTITY,
    PURGE_MV_LOG,
    REUSE_STORAGE,
    RESTRICT_DELETE_TRIGGERS,
    IMMEDIATE,
    IGNORE_ORDER,
    SKIP_COMMENTS,
    USE_COMPACT_DEFINITION,
    REFORMAT,
    CODE_STYLE,
    IGNORE_COMPACT,
    DROP_CASCADE -> true

    CONSIDER_TRIGGERS,
    CONSIDER_SURROGATE_NAMES -> dbms != Dbms.UNKNOWN

    RUN_DIAGNOSTIC -> ApplicationManager.getApplication().isInternal()
    DUMP_TASK -> Registry.`is`("database.script.generator.show.dump.option")
                                       || ApplicationManager.getApplication().isInternal()
    else -> false
  }

  // Delegates to the data-based overload, whose base version reports the property as not
  // alterable.
  open fun produceAlterFlag(producer: AlterProducerBase<*>, id: BasicMetaId, produced: Set<BasicMetaId?>) {
    produceAlterFlag(producer.data, id, produced)
  }

  open fun produceAlterFlag(data: AlterData<*>, id: BasicMetaId, produced: Set<BasicMetaId?>) {
    produceAlterNotSupported(data, id)
  }

  // Emits an error into the produced code naming the property, for example "Alter COMMENT not
  // supported" for an id named COMMENT.
  fun produceAlterNotSupported(data: AlterData<*>, id: BasicMetaId) {
    data.newCoding {
      error("Alter " + id.name + " not supported")
    }
  }

  open fun extraProperties(meta: BasicMetaObject<*>): List<BasicMetaPropertyId<*>> = emptyList()

  open fun requiredSearchPath(producer: Producer): SearchPath? {
    return null
  }

  open fun createSearchPathGroup(context: ScriptingContext, path: SearchPath): SearchPathProducer? {
    return null
  }

  open fun isSchemaAlwaysInPath(sc: String): Boolean {
    return false
  }

  // The first suitable invocator is used, checked in the order alter, create, drop; when none
  // fits, the unsupported invocator is used.
  open fun <T : BasicElement> getInvocator(producer: BasicElementProducer<T>, data: ElementData<T>): CapabilityInvocator {
    return when {
      AlterCapableInvocator.isSuitable(producer, data) -> AlterCapableInvocator
      CreateCapableInvocator.isSuitable(producer, data) -> CreateCapableInvocator
      DropCapableInvocator.isSuitable(producer, data) -> DropCapableInvocator
      else -> UnsupportedCapableInvocator
    }
  }

  // A name change is decided by checkRenameImpl on element, target and options. The quoted,
  // scripted and surrogate name flags are ignored here, and canAlter maps their capability to that
  // of NAME. Other properties give null, leaving the decision to the caller.
  fun <T : BasicElement> checkAlterPropertyFlag(data: AlterData<T>, prop: BasicMetaProperty<T, *>): FlagValue? {
    val id = prop.id
    return when (id) {
      BasicModNamedElement.NAME -> FlagValue.ofChange(checkRenameImpl(data.element, data.to, data.options))
      BasicModNamedElement.NAME_QUOTED -> FlagValue.IGNORE
      BasicModNamedElement.NAME_SCRIPTED -> FlagValue.IGNORE
      BasicModNamedElement.NAME_SURROGATE -> FlagValue.IGNORE
      else -> null
    }
  }

  fun checkAlterFakeFlag(data: AlterData<*>, id: BasicMetaId): FlagValue? {
    // The fake temporary-name flag counts as changed exactly when the data carries a tmpName.
    return if (id == TMP_NAME_FLAG_ID) FlagValue.ofChange(data.tmpName != null) else null
  }

  // Returns true when the values differ. Types are compared as DataType through areEqual with the
  // context. Sequence identities differ when unequal apart from next, or, with
  // CONSIDER_CURRENT_SEQUENCE_VALUE on, when the second next is set and differs from the first.
  // Anything else uses deepEquals, so arrays compare by content: [1, 2] against [1, 2] gives
  // false, and null against null gives false.
  fun <V> checkAlterValue(data: ProducerData, v1: V?, v2: V?): Boolean {
    return when (v1) {
      is DasType -> {
        !areEqual(v1.toDataType(), (v2 as DasType?)?.toDataType(), data.context)
      }
      is SequenceIdentity -> {
        val seq2 = v2 as SequenceIdentity?
        !SequenceIdentity.equalsIgnoreNext(v1, seq2) || (data.options.get(CONSIDER_CURRENT_SEQUENCE_VALUE)
                                       && seq2?.next != null && v1.next != seq2.next)
      }
      else -> {
        !Objects.deepEquals(v1, v2)
      }
    }
  }

  fun <T : BasicElement> canCreateWith(producer: CreateCapableProducer<T>,
                                       data: CreateData<T>,
                                       prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> {
    // POSITION is never settable at creation, and neither is any property whose field is missing,
    // internal or abstract.
    return if (prop == BasicModArrangedElement.POSITION ||
               data.metaObject.getField(prop).let { it == null || it.isInternal || it.isAbstract })
      UNSUPPORTED else SUPPORTED
  }

  fun <T : BasicElement> canAlter(producer: AlterCapableProducer<T>,
                                  data: AlterData<T>,
                                  prop: BasicMetaId): ScriptingCapabilities.VersionedCapability<Boolean> {
    // The name sub-flags take the producer's capability for NAME, and source text is always
    // alterable. Other properties are alterable only when their field exists and is neither
    // internal nor abstract.
    return when (prop) {
      BasicModNamedElement.NAME_QUOTED,
      BasicModNamedElement.NAME_SCRIPTED,
      BasicModNamedElement.NAME_SURROGATE -> producer.canAlter(data, BasicModNamedElement.NAME)
      BasicModSourceAware.SOURCE_TEXT -> SUPPORTED
      else -> data.metaObject.getField(prop)
        .let { if (it == null || it.isInternal || it.isAbstract) UNSUPPORTED else SUPPORTED }
    }
  }

  // The base separator between a qualifier and a name is ".".
  open fun scopeResolutionSeparator(e: BasicElement): String {
    return "."
  }
}
