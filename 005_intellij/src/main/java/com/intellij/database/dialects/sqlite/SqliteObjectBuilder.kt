/*
 * Fills SQLite model objects (tables, columns, virtual tables, checks, keys, triggers and indexes)
 * from the SQL PSI of their CREATE statements. Each builder first asks the source for a stubbed
 * copy of the same object and, if there is one, copies its properties; otherwise it walks the
 * statement's direct PSI children. context.isIntrospector skips the generic name and element
 * building, and context.isStubBuilder skips parts such as the primary flag and index column lists.
 * Objects that are not SQLite model types go to the base implementation, and getCompactDefinition
 * narrows the displayed text for views and triggers.
 */
package com.intellij.database.dialects.sqlite

import com.intellij.database.dialects.base.SqlObjectBuilderImpl
import com.intellij.database.dialects.sqlite.model.SqliteCheck
import com.intellij.database.dialects.sqlite.model.SqliteIndex
import com.intellij.database.dialects.sqlite.model.SqliteKey
import com.intellij.database.dialects.sqlite.model.SqliteRoot
import com.intellij.database.dialects.sqlite.model.SqliteTable
import com.intellij.database.dialects.sqlite.model.SqliteTableColumn
import com.intellij.database.dialects.sqlite.model.SqliteTrigger
import com.intellij.database.dialects.sqlite.model.SqliteVirtualTable
import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm
import com.intellij.database.dialects.sqlite.sql.SqliteTypes
import com.intellij.database.model.DasNamed
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PsiObject
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicDataObject
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModIndex
import com.intellij.database.model.basic.BasicModKey
import com.intellij.database.model.basic.BasicModLikeCheck
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModTrigger
import com.intellij.database.model.basic.BasicModView
import com.intellij.database.model.families.Family
import com.intellij.database.model.properties.ColumnKind
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.model.properties.references.BasicNameReference
import com.intellij.database.util.ObjectPath
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlConstraintDefinition
import com.intellij.sql.psi.SqlCreateIndexStatement
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlCreateTableStatement
import com.intellij.sql.psi.SqlCreateTriggerStatement
import com.intellij.sql.psi.SqlCreateViewStatement
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlReferenceList
import com.intellij.sql.psi.SqlTableColumnsList
import com.intellij.sql.psi.SqlTableKeyDefinition
import com.intellij.sql.psi.SqlWhenClause
import com.intellij.sql.psi.SqlWhereClause
import com.intellij.sql.psi.impl.SqlConditionDefinition
import com.intellij.sql.psi.impl.SqlImplUtil

class SqliteObjectBuilder : SqlObjectBuilderImpl() {

  /**
   * Sends four SQLite model types to their private builders; every other object, including keys,
   * checks and indexes, goes to the base build.
   */
  override fun build(obj: BasicModElement, source: DasObject, context: SqlObjectBuilder.Context) {
    when (obj) {
      is SqliteTable -> buildTable(obj, source, context)
      is SqliteTableColumn -> buildColumn(obj, source, context)
      is SqliteVirtualTable -> buildVirtualTable(obj, source, context)
      is SqliteTrigger -> buildTrigger(obj, source, context)
      else -> super.build(obj, source, context)
    }
  }

  /**
   * Views are shown compactly as their query range and triggers as their body range; other kinds
   * use the base rule.
   */
  override fun getCompactDefinition(path: ObjectPath, text: CompositeText, def: PsiObject?): TextRange? {
    return when (path.kind) {
      ObjectKind.VIEW -> getViewQueryRange(def)
      ObjectKind.TRIGGER -> getTriggerBodyRange(def)
      else -> super.getCompactDefinition(path, text, def)
    }
  }

