/*
 * Fills dialect model objects for roles, routines, sequences, rules, aggregates, triggers,
 * extensions, foreign objects, types, indexes and table columns, either from an existing model
 * object or from a parsed CREATE statement. The two-argument build dispatches by object type to a
 * per-kind builder. Most builders first resolve a source object: the given model object, or the
 * element held by the source's stub, or else a fresh data object filled by walking the statement's
 * PSI children and matching their leading keyword tokens. They then copy that object's fields onto
 * the target. Serial columns get an inline sequence reference, which materializeInlineReferences
 * later turns into a real sequence. An ALTER TABLE that names a trigger only flips that trigger's
 * disabled flag and builds nothing else.
 */
package com.intellij.database.dialects.postgresgreenplumbase

import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.postgresbase.PgBaseObjectBuilder
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseAggregate
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDefType
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseExtension
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignDataWrapper
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignServer
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseIndex
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTableColumn
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseOperatorFamily
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRole
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRoutine
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRule
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseSequence
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTrigger
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseUserMapping
import com.intellij.database.dialects.postgresgreenplumbase.model.defaultCost
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAggregateKind
import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.SqlObjectBuilder.Context
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicHierarchicalObject
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.basic.BasicModTable
import com.intellij.database.model.basic.BasicModTrigger
import com.intellij.database.model.basic.BasicModTypedElement
import com.intellij.database.model.properties.BasicReference
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.model.properties.references.BasicInlineObjectReference
import com.intellij.database.model.properties.references.BasicNameReference
import com.intellij.database.script.generator.NamingServices.getNamingService
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.types.DasUnresolvedTypeReference
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.postgres.PgElementTypes.Extra.PG_ACCESS_METHOD_REFERENCE
import com.intellij.sql.dialects.postgres.PgTypes
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_CALL
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_GENERIC_SETTINGS_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_NUMERIC_LITERAL
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ON_TARGET_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_RETURNS_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_COLUMNS_LIST
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_EVENT_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_SHORT_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_TIME_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_WHERE_CLAUSE
import com.intellij.sql.psi.SqlCreateDomainStatement
import com.intellij.sql.psi.SqlCreateIndexStatement
import com.intellij.sql.psi.SqlCreateProcedureStatement
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlCreateTableStatement
import com.intellij.sql.psi.SqlCreateTriggerStatement
import com.intellij.sql.psi.SqlCreateTypeStatement
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlElementTypes
import com.intellij.sql.psi.SqlElementTypes.SQL_STRING_LITERAL
import com.intellij.sql.psi.SqlElementTypes.SQL_USER_REFERENCE
import com.intellij.sql.psi.SqlElementTypes.WHITE_SPACE
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlOrderByClause
import com.intellij.sql.psi.SqlParameterDefinition
import com.intellij.sql.psi.SqlReferenceElementType
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.psi.impl.SqlAlterTableStatementImpl
import com.intellij.sql.psi.impl.SqlCreateSequenceStatementImpl
import com.intellij.sql.psi.impl.SqlCreateStatementImpl
import com.intellij.sql.psi.stubs.SqlDefinitionStub
import com.intellij.sql.psi.stubs.SqlStubbedElement
import java.math.BigInteger

/**
 * Handles the dialect's own object kinds and passes every other kind to PgBaseObjectBuilder.
 */
abstract class PgGPlumBaseObjectBuilder : PgBaseObjectBuilder() {

  /**
   * The first matching branch wins, so a class that passes several of these type checks goes to
   * the earlier builder. The operator family builder is the only one that does not receive the
   * context.
   */
  override fun build(obj: BasicModElement, source: DasObject, context: Context) = when (obj) {
    is PgGPlumBaseRoutine -> buildRoutine(obj, source, context)
    is PgGPlumBaseSequence -> buildSequence(obj, source, context)
    is PgGPlumBaseRole -> buildRole(obj, source, context)
    is PgGPlumBaseRule -> buildRule(obj, source, context)
    is PgGPlumBaseAggregate -> buildAggregate(obj, source, context)
    is PgGPlumBaseTrigger -> buildTrigger(obj, source, context)
    is PgGPlumBaseExtension -> buildExtension(obj, source, context)
    is PgGPlumBaseForeignDataWrapper -> buildForeignDataWrapper(obj, source, context)
    is PgGPlumBaseForeignServer -> buildForeignServer(obj, source, context)
    is PgGPlumBaseForeignTable -> buildForeignTable(obj, source, context)
    is PgGPlumBaseTable -> buildTable(obj, source, context)
    is PgGPlumBaseUserMapping -> buildUserMapping(obj, source, context)
    is PgGPlumBaseDefType -> buildDefType(obj, source, context)
    is PgGPlumBaseOperatorFamily -> buildOperatorFamily(obj, source)
    is PgGPlumBaseIndex -> buildIndex(obj, source, context)
    else -> super.build(obj, source, context)
  }

