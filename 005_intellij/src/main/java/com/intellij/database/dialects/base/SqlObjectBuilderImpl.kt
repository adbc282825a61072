/*
 * Fills mutable model objects from parsed SQL definitions and other DAS objects, and reads their
 * source text back out of the containing file. build(obj, source, context) picks one builder per
 * model kind, and each builder starts with buildBasicElement, which fills the name, position,
 * type, column and hidden facets. In a stub-builder context the builders skip resolution-heavy
 * values such as names, positions, types, column lists and reference targets. build(source,
 * context) resolves an ALTER target, or the definition itself, through a resolving context and
 * applies comment statements to it. finalize then rewrites column names to match the owning
 * table's columns and links foreign keys to the referenced key. The range helpers take view,
 * routine and trigger text either from parsed subtrees or, when nothing was parsed, from the raw
 * characters that follow the statement up to the next separator.
 */
package com.intellij.database.dialects.base

import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.DasArgument
import com.intellij.database.model.DasConstraint
import com.intellij.database.model.DasForeignKey
import com.intellij.database.model.DasHideableObject
import com.intellij.database.model.DasIndex
import com.intellij.database.model.DasNamed
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasPositioned
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.DasTableKey
import com.intellij.database.model.DasTrigger
import com.intellij.database.model.DasTypedObject
import com.intellij.database.model.DataType
import com.intellij.database.model.MultiRef
import com.intellij.database.model.PsiColumn
import com.intellij.database.model.PsiObject
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicHideableObject
import com.intellij.database.model.basic.BasicHierarchicalObject
import com.intellij.database.model.basic.BasicModArgument
import com.intellij.database.model.basic.BasicModArrangedElement
import com.intellij.database.model.basic.BasicModColumniation
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModForeignKey
import com.intellij.database.model.basic.BasicModHideableObject
import com.intellij.database.model.basic.BasicModIndex
import com.intellij.database.model.basic.BasicModKey
import com.intellij.database.model.basic.BasicModLikeCheck
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicModNamespace
import com.intellij.database.model.basic.BasicModRoutine
import com.intellij.database.model.basic.BasicModSequence
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.basic.BasicModSynonym
import com.intellij.database.model.basic.BasicModTable
import com.intellij.database.model.basic.BasicModTableOrViewColumn
import com.intellij.database.model.basic.BasicModTrigger
import com.intellij.database.model.basic.BasicModTypedElement
import com.intellij.database.model.basic.BasicModView
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.basic.BasicSequence
import com.intellij.database.model.basic.BasicView
import com.intellij.database.model.families.NamingFamily
import com.intellij.database.model.properties.BasicReference
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.model.properties.references.BasicNameReference
import com.intellij.database.model.properties.references.BasicParentReference
import com.intellij.database.script.SimpleCompositeText
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.types.DasTypeSystems
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.database.util.ObjectPath
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.TokenSet
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.psi.util.elementType
import com.intellij.psi.util.endOffset
import com.intellij.psi.util.startOffset
import com.intellij.sql.dialects.BuiltinFunction
import com.intellij.sql.psi.SqlAlterStatement
import com.intellij.sql.psi.SqlBooleanLiteralExpression
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlColumnAliasDefinition
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlConstraintDefinition
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlCreateTriggerStatement
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlElementTypes
import com.intellij.sql.psi.SqlIdentifierKeywordTokenType
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlNameElement
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlRoutineDefinition
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlSynonymDefinition
import com.intellij.sql.psi.SqlTableDefinition
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.psi.SqlWhereClause
import com.intellij.sql.psi.impl.SqlCommentClauseImpl
import com.intellij.sql.psi.impl.SqlCommentStatementImpl
import com.intellij.sql.psi.impl.SqlCreateSequenceStatementImpl
import com.intellij.sql.psi.impl.SqlCreateTableStatementImpl
import com.intellij.sql.psi.impl.SqlCreateTypeStatementImpl
import com.intellij.sql.psi.impl.SqlFileImpl
import com.intellij.sql.psi.impl.SqlForeignKeyDefinitionImpl
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlReferenceExpressionImpl
import com.intellij.sql.psi.impl.SqlStringLiteralExpressionImpl
import com.intellij.sql.psi.stubs.SqlDefinitionStub
import com.intellij.sql.psi.stubs.SqlStubbedElement
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.TreeTraversal

import java.math.BigInteger
import com.intellij.database.dialects.base.introspector.isAscSequenceIncrement

abstract class SqlObjectBuilderImpl : SqlObjectBuilder {
  /**
   * An ALTER statement acts on the object its target reference resolves to, and any other DAS
   * definition acts on itself; other elements are ignored. When resolution yields nothing, for
   * example because the context is not a ResolvingContext, no statement is applied.
   */
  override fun build(source: SqlElement, context: SqlObjectBuilder.Context) {
    val obj = when {
      source is SqlAlterStatement -> resolve(context, source.alterTargetReference)
      source is DasObject -> resolve(context, source)
      else -> null
    }
    if (obj != null) buildStatement(obj, source, context)
  }

  /**
   * The base version handles comments only. A comment clause sets the comment of a named element,
   * and a comment statement sends each of its comment-clause children back through this method, so
   * the assignment is made in the clause branch.
   */
  protected open fun buildStatement(obj: BasicModElement, source: SqlElement, context: SqlObjectBuilder.Context) {
    if (source is SqlCommentClauseImpl && obj is BasicModNamedElement) {
      obj.comment = source.comment
    }

    // The class check alone admits any element backed by SqlCommentStatementImpl, so the element
    // type check limits the recursion to real COMMENT statements.
    if (source is SqlCommentStatementImpl && source.elementType === SqlCompositeElementTypes.SQL_COMMENT_STATEMENT) {
      for (clause in SqlImplUtil.childrenIt(source).filter(SqlCommentClauseImpl::class.java)) {
        buildStatement(obj, clause, context)
      }
    }
  }

  /**
   * References are resolved only under a ResolvingContext. Among the multi-resolve candidates, the
   * first one that is not a built-in function supplies the DAS object, which the overload below
   * maps to a model element.
   */
  protected fun resolve(context: SqlObjectBuilder.Context, reference: SqlReferenceExpression?): BasicModElement? {
    val obj = if (context !is SqlObjectBuilder.ResolvingContext) null
    else if (reference != null) reference.multiResolveSymbol()?.firstOrNull { it !is BuiltinFunction }?.dasObject
    else null
    return resolve(context, obj)
  }

