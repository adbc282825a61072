/*
 * Emits scripts for source-aware database elements, either from their stored source text or from a
 * compact definition that is found in that source or regenerated by a nested producer. Two options
 * read from the producer steer this: USE_COMPACT_DEFINITION skips the stored source, and
 * IGNORE_COMPACT stops compact lookup. Lexer-based helpers rewrite a statement's leading CREATE
 * into ALTER or CREATE OR REPLACE. Other helpers re-parse source into read-only SQL files to
 * revise names or to compare two elements. Comparisons of sources and data types treat a missing
 * side as equal.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseProducer
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.getCreateStmt
import com.intellij.database.dialects.base.generator.sqlPsiFacade
import com.intellij.database.model.DataType
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.meta.BasicMetaId
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.model.properties.Level
import com.intellij.database.script.DbSrcMigrationUtils
import com.intellij.database.script.SimpleCompositeText
import com.intellij.database.script.generator.CustomScriptingOptions
import com.intellij.database.script.generator.DelegateScriptingOptions
import com.intellij.database.script.generator.IGNORE_COMPACT
import com.intellij.database.script.generator.USE_COMPACT_DEFINITION
import com.intellij.database.script.generator.dbms
import com.intellij.database.types.DasType
import com.intellij.database.util.BasicPaths
import com.intellij.lexer.Lexer
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlCreateViewStatement
import com.intellij.sql.psi.SqlFile
import com.intellij.sql.psi.SqlPsiFacade
import com.intellij.sql.psi.SqlStatement
import com.intellij.util.containers.JBIterable
import com.intellij.database.model.detailsLevel

val DEFINITION_FLAG_ID: BasicMetaId = BasicMetaId.create("DEFINITION")

/**
 * Splits the stored fragments at SQL_DELIMITER fragments, which Split.OFF drops, and writes each
 * group in its own coding block. The receiver must be a BaseProducer for the cast to succeed.
 * Elements without source text go to noSources instead.
 */
fun ElementProducer<*>.generateSourceAwareUsingSources(element: BasicSourceAware) {
  val original = element.sourceTextOrPlaceholder
  if (original == null) noSources(element)
  else {
    JBIterable.from(original.fragments)
      .split(JBIterable.Split.OFF) { fragment -> fragment.kind === CompositeText.Kind.SQL_DELIMITER }
      .forEach { fragments ->
        (this as BaseProducer).coding {
          for (fragment in fragments) builder.append(fragment)
        }
      }
  }
}

/**
 *  Appends the element's source content, or its compact definition surrounded by content marks.
 */
fun ElementProducer<*>.sourceOrCompact(e: BasicSourceAware?) {
  // Stored content wins; otherwise the compact definition is written between two content marks,
  // and having neither is an error.
  sqlClause {
    val content = extractContent(e)
    if (content != null) appendSimple(content)
    else {
      builder.appendContentMark()
      compactDefinition(e)?.let { appendSimple(it) } ?: error("missing source code")
      builder.appendContentMark()
    }
  }
}

/**
 * Same choice as sourceOrCompact, but the caller's lambda renders the fallback and receives the
 * compact definition, which may be null. It is crossinline because it runs inside the sqlClause
 * lambda.
 */
inline fun ElementProducer<*>.sourceOr(
  e: BasicSourceAware?,
  crossinline els: ScriptingContext.NewCodingAdapter.(CompositeText?) -> Unit,
) {
  sqlClause {
    val content = extractContent(e)
    if (content != null) appendSimple(content)
    else {
      builder.appendContentMark()
      els(compactDefinition(e))
      builder.appendContentMark()
    }
  }
}

/**
 * Returning null under USE_COMPACT_DEFINITION sends every caller down its compact path even when
 * source exists. With source present, the result is its content, which may itself be null.
 */
fun ElementProducer<*>.extractContent(e: BasicSourceAware?): CompositeText? {
  if (options.get(USE_COMPACT_DEFINITION)) return null

  val sourceText = e?.sourceText
  if (sourceText != null) {
    return sourceText.content
  }

  return null
}

fun ElementProducer<*>.extractContentOrCompact(e: BasicSourceAware?): CompositeText? =
  extractContent(e) ?: compactDefinition(e)

/**
 * A COMPACT_DEFINITION fragment already in the source is used first. Otherwise DbSrcMigrationUtils
 * locates a range inside the source text, using a full definition regenerated with IGNORE_COMPACT
 * set, and that slice of src.text becomes the compact text.
 */