  protected fun buildTable(obj: PgGPlumBaseTable, source: DasObject, context: Context) {
    // The cast selects the generic BasicModTable overload. Without it, Kotlin would resolve the
    // call to this more specific overload and recurse forever.
    buildTable(obj as BasicModTable, source, context)

    // The source is the same kind of model object, or a stubbed PSI element whose green stub
    // carries such an object. Any other source yields null, and the options are then parsed from
    // PSI.
    val src = when (source) {
                is PgGPlumBaseTable -> source
                is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseTable
                else -> null
              } as? PgGPlumBaseTable
    if (src != null) {
      obj.options = src.options
    }
    else {
      // Starts empty, so a statement without an OPTIONS clause, or a source that is not a CREATE
      // TABLE statement, stores an empty list. If several children start with OPTIONS, the last
      // one wins.
      var options: List<String> = listOf()
      (source as? SqlCreateTableStatement)?.forEachChild {
        val s = it.firstChild
        if (s?.elementType === PgTypes.PG_OPTIONS) options = findOptions(s)
      }
      obj.options = options
    }
  }

  /**
   * Runs the base routine build first, then adds the dialect attributes. Without a model or stub
   * source, those attributes are parsed from the CREATE statement into a new data object that
   * starts from the metaObject's defaults.
   */
  protected fun buildRoutine(obj: PgGPlumBaseRoutine, source: DasObject, context: Context) {
    super.buildRoutine(obj, source, context)
    val src = when (source) {
                is PgGPlumBaseRoutine -> source
                is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseRoutine
                else -> null
              } ?: (obj.metaObject.newDataObject() as PgGPlumBaseRoutine).also { built ->
                val configurationParameters = mutableListOf<String>()
                (source as? SqlCreateProcedureStatement)?.forEachChild {
                  // Only the first token of each child is inspected. A clause is recognised solely
                  // by its leading keyword.
                  val s = it.firstChild
                  val type = s?.elementType
                  when (type) {
                    PgTypes.PG_SET -> {
                      // Walks from the SET token through all following siblings, so every SET
                      // assignment in the clause adds its own text to the list.
                      var sib: PsiElement? = s
                      while (sib != null) {
                        if (sib.elementType === PgTypes.PG_SET_ASSIGNMENT) configurationParameters.add(sib.text)
                        sib = sib.nextSibling
                      }
                    }
                    // A clause beginning with NOT is taken as NOT LEAKPROOF. A bare LEAKPROOF sets
                    // true on the next line.
                    PgTypes.PG_NOT -> built.isLeakproof = false
                    PgTypes.PG_LEAKPROOF -> built.isLeakproof = true
                    PgTypes.PG_STRICT -> built.isStrict = true
                    // Both SECURITY ... and EXTERNAL SECURITY ... forms reach this line. The flag
                    // becomes true only when a DEFINER token follows among the siblings, so
                    // SECURITY INVOKER gives false.
                    PgTypes.PG_SECURITY, PgTypes.PG_EXTERNAL -> built.setSecurityDefiner(findSibling(s, PgTypes.PG_DEFINER) != null)
                    // The language name is taken from the last child of the LANGUAGE clause.
                    PgTypes.PG_LANGUAGE -> built.languageRef = it.lastChild?.extractNameRef()
                    // A COST clause without a readable number falls back to the routine's
                    // defaultCost.
                    PgTypes.PG_COST -> built.cost = findNumberInSiblings(s)?.toFloat() ?: built.defaultCost()
                  }
                }
                // Assigned even when nothing matched, so the target gets an empty list rather than
                // the data object's initial value.
                built.configurationParameters = configurationParameters
              }

    // Both paths meet here. Whether src came from the model, a stub or the parse, the same six
    // fields are copied onto obj.
    obj.configurationParameters = src.configurationParameters
    obj.isLeakproof = src.isLeakproof
    obj.isStrict = src.isStrict
    obj.isSecurityDefiner = src.isSecurityDefiner
    obj.languageRef = src.languageRef
    obj.cost = src.cost
  }