  protected fun resolve(context: SqlObjectBuilder.Context, obj: DasObject?): BasicModElement? {
    // Returns null for a null object or for a context that cannot resolve.
    return if (obj != null && context is SqlObjectBuilder.ResolvingContext) context.resolve(obj) else null
  }

  override fun finalize(obj: BasicModElement) {
    // The when takes the first matching branch, so a foreign key, index or key gets its own
    // finalizer, and each of those also runs finalizeColumniation, before the plain columniation
    // branch is reached.
    when (obj) {
      is BasicModForeignKey -> finalizeForeignKey(obj)
      is BasicModIndex -> finalizeIndex(obj)
      is BasicModKey -> finalizeKey(obj)
      is BasicModColumniation -> finalizeColumniation(obj)
      else -> Unit
    }
  }

  /**
   * The base builder leaves inline references as they are.
   */
  override fun materializeInlineReferences(obj: BasicHierarchicalObject) {
  }

  /**
   * The base builder returns the whole content range of the text and ignores the path and the PSI
   * definition.
   */
  override fun getCompactDefinition(path: ObjectPath, text: CompositeText, def: PsiObject?): TextRange? =
    text.contentRange

  /**
   * Column names are normalized first. Then, when the index has a like-table, its descending
   * column names are rewritten to the table's spelling through the Set overload, which keeps their
   * order.
   */
  protected open fun finalizeIndex(obj: BasicModIndex) {
    finalizeColumniation(obj)
    val table = obj.getLikeTable() ?: return
    val reverseColNames = obj.getReverseColNames()
    if (!reverseColNames.isEmpty()) {
      obj.setReverseColNames(reverseColNames.normalizeNames(table.getColumns()))
    }
  }

  /**
   * There are two paths. If a referenced-key reference already exists, it is repointed at the key
   * whose columns the closure matches, and it is kept when no key matches. Otherwise, when no
   * referenced columns are written, as in REFERENCES t, the table's primary key supplies both the
   * reference and the column list. When columns are written, they are normalized against the
   * table's columns before the key lookup, so the lookup compares the table's own spelling.
   */
  protected open fun finalizeForeignKey(obj: BasicModForeignKey) {
    finalizeColumniation(obj)
    val refTable = obj.getRefTable() ?: return
    if (obj.getRefKeyRef() != null) {
      val refCols = obj.getRefColNames()
      val key = refTable.getKeys().find(SqlObjectBuilderImplFinalizeForeignKeyClosure(refCols))
      if (key != null) {
        // The reference is rebuilt from the key object itself, not from a name.
        obj.setRefKeyRef(BasicNameReference.create(key))
      }
    }
    else {
      val refCols = obj.getRefColNames()
      if (refCols.isEmpty()) {
        val key = refTable.getPrimaryKey()
        obj.setRefKeyRef(BasicNameReference.create(key?.getName()))
        // The column list is copied only when a primary key exists; otherwise it stays empty.
        if (key != null) obj.setRefColNames(key.getColNames())
      }
      else {
        val columns = refTable.getColumns()
        // Normalizing must come before the key search below, which reads the names back through
        // getRefColNames.
        obj.setRefColNames(refCols.normalizeNames(columns))
        val key = refTable.getKeys().find(SqlObjectBuilderImplFinalizeForeignKeyKeyClosure(obj.getRefColNames()))
        obj.setRefKeyRef(BasicNameReference.create(key?.getName()))
      }
    }
  }

  protected open fun finalizeKey(obj: BasicModKey) {
    finalizeColumniation(obj)
  }

  /**
   * Nothing changes when the object has no like-table or that table has no column family.
   * Otherwise each written column name is replaced by the matched column's own name.
   */
  protected open fun finalizeColumniation(obj: BasicModColumniation) {
    val likeTable = obj.getLikeTable() ?: return
    val columns = likeTable.getColumns() ?: return
    obj.setColNames(obj.getColNames().normalizeNames(columns))
  }

  /**
   * The List overload keeps the input order and its duplicates, so the result has the same size as
   * the input.
   */
  private fun List<String>.normalizeNames(columns: NamingFamily<*>): List<String> {
    return normalizeNames(
      ArrayList<String>(),
      columns
    )
  }

  /**
   * The Set overload uses a LinkedHashSet, so insertion order is kept. Two written names that
   * resolve to the same column collapse into one entry.
   */
  private fun Set<String>.normalizeNames(columns: NamingFamily<*>): Set<String> {
    return normalizeNames(
      LinkedHashSet<String>(),
      columns
    )
  }

  private fun <C : MutableCollection<String>> Collection<String>.normalizeNames(
    res: C,
    columns: NamingFamily<*>,
  ): C {
    // Each name that the closure matches to a column is stored in the column's spelling. A name
    // with no match is kept exactly as written, so a column that is not found never drops a name.
    for (c in this) {
      val column =
        columns.find(SqlObjectBuilderImplNormalizeNamesClosure1x1(c)) as BasicNamedElement?
      res.add(column?.getName() ?: c)
    }
    return res
  }

  /**
   * The first matching branch wins, so subtype checks must stay ahead of broader ones. A
   * table-or-view column gets view-column handling only when its parent is a view; other columns
   * get just the facet builders.
   */
  override fun build(obj: BasicModElement, source: DasObject, context: SqlObjectBuilder.Context) {
    when {
      obj is BasicModNamespace -> buildNamespace(obj, source, context)
      obj is BasicModArgument -> buildArgument(obj, source, context)
      obj is BasicModForeignKey -> buildForeignKey(obj, source, context)
      obj is BasicModIndex -> buildIndex(obj, source, context)
      obj is BasicModKey -> buildKey(obj, source, context)
      obj is BasicModRoutine -> buildRoutine(obj, source, context)
      obj is BasicModTrigger -> buildTrigger(obj, source, context)
      obj is BasicModLikeCheck -> buildCheck(obj, source, context)
      obj is BasicModView -> buildView(obj, source, context)
      obj is BasicModSynonym -> buildSynonym(obj, source, context)
      obj is BasicModSequence -> buildSequence(obj, source, context)
      obj is BasicModTableOrViewColumn -> {
        if (obj.getParent() is BasicView) buildViewColumn(obj, source, context)
        else buildBasicElement(obj, source, context)
      }
      obj is BasicModTable -> buildTable(obj, source, context)
      else -> buildBasicElement(obj, source, context)
    }
  }

