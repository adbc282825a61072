/*
 * Entry point that turns a scripting task for one Dbms into a script and answers questions about
 * what that Dbms can script. makeScript builds a ScriptingContext, picks a code generator by task
 * category and drives it through a fixed sequence of phases. Queries such as isEqual,
 * isIndexExplicitFor and capabilities build a throwaway CREATE_COMPLETE context on some open or
 * default project and ask the helper's producers. Capabilities are computed once per key and
 * cached. Versioned boolean capabilities are combined with orSupported, and the collector walks
 * them to collect the versions at which support changes.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.script.generator.ScriptGenerator
import com.intellij.database.script.generator.ScriptingCapabilities
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability
import com.intellij.database.script.generator.ScriptingTask
import com.intellij.database.util.Version
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.TestOnly
import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.model.DataType
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.meta.BasicMetaPropertyId
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicMatView
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.script.generator.DefaultScriptingOptions
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptingInternalTask
import com.intellij.database.script.generator.ScriptingOption
import com.intellij.database.script.generator.DUMP_TASK
import com.intellij.database.script.generator.RUN_DIAGNOSTIC
import com.intellij.database.script.generator.ScriptingOptions
import com.intellij.database.script.generator.ScriptingResult
import com.intellij.database.script.generator.dbms
import com.intellij.database.util.DbImplUtilCore
import com.intellij.openapi.project.ProjectManager
import com.intellij.util.containers.JBIterable
import java.util.TreeSet

/**
 * Answers false for every version, including a null version.
 */
internal val UNSUPPORTED: VersionedCapability<Boolean> = object: VersionedCapability<Boolean> {
  override fun get(v: Version?): Boolean = false
}

internal val SUPPORTED: VersionedCapability<Boolean> = object: VersionedCapability<Boolean> {
  override fun get(v: Version?): Boolean = true
}

/**
 * extractVersions later reads back the since version from the SupportedSinceImpl created here.
 */
internal fun supportedSince(since: Version): VersionedCapability<Boolean> = SupportedSinceImpl(since)

internal fun orSupported(vararg caps: VersionedCapability<Boolean>): VersionedCapability<Boolean> = orSupported(caps.toList())

/**
 * Simplifies a disjunction: UNSUPPORTED terms are dropped and SUPPORTED absorbs everything else.
 * An empty set becomes UNSUPPORTED and a single term is returned as is, e.g.
 * orSupported(UNSUPPORTED, supportedSince(v)) is just that supportedSince. Duplicates collapse
 * through the set.
 */
internal fun orSupported(caps: Iterable<VersionedCapability<Boolean>>): VersionedCapability<Boolean> {
  val terms = caps.toMutableSet()
  terms -= UNSUPPORTED
  return if (terms.contains(SUPPORTED)) SUPPORTED else when (terms.size) {
    0 -> UNSUPPORTED
    1 -> terms.first()
    else -> OrSupportedImpl(terms)
  }
}

/**
 * The cast throws ClassCastException for generators that are not AbstractScriptGenerator.
 */
@TestOnly
fun createGenerator(ss: ScriptGenerator, context: ScriptingContext): AbstractCodeGenerator = (ss as AbstractScriptGenerator).createGenerator(context)

@TestOnly
fun createGenerator(project: Project, ss: ScriptGenerator, task: ScriptingTask): AbstractCodeGenerator = createGenerator(ss, createContext(project, ss, task))

@TestOnly
fun createContext(project: Project, ss: ScriptGenerator, task: ScriptingTask): ScriptingContext = (ss as AbstractScriptGenerator).createContext(project, task)

private val UNKNOWN_OBJECT: ScriptingCapabilities = ScriptingCapabilitiesImpl(UNSUPPORTED, UNSUPPORTED, 0, UNSUPPORTED, UNSUPPORTED, UNSUPPORTED, UNSUPPORTED, UNSUPPORTED, emptyMap(),
                                                                              emptyMap(), emptySet(), emptyMap(), emptyList())

private typealias Caps = ScriptingCapabilities


/**
 * Subclasses supply generatorHelper and may override the open factory methods to substitute
 * dialect-specific generators.
 */