  private fun buildTable(obj: SqliteTable, source: DasObject, context: SqlObjectBuilder.Context) {
    if (!context.isIntrospector) buildBasicElement(obj, source, context)
    // Stub data, when present, takes priority over re-reading the PSI; the stub path restores
    // both WITHOUT ROWID and STRICT.
    val stubbed: SqliteTable? = source.stubbed()
    if (stubbed != null) {
      obj.setWithoutRowId(stubbed.isWithoutRowId())
      obj.setStrict(stubbed.isStrict())
    } else {
      var withoutRowId = false
      var strict = false
      // Only direct children of the CREATE TABLE statement are scanned, so if the source is not
      // such a statement the sequence is empty and both flags stay false.
      generateSequence((source as? SqlCreateTableStatement)?.firstChild) { it.nextSibling }.forEach {
        val elementType = it.elementType
        if (elementType === SqliteTypes.SQLITE_WITHOUT_ROWID_CLAUSE) withoutRowId = true
        else if (elementType === SqliteTypes.SQLITE_STRICT) strict = true
      }
      obj.setWithoutRowId(withoutRowId)
      obj.setStrict(strict)
    }
  }

  override fun buildViewSource(
    obj: BasicModView,
    source: DasObject,
    context: SqlObjectBuilder.Context
  ) {
    // A view's source is the whole CREATE VIEW statement text, wrapped as composite text.
    obj.assignSources(context) { (source as? SqlCreateViewStatement)?.wholeStatement()?.asComposite() }
  }

  override fun buildCheck(obj: BasicModLikeCheck, source: DasObject, context: SqlObjectBuilder.Context) {
    // Only SqliteCheck gets the conflict-algorithm handling; other checks are built by the base
    // class.
    if (obj !is SqliteCheck) return super.buildCheck(obj, source, context)
    buildCheckFromConstraintDefinition(obj, source, context)
  }

  private fun buildCheckFromConstraintDefinition(obj: SqliteCheck, source: DasObject, context: SqlObjectBuilder.Context) {
    if (!context.isIntrospector) super.buildCheck(obj, source, context)
    val stubbed: SqliteCheck? = source.stubbed()
    // A stub value wins, but a stub whose algorithm is null still falls through to reading the PSI
    // condition definition.
    obj.setOnConflict(stubbed?.getOnConflict() ?: (source as? SqlConditionDefinition).getConflictResolution())
  }

  private fun buildColumn(obj: SqliteTableColumn, source: DasObject, context: SqlObjectBuilder.Context) {
    buildTypedType(obj, source, context)
    if (!context.isIntrospector) {
      buildTypedNotNull(obj, source, context)
      buildArranged(obj, source, context)
    }
    // Assigned in both branches below and applied only at the end, where the introspector check
    // decides whether it is stored.
    val defaultExpression: String?
    val stubbed: SqliteTableColumn? = source.stubbed()
    if (stubbed != null) {
      obj.setCollationRef(stubbed.getCollationRef())
      obj.setSequenceIdentity(stubbed.getSequenceIdentity())
      obj.setColumnKind(stubbed.getColumnKind())
      defaultExpression = stubbed.getDefaultExpression()
    } else {
      var collationName: String? = null
      var conflictResolution: SqliteOnConflictAlgorithm? = null
      var columnKind = ColumnKind.NORMAL
      var defExpression: String? = null
      // Leaf tokens are skipped, so only composite constraint nodes count. A later definition of
      // the same kind overwrites an earlier one, and a generated clause replaces any DEFAULT
      // expression seen before it.
      generateSequence((source as? SqlColumnDefinition)?.firstChild) { it.nextSibling }.forEach {
        if (it !is LeafPsiElement) {
          when (it.elementType) {
            SqlCompositeElementTypes.SQL_DEFAULT_CONSTRAINT_DEFINITION ->
              defExpression = (it as? SqlConstraintDefinition)?.getConstraintParameter(SqlConstraintDefinition.EXPRESSION)?.getText()
            SqlCompositeElementTypes.SQL_COLLATE_CONSTRAINT_DEFINITION ->
              collationName = (it as? SqlConstraintDefinition)?.getConstraintParameter(SqlConstraintDefinition.EXPRESSION)?.getText()
            SqlCompositeElementTypes.SQL_NULLABLE_CONSTRAINT_DEFINITION ->
              conflictResolution = it.getConflictResolution()
            SqlCompositeElementTypes.SQL_COLUMN_GENERATED_CLAUSE -> {
              // STORED present means GENERATED_STORED; without it the column is GENERATED_VIRTUAL,
              // and its expression text becomes the default expression.
              val isStored = SqlImplUtil.getChildOfType(it, SqliteTypes.SQLITE_STORED) != null
              columnKind = if (isStored) ColumnKind.GENERATED_STORED else ColumnKind.GENERATED_VIRTUAL
              defExpression = PsiTreeUtil.getChildOfType(it, SqlExpression::class.java)?.getText()
            }
          }
        }
      }
      // "binary" is the default collation and is not stored
      if ("binary".equals(collationName, true)) collationName = null

      obj.setColumnKind(columnKind)
      obj.setOnNullConflict(conflictResolution)

      defaultExpression = defExpression
      // For objects that are not BasicDataObject and have a model, the collation name is matched
      // case-insensitively against the root's collations and takes that collation's spelling; for
      // example "NoCase" becomes the declared name of a matching collation. With no model or no
      // match, the name stays as written.
      val o = obj.takeUnless { it is BasicDataObject }?.let { (it.getModel() as BasicModModel?) }?.let {
        fixName(collationName, (it.getRoot() as SqliteRoot).getCollations())
      } ?: collationName
      obj.setCollationRef(BasicNameReference.create(o))
      // Identity cannot be read further from PSI, so it is marked UNKNOWN rather than given
      // concrete values.
      obj.setSequenceIdentity(
        if (source is SqlColumnDefinition && source.isIdentity()) SequenceIdentity.UNKNOWN else null)
    }
    // The introspector sets the default expression only for generated columns, where it holds the
    // generation expression; normal columns keep theirs.
    if (!context.isIntrospector || obj.getColumnKind() != ColumnKind.NORMAL) {
      obj.setDefaultExpression(defaultExpression)
    }
  }