  private fun buildSequence(obj: PgGPlumBaseSequence, source: DasObject, context: Context) {
    // Basic element data is built first. The sequence-specific fields then come from src.
    buildBasicElement(obj, source, context)
    val src = when (source) {
                is PgGPlumBaseSequence -> source
                is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseSequence
                else -> null
              } ?: (obj.metaObject.newDataObject() as PgGPlumBaseSequence).also { built ->
                built.sequenceIdentity = buildSequenceIdentity(source as? SqlCreateSequenceStatementImpl)
                (source as? SqlCreateSequenceStatementImpl)?.forEachChild {
                  // Only SqlClause children carry options. Any other child, and any clause without
                  // a first child, is skipped.
                  if (it !is SqlClause) return@forEachChild
                  val st = it.firstChild?.elementType ?: return@forEachChild
                  when (st) {
                    PgTypes.PG_CYCLE -> built.isCycled = true
                    // A CACHE clause whose number is missing or not a Long stores 1.
                    PgTypes.PG_CACHE -> built.cacheSize = findNumber(it)?.toLong() ?: 1
                    // The type is the first SqlTypeElement among the AS clause's children. If none
                    // is found, UNKNOWN is stored.
                    PgTypes.PG_AS -> built.storedType = generateSequence(it.firstChild) { it.nextSibling }.find { it is SqlTypeElement }?.let { it as SqlTypeElement }?.dasType ?: DasTypeSystemBase.UNKNOWN
                  }
                }
                // The parsed start value moves into startValue, and the identity is rebuilt with a
                // null next value. For example, START 5 INCREMENT 2 gives startValue 5 and an
                // identity of (min, null, 2, max).
                built.startValue = built.sequenceIdentity.next
                built.sequenceIdentity = SequenceIdentity.of(built.sequenceIdentity.min, null, built.sequenceIdentity.increment, built.sequenceIdentity.max)
              }
    obj.startValue = src.startValue
    obj.sequenceIdentity = src.sequenceIdentity
    obj.isCycled = src.isCycled
    obj.cacheSize = src.cacheSize
    obj.storedType = src.dasType
  }

  private fun buildDefType(obj: PgGPlumBaseDefType, source: DasObject, context: Context) {
    // With the stub builder only the basic element is built, and subKind, definition and labels
    // are left untouched.
    buildBasicElement(obj, source, context)
    if (context.isStubBuilder) return
    var subKind: PgDataTypeSubKind = PgDataTypeSubKind.UNKNOWN
    var definition: String? = null
    var labels: List<String>? = null
    when (source) {
      is SqlCreateTypeStatement -> {
        val elem = source.aliasedTypeElement
        val dt = elem?.dasType?.toDataType()
        // An enum's values arrive quoted with doubled quotes. The replace and unquote steps turn
        // the literal 'it''s' into it's.
        if ("enum".equals(dt?.typeName, ignoreCase = true)) {
          labels = dt!!.enumValues?.map {
            StringUtil.unquoteString(
              it.replace("''", "'"))
          }
          subKind = PgDataTypeSubKind.ENUM
        }
        else if (elem != null) {
          definition = elem.text
          subKind = PgDataTypeSubKind.DOMAIN
        }
        else {
          // Without an aliased type, the statement is PSEUDO if it declares no attributes and
          // COMPOSITE otherwise.
          subKind = if (source.getDasChildren(ObjectKind.OBJECT_ATTRIBUTE).isEmpty())
            PgDataTypeSubKind.PSEUDO
          else
            PgDataTypeSubKind.COMPOSITE
        }
      }
      is SqlCreateDomainStatement -> {
        // Any other source kind leaves subKind UNKNOWN, definition null and labels empty.
        definition = source.typeElement?.text
        subKind = PgDataTypeSubKind.DOMAIN
      }
    }

    obj.subKind = subKind
    obj.definition = definition
    // Only enums have labels, so every other sub-kind stores an empty list instead of null.
    obj.labels = labels ?: listOf()
  }

  /**
   * Reads MINVALUE, MAXVALUE, START and INCREMENT from the clauses' numeric literals. A missing or
   * null source leaves all four null. Missing bounds are then defaulted by the sequence direction,
   * which is derived from the increment. The increment itself stays null when absent.
   */
  protected fun buildSequenceIdentity(source: PsiElement?): SequenceIdentity {
    var minVal: BigInteger? = null
    var maxVal: BigInteger? = null
    var nextVal: BigInteger? = null
    var incVal: BigInteger? = null
    source?.forEachChild {
      if (it !is SqlClause) return@forEachChild
      when (it.firstChild?.elementType) {
        PgTypes.PG_MINVALUE -> minVal =  findBigNumber(it)
        PgTypes.PG_MAXVALUE -> maxVal = findBigNumber(it)
        PgTypes.PG_START -> nextVal = findBigNumber(it)
        PgTypes.PG_INCREMENT -> incVal = findBigNumber(it)
      }
    }

    // The order matters: the start default needs both bounds, so the min and max defaults must be
    // filled before it.
    val isAsc = isAscSeq(incVal)
    if (minVal == null) minVal = seqMinimumDefault(isAsc)
    if (maxVal == null) maxVal = seqMaximumDefault(isAsc)
    if (nextVal == null) nextVal = seqStartDefault(isAsc, minVal!!, maxVal!!)
    return SequenceIdentity.of(minVal, nextVal, incVal, maxVal)
  }