abstract class AbstractScriptGenerator(val dbms: Dbms) : ScriptGenerator {
  /**
   * Per-key cache behind capabilities(); see createCapsKey for which elements share an entry.
   */
  private val caps = CapabilitiesCollector()
  protected val createVersion = PerObjectVersion()

  override fun isIndexExplicitFor(index: BasicIndex, key: BasicKey): Boolean {
    val context = createFakeContext(DefaultScriptingOptions)
    return generatorHelper.isIndexExplicitFor(context, index, key)
  }

  override fun isDefaultSize(dt: DataType, version: Version) = generatorHelper.isDefaultSize(dt, version)

  abstract val generatorHelper: ScriptGeneratorHelper

  override fun makeScript(project: Project, task: ScriptingTask): ScriptingResult {
    // A generator for Dbms.UNKNOWN accepts tasks of any Dbms; otherwise the task must target this
    // generator's Dbms.
    assert(dbms == Dbms.UNKNOWN || task.dbms == dbms) { "wrong model: ${task.dbms} vs $dbms" }

    val diagnosticTool = getDiagnosticTool(task, project)
    diagnosticTool?.onStart(task)
    val context = createContext(project, task)
    val generator = createGenerator(context)
    // Phase order for non-transition generators is prepareScenario, resolve, transform, produce,
    // with diagnostics notified after the first and third phases. Transition generators do all
    // their work in generate(). Both kinds end with flush before the result is read.
    if (generator !is AbstractTransitionCodeGenerator) {
      generator.prepareScenario()
      diagnosticTool?.onOperationsReady(task, generator.preparedOperations())
      generator.resolve()
      generator.transform()
      diagnosticTool?.onGraphReady(task, generator.scenario)
      generator.produce()
    } else {
      generator.generate()
    }
    generator.flush()
    // A result already set on the context during generation takes precedence over building one.
    return context.result ?: createResult(context)
  }

  private fun getDiagnosticTool(task: ScriptingTask, project: Project): ScriptGeneratorDiagnosticListener? {
    // Diagnostics are published on the project's message bus only when RUN_DIAGNOSTIC or DUMP_TASK
    // is set; otherwise every notification above is skipped through the null receiver.
    return if (task.options[RUN_DIAGNOSTIC] || task.options[DUMP_TASK]) {
      project.messageBus.syncPublisher(ScriptGeneratorDiagnosticListener.TOPIC)
    } else null
  }

  fun createContext(project: Project, task: ScriptingTask): ScriptingContext = ScriptingContext(project, task, generatorHelper)

  /**
   * Create and drop generators come from private factories and cannot be replaced by subclasses;
   * the remaining categories go through open factories. Categories not listed get StupidGenerator.
   */
  internal open fun createGenerator(context: ScriptingContext): AbstractCodeGenerator {
    return when (context.task.category) {
      ScriptCategory.CREATE_DEFINITION, ScriptCategory.CREATE_COMPLETE -> createCreatingGenerator(context)
      ScriptCategory.NATIVE_DEFINITION -> createNativeDefinitionsGenerator(context)
      ScriptCategory.ENABLE_CONSTRAINTS, ScriptCategory.DISABLE_CONSTRAINTS -> createEnableDisableGenerator(context)
      ScriptCategory.REFRESH -> createRefreshingGenerator(context)
      ScriptCategory.EXECUTE -> createExecuteGenerator(context)
      ScriptCategory.ALTER -> createAlterGenerator(context)
      ScriptCategory.DROP_COMPLETE -> createDropGenerator(context)
      ScriptCategory.TRUNCATE -> createTruncateGenerator(context)
      ScriptCategory.RECOMPILE -> BaseRecompileGenerator(context)
      else -> StupidGenerator(context)
    }
  }

  private fun createCreatingGenerator(context: ScriptingContext): BaseCreateGenerator = BaseCreateGenerator(context)

  open fun createNativeDefinitionsGenerator(context: ScriptingContext): AbstractCodeGenerator = BaseNativeDefinitionsGenerator(context)

  open fun createEnableDisableGenerator(context: ScriptingContext): AbstractCodeGenerator = BaseEnableDisableGenerator(context)

  open fun createRefreshingGenerator(context: ScriptingContext): AbstractCodeGenerator = BaseRefreshMatViewGenerator(context)