fun ElementProducer<*>.compactDefinition(e: BasicSourceAware?): CompositeText? {
  if (options.get(IGNORE_COMPACT)) return null
  return e?.sourceText?.let { src ->
    findCompact(src) ?: DbSrcMigrationUtils.findCompactDefinitionRange(context.project, context.task.dbms, BasicPaths.of(e as BasicElement), src) {
      e.generateFullDefinition(context, false)
    }?.let { SimpleCompositeText(it.subSequence(src.text), CompositeText.Kind.COMPACT_DEFINITION) }
  }
}

/**
 * Maps the tri-state flag onto two options: null sets both false, false sets IGNORE_COMPACT, and
 * true sets USE_COMPACT_DEFINITION.
 */
private fun BasicSourceAware.generateFullDefinition(
  context: ScriptingContext,
  forceCompact: Boolean? = null,
): CompositeText? = generateDefinition(context, CustomScriptingOptions(mapOf(
  IGNORE_COMPACT to (forceCompact == false),
  USE_COMPACT_DEFINITION to (forceCompact == true)
)))

/**
 * Runs a producer in a fresh ScriptingContext so the caller's script and builder are untouched.
 * Only the first scripted item is returned, or null when nothing was scripted.
 */
fun BasicSourceAware.generateDefinition(context: ScriptingContext, options: CustomScriptingOptions): CompositeText? {
  val ctx = ScriptingContext(context.project, context.task, context.helper)
  ctx.options = options

  ctx.helper.createProducer(ctx, this as BasicElement).produce()
  return ctx.script.firstOrNull() as CompositeText?
}

/**
 * Returns stored content directly. When there is none, it regenerates content only if the source
 * holds a compact fragment, with compact definitions forced on.
 */
fun BasicSourceAware.fullContent(context: ScriptingContext): CompositeText? {
  val src = sourceText ?: return null
  src.content?.let { return it }
  if (findCompact(src) == null) return null
  return generateFullDefinition(context, true)?.content
}

/**
 * Wraps only the first compact fragment as a standalone text.
 */
private fun findCompact(text: CompositeText): CompositeText? = text.fragments.find { it.kind == CompositeText.Kind.COMPACT_DEFINITION }?.let { SimpleCompositeText(it.text, CompositeText.Kind.COMPACT_DEFINITION) }


/**
 * Without usable source, it falls back like sourceOr. Otherwise everything before the first
 * case-insensitive match of keyword is replaced by the replacement plus a space. The replacement
 * is uppercased when the matched text starts uppercase. Example: text "CREATE VIEW v AS select 1",
 * keyword "view" and replacement "create or replace" give "CREATE OR REPLACE VIEW v AS select 1".
 */
inline fun ScriptingContext.NewCodingAdapter.sourceWithReplaceOr(
  producer: ElementProducer<out BasicSourceAware>,
  keyword: String,
  replacement: String = producer.createOrReplace(),
  crossinline els: ScriptingContext.NewCodingAdapter.(CompositeText?) -> Unit,
) {
  val source = if (producer.options.get(USE_COMPACT_DEFINITION)) null else producer.element.sourceText?.content
  if (source == null) {
    builder.appendContentMark()
    els(producer.compactDefinition(producer.element))
    builder.appendContentMark()
    return
  }

  var text = source.text
  val index = text.indexOf(keyword, 0, true)
  if (index >= 0) {
    val newText = if (text[index].isUpperCase()) StringUtil.toUpperCase(replacement) else replacement
    text = text.replaceRange(0, index, "$newText ")
  }
  appendSimple(text, source.fragments.first().kind, null)
}

/**
 * The prefix is prepended before parsing, so every offset in the parsed statement counts it. The
 * function returns false when there is no content or no CREATE statement can be parsed.
 */
fun <T : BasicSourceAware> withReplacedParts(
  language: SqlLanguageDialect,
  producer: CreateProducer<T>,
  prefix: String? = null,
  processor: Reviser<T>.(SqlCreateStatement) -> Boolean,
): Boolean {
  val content = producer.data.element.sourceText?.content ?: return false
  val facade = producer.data.sqlPsiFacade()
  val stmt = getCreateStmt(facade.createROFile(language,
                                 if (prefix != null) "$prefix${content.text}" else content.text)) ?: return false
  return Reviser(stmt, producer, content.fragments.first().kind, prefix).generate(processor)
}