  /**
   * True when the column has its own GENERATED AS IDENTITY clause, or when the table-level check
   * below matches.
   */
  private fun SqlColumnDefinition.isIdentity(): Boolean {
    if (findChild(this, SqlCompositeElementTypes.SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE) != null) return true

    // a table key listing only this column may also mark it as identity
    val keyDefinition = generateSequence(getParent()?.getFirstChild()) { it.nextSibling }
      .filterIsInstance<SqlTableKeyDefinition>().firstOrNull()
    val columnsList = generateSequence(keyDefinition?.getFirstChild()) { it.nextSibling }
      .filterIsInstance<SqlReferenceList>().firstOrNull()
    val refList = columnsList?.getReferenceList() ?: return false
    // Keys over several columns never mark a column as identity.
    if (refList.size != 1) return false

    // findSibling must find an identity clause relative to the key's only reference.
    if (findSibling(refList[0], SqlCompositeElementTypes.SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE) == null) return false
    // Names are compared ignoring case; a reference with no name is compared as an empty string.
    return (refList[0].extractName() ?: "").equals(getName(), true)
  }

  /**
   * Reads the module name from the first reference inside the first clause of the statement, and
   * the module arguments from that clause's nested clauses.
   */
  private fun buildVirtualTable(obj: SqliteVirtualTable, source: DasObject, context: SqlObjectBuilder.Context) {
    if (!context.isIntrospector) buildNamedElement(obj, source, context)

    val stubbed: SqliteVirtualTable? = source.stubbed()
    if (stubbed != null) {
      obj.setArguments(stubbed.getArguments())
      obj.setModuleRef(stubbed.getModuleRef())
    } else {
      val moduleClause = generateSequence((source as? SqlCreateStatement)?.firstChild) { it.nextSibling }
        .filterIsInstance<SqlClause>().firstOrNull()
      val moduleRef = generateSequence(moduleClause?.firstChild) { it.nextSibling }
        .filterIsInstance<SqlReferenceExpression>().firstOrNull()
      val moduleArguments = PsiTreeUtil.getChildrenOfType(moduleClause, SqlClause::class.java)
      // Each nested clause becomes one argument string; if there is no module clause or it has no
      // nested clauses, the list is empty.
      obj.setArguments(moduleArguments?.map { it.getText() } ?: emptyList())
      obj.setModuleRef(BasicNameReference.create(moduleRef?.getName()))
    }
  }

  override fun buildKey(obj: BasicModKey, source: DasObject, context: SqlObjectBuilder.Context) {
    // Only table-level key definitions of SqliteKey are handled here; anything else uses the base
    // builder.
    if (source !is SqlTableKeyDefinition || obj !is SqliteKey) return super.buildKey(obj, source, context)
    buildKeyFromTableKeyDefinition(obj, source, context)
  }