  /**
   * The number goes through Long, so a literal outside the Long range is read as absent and gets
   * the default value.
   */
  private fun findBigNumber(source: PsiElement?) = findNumber(source)?.let { BigInteger.valueOf(it) }

  /**
   * Uses the first numeric literal child. Text that is not an integer, such as 1.5, gives null.
   */
  protected fun findNumber(source: PsiElement?) =
    findChild(source, SQL_NUMERIC_LITERAL)?.text?.toLongOrNull()

  protected fun buildRole(obj: PgGPlumBaseRole, source: DasObject, context: Context) {
    // Role flags come from the clauses' leading keywords. A flag whose keyword is missing keeps
    // the data object's default value.
    val src = when (source) {
                is PgGPlumBaseRole -> source
                is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseRole
                else -> null
              } ?: (obj.metaObject.newDataObject() as PgGPlumBaseRole).also { built ->
                (source as? SqlCreateStatement)?.forEachChild {
                  if (it !is SqlClause) return@forEachChild
                  val c = it.firstChild
                  when (c.elementType) {
                    PgTypes.PG_SUPERUSER -> built.isSuperRole = true
                    PgTypes.PG_NOINHERIT -> built.isInherit = false
                    PgTypes.PG_CREATEROLE -> built.isCreateRole = true
                    PgTypes.PG_CREATEDB -> built.isCreateDb = true
                    PgTypes.PG_LOGIN -> built.isCanLogin = true
                    PgTypes.PG_NOLOGIN -> built.isCanLogin = false
                    // CONNECTION LIMIT takes the number after the LIMIT token. If none is found,
                    // -1 is stored.
                    PgTypes.PG_CONNECTION -> built.connectionLimit = findNumberInSiblings(findSibling(c, PgTypes.PG_LIMIT))?.toLong() ?: -1
                    // VALID UNTIL stores the string literal that follows the UNTIL token.
                    PgTypes.PG_VALID -> built.validUntil = findString(findSibling(c, PgTypes.PG_UNTIL))
                  }
                }
              }
    obj.isSuperRole = src.isSuperRole
    obj.isInherit = src.isInherit
    obj.isCreateRole = src.isCreateRole
    obj.isCreateDb = src.isCreateDb
    obj.isCanLogin = src.isCanLogin
    obj.connectionLimit = src.connectionLimit
    obj.validUntil = src.validUntil
  }

  private fun buildRule(obj: PgGPlumBaseRule, source: DasObject, context: Context) {
    // The rule's data is copied from src when there is one, or otherwise parsed from the CREATE
    // RULE statement's clauses.
    buildBasicElement(obj, source, context)
    val src = when (source) {
                is PgGPlumBaseRule -> source
                is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseRule
                else -> null
              }
    if (src != null) {
      obj.turn = src.turn
      obj.events = src.events
      obj.condition = src.condition
    }
    else {
      var turn: TrigTurn? = null
      var event: TrigEvent? = null
      var condition: String? = null
      (source as? SqlCreateStatement)?.forEachChild {
        when (it.elementType) {
          SQL_TRIGGER_TIME_CLAUSE -> {
            // INSTEAD and ALSO are the only recognised turns. Anything else leaves turn null,
            // which becomes ALSO when it is assigned below.
            turn = when (it.firstChild?.elementType) {
              PgTypes.PG_INSTEAD -> TrigTurn.INSTEAD_OF
              PgTypes.PG_ALSO -> TrigTurn.ALSO
              else -> null
            }
          }
          SQL_TRIGGER_EVENT_CLAUSE -> {
            // The event is read from the last token of the event clause, for example ON UPDATE
            // gives UPDATE.
            event = when (it.lastChild?.elementType) {
              PgTypes.PG_SELECT -> TrigEvent.SELECT
              PgTypes.PG_DELETE -> TrigEvent.DELETE
              PgTypes.PG_UPDATE -> TrigEvent.UPDATE
              PgTypes.PG_INSERT -> TrigEvent.INSERT
              else -> null
            }
          }
          SQL_WHERE_CLAUSE -> {
            // The condition is the text of the first SqlExpression inside the WHERE clause. A rule
            // without WHERE keeps null.
            condition = generateSequence(it.firstChild) { it.nextSibling }.find { it is SqlExpression }?.let { it as SqlExpression }?.text
          }
        }
      }
      obj.apply {
        this.turn = turn ?: TrigTurn.ALSO
        // The parse yields at most one event, so the set holds either that event or nothing.
        this.events = event?.let { setOf(it) } ?: setOf()
        this.condition = condition
      }
    }

    // Runs on both paths. Source text is attached only when the source is a CREATE statement;
    // otherwise the lambda returns null.
    obj.assignSources(context) {
      val text = (source as? SqlCreateStatement)?.text
      if (text != null) text.asComposite() else null
    }
  }