/**
 * The name range is accepted only if it starts at or after prev and ends within the statement
 * text. Then it is written as a clause and prev moves to the name's end.
 */
fun <T : BasicSourceAware> CreateProducer<T>.simpleReviseName(prefix: String? = null): CompositeText? = reviseSource(prefix) {
  val nameRange = stmt.nameElement?.textRange
  if (nameRange == null) false
  else if (prev <= nameRange.startOffset && nameRange.endOffset <= stmt.text.length) {
    producer.data.sqlClause(SourceAwareProducersSimpleReviseNameLambdaLambdaInlinedProduceClosure14x13x1(this, nameRange, this))
    prev = nameRange.endOffset
    true
  }
  else if (ApplicationManager.getApplication()?.isUnitTestMode != false) throw AssertionError("invalid range")
  else false
}

/**
 * The builder is cleared before and after, so the result holds only the revised statement. The
 * result stays null when the language is missing or the revision fails.
 */
fun <T : BasicSourceAware> CreateProducer<T>.reviseSource(prefix: String? = null, processor: Reviser<T>.(SqlCreateStatement) -> Boolean): CompositeText? {
  val sqlLang =  data.context.helper.sqlLang ?: return null
  data.context.builder.clearAll()
  var res: CompositeText? = null
  data.newCoding {
    if (withReplacedParts(sqlLang, this@reviseSource, prefix, processor)) res = builder.build()
    builder.clearAll()
  }
  return res
}

/**
 * Either side null counts as equal; otherwise the texts must match exactly, case included.
 */
fun equalOrNull(a: CompositeText?, b: CompositeText?): Boolean {
  return StringUtil.equals(a?.text ?: return true, b?.text ?: return true)
}

fun equalOrMissingContent(a: CompositeText?, b: CompositeText?) =
  equalOrNull(a?.content, b?.content)

/**
 * Missing source text on either side counts as equal. When only one side has content, the other
 * side's content is regenerated from its compact fragment. That happens only if each side has
 * content or a compact fragment; otherwise the result is equal.
 */
fun ElementProducer<*>.equalOrMissingContent(aObj: BasicSourceAware, bObj: BasicSourceAware):Boolean {
  val aa = aObj.sourceText ?: return true
  val bb = bObj.sourceText ?: return true
  val aSrc = aa.content
  val bSrc = bb.content
  if (aSrc != null && bSrc != null) return equalOrMissingContent(aSrc, bSrc)
  //check compact source is available on both sides
  val aComp = findCompact(aa)
  val bComp = findCompact(bb)
  if (!(aComp == null && aSrc == null) && !(bComp == null && bSrc == null))
    return equalOrMissingContent(aSrc ?: aObj.fullContent(context), bSrc ?: bObj.fullContent(context))
  else return true
}

/**
 * Same decision as equalOrMissingContent, but the texts are compared after the trimmer runs on
 * their parsed forms.
 */
fun ElementProducer<*>.equalOrMissingProcessed(aObj: BasicSourceAware, bObj: BasicSourceAware, trimmer: (SqlFile) -> CharSequence): Boolean {
  val aa = aObj.sourceText ?: return true
  val bb = bObj.sourceText ?: return true
  val aSrc = aa.content
  val bSrc = bb.content
  if (aSrc != null && bSrc != null) return equalOrMissingProcessed(aSrc, bSrc, trimmer)
  //check compact source is available on both sides
  val aComp = findCompact(aa)
  val bComp = findCompact(bb)
  if (!(aComp == null && aSrc == null) && !(bComp == null && bSrc == null))
    return equalOrMissingProcessed(aSrc ?: aObj.fullContent(context), bSrc ?: bObj.fullContent(context), trimmer)
  else return true
}

fun ElementProducer<*>.equalOrMissingProcessed(a: CompositeText?, b: CompositeText?, trimmer: (SqlFile) -> CharSequence): Boolean {
  val aa = a?.content?.text
  val bb = b?.content?.text
  return equalOrMissingProcessed(aa, bb, trimmer)
}
/**
 * Missing text or an absent SQL language counts as equal. Each text is parsed into a read-only
 * file, trimmed, and the results are compared with equals.
 */