  private fun buildKeyFromTableKeyDefinition(obj: SqliteKey, source: SqlTableKeyDefinition, context: SqlObjectBuilder.Context) {
    if (!context.isIntrospector) buildBasicElement(obj, source, context)
    // The primary flag is set from the PSI only outside stub building.
    if (!context.isStubBuilder) obj.setPrimary(source.isPrimary())
    val stubbed: SqliteKey? = source.stubbed()
    obj.setOnConflict(stubbed?.getOnConflict() ?: source.getConflictResolution())
  }

  override fun buildTrigger(obj: BasicModTrigger, source: DasObject, context: SqlObjectBuilder.Context) {
    if (obj !is SqliteTrigger) return super.buildTrigger(obj, source, context)

    if (!context.isIntrospector) buildBasicElement(obj, source, context)

    val stubbed: SqliteTrigger? = source.stubbed()
    if (stubbed != null) {
      obj.setColNames(stubbed.getColNames())
      obj.setEvents(stubbed.getEvents())
      obj.setTurn(stubbed.getTurn())
      obj.setCondition(stubbed.getCondition())
    } else {
      var turn: TrigTurn? = null
      var event: TrigEvent? = null
      var cols: List<String>? = null

      ((source as? SqlCreateTriggerStatement)?.getNameElement()?.getNextSibling().skipUnsignificant() as? SqlClause)?.let { clause ->
        val el = clause.getFirstChild().skipUnsignificant() ?: return@let
        el.node!!.elementType!!.let { triggerType ->
          run {
            event = triggerType.toEvent()
            if (event != null) {
              cols = getColumns(clause)
              // An event in the first clause means no timing keyword was written, so the turn
              // lookup is skipped.
              return@run
            }
            turn = triggerType.toTurn()
            (clause.getNextSibling().skipUnsignificant() as? SqlClause)?.let { clause2 ->
              val el = clause2.getFirstChild().skipUnsignificant() ?: return@let
              event = el.node!!.elementType!!.toEvent()
              cols = getColumns(clause2)
            }
          }
        }
      }
      // With no timing keyword the turn defaults to BEFORE_ROW; "CREATE TRIGGER t DELETE ON x"
      // yields BEFORE_ROW with DELETE.
      val turn1 = turn ?: TrigTurn.BEFORE_ROW
      turn = turn1

      val whenClause = PsiTreeUtil.getChildOfType(source as? SqlCreateTriggerStatement, SqlWhenClause::class.java)
      val whenExpr = whenClause?.getExpression()
      obj.setCondition(whenExpr?.getText())
      obj.setTurn(turn1)
      obj.setColNames(cols ?: emptyList())
      // At most one event is recorded; if no event keyword is found, the set is empty.
      obj.setEvents(if (event != null) setOf(event!!) else emptySet())
    }

    // A trigger's sources are the full text of its CREATE TRIGGER statement.
    obj.assignSources(context) { (source as? SqlCreateTriggerStatement)?.getText()?.asComposite() }
  }

  override fun buildIndex(obj: BasicModIndex, source: DasObject, context: SqlObjectBuilder.Context) {
    // Non-SQLite indexes are built entirely by the base class.
    if (obj !is SqliteIndex) return super.buildIndex(obj, source, context)

    if (!context.isIntrospector) buildNamedElement(obj, source, context)

    val stubbed: SqliteIndex? = source.stubbed()
    if (stubbed != null) {
      obj.setCondition(stubbed.getCondition())
    } else {
      val where = PsiTreeUtil.getChildOfType(source as? SqlCreateIndexStatement, SqlWhereClause::class.java)
      val whereExpr = PsiTreeUtil.getChildOfType(where, SqlExpression::class.java)
      obj.setCondition(whereExpr?.getText())
    }

    // Uniqueness is computed from the source whether or not stub data exists.
    obj.setUnique(buildIndexUnique(source))

    // Stub building stops here; column names and sort order are filled only outside it.
    if (context.isStubBuilder) return

    val tableRef = (source as? SqlCreateIndexStatement)?.getTargetReference()
    // The indexed columns list is the parent of the target table reference.
    val columnsList = tableRef?.getParent() as? SqlTableColumnsList
    val columns = columnsList?.getColumnsReferenceList()
    val columnExprs = PsiTreeUtil.getChildrenOfType(columns, SqlExpression::class.java)
    if (columnExprs != null) {
      val newNames = ArrayList<String>(columnExprs.size)
      val newRev = LinkedHashSet<String>()
      // Plain column references get the table's column spelling when a column matches
      // case-insensitively; other expressions keep their text. For "ON t(Name DESC, lower(x))"
      // with a table column "name", colNames is ["name", "lower(x)"] and the reverse set is
      // {"name"}.
      for (expr in columnExprs) {
        var curRev = false
        if (expr is SqlReferenceExpression) {
          newNames.add(obj.getTable()?.getColumns()?.let { fixName(expr.getName(), it) } ?: expr.getName()!!)
          curRev = expr.isDesc()
        } else {
          newNames.add(expr.getText())
        }
        if (curRev) {
          newRev.add(newNames[newNames.size - 1])
        }
      }
      obj.setColNames(newNames)
      obj.setReverseColNames(newRev)
    }
  }