  protected fun buildAggregate(obj: PgGPlumBaseAggregate, source: DasObject, context: Context) {
    // With no model or stub source, the aggregate is parsed from the PSI children of any
    // PsiElement source.
    val src = when (source) {
                is PgGPlumBaseAggregate -> source
                is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseAggregate
                else -> null
              } ?: (obj.metaObject.newDataObject() as PgGPlumBaseAggregate).also { built ->
                (source as? PsiElement)?.forEachChild {
                  when (it.elementType) {
                    SqlElementTypes.SQL_PARAMETER_LIST -> {
                      // Counts the parameter definitions that come before ORDER BY. For (a int, b
                      // int ORDER BY c int), the filtered list is param, param, order-by, param,
                      // so the index is 2 and directArgs becomes 2.
                      val index = it.children.asSequence().filter { it is SqlParameterDefinition || it is SqlOrderByClause }.indexOfFirst { it is SqlOrderByClause }
                      // An index of -1 (no ORDER BY) or 0 (ORDER BY first) leaves directArgs at
                      // its default.
                      if (index > 0) built.directArgs = index
                    }
                    SQL_GENERIC_SETTINGS_CLAUSE -> {
                      it.forEachChild {
                        when (it.elementType) {
                          PgTypes.PG_SFUNC -> built.transitionRef = findFunctionReference(it)
                          // INITCOND prefers a string literal. A bare number is stored as its Int
                          // text, so 0 becomes "0".
                          PgTypes.PG_INITCOND -> built.initialValue = findString(it) ?: findNumberInSiblings(it)?.toInt()?.toString()
                          PgTypes.PG_SORTOP -> built.sortOperatorRef = findReference(it, SqlElementTypes.SQL_OPERATOR_REFERENCE)
                          // A HYPOTHETICAL setting marks the aggregate as a hypothetical-set kind.
                          PgTypes.PG_HYPOTHETICAL -> built.aggregateKind = PgAggregateKind.HYPO_SET
                        }
                      }
                    }
                    SQL_RETURNS_CLAUSE -> {
                      it.forEachChild {
                        when (it.elementType) {
                          // The transition type is the first SqlTypeElement after the STYPE token.
                          // It is assigned only when that element has a dasType.
                          PgTypes.PG_STYPE -> generateSequence(it) { it.nextSibling }.find { it is SqlTypeElement }?.let { it as SqlTypeElement }?.dasType?.let { built.transitionStoredType = it }
                          // The final function is the callee reference of the function call that
                          // follows FINALFUNC.
                          PgTypes.PG_FINALFUNC -> findSibling(it, SQL_FUNCTION_CALL)?.let { f ->
                            built.finalRef = ((f as? SqlFunctionCallExpression)?.callableExpression as? SqlReferenceExpression)?.asBasic()
                          }
                        }
                      }
                    }
                  }
                }
              }

    obj.transitionRef = src.transitionRef
    obj.transitionStoredType = src.transitionStoredType
    obj.finalRef = src.finalRef
    obj.initialValue = src.initialValue
    obj.sortOperatorRef = src.sortOperatorRef
    obj.aggregateKind = src.aggregateKind
    obj.directArgs = src.directArgs
  }

  /**
   * Looks for a function reference among the siblings of the given keyword token.
   */
  protected fun findFunctionReference(source: PsiElement): BasicReference? = findReference(source, SqlElementTypes.SQL_FUNCTION_REFERENCE)

  /**
   * Returns null when the found sibling is missing or is not a reference expression.
   */
  private fun findReference(source: PsiElement, type: SqlReferenceElementType<*>): BasicReference? =
    (findSibling(source, type) as? SqlReferenceExpression)?.asBasic()

  protected fun buildTrigger(obj: PgGPlumBaseTrigger, source: DasObject, context: Context) {
    // The cast routes the call to the generic trigger build instead of this overload.
    buildTrigger(obj as BasicModTrigger, source, context)
    val expression = (source as? SqlCreateTriggerStatement)?.let {
      it.triggerProcedure as? SqlFunctionCallExpression
    }
    // Only the called function's bare name is kept, as a name reference. Any argument list is
    // dropped.
    obj.callRoutineRef = expression?.nameElement?.name?.let {
      BasicNameReference.create(it)
    }
    // Every built trigger starts enabled. A later ALTER TABLE ... DISABLE TRIGGER changes this
    // through disableTrigger.
    obj.isDisabled = false
  }