fun ElementProducer<*>.equalOrMissingProcessed(a: CharSequence?, b: CharSequence?, trimmer: (SqlFile) -> CharSequence): Boolean {
  if (a == null || b == null || context.sqlLang == null) return true
  val facade = SqlPsiFacade.getInstance(context.project)
  val pa = trimSource(facade, a, trimmer)
  val pb = trimSource(facade, b, trimmer)
  return pa == pb
}

fun ElementProducer<*>.trimSource(facade: SqlPsiFacade, a: CharSequence, trimmer: (SqlFile) -> CharSequence): CharSequence {
  // Relies on the caller having checked that context.sqlLang is not null.
  val file = facade.createROFile(context.sqlLang!!, a)
  return trimmer(file)
}

/**
 * Cuts out the name element so sources differing only by name compare equal. Example: "create view
 * v1 as select 1" becomes "create view  as select 1". Without a name, the whole text is kept.
 */
fun trimName(file: SqlFile): String {
  val createStmt = getCreateStmt(file)
  val name = createStmt?.nameElement ?: return file.text
  return buildString {
    append(file.text, 0, name.textRange.startOffset)
    append(file.text, name.textRange.endOffset, file.textLength)
  }
}

/**
 * Non-view statements, and views without a query, fall back to the whole file text.
 */
fun trimQuery(file: SqlFile) = getCreateStmt(file)?.let { it as? SqlCreateViewStatement }?.queryExpression?.text ?: file.text
fun trimBody(file: SqlFile) = getCreateStmt(file)?.let { PsiTreeUtil.getChildOfType(it, SqlStatement::class.java)?.text } ?: file.text

/**
 * One null side is unequal. Two types also match when their scripts agree ignoring case, or when
 * the dialect's normalized specifications agree; the second check requires sqlLang to be a
 * SqlLanguageDialectEx.
 */
fun areEqual(t1: DataType?, t2: DataType?, context: ScriptingContext): Boolean {
  if (t1 == null || t2 == null) return t1 == t2
  if (t1 != t2 && !scriptedTheSame(t1, t2, context) && context.sqlLang?.let { areEqualNormalized(t1, t2, it as SqlLanguageDialectEx) } != true) {
    return false
  }
  return true
}

fun areEqual(t1: DasType?, t2: DasType?, context: ScriptingContext): Boolean = areEqual(t1?.toDataType(), t2?.toDataType(), context)

private fun scriptedTheSame(t1: DataType, t2: DataType, context: ScriptingContext): Boolean {
  // Both types are scripted with the same schema name, the first non-null one, so a qualifier
  // present on only one side does not cause a mismatch.
  val name = t1.schemaName ?: t2.schemaName
  val sc1 = context.helper.script(t1, context, name)
  val sc2 = context.helper.script(t2, context, name)
  return sc1.equals(sc2, true)
}

private fun areEqualNormalized(t1: DataType?, t2: DataType?, lang: SqlLanguageDialectEx): Boolean {
  if (t1 == null || t2 == null) return t1 == t2
  val typeSystem = lang.typeSystem
  return t1 == t2 || typeSystem.normalizeType(t1).specification == typeSystem.normalizeType(t2).specification
}

fun <T : BasicSourceAware> AlterProducerBase<T>.alterScript() {
  newCoding { alterSrc?.let { appendSimple(it) } ?: error("missing source code") }
}
private val <T : BasicSourceAware> AlterProducerBase<T>.alterSrc: CompositeText? get() = getAlterSrc(to, forceCompactSource())

fun <T : BasicSourceAware> ElementProducer<*>.getAlterSrc(e: T, forceCompactSource: Boolean): CompositeText? {
  // Stored content is skipped when compact source is forced or USE_COMPACT_DEFINITION is set. In
  // that case a fresh producer is run with that option layered over its own options.
  var src = e.sourceText?.content?.takeIf { !forceCompactSource && !options.get(USE_COMPACT_DEFINITION) }
  if (src == null) {
    val ctx = ScriptingContext(context.project, context.task, context.helper)
    val p = context.helper.createProducer(ctx, e as BasicElement)
    p.data.options = DelegateScriptingOptions(p.data.options).also {
      it.set(USE_COMPACT_DEFINITION, true)
    }
    p.produce()
    src =  ctx.script.firstOrNull() as CompositeText?
  }
  // A script that cannot be turned into ALTER yields null, which alterScript reports as missing
  // source code.
  return src?.let { script ->
    asAlterScript(script.text)?.let { SimpleCompositeText(it, script.fragments.first().kind) }
  }
}