  open fun createExecuteGenerator(context: ScriptingContext): AbstractCodeGenerator = StupidGenerator(context)

  private fun createDropGenerator(context: ScriptingContext): BaseDropGenerator = BaseDropGenerator(context)

  open fun createTruncateGenerator(context: ScriptingContext): BaseTruncateGenerator = BaseTruncateGenerator(context)

  open fun createAlterGenerator(context: ScriptingContext): BaseAlterGenerator {
    val root = createRootOperation(context)
    // The create and drop generators handed to the alter generator are built with the same root
    // operation instead of their own.
    return BaseAlterGenerator(context, root, BaseCreateGenerator(context, root), BaseDropGenerator(context, root))
  }

  /**
   * Placeholder for categories without support. Its constructor writes one SQL comment line naming
   * the category, and each element then adds one comment line with its kind code and name. As a
   * transition generator it is driven through generate().
   */
  protected inner class StupidGenerator(context: ScriptingContext) : AbstractTransitionCodeGenerator(context) {
    init {
      coding {
        builder.append("-- We don't know how to generate ${context.task.category.name} :(")
      }
    }

    override fun prepareScenario() {}

    override fun generateElement(element: BasicElement) {
      coding {
        builder.append("-- ${element.kind.code()} ${element.name}")
      }
    }
  }

  override fun toString(): String = "ScriptingService for $dbms."

  override fun capabilities(element: BasicElement): ScriptingCapabilities = caps[element]

  /**
   * Elements of the same meta object share one cache entry. Routines are further split by routine
   * kind and keys by whether they are primary, so a primary key and a unique key get separate
   * entries.
   */
  protected open fun createCapsKey(element: BasicElement): Any = when (element) {
    is BasicRoutine -> element.metaObject to element.routineKind
    is BasicKey -> element.metaObject to element.isPrimary
    else -> element.metaObject
  }

  override fun isEqual(e1: BasicElement, e2: BasicElement, options: ScriptingOptions): Boolean {
    // Two elements count as equal when the alter producer from e1 to e2 has nothing to emit under
    // the given options.
    return createAlterProducer(e1, e2, options).isEmpty()
  }

  fun createAlterProducer(e1: BasicElement, e2: BasicElement, options: ScriptingOptions): AlterProducer<*> {
    val context = createFakeContext(options)
    val elements = ElementAlteration(e1, e2)
    // The alteration is registered under both the source and the target element before the
    // producer is created from this context.
    context.bySource[e1] = elements
    context.byTarget[e2] = elements
    return generatorHelper.createAlterProducer(context, elements)
  }

  private fun createFakeContext(options: ScriptingOptions): ScriptingContext {
    // Uses any open project, falling back to the default project, since these queries have no
    // project of their own.
    val dummyProject = DbImplUtilCore.getAnyProject() ?: ProjectManager.getInstance().defaultProject
    val task = ScriptingInternalTask(dbms, ScriptCategory.CREATE_COMPLETE, options)
    return createContext(dummyProject, task)
  }

  override fun reviseSource(project: Project, e: BasicSourceAware): CompositeText? {
    val task = ScriptingInternalTask(dbms, ScriptCategory.CREATE_COMPLETE)
    val context = createContext(project, task)
    return generatorHelper.createProducer(context, e as BasicElement).revisedSource()
  }

  override fun prettyPrint(dt: DataType) = generatorHelper.script(dt, null, null)

  override fun availableOptions(task: ScriptingTask): Set<ScriptingOption<*>>? = generatorHelper.availableOptions(task)

  override fun isOptionSupported(option: ScriptingOption<*>): Boolean = generatorHelper.isOptionSupported(option)