  private fun buildExtension(obj: PgGPlumBaseExtension, source: DasObject, context: Context) {
    val src = when (source) {
                is PgGPlumBaseExtension -> source
                is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseExtension
                else -> null
              }
    if (src != null) {
      obj.extSchemaRef = src.extSchemaRef
      obj.version = src.version
    }
    else {
      // With no model or stub source, the version and schema are parsed from a CREATE statement's
      // children.
      var schemaName: String? = null
      var version: String? = null
      (source as? SqlCreateStatementImpl)?.forEachChild {
        when (it.elementType) {
          SQL_CLAUSE -> {
            it.forEachChild {
              // The version is the string that follows a VERSION token nested inside a generic
              // clause.
              if (it.elementType == PgTypes.PG_VERSION) {
                version = findString(it)
              }
            }
          }
          PgTypes.PG_SCHEMA -> {
            // The schema name comes from the siblings that follow the SCHEMA token.
            schemaName = findSchemaInSiblings(it)
          }
        }
      }
      obj.extSchemaRef = schemaName?.let { BasicNameReference.create(it) }
      obj.version = version
    }
    // Cleared on both paths, so no update list is ever carried over from the source.
    obj.availableUpdates = listOf()
  }

  private fun buildForeignDataWrapper(obj: PgGPlumBaseForeignDataWrapper, source: DasObject, context: Context) {
    // A foreign data wrapper's HANDLER and VALIDATOR tokens name functions. Any other child is
    // checked for a leading OPTIONS token.
    val src = when (source) {
                is PgGPlumBaseForeignDataWrapper -> source
                is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseForeignDataWrapper
                else -> null
              } ?: (obj.metaObject.newDataObject() as PgGPlumBaseForeignDataWrapper).also { built ->
                (source as? SqlCreateStatement)?.forEachChild {
                  when (it.elementType) {
                    PgTypes.PG_HANDLER -> built.handlerRef = findFunctionReference(it)
                    PgTypes.PG_VALIDATOR -> built.validatorRef = findFunctionReference(it)
                    else -> {
                      val c = it.firstChild
                      if (c.elementType === PgTypes.PG_OPTIONS) built.options = findOptions(c)
                    }
                  }
                }
              }
    obj.handlerRef = src.handlerRef
    obj.validatorRef = src.validatorRef
    obj.options = src.options
  }

  private fun buildForeignServer(obj: PgGPlumBaseForeignServer, source: DasObject, context: Context) {
    // Each clause of the foreign server statement is matched by its first token. For the FOREIGN
    // DATA WRAPPER clause, the name is taken from the clause's last child.
    val src = when (source) {
                is PgGPlumBaseForeignServer -> source
                is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseForeignServer
                else -> null
              } ?: (obj.metaObject.newDataObject() as PgGPlumBaseForeignServer).also { built ->
                (source as? SqlCreateStatement)?.forEachChild {
                  if (it !is SqlClause) return@forEachChild
                  it.firstChild?.let { first ->
                    when (first.elementType) {
                      PgTypes.PG_TYPE -> built.type = findString(first)
                      PgTypes.PG_VERSION -> built.version = findString(first)
                      PgTypes.PG_OPTIONS -> built.options = findOptions(first)
                      PgTypes.PG_FOREIGN -> built.foreignDataWrapperRef = it.lastChild.extractNameRef()
                    }
                  }
                }
              }
    obj.type = src.type
    obj.options = src.options
    obj.version = src.version
    obj.foreignDataWrapperRef = src.foreignDataWrapperRef
  }

  private fun buildForeignTable(obj: PgGPlumBaseForeignTable, source: DasObject, context: Context) {
    // The table part, including options, is built first. Only the server reference is added here.
    buildTable(obj, source, context)
    val src = when (source) {
                is PgGPlumBaseForeignTable -> source
                is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseForeignTable
                else -> null
              }
    if (src != null) {
      obj.serverRef = src.serverRef
    }
    else {
      // Scans the statement's children for the first one that starts with SERVER, and takes the
      // server name from its last child.
      obj.serverRef = generateSequence((source as? PsiElement)?.firstChild) { it.nextSibling }
        .find { it.firstChild.elementType === PgTypes.PG_SERVER }
        ?.lastChild?.let {
          it.extractNameRef()
        }
    }
  }

  private fun buildUserMapping(obj: PgGPlumBaseUserMapping, source: DasObject, context: Context) {
    // A FOR token supplies the mapped user. Every other child is checked for a leading OPTIONS
    // token.
    val src = when (source) {
                is PgGPlumBaseUserMapping -> source
                is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseUserMapping
                else -> null
              } ?: (obj.metaObject.newDataObject() as PgGPlumBaseUserMapping).also { built ->
                (source as? SqlCreateStatement)?.forEachChild {
                  if (it.elementType === PgTypes.PG_FOR) {
                    built.user = findUser(it)
                    return@forEachChild
                  }
                  val c = it.firstChild
                  if (c.elementType === PgTypes.PG_OPTIONS) built.options = findOptions(c)
                }
              }
    obj.user = src.user
    obj.options = src.options
  }