/**
 * Leading whitespace and comments are skipped; a first token other than CREATE or ALTER yields
 * null, and ALTER returns the script unchanged. Otherwise CREATE, or CREATE OR ALTER, is replaced
 * by "alter". Example: "CREATE OR ALTER PROCEDURE p" becomes "alter PROCEDURE p".
 */
private fun ElementProducer<*>.asAlterScript(script: CharSequence): CharSequence? {
  val lex = (context.sqlDef ?: return null).createLexer(null) ?: return null
  lex.start(script)
  skipSpaces(lex)
  val type = lex.tokenType
  if (type != null && type != SqlCommonKeywords.SQL_CREATE && type != SqlCommonKeywords.SQL_ALTER) return null
  if (type == SqlCommonKeywords.SQL_ALTER) return script

  val s = lex.tokenStart
  var e = lex.tokenEnd

  lex.advance()
  skipSpaces(lex)
  if (lex.tokenType == SqlCommonKeywords.SQL_OR) {
    lex.advance()
    skipSpaces(lex)
    if (lex.tokenType == SqlCommonKeywords.SQL_ALTER) e = lex.tokenEnd
  }

  return StringBuilder().append(script, 0, s).append("alter").append(script, e, script.length).toString()
}

fun <T : BasicSourceAware> AlterProducerBase<T>.orReplaceScript() {
  val src = to.sourceText?.content
  // Without stored content, the script is built by produceCreateOrReplace instead of rewriting
  // text.
  if (src == null) produceCreateOrReplace(false)
  else newCoding { getOrReplaceSrc(src)?.let { appendSimple(it) } ?: error("missing source code") }
}

private fun ElementProducer<*>.getOrReplaceSrc(src: CompositeText): CompositeText? = asOrReplaceScript(src.text)?.let { newScript ->
  SimpleCompositeText(newScript, src.fragments.first().kind)
}

/**
 * A script already starting CREATE OR REPLACE is returned unchanged. Otherwise " or replace" is
 * inserted right after CREATE, so "CREATE VIEW v" becomes "CREATE or replace VIEW v". A first
 * token other than CREATE yields null.
 */
private fun ElementProducer<*>.asOrReplaceScript(script: CharSequence): CharSequence? {
  val lex = (context.sqlDef ?: return null).createLexer(null) ?: return null
  lex.start(script)
  skipSpaces(lex)
  val type = lex.tokenType
  if (type != null && type != SqlCommonKeywords.SQL_CREATE) return null
  val e = lex.tokenEnd
  lex.advance()
  if (consume(lex, SqlCommonKeywords.SQL_OR, SqlCommonKeywords.SQL_REPLACE)) return script
  return StringBuilder().append(script, 0, e).append(" or replace").append(script, e, script.length).toString()
}

/**
 * Matches items in order, skipping whitespace and comments before each one. It stops at the first
 * mismatch, leaving the lexer on that token.
 */
fun ElementProducer<*>.consume(lex: Lexer, vararg items: IElementType): Boolean {
  for (item in items) {
    skipSpaces(lex)
    if (lex.tokenType != item) return false
    lex.advance()
  }
  return true
}

fun ElementProducer<*>.skipSpaces(lex: Lexer) {
  // Requires context.sqlDef to be set; both lexer-based callers return early when it is missing.
  val def = context.sqlDef!!
  var type = lex.tokenType
  while (def.commentTokens.contains(type) || def.whitespaceTokens.contains(type)) {
    lex.advance()
    type = lex.tokenType
  }
}

fun <T> Iterator<T>.nextOrNull(): T? = if (hasNext()) next() else null

/**
 * The element's display name is put into each error message. Introspection below Level.L3 gets its
 * own message. Otherwise a positive sourceTextLength means the source exists but was not loaded,
 * and any other length means there is no source.
 */
fun ElementProducer<*>.noSources(element: BasicSourceAware) {
  val name = BasicPaths.of(element as BasicElement).displayName
  val details = (element as BasicElement).detailsLevel
  if (details != null && details < Level.L3) {
    newCoding { error("Element $name was introspected at level $details") }
  }
  val textLength = element.sourceTextLength
  if (textLength > 0) {
    newCoding { error("The source code for $name is not retrieved (should be a $textLength bytes text)") }
  }
  else newCoding { error("No source code for $name") }
}