  /**
   * Looks at siblings after the reference up to the next expression; the first ASC or DESC
   * decides, and if neither is found the column is treated as ascending.
   */
  private fun SqlReferenceExpression.isDesc() : Boolean {
    var tmp : PsiElement? = this.getNextSibling()
    while (tmp != null && tmp !is SqlExpression) {
      when (tmp.elementType) {
        SqliteTypes.SQLITE_ASC -> return false
        SqliteTypes.SQLITE_DESC -> return true
      }
      tmp = tmp.getNextSibling()
    }
    return false
  }

  /**
   * Returns the matched object's name, so only the case can differ from the input; with no match,
   * the input is returned unchanged.
   */
  private fun <T : BasicElement> fixName(name: String?, src: Family<T>): String? {
    return (findObject(name, src) as DasNamed?)?.name ?: name
  }

  private fun <T : BasicElement> findObject(name: String?, src: Family<T>): T? {
    if (name == null) return null
    // A null name matches nothing; otherwise the first object whose name equals it ignoring case
    // is returned.
    return src.firstOrNull { name.equals((it as DasNamed).name, true) }
  }

  /**
   * Returns the names of the direct reference-expression children, or null when the element is
   * null or has no such children.
   */
  private fun getColumns(el: PsiElement?): List<String>? {
    return PsiTreeUtil.getChildrenOfType(el, SqlReferenceExpression::class.java)?.map { it.getName() }
  }

  private fun IElementType.toEvent(): TrigEvent? = when (this) {
    SqliteTypes.SQLITE_INSERT -> TrigEvent.INSERT
    SqliteTypes.SQLITE_UPDATE -> TrigEvent.UPDATE
    SqliteTypes.SQLITE_DELETE -> TrigEvent.DELETE
    else -> null
  }

  private fun IElementType.toTurn(): TrigTurn? = when (this) {
    SqliteTypes.SQLITE_BEFORE -> TrigTurn.BEFORE_ROW
    SqliteTypes.SQLITE_AFTER -> TrigTurn.AFTER_ROW
    SqliteTypes.SQLITE_INSTEAD -> TrigTurn.INSTEAD_OF
    else -> null
  }

  /**
   * Moves forward over whitespace and comment siblings and returns the first significant element;
   * null stays null.
   */
  private fun PsiElement?.skipUnsignificant(): PsiElement? {
    var tmp : PsiElement? = this
    while (tmp is PsiWhiteSpace || tmp is PsiComment) tmp = tmp.nextSibling
    return tmp
  }

  /**
   * The algorithm is the last leaf of the ON CONFLICT clause, compared case-insensitively with the
   * enum names; unknown text gives null.
   */
  private fun PsiElement?.getConflictResolution(): SqliteOnConflictAlgorithm? {
    val onConflict = findChild(this, SqliteTypes.SQLITE_CONFLICT_CLAUSE) ?: return null
    val text = PsiTreeUtil.getDeepestLast(onConflict).getText()
    val algo = SqliteOnConflictAlgorithm.values().firstOrNull { it.toString().equals(text, true) }
    // ABORT is SQLite's default conflict algorithm, so it is stored as null, the same as having no
    // clause.
    if (algo === SqliteOnConflictAlgorithm.ABORT) return null
    return algo
  }
}