  /**
   * Only local table columns get serial handling. Every other typed element uses the base
   * implementation unchanged.
   */
  override fun buildTypedType(obj: BasicModTypedElement, source: DasObject, context: Context) {
    if (obj !is PgGPlumBaseLocalTableColumn) {
      super.buildTypedType(obj, source, context)
      return
    }

    // serial pseudo-types are stored as their integer type backed by an inline sequence
    var type = extractType(source).toDataType()
    var serial = false
    // Each serial alias maps to its integer type. For example, serial8 and bigserial give bigint,
    // while serial4 and serial give integer.
    if (type.typeName.equals("bigserial", ignoreCase = true) ||
        type.typeName.equals("serial8", ignoreCase = true)) {
      type = DataTypeFactory.of("bigint")
      serial = true
    }
    else if (type.typeName.equals("serial", ignoreCase = true)
             || type.typeName.equals("serial4", ignoreCase = true)) {
      type = DataTypeFactory.of("integer")
      serial = true
    }
    else if (type.typeName.equals("smallserial", ignoreCase = true) ||
             type.typeName.equals("serial2", ignoreCase = true)) {
      type = DataTypeFactory.of("smallint")
      serial = true
    }

    // The stored type is skipped by the stub builder, but the serial default and sequence below
    // are still set.
    if (!context.isStubBuilder) {
      obj.storedType = DasUnresolvedTypeReference.of(type)
    }

    if (serial) {
      // The sequence is named table_column_seq, so column id of table orders gives orders_id_seq.
      // When the source is not a DasColumn, the name is the column name plus _seq.
      val seqName = (source as? DasColumn)?.let { defaultSequenceName(it) } ?: (obj.name + "_seq")
      val dbms = obj.metaObject.model.dbms
      val ns = getNamingService(dbms)
      // The sequence name is written as a string literal cast to regclass, quoted by the dbms
      // naming service according to whether the column is quoted.
      obj.defaultExpression = "nextval(" + ns.catToScript(seqName, obj.kind, DbSqlUtilCore.isQuoted(obj)).sqlString + "::regclass)"
      // The inline sequence is created from the first target of the column's SEQUENCE_REF
      // reference. It starts at 1, steps by 1, has minimum 1 and no maximum, and its startValue is
      // copied from the identity's next value, which is 1.
      obj.sequenceRef = BasicInlineObjectReference.create(
        obj.metaObject.getReference(PgGPlumBaseLocalTableColumn.SEQUENCE_REF)?.referenceDesc?.targets?.getOrNull(0)?.tryCast(PgGPlumBaseSequence::class.java)?.newDataObject()?.also {
          it.name = seqName
          it.storedType = DasUnresolvedTypeReference.of(type)
          it.sequenceIdentity = SequenceIdentity.of(1L, 1L, 1L, null)
          it.startValue = it.sequenceIdentity.next
        })
    }
    else {
      // A column that is not serial clears any sequence reference left from a previous build.
      obj.sequenceRef = null
    }
  }

  override fun buildTypedNotNull(obj: BasicModTypedElement, source: DasObject, context: Context) {
    // Reads sequenceRef, so the result depends on buildTypedType having already run for this
    // column. A serial column is NOT NULL even when the source declares nothing.
    obj.isNotNull = (obj is PgGPlumBaseLocalTableColumn && obj.sequenceRef != null) || extractTypedNotNull(source)
  }

  /**
   * Joins the table name and column name as the sequence name, for example orders and id give
   * orders_id_seq.
   */
  protected fun defaultSequenceName(obj: DasColumn): String = obj.tableName + "_" + obj.name + "_seq"

  /**
   * Gives the base findOptions two lambdas. The first finds the first following sibling that is
   * not the element itself, a string literal or whitespace; the second returns its receiver
   * unchanged.
   */
  private fun findOptions(source: PsiElement?) =
    findOptions(source, { generateSequence(this) { it.nextSibling }.find { it != this && it.elementType != SQL_STRING_LITERAL && it.elementType != WHITE_SPACE } }) { this }

