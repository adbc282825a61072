/*
 * Base for SQL script producers: it holds the ScriptingContext and reads the task, text builder,
 * options and code style through it on each access. Element names are turned into qualified text
 * in two ways: currentScopeName walks an element's qualifiers, and extractName walks a reference's
 * qualification chain and leaves out the current schema and database. Text is emitted through the
 * context's shared NewCodingAdapter, via coding, newCoding or sqlClause. The locus function swaps
 * context.locus for the duration of a block and then restores it.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.model.DataType
import com.intellij.database.model.ModelConsts
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.properties.BasicReference
import com.intellij.database.model.properties.BasicReferenceInfo
import com.intellij.database.script.generator.AutoNeverAlways
import com.intellij.database.script.generator.CodeTextBuilder
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.CONSIDER_SCHEMA_NAME
import com.intellij.database.script.generator.CONSIDER_SURROGATE_NAMES
import com.intellij.database.script.generator.ScriptingOptions
import com.intellij.database.script.generator.ScriptingTask
import com.intellij.database.script.generator.phrase
import com.intellij.database.types.DasType
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.database.model.isNameSurrogate

abstract class BaseProducer(val context: ScriptingContext, type: OperationType) : Producer(type) {
  val task: ScriptingTask get() = context.task
  val builder: CodeTextBuilder get() = context.builder
  abstract var options: ScriptingOptions

  val style: SqlCodeStyleSettings
    get() = context.codeStyle

  /**
   * Joins a qualifier to its member in currentScopeName; subclasses may override it.
   */
  open val scopeResolutionSeparator: String = "."

  override val preliminaryOrder: String get() = ""

  override fun shortText(): String {
    return type.debugName
  }

  override fun toString(): String = shortText()

  /**
   * Null schema gives false. ALWAYS gives true and NEVER gives false. AUTO qualifies only a
   * foreign schema: with current schema "public", "sales" gives true and "public" gives false.
   */
  protected fun useSchemaName(schemaName: String?): Boolean {
    if (schemaName != null) {
      return when (context.options.get(CONSIDER_SCHEMA_NAME)) {
        AutoNeverAlways.ALWAYS -> true
        AutoNeverAlways.NEVER -> false
        AutoNeverAlways.AUTO -> schemaName != context.currentSchemaName
      }
    } else {
      return false
    }
  }

  fun script(d: DataType): String = context.helper.script(d, context, null)
  fun script(d: DasType): String = script(d.toDataType())
  @JvmName("scriptN")
  fun scriptN(d: DasType?): String? = d?.let { script(it) }

  /**
   * Returns null only when there is no name to quote; callers can pass a different name than
   * e.name.
   */
  fun quote(e: BasicElement, name: String? = e.name): String? {
    if (name == null) return null
    return prepareNameToScript(context, e, name)
  }

  fun commentStr(comment: String?): String = context.helper.commentStr(comment)

  // quotes a name through the naming service of the context
  inline val String.scr: String get() = context.namingService.catToScript(this, null, style.quotesPriority, context.forceQuoting)
  inline val String.plain: String get() = context.namingService.catToScript(this, null, true, style.quotesPriority, context.forceQuoting)
  protected inline val Iterable<String>.scr: String get() = joinToString { it.scr }

  /**
   * NO_NAME is never used, and surrogate names are used only when CONSIDER_SURROGATE_NAMES is
   * enabled.
   */
  val BasicElement.useName: Boolean get() = name != ModelConsts.NO_NAME && (!this.isNameSurrogate() || context.options.get(CONSIDER_SURROGATE_NAMES))

  /**
   * The name comes from renameScr, else the quoted element name, else "???". A schema qualifier
   * adds its prefix only if forced or useSchemaName agrees. Any other qualifier recurses, so with
   * AUTO and names needing no quotes, column c in table t of non-current schema s gives "s.t.c".
   */
  fun BasicElement.currentScopeName(renameScr: String? = null, forceSchemaName: Boolean = false): String {
    val name = renameScr ?: quote(this) ?: "???"
    val qualifier = context.helper.qualifier(this) ?: return name
    return when (qualifier) {
      is BasicSchema -> {
        val schemaName = qualifier.realName
        val prefix = if (schemaName != null && (forceSchemaName || useSchemaName(schemaName))) quote(qualifier, schemaName) + scopeResolutionSeparator else ""
        prefix + name
      }
      else -> qualifier.currentScopeName() + scopeResolutionSeparator + name
    }
  }

  fun NewCodingAdapter.name(r: BasicReferenceInfo<*>?): () -> Unit = ScriptingContextNewCodingAdapterNameInlinedOrErrorClosure(extractName(r), this)

  fun NewCodingAdapter.name(e: BasicElement?): () -> Unit = scr(e)

  /**
   * A null reference gives null; otherwise this returns the dot-joined path from the outermost
   * qualifier down to the referenced name.
   */
  fun extractName(info: BasicReferenceInfo<*>?): String? {
    if (info == null) return null

    val qualification = RefQualification.create(info)
    val builder = StringBuilder()
    val scope = info.getReferenceDesc().getScope()
    generateQualification(builder, qualification, scope, isOptional = false, isCurrent = { item ->
      when {
        item.metaObject.kindOf(BasicSchema::class.java) -> item.name.orEmpty().isCurrentSchema()
        item.metaObject.kindOf(BasicDatabase::class.java) -> item.name.orEmpty().isCurrentDatabase()
        else -> false
      }
    })
    return builder.toString()
  }

  // appends the qualified name of the item; returns true when nothing was appended for it
  private fun generateQualification(builder: StringBuilder, item: RefQualification, scope: BasicMetaObject<*>, isOptional: Boolean, isCurrent: (RefQualification) -> Boolean): Boolean {
    // Reaching the reference's scope ends the walk and counts as omitted, so the level below it
    // may also be dropped.
    if (item.metaObject == scope)
      return true
    val qualification = item.parent()
    // Parents are handled first so outer names come first; a root with no parent counts as
    // omitted.
    val checkCurrent = if (qualification != null) generateQualification(builder, qualification, scope, isOptional = true, isCurrent) else true
    val name = item.name
    // A level is dropped only if every outer level was dropped too and it is current. For table t
    // in schema s in database d, where d is current, the result is "t" if s is current, else
    // "s.t". If d is not current, it is "d.s.t". The top item passes isOptional=false, so it is
    // always written.
    if (checkCurrent && isOptional && isCurrent(item)) {
      return true
    }
    val plain = item.isPlain
    // Operators are written as is; other names go through the adapter's quoting, with "???" when
    // that yields null.
    val doNotQuote = item.metaObject.kind == ObjectKind.OPERATOR
    val qName = if (doNotQuote) name
    else context.adapter.quote(name, plain) ?: "???"
    if (builder.isNotEmpty())
      builder.append('.')
    builder.append(qName)
    return false
  }

  private fun String.isCurrentDatabase(): Boolean = this == context.currentDatabaseName

  /**
   * With CONSIDER_SCHEMA_NAME not ALWAYS, a schema the helper reports as always in the path also
   * counts as current.
   */
  private fun String.isCurrentSchema(): Boolean = (this == context.currentSchemaName) || options.get(CONSIDER_SCHEMA_NAME) != AutoNeverAlways.ALWAYS && context.helper.isSchemaAlwaysInPath(this)
  private fun shouldQualify(r: BasicReference?): Boolean = r?.parentName != null

  fun processOperationsNoDeps(processor: (Operation) -> Unit) {
    processOperationsNoDeps(context, nestedOperations, processor)
  }

  fun coding(locus: ScriptLocus? = null, indent: Boolean = false, block: () -> Unit) = context.coding(locus, indent, block)

  /**
   * The finally block restores the previous locus even if block throws, so nested calls unwind in
   * order.
   */
  inline fun locus(locus: ScriptLocus, block: () -> Unit) {
    val oldContext = context.locus
    try {
      context.locus = locus
      block()
    } finally {
      context.locus = oldContext
    }
  }

  fun newCoding(block : NewCodingAdapter.() -> Unit) {
    coding {
      context.adapter.block()
    }
  }

  /**
   * Unlike newCoding, this adds no coding wrapper and returns the same shared adapter, so pieces
   * accumulate on it.
   */
  fun sqlClause(block: NewCodingAdapter.() -> Unit): NewCodingAdapter {
    context.adapter.block()
    return context.adapter
  }

  fun flush() {
    context.flush()
  }

  /**
   * The table term comes from the helper even for a null table; a missing name emits "???" flagged
   * "table is unknown".
   */
  fun NewCodingAdapter.alterTable(table: BasicLikeTable?, scrName: String? = null): NewCodingAdapter {
    val alterOnly = +"alter" + table.getTableTerm()
    val tableName: String? = table?.currentScopeName(scrName)
    return alterOnly + { if (tableName != null) appendSimple(tableName) else appendSimple("???", error = "table is unknown") }
  }

  protected fun NewCodingAdapter.alterColumn(c: BasicLikeColumn?, scrName: String?): NewCodingAdapter {
    // scrName renames only the column; the table is named by its own scoped name.
    return alterTable(c?.likeTable, null) + "alter column" + ScriptingContextNewCodingAdapterNameInlinedOrErrorClosure(scrName, this)
  }

  open fun BasicLikeTable?.getTableTerm(): String {
    return context.helper.getTableTerm(this)
  }

  protected fun CodeTextBuilder.words(vararg words: String) {
    append(com.intellij.database.script.generator.phrase(*words), eoln = false)
  }

  /**
   * The error lambda runs only when text is null.
   */
  protected inline fun CodeTextBuilder.appendOrErr(text: String?, eoln: Boolean = true, error: () -> String) {
    if (text == null) {
      append("???", eoln = eoln, error = error())
    } else {
      append(text, eoln = eoln)
    }
  }
}