  /**
   * Outside stub building, the inline constraints of a CREATE TABLE column override the
   * nullability and default that buildTyped set through buildBasicElement. The constraints are
   * applied in source order, so in "c int NULL NOT NULL" the last constraint wins and notNull ends
   * as true.
   */
  protected fun buildTable(obj: BasicModTable, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)

    if (!context.isStubBuilder() && source is SqlCreateTableStatementImpl) {
      for (columnDetail in source.getColumnDetails()) {
        // The lazy lookup runs at most once per column and only when a constraint actually needs
        // it. If no model column has that name, the value is null and the column's constraints are
        // skipped.
        val column = lazy {
          obj.getColumns().get(columnDetail.getColumnRef().getName()) as BasicModTableOrViewColumn?
        }

        for (constraint in SqlImplUtil.childrenIt(columnDetail).filter(SqlConstraintDefinition::class.java)) {
          when (constraint.getConstraintType()) {
            SqlConstraintDefinition.Type.NULLABLE -> column.value?.setNotNull(false)
            SqlConstraintDefinition.Type.NOT_NULL -> column.value?.setNotNull(true)
            SqlConstraintDefinition.Type.DEFAULT -> column.value?.setDefaultExpression(
              constraint.getConstraintParameter(SqlConstraintDefinition.EXPRESSION)?.getText()
            )
            else -> Unit
          }
        }
      }
    }
  }

  private fun buildViewColumn(obj: BasicModTableOrViewColumn, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)
    // This overrides the surrogate flag that buildNamedElement set from an empty name. Only a
    // PsiColumn whose navigation element is a column alias definition counts as a real name; every
    // other view column is marked as a surrogate.
    obj.setNameSurrogate(
      source !is PsiColumn ||
      source.getNavigationElement() !is SqlColumnAliasDefinition
    )
  }

  /**
   * The facets are independent checks, not alternatives, so one object can receive several of
   * them, always in this order: named, arranged, typed, columniation, hideable. Subclasses can
   * override each facet builder separately.
   */
  protected open fun buildBasicElement(obj: BasicModElement, source: DasObject, context: SqlObjectBuilder.Context) {
    if (obj is BasicModNamedElement) buildNamedElement(obj, source, context)
    if (obj is BasicModArrangedElement) buildArranged(obj, source, context)
    if (obj is BasicModTypedElement) buildTyped(obj, source, context)
    if (obj is BasicModColumniation) buildColumniation(obj, source, context)
    if (obj is BasicModHideableObject) buildHideable(obj, source, context)
  }

  protected open fun buildView(obj: BasicModView, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)
    buildViewSource(obj, source, context)
  }

  protected open fun buildSynonym(obj: BasicModSynonym, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)
    // A source that is not a synonym definition, or has no target reference, leaves the target as
    // null.
    val targetReference = (source as? SqlSynonymDefinition)?.targetReference?.asBasic()
    obj.setTargetObjectRef(targetReference);
  }

  protected open fun buildSequence(obj: BasicModSequence, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)

    // When a stub element exists, its values are copied directly; otherwise the sequence's clauses
    // are parsed from the PSI children.
    val stubbed = source.stubbed<BasicSequence>()
    if (stubbed != null) {
      obj.setStartValue(stubbed.getStartValue())
      obj.setSequenceIdentity(stubbed.getSequenceIdentity())
      obj.setCacheSize(stubbed.getCacheSize())
      obj.setCycled(stubbed.isCycled())
    }
    else {
      var increment: BigInteger? = null
      var minval: BigInteger? = null
      var maxval: BigInteger? = null
      var next: BigInteger? = null
      var cycle = false
      // The cache size starts at the meta-property's default, or 0 if there is none. The value -1
      // stands for NO CACHE, and also for a CACHE clause whose value does not parse as a Long.
      var cache = obj.getMetaObject().getObjectProperty(BasicModSequence.CACHE_SIZE)?.getDefaultValue() as Long? ?: 0L

      // The loop walks the direct children. A clause's first child names it, and its last child
      // holds the value; in "INCREMENT BY 5" the last child is "5", which gives an increment of 5.
      // Text that is not numeric gives null.
      var tmp = (source as? PsiElement)?.getFirstChild()
      while (tmp != null) {
        val type = tmp.getFirstChild()?.elementType
        if (type == SqlCommonKeywords.SQL_INCREMENT) increment = tmp.getLastChild()?.getText()?.toBigIntegerOrNull()
        else if (type == SqlCommonKeywords.SQL_MAXVALUE) maxval = tmp.getLastChild()?.getText()?.toBigIntegerOrNull()
        else if (type == SqlCommonKeywords.SQL_MINVALUE) minval = tmp.getLastChild()?.getText()?.toBigIntegerOrNull()
        else if (type == SqlCommonKeywords.SQL_START) next = tmp.getLastChild()?.getText()?.toBigIntegerOrNull()
        else if (type == SqlCommonKeywords.SQL_CYCLE) cycle = true
        else if (type == SqlCommonKeywords.SQL_CACHE) cache = tmp.getLastChild()?.getText()?.toLongOrNull() ?: -1
        else if (type == SqlCommonKeywords.SQL_NO && tmp.getLastChild()?.elementType == SqlCommonKeywords.SQL_CACHE) cache = -1

        tmp = tmp.getNextSibling()
      }

      // Missing bounds take the direction-dependent defaults. For an ascending sequence with only
      // MAXVALUE 100, min becomes 1 and start becomes 1. For a descending one with only MINVALUE
      // -100, max becomes -1 and start becomes -1.
      val isAsc = isAscSeq(increment)
      if (minval == null) minval = seqMinimumDefault(isAsc)
      if (maxval == null) maxval = seqMaximumDefault(isAsc)
      if (next == null) next = seqStartDefault(isAsc, minval, maxval)

      obj.setSequenceIdentity(SequenceIdentity.of(minval, next, increment, maxval))
      // The start value is read back from the built identity instead of from next directly, so
      // both values stay consistent.
      obj.setStartValue(obj.getSequenceIdentity().next)
      obj.setCycled(cycle)
      obj.setCacheSize(cache)
    }
  }

  /**
   * This is the overridable direction rule used by buildSequence; a null increment is passed
   * through to the shared extension.
   */
  protected open fun isAscSeq(inc: BigInteger?): Boolean {
    return inc.isAscSequenceIncrement()
  }

  /**
   * For an ascending sequence the default minimum is 1; a descending one has no default minimum.
   */
  protected open fun seqMinimumDefault(isAsc: Boolean): BigInteger? {
    return if (isAsc) BigInteger.ONE else null
  }

  /**
   * For a descending sequence the default maximum is -1; an ascending one has no default maximum.
   */
  protected open fun seqMaximumDefault(isAsc: Boolean): BigInteger? {
    return if (isAsc) null else BigInteger.ONE.negate()
  }

  /**
   * An ascending sequence starts at its minimum and a descending one at its maximum. A null bound
   * falls back to the overridable default, so an ascending sequence with no minimum starts at 1.
   */
  protected fun seqStartDefault(isAsc: Boolean, min: BigInteger?, max: BigInteger?): BigInteger? {
    return if (isAsc) min ?: seqMinimumDefault(isAsc)
    else max ?: seqMaximumDefault(isAsc)
  }

  protected open fun buildViewSource(obj: BasicModView, source: DasObject, context: SqlObjectBuilder.Context) {
    // The lambda runs only when the context wants source text, so the view query is extracted only
    // in that case.
    obj.assignSources(context) {
      getViewQuery(source, CompositeText.Kind.ORIGINAL_TEXT)
    }
  }

  /**
   * Text of the whole statement; when the query is not parsed, it reaches up to the end of the view query range.
   */
  fun SqlTableDefinition.wholeStatement(): String? {
    // A parsed query means the definition's own text already contains it. Otherwise the text runs
    // from the definition's start to whichever ends later, the query range or the element; for
    // example a definition covering 0..40 with a query range ending at 55 gives 0..55.
    if (queryExpression != null) return text
    val range = getViewQueryRange(this) ?: return null
    val chars = containingFile?.node?.chars ?: return null
    return chars.subSequence(startOffset, range.endOffset.coerceAtLeast(endOffset)).toString()
  }

  fun SqlRoutineDefinition.wholeStatement(): String? {
    // This mirrors the view version, except that a non-empty body means the element text is enough
    // and the start comes from the overridable getRoutineStart.
    if (!body.isEmpty()) return this.text
    val range = getRoutineBodyRange(this) ?: return null
    val chars = containingFile?.node?.chars ?: return null
    return chars.subSequence(getRoutineStart(this), range.endOffset.coerceAtLeast(endOffset)).toString()
  }

  /**
   * Subclasses can move the start of the routine text, for example to include leading tokens.
   */
  protected open fun getRoutineStart(foo: SqlRoutineDefinition) = foo.startOffset

  protected fun BasicModSourceAware.assignSources(context: SqlObjectBuilder.Context, src: () -> CompositeText?) {
    // Nothing is written unless the context can take source text and asks for it, and src is
    // evaluated only then.
    if (context is SqlObjectBuilder.ContextWithSource && context.withSource()) {
      context.writeSource(this, src())
    }
  }

  protected fun getViewQuery(source: DasObject, kind: CompositeText.Kind): SimpleCompositeText? {
    // Returns null when the source is not a table definition, has no query range, or is not part
    // of a file.
    return getViewQueryRange(source as? PsiObject)?.asCompositeText(source, kind)
  }

  private fun TextRange.asCompositeText(source: DasObject, kind: CompositeText.Kind): SimpleCompositeText? {
    // The range is applied to the file's characters, not to the element's text, because fallback
    // ranges can extend past the element.
    return (source as? PsiElement)?.getContainingFile()?.node?.chars
      ?.let { subSequence(it).toString().asComposite(kind) }
  }

  protected fun getViewQueryRange(source: PsiObject?): TextRange? {
    // The parsed query expression's range is preferred; otherwise the unparsed text after the
    // statement is used.
    val definition = source as? SqlTableDefinition ?: return null
    return definition.queryExpression?.textRange
           ?: extractSomethingAfter(definition as? SqlStatement)
  }

  protected fun getTriggerBodyRange(source: PsiObject?): TextRange? {
    val statement = source as? SqlCreateTriggerStatement ?: return null
    // The body is the first direct child that is itself a statement. When there is none, the text
    // after the trigger statement is used.
    var tmp: PsiElement? = statement.firstChild
    while (tmp != null && tmp !is SqlStatement) tmp = tmp.nextSibling
    return tmp?.textRange ?: extractSomethingAfter(statement)
  }

  protected fun getRoutineBody(source: DasObject, kind: CompositeText.Kind): SimpleCompositeText? {
    return getRoutineBodyRange(source as? PsiObject)?.asCompositeText(source, kind)
  }

  protected open fun getRoutineBodyRange(source: PsiObject?): TextRange? {
    val definition = source as? SqlRoutineDefinition ?: return null
    val body = definition.body
    // An empty body gives a null union, which triggers the fallback to the text after the
    // definition.
    return body.unionRanges() ?: extractSomethingAfter(definition)
  }

  protected fun extractOraSource(source: DasObject, cnd: (IElementType?) -> Boolean): CompositeText? {
    // The start index is relative to the source element, because the keyword is a direct child and
    // startOffsetInParent is measured from it. That makes the substring on the element's own text
    // consistent.
    val startIndex = extractOraSourceStart(source, cnd) ?: return null
    val text = (source as? PsiElement)?.text ?: return null
    return text.substring(startIndex).asComposite()
  }

  protected fun extractOraSourceStart(source: DasObject, cnd: (IElementType?) -> Boolean): Int? {
    var word: PsiElement? = null
    // Only CREATE statements are searched, and only their direct children. The result is null for
    // other sources or when no child type satisfies cnd.
    if (source is SqlCreateStatement) {
      var tmp: PsiElement? = source.firstChild
      while (tmp != null) {
        if (cnd.invoke(tmp.elementType)) {
          word = tmp
          break;
        }
        tmp = tmp.nextSibling
      }
    }
    return word?.startOffsetInParent
  }

  /**
   * Union of the text ranges of all elements, or null if there are none.
   */
  protected fun JBIterable<out PsiElement>.unionRanges(): TextRange? {
    // The first range starts the accumulator, and every later range is merged into it, so gaps are
    // included: ranges 10..20 and 30..40 give 10..40.
    return fold<PsiElement, TextRange?>(null) { acc, s ->
      val r = s.textRange
      acc?.union(r) ?: r
    }
  }


  /**
   * Range of the text after the statement (or after its trailing comment) up to the next statement separator.
   * If a line comment comes right before the end, the range is extended to the end of that line.
   * */
  protected fun extractSomethingAfter(statement: PsiElement?): TextRange? {
    if (statement == null) return null
    val file = statement.containingFile ?: return null
    // A trailing comment that was swallowed as the statement's last leaf becomes the start, so the
    // extracted text begins there. The result is null when the statement ends at the end of the
    // file.
    val start = findHungComment(statement)?.startOffset ?: statement.textRange.endOffset
    if (start == file.textLength) return null

    // The first SqlStatement found from start+1 onward bounds the search. Non-statement nodes are
    // expanded and skipped. A statement found there may begin before start, so its offset is
    // clamped to start; with no statement found, the end of the file is used.
    val end = SyntaxTraverser.psiTraverser(file).onRange(TextRange.create(start + 1, file.textLength))
      .expandAndSkip { it !is SqlStatement }
      .firstOrNull()
      ?.let { it.textRange?.startOffset?.coerceAtLeast(start) ?: file.textLength }
      ?: file.textLength

    // The query stops at the first statement-separator leaf inside start..end.
    val sep = SyntaxTraverser.psiTraverser(file)
      .onRange(TextRange.create(start, end))
      .traverse(TreeTraversal.LEAVES_DFS)
      .find { SqlTokens.STATEMENT_SEPARATORS.contains(PsiUtilCore.getElementType(it)) }

    val queryEnd = sep?.textRange?.startOffset ?: end
    // When the last non-whitespace leaf before the separator, or before the file's last leaf if
    // there is no separator, is a line comment, the range is later stretched to the end of that
    // line so the comment stays terminated.
    val needsNewLine = SqlTokens.LINE_COMMENT_TOKENS.contains(PsiUtilCore.getElementType(prevNonWS(sep ?: PsiTreeUtil.getDeepestLast(file))))
    // The containing file must be an SqlFileImpl, or this cast throws.
    val chars = (file as SqlFileImpl).node.chars

    // Whitespace is trimmed from both ends, with e exclusive. For "  SELECT 1 ;" starting at 0, b
    // is 2, the separator is at 11, e is 10, and the range is 2..10, which is "SELECT 1". Text
    // that is only whitespace gives e <= b and a null result.
    val b = skipSpaces(start, chars, +1)
    val e = skipSpaces(queryEnd - 1, chars, -1) + 1
    if (e <= b) return null

    // Only the first newline before end is searched for; the range then includes that newline.
    // When there is none, the trimmed end is kept.
    val nl = if (needsNewLine) (e until end).find { chars[it] == '\n' } else null
    return TextRange.create(b, (nl?.plus(1) ?: e))
  }

  // a comment that ended up as the last leaf of the statement
  private fun findHungComment(statement: PsiElement): PsiElement? =
    PsiTreeUtil.getDeepestLast(statement).takeIf { it is PsiComment }

  /**
   * The scan moves by step while it sees whitespace and stays in bounds. It can return -1 or
   * chars.length, which callers must handle: backward over all-whitespace text it returns -1.
   */
  protected fun skipSpaces(start: Int, chars: CharSequence, step: Int): Int {
    var res = start
    while (res >= 0 && res < chars.length && chars[res].isWhitespace()) res += step
    return res
  }

  /**
   * The search starts at the leaf before e, never at e itself. Only whitespace is skipped, so a
   * comment is returned, which is what the line-comment check needs.
   */
  private fun prevNonWS(e: PsiElement?): PsiElement? {
    if (e == null) return null
    var tmp: PsiElement? = e
    do tmp = PsiTreeUtil.prevLeaf(tmp)
    while (tmp != null && tmp is PsiWhiteSpace)
    return tmp
  }

  /**
   * Whitespace and comment siblings are skipped. The result is null for a null receiver or when no
   * meaningful sibling follows.
   */
  fun PsiElement?.nextMeaningfulSibling(): PsiElement? {
    var tmp = this ?: return null
    while (true) {
      val next = tmp.nextSibling ?: return null
      when (next) {
        is PsiWhiteSpace, is PsiComment -> tmp = next
        else -> return next
      }
    }
  }

  /**
   * The deferral and cascade rules are set in every context. The referenced columns and the table
   * reference, with the schema as its parent, are filled only outside stub building.
   */
  protected open fun buildForeignKey(obj: BasicModForeignKey, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)
    obj.setDeferrable(buildFkIsDeferrable(source))
    obj.setInitiallyDeferred(buildFkIsDeferred(source))
    obj.setOnDelete(buildFkOnDelete(source))
    obj.setOnUpdate(buildFkOnUpdate(source))

    if (!context.isStubBuilder()) {
      obj.setRefColNames(buildFkRefColumns(source))
      val tableName = buildFkRefTableName(source)
      val schemaName = buildFkRefSchemaName(source)
      obj.setRefTableRef(BasicParentReference.create(
        schemaName,
        BasicNameReference.create(tableName)
      ))
    }
  }

  private fun buildFkRefSchemaName(source: DasObject): String? {
    // For a parsed FK definition, the schema is the qualifier of the referenced-table reference.
    // Any other DasForeignKey supplies it directly, with blank or whitespace-only values turned
    // into null. The PSI branch is tested first.
    return if (source is SqlForeignKeyDefinitionImpl) {
      buildNameFromRef(source.getRefTableReference()?.getQualifierExpression() as? SqlReferenceExpression)
    }
    else if (source is DasForeignKey) {
      StringUtil.nullize(source.getRefTableSchema(), true)
    }
    else {
      null
    }
  }

  private fun buildFkRefTableName(source: DasObject): String? {
    return if (source is SqlForeignKeyDefinitionImpl) {
      // The resolved target's name is preferred over the written text; see buildNameFromRef.
      buildNameFromRef(source.getRefTableReference())
    }
    else if (source is DasForeignKey) {
      source.getRefTableName()
    }
    else {
      null
    }
  }

  private fun buildFkRefColumns(source: DasObject): List<String> {
    // The names come out in their declared order; a source that is not a foreign key gives an
    // empty list.
    return if (source is DasForeignKey) collectNames(source.getRefColumns()) else emptyList()
  }

  private fun buildNameFromRef(source: SqlReferenceExpression?): String? {
    // If the reference resolves to a named DAS object or a name element, that name is used;
    // otherwise the name as written is the fallback, for example when the reference does not
    // resolve.
    if (source == null) return null
    return buildNameFromPsiElement(source.resolve()) ?: source.getName()
  }

  private fun buildNameFromPsiElement(source: PsiElement?): String? {
    if (source is DasObject) return (source as DasNamed).getName()
    if (source is SqlNameElement) return source.getName()
    return null
  }

  /**
   * The reference is drained through its iterator, so the list keeps the order in which the
   * reference yields its names.
   */
  protected fun collectNames(ref: MultiRef<out DasObject>): List<String> {
    val res: MutableList<String> = ArrayList<String>()
    val it = ref.iterate()
    while (it.hasNext()) {
      res.add(it.next())
    }
    return res
  }

  private fun buildFkOnDelete(source: DasObject): CascadeRule {
    // A source that is not a foreign key defaults to no_action, and the same holds for the update
    // rule below.
    return if (source is DasForeignKey) DbImplUtilCore.asCascadeRule(source.getDeleteRule()) else CascadeRule.no_action
  }

  private fun buildFkOnUpdate(source: DasObject): CascadeRule {
    return if (source is DasForeignKey) DbImplUtilCore.asCascadeRule(source.getUpdateRule()) else CascadeRule.no_action
  }

  private fun buildFkIsDeferred(source: DasObject): Boolean {
    // Only INITIALLY_DEFERRED counts as initially deferred.
    return source is DasForeignKey &&
           (source as DasForeignKey).getDeferrability() == DasForeignKey.Deferrability.INITIALLY_DEFERRED
  }

  private fun buildFkIsDeferrable(source: DasObject): Boolean {
    if (source is DasForeignKey) {
      val deferrability = (source as DasForeignKey).getDeferrability()
      // An unknown (null) deferrability counts as not deferrable. Every known value except
      // NOT_DEFERRABLE, including INITIALLY_DEFERRED, counts as deferrable.
      return deferrability != null && deferrability != DasForeignKey.Deferrability.NOT_DEFERRABLE
    }
    return false
  }

  protected open fun buildRoutine(obj: BasicModRoutine, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)
    // The routine kind is skipped while building stubs, but the source text is still offered to
    // the context.
    if (!context.isStubBuilder()) buildRoutineKind(obj, source)
    buildRoutineSources(obj, source, context)
  }

  open fun buildRoutineKind(obj: BasicModRoutine, source: DasObject) {
    obj.setRoutineKind(extractRoutineKind(source))
  }

  protected open fun buildRoutineSources(obj: BasicModSourceAware, source: DasObject, context: SqlObjectBuilder.Context) {
    // The stored source is the whole definition statement, extended over an unparsed body when
    // needed.
    obj.assignSources(context) { (source as? SqlRoutineDefinition)?.wholeStatement()?.asComposite() }
  }

  protected fun extractRoutineKind(source: DasObject): DasRoutine.Kind {
    // A source that is not a routine gets the kind NONE.
    return if (source is DasRoutine) source.getRoutineKind() else DasRoutine.Kind.NONE
  }

  protected open fun buildCheck(obj: BasicModLikeCheck, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)
    // The predicate is the text of the constraint's EXPRESSION parameter, or null when the source
    // is not a constraint definition.
    obj.setPredicate(buildCheckPredicate(source))
  }

  private fun buildCheckPredicate(source: DasObject): String? {
    return if (source is SqlConstraintDefinition) source.getConstraintParameter(
      SqlConstraintDefinition.EXPRESSION
    )?.getText() else null
  }

  protected open fun buildTrigger(obj: BasicModTrigger, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)
    obj.setEvents(buildTriggerEvents(source))
    // A source that does not report a turn is stored as AFTER_STMT.
    obj.setTurn(buildTriggerTurn(source) ?: TrigTurn.AFTER_STMT)
    obj.setCondition(buildTriggerCondition(source))
  }

  private fun buildTriggerEvents(source: DasObject): Set<TrigEvent> {
    // Non-trigger sources get no events and, below, no turn and no condition.
    return if (source is DasTrigger) source.getEvents() else emptySet()
  }

  private fun buildTriggerTurn(source: DasObject): TrigTurn? {
    return if (source is DasTrigger) source.getTurn() else null
  }

  private fun buildTriggerCondition(source: DasObject): String? {
    return if (source is DasTrigger) source.getCondition() else null
  }

  /**
   * Uniqueness is set in every context, and descending columns only outside stub building. The
   * condition is the expression text of a direct WHERE child, such as a partial-index filter, or
   * null when there is none.
   */
  protected open fun buildIndex(obj: BasicModIndex, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)
    obj.setUnique(buildIndexUnique(source))
    if (!context.isStubBuilder()) obj.setReverseColNames(buildIndexReverseColumns(source))
    val clause = findChild<SqlWhereClause>(source as? PsiElement)
    obj.setCondition(clause?.getExpression()?.getText())
  }

  protected fun buildIndexUnique(source: DasObject): Boolean {
    return source is DasIndex && source.isUnique()
  }

  private fun buildIndexReverseColumns(source: DasObject): Set<String> {
    // Only the columns sorted DESCENDING are kept, in iteration order; finalizeIndex later
    // rewrites them to the table's spelling.
    return if (source is DasIndex) source.columnsRef.names().asSequence()
      .filter { source.getColumnSorting(it) == DasIndex.Sorting.DESCENDING }
      .toSet()
    else emptySet()
  }

  protected open fun buildKey(obj: BasicModKey, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)
    // A key counts as primary only when its source is a DAS table key that says so, and this flag
    // is not set while building stubs.
    if (!context.isStubBuilder()) obj.setPrimary(buildKeyIsPrimary(source))
  }

  private fun buildKeyIsPrimary(source: DasObject): Boolean {
    return source is DasTableKey && (source as DasTableKey).isPrimary()
  }

  protected open fun buildArgument(obj: BasicModArgument, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)
    obj.setArgumentDirection(buildArgumentDir(source))
  }

  private fun buildArgumentDir(source: DasObject): ArgumentDirection {
    // A source that is not an argument defaults to IN.
    return if (source is DasArgument) source.getArgumentDirection() else ArgumentDirection.IN
  }

  /**
   * The column names are stored as written; finalizeColumniation later rewrites them to the
   * table's spelling. This is skipped while building stubs.
   */
  protected open fun buildColumniation(obj: BasicModColumniation, source: DasObject, context: SqlObjectBuilder.Context) {
    if (context.isStubBuilder()) return
    obj.setColNames(buildColumniationRefs(source))
  }

  protected open fun buildHideable(obj: BasicModHideableObject, source: DasObject, context: SqlObjectBuilder.Context) {
    // The stub element is preferred, and the DAS object is the fallback; with neither available,
    // the object is shown as not hidden.
    val srcObject = source.stubbed<BasicHideableObject>() ?: (source as? DasHideableObject)
    obj.setHidden(srcObject != null && srcObject.isHidden())
  }

  private fun buildColumniationRefs(source: DasObject): List<String> {
    return when {
      source is DasConstraint -> collectNames((source as DasConstraint).getColumnsRef())
      source is DasIndex -> collectNames((source as DasIndex).getColumnsRef())
      else -> emptyList()
    }
  }

  protected open fun buildArranged(obj: BasicModArrangedElement, source: DasObject, context: SqlObjectBuilder.Context) {
    // A source without a position gets 0.
    if (!context.isStubBuilder()) obj.setPosition((source as? DasPositioned)?.getPosition() ?: 0)
  }

  /**
   * The default, type and not-null values come from the DAS view. For CREATE TABLE columns,
   * buildTable may later override the default and the not-null flag.
   */
  protected open fun buildTyped(obj: BasicModTypedElement, source: DasObject, context: SqlObjectBuilder.Context) {
    obj.setDefaultExpression(buildTypedDef(source))
    buildTypedType(obj, source, context)
    buildTypedNotNull(obj, source, context)
  }

  protected open fun buildTypedNotNull(obj: BasicModTypedElement, source: DasObject, context: SqlObjectBuilder.Context) {
    obj.setNotNull(extractTypedNotNull(source))
  }

  protected open fun buildTypedType(obj: BasicModTypedElement, source: DasObject, context: SqlObjectBuilder.Context) {
    if (!context.isStubBuilder()) {
      // UNKNOWN is stored as it is. Any other type is converted to a DataType, passed through the
      // overridable cleanupType, and rebuilt in the type system of the object's DBMS.
      val type = extractType(source).let {
        if (it == DasTypeSystemBase.UNKNOWN) it
        else DasTypeSystems.getTypeSystem(DbImplUtilCore.getDbms(obj)).createDasType(cleanupType(it.toDataType()))
      }
      obj.setStoredType(type)
    }
  }

  protected open fun cleanupType(type: DataType): DataType {
    return type
  }

  /**
   * For a CREATE TYPE, the type is the aliased type. For a CREATE SEQUENCE, it is the type element
   * inside the direct child clause that starts with AS. Everything else is UNKNOWN.
   */
  protected open fun extractType(source: DasObject): DasType {
    return when {
      source is DasTypedObject -> source.dasType
      source is SqlCreateTypeStatementImpl -> source.aliasedTypeElement?.dasType ?: DasTypeSystemBase.UNKNOWN
      source is SqlCreateSequenceStatementImpl -> findChild<SqlTypeElement>(
        findChild(source) { it is SqlClause && it.firstChild?.elementType == SqlCommonKeywords.SQL_AS }
      )?.dasType ?: DasTypeSystemBase.UNKNOWN
      else -> DasTypeSystemBase.UNKNOWN
    }
  }

  private fun buildTypedDef(source: DasObject): String? {
    return if (source is DasTypedObject) source.getDefault() else null
  }

  protected fun extractTypedNotNull(source: DasObject): Boolean {
    return source is DasTypedObject && source.isNotNull()
  }

  protected open fun buildNamedElement(obj: BasicModNamedElement, source: DasObject, context: SqlObjectBuilder.Context) {
    // The comment is copied even while building stubs; the name and its flags are not.
    obj.setComment(source.getComment())
    if (context.isStubBuilder()) return
    assignName(obj, source, context)
    obj.setNameQuoted(DbSqlUtilCore.isQuoted(source))
    obj.setNameScripted(DbSqlUtilCore.isSqlObject(source))
    // An empty name marks the element as a surrogate; buildViewColumn can override this
    // afterwards.
    obj.setNameSurrogate(obj.getName().isEmpty())
  }

  protected open fun assignName(obj: BasicModNamedElement, source: DasObject, context: SqlObjectBuilder.Context) {
    // Subclasses can override this to derive or adjust the name.
    obj.setName(source.getName())
  }

  protected open fun buildNamespace(obj: BasicModNamespace, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)
  }

  /**
   * Visits only the direct children, first to last.
   */
  protected inline fun PsiElement.forEachChild(action: (PsiElement) -> Unit) {
    var tmp = getFirstChild()
    while (tmp != null) {
      action(tmp)
      tmp = tmp.getNextSibling()
    }
  }

  /**
   * Visits first and every following sibling.
   */
  protected inline fun forEachSibling(first: PsiElement?, action: (PsiElement) -> Unit) {
    var tmp = first
    while (tmp != null) {
      action(tmp)
      tmp = tmp.getNextSibling()
    }
  }

  protected inline fun <reified T : BasicElement> DasObject.stubbed(): T? {
    // Returns the source itself when it already is a T. Otherwise it returns the element held by
    // its definition stub, and null when that element is missing or of another type.
    val element = when {
      this is T -> this
      this is SqlStubbedElement<*> -> (greenStub as? SqlDefinitionStub<*>)?.element
      else -> null
    }
    return element as? T
  }

  protected fun DasObject.stubbedProps(): Map<String, String>? {
    // The properties come from the definition stub, and the result is null for sources without
    // one.
    return if (this is SqlStubbedElement<*>) (greenStub as? SqlDefinitionStub<*>)?.properties else null
  }

  protected inline fun <reified T: BasicElement> DasObject.stubbedOrBuild(tgt: T, builder: (T) -> Unit): T {
    val element = when {
      this is T -> this
      this is SqlStubbedElement<*> -> (greenStub as? SqlDefinitionStub<*>)?.element as? T
      else -> null
    }
    // An existing element is returned untouched. Otherwise a fresh data object of tgt's meta
    // object is created and filled by the builder; tgt itself is used only for its meta object.
    if (element != null) return element as T
    val created = tgt.metaObject.newDataObject() as T
    builder(created)
    return created
  }

  /**
   * Searches only direct children, unlike findSibling, which starts at the element itself.
   */
  protected fun findChild(parent: PsiElement?, type: IElementType): PsiElement? {
    var tmp = parent?.firstChild
    while (tmp != null && tmp.elementType != type) tmp = tmp.nextSibling
    return tmp
  }

  protected inline fun <reified T> findChild(el: PsiElement?): T? {
    var tmp = el?.firstChild
    while (tmp != null && tmp !is T) tmp = tmp.nextSibling
    return tmp as T?
  }

  protected inline fun findChild(el: PsiElement?, action: (PsiElement) -> Boolean): PsiElement? {
    var tmp = el?.firstChild
    while (tmp != null && !action(tmp)) tmp = tmp.nextSibling
    return tmp
  }

  @JvmName("findChildOfType")
  protected fun PsiElement.findChild(type: IElementType): PsiElement? = findChild(this, type)

  @JvmName("findSiblingOfType")
  protected fun PsiElement.findSibling(type: IElementType): PsiElement? = findSibling(this, type)

  /**
   * The element itself is checked first, then each following sibling.
   */
  protected fun findSibling(element: PsiElement?, type: IElementType): PsiElement? {
    var tmp = element
    while (tmp != null && tmp.elementType != type) tmp = tmp.nextSibling
    return tmp
  }

  protected fun findSibling(element: PsiElement?, types: TokenSet): PsiElement? {
    var tmp = element
    while (tmp != null && !types.contains(tmp.elementType)) tmp = tmp.nextSibling
    return tmp
  }

  protected inline fun findSibling(element: PsiElement?, action: (PsiElement) -> Boolean): PsiElement? {
    var tmp = element
    while (tmp != null) {
      if (action(tmp)) return tmp
      tmp = tmp.nextSibling
    }
    return null
  }

  protected inline fun <reified T : PsiElement> findSibling(element: PsiElement?): T? {
    var tmp = element
    while (tmp != null && tmp !is T) tmp = tmp.nextSibling
    return tmp as T?
  }

  protected fun findString(source: PsiElement?): String? {
    // The result is null when there is no string literal among the element and its following
    // siblings, or when the literal found is not an SqlStringLiteralExpressionImpl.
    return findSibling(source, SqlElementTypes.SQL_STRING_LITERAL)?.let { (it as? SqlStringLiteralExpressionImpl)?.getValue() }
  }

  protected fun findInt(source: PsiElement?): Int? {
    // Searches the children, not the siblings. Text that is not an Int, such as "1.5" or
    // "3000000000", gives null.
    return findChild(source, SqlCompositeElementTypes.SQL_NUMERIC_LITERAL)?.text?.toIntOrNull()
  }

  protected fun findBoolean(source: PsiElement?): Boolean? {
    // Searches the element and its following siblings, and returns null when no boolean literal is
    // found.
    return (findSibling(source, SqlElementTypes.SQL_BOOLEAN_LITERAL) as? SqlBooleanLiteralExpression)?.isTrue
  }

  protected fun PsiElement.extractName(): String? {
    // A reference gives its name and a string literal its value. Keyword and identifier tokens
    // give their raw text.
    return when {
      this is SqlReferenceExpressionImpl -> name
      this is SqlStringLiteralExpressionImpl -> value
      elementType is SqlKeywordTokenType || elementType is SqlIdentifierKeywordTokenType || elementType == SqlTokens.SQL_IDENT -> text
      else -> null
    }
  }

  protected fun PsiElement.extractNameRef(unrestricted: Boolean = false): BasicReference? {
    // The second argument to create is the flag that asBasic fills from isPlainIdentifier. String
    // literals pass false and bare tokens pass true.
    return when {
      this is SqlReferenceExpressionImpl -> this.asBasic(unrestricted)
      this is SqlStringLiteralExpressionImpl -> value?.let { BasicNameReference.create(it, false, unrestricted) }
      elementType is SqlKeywordTokenType || elementType is SqlIdentifierKeywordTokenType || elementType == SqlTokens.SQL_IDENT -> BasicNameReference.create(text, true, unrestricted)
      else -> null
    }
  }

  protected fun String.asComposite(kind: CompositeText.Kind = CompositeText.Kind.ORIGINAL_TEXT) =
    SimpleCompositeText(this, kind)


  protected fun SqlReferenceExpression.asBasic(unrestricted: Boolean = false): BasicReference? {
    // The chain is built from the last name outward: for a.b.c, c is wrapped by parent b, which is
    // wrapped by a. A null leaf gives a null result. If a qualifier level cannot be created, the
    // loop stops and keeps the chain built so far.
    var res: BasicReference = BasicNameReference.create(name, isPlainIdentifier, unrestricted) ?: return null
    var ref = qualifierExpression as? SqlReferenceExpression
    while (ref != null) {
      res = BasicParentReference.create(ref.name, res) ?: break
      ref = ref.qualifierExpression as? SqlReferenceExpression
    }
    return res
  }
}
