/*
 * Holds the mutable state of one script-generation run: the current database and schema names, the
 * options, a cached SQL code style, the output builder and, for alter tasks, deltas indexed by
 * source and target element. Generators write through coding(), which switches the locus and
 * indentation for a block. When the outermost block ends with text in the builder, the builder is
 * built into one CompositeText and added to the script list. NewCodingAdapter supplies the
 * operator DSL for appending text. Its flags (noSpace, blockStart, onNewLine, separator,
 * startWithNewLine) are consumed by prepareAppend before each non-empty append.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.ElementDelta
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.script.generator.CodeTextBuilder
import com.intellij.database.script.generator.NamingService
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.ScriptingAlterTask
import com.intellij.database.script.generator.CODE_STYLE
import com.intellij.database.script.generator.ScriptingResult
import com.intellij.database.script.generator.ScriptingTask
import com.intellij.database.script.generator.anyCurrentDatabase
import com.intellij.database.script.generator.anyModel
import com.intellij.database.util.SqlDialects
import com.intellij.database.util.Version
import com.intellij.lang.ParserDefinition
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ClearableLazyValue
import com.intellij.openapi.util.Key
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings
import com.intellij.sql.formatter.settings.SqlCodeStyles

class ScriptingContext(val project: Project, val task: ScriptingTask, val helper: ScriptGeneratorHelper) {
  var currentDatabaseName = task.currentDatabase?.realName

  var currentSchemaName = task.currentSchema?.realName

  /**
   * Any options change must invalidate the cached code style, which is derived from the CODE_STYLE
   * option.
   */
  var options = task.options
    set(value) {
      field = value
      codeStyleImpl.drop()
    }
  val model: BasicModel
    get() = task.anyModel!!
  /**
   * Built on first access and rebuilt after drop(); uses the generic dialect when the helper has
   * no SQL dialect.
   */
  private val codeStyleImpl = ClearableLazyValue.create {
    val settings: CodeStyleSettings = options.get(CODE_STYLE)
    SqlCodeStyles.getSqlSettings(settings, sqlLang ?: SqlDialects.getGenericDialect())
  }

  val codeStyle: SqlCodeStyleSettings get() = codeStyleImpl.value

  val version: Version
    get() = model.root.serverVersion ?: Version.ZERO
  val sqlLang: SqlLanguageDialect?
    get() = helper.sqlLang
  val sqlDef: ParserDefinition?
    get() = helper.sqlDef

  val script = mutableListOf<CompositeText>()
  var result: ScriptingResult? = null
  val builder: CodeTextBuilder = CodeTextBuilder()
  val adapter = NewCodingAdapter()
  var locus: ScriptLocus = ScriptLocus.OUTSIDE
  val namingService: NamingService = helper.getNamingService(task.anyModel, task.anyCurrentDatabase)
  val sharedData = HashMap<Key<*>, Map<BasicLikeTable, Set<BasicLikeColumn>>>()

  val bySource = HashMap<BasicElement, ElementDelta<*>>()
  val byTarget = HashMap<BasicElement, ElementDelta<*>>()

  /**
   * Indexes alter-task deltas by each side they have; a delta with only one side is in only one
   * map, and a later delta for the same element replaces an earlier one.
   */
  init {
    (task as? ScriptingAlterTask)?.correspondence?.forEach {
      it.sourceElement?.let { se -> bySource[se] = it }
      it.targetElement?.let { te -> byTarget[te] = it }
    }
  }

  /**
   * With no locus given, OUTSIDE becomes IN_STATEMENT and any other locus is kept. For example, an
   * outer call from OUTSIDE enters IN_STATEMENT, and a nested call stays IN_STATEMENT.
   */
  fun coding(locus: ScriptLocus? = null, indent: Boolean = false, block: () -> Unit) {
    val oldContext = this.locus
    val newContext = locus ?: if (oldContext == ScriptLocus.OUTSIDE) ScriptLocus.IN_STATEMENT else oldContext
    val savedIndentation = builder.currentIndentationState
    try {
      this.locus = newContext
      if (indent) {
        builder.indent()
      }
      block()
    } finally {
      // Runs in finally, so indentation and locus are restored even if the block throws.
      builder.returnToIndentation(savedIndentation)
      this.locus = oldContext
      // Only the call that left OUTSIDE flushes, so nested blocks add to the same statement.
      val complete = oldContext == ScriptLocus.OUTSIDE && newContext != ScriptLocus.OUTSIDE && builder.isNotEmpty
      if (complete) {
        flush()
      }
    }
  }

  /**
   * Adds a statement only when there is text, but always clears the builder.
   */
  fun flush() {
    if (builder.isNotEmpty) {
      flush(builder.build())
    }
    builder.clearAll()
  }

  private fun flush(statement: CompositeText) {
    script += statement
  }

  inner class NewCodingAdapter {
    val builder = this@ScriptingContext.builder

    // Requests that the next appended text starts on a new line.
    val EOLN: () -> Unit = { newLine() }

    operator fun NewCodingAdapter.plus(t: CompositeText.Fragment?) = plus {
      if (t != null) {
        appendSimple(t.text, t.kind, t.error); t
      } else null
    }

    operator fun NewCodingAdapter.minus(t: CompositeText.Fragment?) = minus {
      if (t != null) appendSimple(t.text, t.kind, t.error); t
    }

    operator fun NewCodingAdapter.plus(t: CompositeText?) = plus {
      if (t != null) appendSimple(t); t
    }

    operator fun NewCodingAdapter.minus(t: CompositeText?) = minus {
      if (t != null) appendSimple(t); t
    }

    operator fun NewCodingAdapter.plus(s: CharSequence?) = plus {
      if (s != null) appendSimple(s); s
    }

    operator fun NewCodingAdapter.minus(s: CharSequence?) = minus {
      if (s != null) appendSimple(s); s
    }

    /**
     * Runs the appending lambda and returns the adapter, so chained + and - calls work.
     */
    operator fun NewCodingAdapter.plus(op: () -> Any?): NewCodingAdapter = apply { op() }

    // Same as plus, but the appended text is not preceded by a space.
    operator fun NewCodingAdapter.minus(op: () -> Any?): NewCodingAdapter = apply {
      noSpace = true
      op()
    }

    operator fun CharSequence?.unaryPlus() = startBlock { plus(this) }

    operator fun CharSequence?.unaryMinus() = startBlock { minus(this) }

    operator fun CompositeText.Fragment?.unaryPlus() = startBlock { plus(this) }

    operator fun CompositeText.Fragment?.unaryMinus() = startBlock { minus(this) }

    inline operator fun (() -> Any?).unaryPlus() = startBlock { plus(this) }

    inline operator fun (() -> Any?).unaryMinus() = startBlock { minus(this) }

    /**
     * The first non-empty append inside the block clears blockStart and runs onStart. If nothing
     * was appended, blockStart is still true and gets its previous value back.
     */
    inline fun startBlock(block: () -> Unit) = apply {
      val prev = blockStart
      blockStart = true
      block()
      if (blockStart) blockStart = prev
    }

    inline fun <T> Iterable<T>.joined(sep: String = ", ", noinline t: (T) -> Unit): () -> Unit =
      ScriptingContextNewCodingAdapterJoinedClosure(this, t, this@NewCodingAdapter, sep)

    private var noSpace: Boolean = false
    var blockStart: Boolean = false
    var startWithNewLine: Boolean = false
    var onNewLine: Boolean = false
    var separator: String? = null

    /**
     * Sets whether each started block begins on a new line, only while block runs.
     */
    inline fun withNewLines(nl: Boolean = true, block: () -> Unit) {
      val prev = startWithNewLine
      startWithNewLine = nl
      block()
      startWithNewLine = prev
    }

    /**
     * Sets the separator that onStart puts after the previous block, only while block runs.
     */
    inline fun separated(separator: String = ",", block: () -> Unit) {
      val prev = this.separator
      this.separator = separator
      block()
      this.separator = prev
    }

    /**
     * The returned lambda appends sep only if the builder grew since the mark. For example, a mark
     * at length 10 and a later length of 25 appends sep; an unchanged length of 10 appends
     * nothing.
     */
    fun markSeparator(sep: String): () -> Any {
      val mark = builder.length
      return {
        if (builder.length != mark) {
          appendSimple(sep)
        }
        Unit
      }
    }

    fun noSpace() {
      noSpace = true
    }

    /**
     * The trailing newline makes the next text start on a fresh line.
     */
    fun comment(text: CharSequence, error: String? = null) {
      appendSimple("-- $text\n", CompositeText.Kind.COMMENT, error)
    }

    /**
     * The spacing decision looks at the whole text, then each fragment is appended with its own
     * kind and error.
     */
    fun appendSimple(text: CompositeText) {
      prepareAppend(text.text)
      text.fragments.forEach {
        builder.appendSimple(it.text, it.kind, it.error)
      }
    }

    fun appendSimple(text: CharSequence, kind: CompositeText.Kind = CompositeText.Kind.PLAIN_TEXT, error: String? = null) {
      prepareAppend(text)
      builder.appendSimple(text, kind, error)
    }

    /**
     * Empty text leaves every pending flag untouched. Otherwise the block-start work comes first,
     * then the pending line break, then a space unless noSpace is set; noSpace lasts for one
     * append only.
     */
    private fun prepareAppend(text: CharSequence) {
      if (text.isNotEmpty()) {
        if (blockStart) {
          onStart()
        }
        if (onNewLine) {
          builder.ensureEoln()
          onNewLine = false
        }
        if (!noSpace) {
          // Text that already starts with whitespace gets no extra space.
          if (!text[0].isWhitespace()) {
            space()
          }
        } else {
          noSpace = false
        }
      }
    }

    /**
     * An empty builder counts as being at a line start. At a line start the indent is added
     * instead of a space; after other whitespace nothing is added.
     */
    fun space() {
      val text = builder.text
      val last = text.lastOrNull() ?: '\n'
      if (last == '\n') builder.appendIndent()
      if (last.isWhitespace()) return
      builder.appendSimple(" ")
    }

    /**
     * The separator is added to the end of the previous line unless that line already ends with
     * it, ignoring spaces. It is added before the optional line break, so commas stay at line
     * ends.
     */
    private fun onStart() {
      blockStart = false
      separator?.let {
        if (!builder.endsWithIgnoreSpace(it)) {
          builder.addSuffixToTheLastLine(it)
        }
      }
      if (startWithNewLine) builder.ensureEoln()
    }

    fun newLine() {
      onNewLine = true
    }

    fun noNewLine() {
      onNewLine = false
    }

    fun blankLine() {
      builder.ensureBlankLine()
    }

    /**
     * The message is stored as the fragment's error, which lastIsError detects.
     */
    fun error(msg: String) {
      comment(msg, msg)
    }

    /**
     * If the block wrote nothing, the earlier onNewLine value comes back, so no pending line break
     * is left behind.
     */
    inline fun indenting(block: () -> Unit) {
      val prev = onNewLine
      val length = builder.length
      newLine()
      indent()
      block()
      unindent()
      if (length == builder.length) onNewLine = prev
    }

    fun indent() {
      builder.indent()
    }

    fun unindent() {
      builder.unindent()
    }

    inline fun orError(text: String?, noinline err: () -> String?): () -> Unit =
      ScriptingContextNewCodingAdapterOrErrorClosure(text, this, err)
    fun orError(text: String?, err: String): () -> Unit = orError(text) { err }
    inline fun scr(element: BasicElement?) = name(element?.let { quote(it) })
    inline fun scr(text: String?, plain: Boolean) = name(quote(text, plain))
    inline fun name(quotedName: String?): () -> Unit = ScriptingContextNewCodingAdapterNameInlinedOrErrorClosure(quotedName, this)

    /**
     * A null source becomes an error comment in the script.
     */
    inline fun source(src: CompositeText?) {
      if (src != null) {
        appendSimple(src)
      } else {
        error("missing source code")
      }
    }

    fun quote(e: BasicElement, name: String? = e.name): String? {
      // Returns null when there is no name.
      if (name == null) return null
      return com.intellij.database.dialects.base.generator.prepareNameToScript(this@ScriptingContext, e, name)
    }

    /**
     * Formats the text through the naming service, using the quote priority from the code style.
     */
    fun quote(text: String?, plain: Boolean): String? {
      return text?.let {
        namingService.catToScript(it, null, plain, codeStyle.quotesPriority)
      }
    }

    /**
     * Looks back past empty fragments that carry no error, and reports whether the last meaningful
     * fragment has an error.
     */
    fun lastIsError(): Boolean {
      return builder.fragments.asReversed().firstOrNull { it.length != 0 || it.error != null }?.error != null
    }
  }
}