  private inner class CapabilitiesCollector {
    // Guarded by synchronizing on the map itself.
    private val caps: HashMap<Any, ScriptingCapabilities> = HashMap()

    operator fun get(element: BasicElement): ScriptingCapabilities {
      val key = createCapsKey(element)
      // On a miss the capabilities are computed outside the lock, so two threads asking for the
      // same key may both compute them and the later put wins; the read and the write are each
      // synchronized.
      return (synchronized(caps) { caps[key] } ?: getCaps(element).also {
        synchronized(caps) { caps.put(key, it) }
      })
    }

    // All five producers come from one CREATE_COMPLETE context with default options; the alter
    // producer sees the element altered into itself.
    private fun getCaps(element: BasicElement) : ScriptingCapabilitiesImpl {
      val dummyProject = DbImplUtilCore.getAnyProject() ?: ProjectManager.getInstance().defaultProject
      val task = ScriptingInternalTask(dbms, ScriptCategory.CREATE_COMPLETE)
      val context = createContext(dummyProject, task)

      val c = generatorHelper.createProducer(context, element)
      val d = generatorHelper.createDropProducer(context, element)
      val a = generatorHelper.createAlterProducer(context, ElementAlteration(element, element))
      val t = generatorHelper.createTruncateProducer(context, element)
      val r = generatorHelper.createRecompileProducer(context, element)

      val create = c.canCreate()
      val createAlone = c.canCreateAlone()
      val createVersion = c.createVersion()
      val drop = d.canDrop()
      val alterAnything = a.canAlterAnything()
      val truncate = t.canTruncate()
      // Decided here rather than by a producer: supported only when REFRESH applies to this Dbms
      // and the element is a materialized view.
      val refresh = if (ScriptCategory.REFRESH.applicableDbs.value(dbms) &&
                        element is BasicMatView) SUPPORTED else UNSUPPORTED
      val recompile = r.canRecompile()

      // The ids of the meta object's own properties plus the helper's extra properties for that
      // meta object.
      val props: Sequence<BasicMetaPropertyId<*>> = (element.metaObject.allProperties.map(AbstractScriptGeneratorCapabilitiesCollectorGetCapsPropertiesClosure) +
                   generatorHelper.extraProperties(element.metaObject)).asSequence()
      // Only properties with some chance of support are kept, so a property missing from
      // createCaps or alterCaps means unsupported.
      val createCaps = props.map { it to c.canCreateWith(it) }
                            .filter { it.second != UNSUPPORTED }
                            .toMap<BasicMetaId, VersionedCapability<Boolean>>()
      val alterCaps = props.map { it to a.canAlter(it) }
                           .filter { it.second != UNSUPPORTED }
                           .toMap<BasicMetaId, VersionedCapability<Boolean>>()
      val conditionals = props.filter { c.isConditional(it) }.toHashSet()
      // Limited to enum-typed properties for which the create producer reports a non-null set of
      // supported values.
      val supportedValues = props.mapNotNull { it.tryCast(Enum::class.java) }
                                 .mapNotNull { p -> c.supportedValues(p)?.let { p to it } }
                                 .toMap()
      return ScriptingCapabilitiesImpl(
        create, createAlone, createVersion, drop, alterAnything, truncate, refresh, recompile, 
        createCaps, alterCaps, conditionals, supportedValues, 
        merge(c.edgeVersions(), d.edgeVersions(), a.edgeVersions(),
              extractVersions(create, createAlone, drop, truncate, refresh, recompile),
              extractVersions(createCaps.values),
              extractVersions(alterCaps.values))
      )
    }
    
    private fun extractVersions(vararg vs: VersionedCapability<*>) = extractVersions(JBIterable.of(*vs))

    // SupportedSinceImpl contributes its since version and OrSupportedImpl contributes those of
    // its terms, recursively; SUPPORTED, UNSUPPORTED and any other capability contribute nothing.
    // E.g. orSupported(supportedSince(v1), supportedSince(v2)) yields v1 and v2.
    private fun extractVersions(iter: Iterable<VersionedCapability<*>>): Iterable<Version> {
      return JBIterable.from(iter).flatMap { 
        when (it) {
          is SupportedSinceImpl -> JBIterable.of(it.since)
          is OrSupportedImpl -> JBIterable.from(it.terms).flatMap { k ->
            extractVersions(k) 
          }
          else -> JBIterable.empty<Version>()
        }
      }
    }

    // Collects all versions into one sorted list without duplicates
    private fun merge(vararg vs: Iterable<Version>): Iterable<Version> {
      val res = TreeSet<Version>()
      vs.forEach { it.toCollection(res) }
      return res.toList()
    }
  }
}