  private fun findUser(source: PsiElement): String? {
    // A user reference among the siblings wins. Otherwise the keywords USER, CURRENT_USER and
    // PUBLIC are returned as lowercase text, and null is returned if none appears.
    val userReference = findSibling(source, SQL_USER_REFERENCE)
    if (userReference is SqlReferenceExpression) {
      return userReference.name
    }
    else {
      generateSequence(source) { it.nextSibling }.forEach {
        when (it.node.elementType) {
          SQL_USER_REFERENCE -> {
            if (userReference is SqlReferenceExpression) {
              return userReference.name
            }
          }
          PgTypes.PG_USER -> return "user"
          PgTypes.PG_CURRENT_USER -> return "current_user"
          PgTypes.PG_PUBLIC -> return "public"
        }
      }
      return null
    }
  }

  protected open fun buildIndex(obj: PgGPlumBaseIndex, source: DasObject, context: Context) {
    // The base index build runs first. The access method reference is then copied from the model
    // or stub object, or parsed from the statement.
    super.buildIndex(obj, source, context)
    val src = when (source) {
                is PgGPlumBaseIndex -> source
                is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseIndex
                else -> null
              }
    obj.accessMethodRef = if (src != null) src.accessMethodRef else findAccessMethod(source)
  }

  private fun findAccessMethod(source: DasObject): BasicNameReference? {
    // Goes from the ON target clause to its column list, then to the first generic clause whose
    // last child is an access method reference, and returns that name.
    val clause = findChild(source as? SqlCreateIndexStatement, SQL_ON_TARGET_CLAUSE)
    val columnList = findChild(clause, SQL_TABLE_COLUMNS_LIST)
    columnList?.forEachChild {
      if (it.elementType == SQL_CLAUSE && it.lastChild.elementType == PG_ACCESS_METHOD_REFERENCE) {
        return BasicNameReference.create((it.lastChild as? SqlReferenceExpression)?.name)
      }
    }
    return null
  }

  override fun build(source: SqlElement, context: Context) {
    // An ALTER TABLE that names a trigger is handled here alone and never reaches the base build.
    if (source is SqlAlterTableStatementImpl && isAlterTrigger(source)) disableTrigger(source, context) else super.build(source, context)
  }

  private fun isAlterTrigger(source: SqlAlterTableStatementImpl) = findTriggerRef(source) != null

  /**
   * The trigger reference is looked for only inside the statement's last child, where the action
   * clause sits.
   */
  private fun findTriggerRef(source: SqlElement): SqlReferenceExpression? =
    findChild(source.lastChild, SQL_TRIGGER_SHORT_REFERENCE) as? SqlReferenceExpression

  private fun disableTrigger(source: SqlAlterTableStatementImpl, context: Context) {
    val triggerRef = findTriggerRef(source)
    // Does nothing when the reference cannot be resolved or resolves to something other than this
    // dialect's trigger.
    val trigger = resolve(context, triggerRef) as? PgGPlumBaseTrigger ?: return
    // The action is the first token of the last child. Only DISABLE and ENABLE change the flag;
    // any other action leaves it as it was.
    val action = source.lastChild.firstChild.elementType
    if (action == SqlCommonKeywords.SQL_DISABLE || action == SqlCommonKeywords.SQL_ENABLE) {
      trigger.isDisabled = SqlCommonKeywords.SQL_DISABLE == action
    }
  }

  private fun buildOperatorFamily(obj: PgGPlumBaseOperatorFamily, source: DasObject) {
    val src = when (source) {
                is PgGPlumBaseOperatorFamily -> source
                is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgGPlumBaseOperatorFamily
                else -> null
              }
    // Without a model or stub source, the access method is read from the CREATE statement's last
    // child.
    obj.accessMethodRef = if (src != null) src.accessMethodRef else findAccessMethod(source as? SqlCreateStatement)
  }

  private fun findAccessMethod(s: SqlCreateStatement?) = BasicNameReference.create((findChild(s?.lastChild, PG_ACCESS_METHOD_REFERENCE) as? SqlReferenceExpression)?.name)

  override fun materializeInlineReferences(obj: BasicHierarchicalObject) {
    // Table columns take the inline sequence path instead of the base materialization.
    when (obj) {
      is PgGPlumBaseLocalTableColumn -> materializeInlineSequenceHack(obj)
      else -> super.materializeInlineReferences(obj)
    }
  }

  private fun materializeInlineSequenceHack(col: PgGPlumBaseLocalTableColumn) {
    // Returns early unless the column holds an inline reference whose inline data is a sequence.
    if (col.sequenceRef !is BasicInlineObjectReference) return
    val seqData = col.sequenceRefInfo?.inlineData as PgGPlumBaseSequence? ?: return
    materializeInlineSequence(col, seqData)
  }

  private fun materializeInlineSequence(col: PgGPlumBaseLocalTableColumn, seqData: PgGPlumBaseSequence) {
    (col.model as BasicModModel).modify(BasicModRoot::class.java, PgGPlumBaseObjectBuilderMaterializeInlineSequenceClosure(col, seqData))
  }
}
