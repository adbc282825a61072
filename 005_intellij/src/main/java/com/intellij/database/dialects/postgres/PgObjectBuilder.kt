/*
 * Fills PostgreSQL model elements (tables, columns, routines, roles, aggregates, access methods,
 * materialized views, triggers and indexes) from a source object, adding the Postgres-only
 * properties on top of what the shared Postgres/Greenplum base builder sets. `build` picks a
 * private helper by model type; most helpers first let the base class fill the common part. Each
 * helper then takes values either from a model object of the same kind, which is the source itself
 * or the element recovered from a stub-backed PSI element's green stub, or by walking the parsed
 * statement's children sibling by sibling. When `context.isIntrospector` is set, the trigger
 * helper skips the base call and some trigger fields, so results differ between introspection and
 * editor-side building.
 */
package com.intellij.database.dialects.postgres

import com.intellij.database.dialects.base.findChild
import com.intellij.database.dialects.postgres.model.PgAccessMethod
import com.intellij.database.dialects.postgres.model.PgAggregate
import com.intellij.database.dialects.postgres.model.PgIndex
import com.intellij.database.dialects.postgres.model.PgLocalTable
import com.intellij.database.dialects.postgres.model.PgLocalTableColumn
import com.intellij.database.dialects.postgres.model.PgMatView
import com.intellij.database.dialects.postgres.model.PgRole
import com.intellij.database.dialects.postgres.model.PgRoutine
import com.intellij.database.dialects.postgres.model.PgSequence
import com.intellij.database.dialects.postgres.model.PgTrigger
import com.intellij.database.dialects.postgres.model.properties.PgIdentityKind
import com.intellij.database.dialects.postgres.model.properties.PgRoutineConcurrencyKind
import com.intellij.database.dialects.postgresgreenplumbase.PgGPlumBaseObjectBuilder
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseAggregate
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseIndex
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRole
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseRoutine
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTable
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTrigger
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAccessMethodType
import com.intellij.database.model.DasColumn
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.model.properties.references.BasicInlineObjectReference
import com.intellij.database.util.DasUtil
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType
import com.intellij.sql.unwrapKeywordId
import com.intellij.sql.dialects.postgres.PgElementTypes
import com.intellij.sql.dialects.postgres.PgTypes.PG_ALWAYS
import com.intellij.sql.dialects.postgres.PgTypes.PG_BY
import com.intellij.sql.dialects.postgres.PgTypes.PG_BYPASSRLS
import com.intellij.sql.dialects.postgres.PgTypes.PG_COMBINEFUNC
import com.intellij.sql.dialects.postgres.PgTypes.PG_DEFAULT
import com.intellij.sql.dialects.postgres.PgTypes.PG_DESERIALFUNC
import com.intellij.sql.dialects.postgres.PgTypes.PG_FINALFUNC_EXTRA
import com.intellij.sql.dialects.postgres.PgTypes.PG_FOR
import com.intellij.sql.dialects.postgres.PgTypes.PG_GENERATED
import com.intellij.sql.dialects.postgres.PgTypes.PG_HANDLER
import com.intellij.sql.dialects.postgres.PgTypes.PG_IDENTITY
import com.intellij.sql.dialects.postgres.PgTypes.PG_INDEX
import com.intellij.sql.dialects.postgres.PgTypes.PG_MFINALFUNC
import com.intellij.sql.dialects.postgres.PgTypes.PG_MFINALFUNC_EXTRA
import com.intellij.sql.dialects.postgres.PgTypes.PG_MINITCOND
import com.intellij.sql.dialects.postgres.PgTypes.PG_MINVFUNC
import com.intellij.sql.dialects.postgres.PgTypes.PG_MSFUNC
import com.intellij.sql.dialects.postgres.PgTypes.PG_MSSPACE
import com.intellij.sql.dialects.postgres.PgTypes.PG_MSTYPE
import com.intellij.sql.dialects.postgres.PgTypes.PG_NOT
import com.intellij.sql.dialects.postgres.PgTypes.PG_NULLS
import com.intellij.sql.dialects.postgres.PgTypes.PG_OF
import com.intellij.sql.dialects.postgres.PgTypes.PG_PARALLEL
import com.intellij.sql.dialects.postgres.PgTypes.PG_PARTITION
import com.intellij.sql.dialects.postgres.PgTypes.PG_REFERENCING
import com.intellij.sql.dialects.postgres.PgTypes.PG_REFERENCING_CLAUSE
import com.intellij.sql.dialects.postgres.PgTypes.PG_REPLICATION
import com.intellij.sql.dialects.postgres.PgTypes.PG_RESTRICTED
import com.intellij.sql.dialects.postgres.PgTypes.PG_ROWS
import com.intellij.sql.dialects.postgres.PgTypes.PG_SAFE
import com.intellij.sql.dialects.postgres.PgTypes.PG_SECURITY
import com.intellij.sql.dialects.postgres.PgTypes.PG_SERIALFUNC
import com.intellij.sql.dialects.postgres.PgTypes.PG_SET
import com.intellij.sql.dialects.postgres.PgTypes.PG_SET_ASSIGNMENT
import com.intellij.sql.dialects.postgres.PgTypes.PG_SSPACE
import com.intellij.sql.dialects.postgres.PgTypes.PG_TABLE
import com.intellij.sql.dialects.postgres.PgTypes.PG_TABLE_PARTITION_OF_CLAUSE
import com.intellij.sql.dialects.postgres.PgTypes.PG_UNSAFE
import com.intellij.sql.dialects.postgres.PgTypes.PG_UPDATE
import com.intellij.sql.dialects.postgres.PgTypes.PG_WHEN
import com.intellij.sql.dialects.postgres.PgTypes.PG_WHEN_CLAUSE
import com.intellij.sql.dialects.postgres.PgTypes.PG_WINDOW
import com.intellij.sql.dialects.postgres.psi.PgCreateAggregateStatementImpl
import com.intellij.sql.dialects.postgres.psi.PgCreateTriggerStatementImpl
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_GENERIC_SETTINGS_CLAUSE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_EVENT_CLAUSE
import com.intellij.sql.psi.SqlCreateIndexStatement
import com.intellij.sql.psi.SqlCreateProcedureStatement
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.psi.stubs.SqlDefinitionStub
import com.intellij.sql.psi.stubs.SqlStubbedElement
import com.intellij.util.containers.JBIterable
import com.intellij.util.text.nullize
import java.math.BigInteger

class PgObjectBuilder : PgGPlumBaseObjectBuilder() {
  override fun getLazyCodeBlock(): IElementType? {
    return PgElementTypes.Misc.PG_LAZY_CODE_BLOCK
  }

  /**
   * Dispatches on the runtime type of the target element; the first matching branch wins, and any
   * type not listed here is handled entirely by the base class.
   */
  override fun build(obj: BasicModElement, source: DasObject, context: SqlObjectBuilder.Context) {
    when (obj) {
      is PgLocalTable -> buildLocalTable(obj, source, context)
      is PgLocalTableColumn -> buildColumn(obj, source, context)
      is PgRoutine -> buildRoutine(obj, source, context)
      is PgRole -> buildRole(obj, source, context)
      is PgAggregate -> buildAggregate(obj, source, context)
      is PgAccessMethod -> buildAccessMethod(obj, source, context)
      is PgMatView -> buildMatView(obj, source, context)
      is PgTrigger -> buildTrigger(obj, source, context)
      is PgIndex -> buildIndex(obj, source, context)
      else -> super.build(obj, source, context)
    }
  }

  /**
   * The base table properties are built first; afterwards only the partition key and partition
   * bound text are set, either copied from a matching table model or cut out of the statement
   * text.
   */
  private fun buildLocalTable(obj: PgLocalTable, source: DasObject, context: SqlObjectBuilder.Context) {
    buildTable(obj as PgGPlumBaseTable, source, context)
    val stubbed = when(source){
      is PgLocalTable -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgLocalTable
      else -> null
    }
    if (stubbed != null) {
      obj.partitionKey = stubbed.partitionKey
      obj.partitionExpression = stubbed.partitionExpression
    }
    else {
      var partitionKey: String? = null
      var partitionExpression: String? = null
      // Walks the top-level children of the statement in order; when the source is not a PSI
      // element the sequence is empty and both partition values end up null. If a clause repeats,
      // the last one wins.
      generateSequence((source as? PsiElement)?.firstChild) { it.nextSibling }.forEach {sibling ->
        when {
          (sibling.elementType == SqlCompositeElementTypes.SQL_CLAUSE) && (sibling.firstChild.elementType == PG_PARTITION) -> {
            // The key is the clause text after the BY keyword, trimmed. For the clause "PARTITION
            // BY RANGE (created)", BY ends 12 characters into the clause, so the substring is "
            // RANGE (created)" and the key becomes "RANGE (created)". Without BY the key stays
            // null.
            partitionKey = sibling.findChild(PG_BY)?.let {
              sibling.text.substring(it.textRange.endOffset - sibling.textRange.startOffset, sibling.textLength).trim()
            }
          }
          sibling.elementType == PG_TABLE_PARTITION_OF_CLAUSE -> {
            // Unlike the key, this substring starts at the FOR keyword itself, so the stored bound
            // keeps it: "PARTITION OF parent FOR VALUES IN (1)" yields "FOR VALUES IN (1)". A
            // PARTITION OF clause without FOR leaves the value null.
            partitionExpression = sibling.findChild(PG_FOR)?.let {
              sibling.text.substring(it.textRange.startOffset - sibling.textRange.startOffset, sibling.textLength).trim()
            }
          }
        }
      }
      obj.partitionKey = partitionKey
      obj.partitionExpression = partitionExpression
    }
  }

  /**
   * Sets identity kind, the owning sequence reference and the NOT NULL flag of a table column,
   * creating a new sequence model object for identity columns that have none yet.
   */
  private fun buildColumn(obj: PgLocalTableColumn, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)
    val stubbed = when(source) {
      is PgLocalTableColumn -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgLocalTableColumn
      else -> null
    }
    if (stubbed != null) {
      obj.identityKind = stubbed.identityKind
      obj.sequenceRef = stubbed.sequenceRef
      obj.isNotNull = stubbed.isNotNull
    }
    else {
      var wasNotNull = obj.isNotNull
      var identityKind: PgIdentityKind? = null
      var identity = false;
      var seqIdentity: SequenceIdentity? = null;
      // Only clause children of the column definition are searched, and inside each clause only a
      // GENERATED keyword starts identity parsing.
      generateSequence((source as? SqlColumnDefinition)?.firstChild) { it.nextSibling }.forEach {sibling ->
        when (sibling) {
          is SqlClause -> {
            generateSequence(sibling.firstChild) { it.nextSibling }.forEach { clauseElement ->
              when (clauseElement.elementType) {
                PG_GENERATED -> {
                  // ALWAYS gives ALWAYS; BY followed by DEFAULT gives BY_DEFAULT. The kind is
                  // recorded as soon as one of these is found, and if neither follows GENERATED,
                  // the labeled return skips just this clause element and the scan goes on.
                  val genType =
                    clauseElement.findSibling(PG_ALWAYS)?.also { identityKind = PgIdentityKind.ALWAYS } ?: clauseElement.findSibling(PG_BY)
                      ?.findSibling(PG_DEFAULT)?.also { identityKind = PgIdentityKind.BY_DEFAULT }
                      ?: return@forEach
                  // The column counts as an identity column only when IDENTITY follows the ALWAYS
                  // or DEFAULT keyword, so identityKind can be set while identity stays false.
                  identity = genType.findSibling(PG_IDENTITY) != null
                  // The whole enclosing clause is handed over, so any sequence options written
                  // inside it are parsed together.
                  seqIdentity = buildSequenceIdentity(sibling)
                }
              }
            }
          }
        }
      }
      obj.identityKind = identityKind
      // A sequence is synthesized only for identity columns that have no sequence reference yet,
      // so a reference already on the element is never replaced.
      if (identity && obj.sequenceRef == null) {
        // The first declared target of the SEQUENCE_REF reference must be the sequence model
        // class; newDataObject then gives a fresh sequence element to fill.
        val sequence = obj.getMetaObject().getReference(PgLocalTableColumn.SEQUENCE_REF)?.referenceDesc?.targets?.getOrNull(0)
          ?.tryCast(PgSequence::class.java)?.newDataObject()
        if (sequence != null) {
          val dasColumn = source as? DasColumn
          // The name comes from defaultSequenceName when the source is a DasColumn, otherwise from
          // the element name plus "_seq", e.g. column "id" gives "id_seq".
          val s = dasColumn?.let { defaultSequenceName(it) } ?: obj.name + "_seq"
          sequence.name = s
          sequence.storedType = extractType(source)
          // Parsed options supply min, increment and max; without parsed options the identity uses
          // 1 for min and increment and null for the rest. The start value falls back to 1 the
          // same way.
          sequence.sequenceIdentity = seqIdentity?.let { SequenceIdentity.of(it.min, null, it.increment, it.max) } ?: SequenceIdentity.of(1L, null, 1L, null)
          sequence.startValue = seqIdentity?.next ?: BigInteger.ONE
        }
        obj.sequenceRef = BasicInlineObjectReference.create(sequence)
      }
      // An identity column forces NOT NULL; otherwise the flag set earlier by buildBasicElement is
      // kept.
      obj.isNotNull = identity || wasNotNull
    }
  }

  /**
   * Outside introspection the base trigger builder runs first; the Postgres-specific fields below
   * are filled in both modes.
   */
  private fun buildTrigger(obj: PgTrigger, source: DasObject, context: SqlObjectBuilder.Context) {
    if (!context.isIntrospector) {
      super.buildTrigger(obj as PgGPlumBaseTrigger, source, context)
    }

    val stubbed = when (source) {
      is PgTrigger -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgTrigger
      else -> null
    }
    if (stubbed != null) {
      obj.columnIndices = stubbed.columnIndices
      obj.condition = stubbed.condition
      obj.oldTableName = stubbed.oldTableName
      obj.newTableName = stubbed.newTableName
    }
    else {
      val columnIndices = ArrayList<Long>()
      var condition: String? = null
      var oldTableName: String? = null
      var newTableName: String? = null
      // Only a CREATE TRIGGER PSI statement is parsed; any other source leaves the condition null,
      // and outside introspection it also leaves an empty index list and null transition table
      // names.
      if (source is PgCreateTriggerStatementImpl) {
        val parent = obj.getParent()
        // The casing provider of the owning element decides how unquoted column names are matched;
        // without one, the no-casing provider is used.
        val casingProvider = BasicMixinElement.getCasingProvider(parent) ?: DasUtil.NO_CASING_PROVIDER
        generateSequence(source.firstChild) { it.nextSibling }.forEach {sibling ->
          when {
            sibling.elementType == SQL_TRIGGER_EVENT_CLAUSE -> {
              if (!context.isIntrospector) {
                (sibling.findChild(PG_UPDATE)?.findSibling(PG_OF)?.findSibling(SQL_COLUMN_SHORT_REFERENCE) as? SqlReferenceExpression)?.let { firstColumnRef ->
                  val dataSource = source.table
                  val children = dataSource?.getDasChildren(ObjectKind.COLUMN) ?: JBIterable.empty()
                  var column : SqlReferenceExpression = firstColumnRef
                  while (true) {
                    val matcher = DbSqlUtilCore.byName<DasObject>(column.getName(), DbSqlUtilCore.isQuoted(column), null, casingProvider)
                    // 1-based position of the column in the table, 0 when it is not found
                    val index = children.indexOfFirst { matcher.value(it) }.toLong() + 1
                    if (index != 0L) {
                      columnIndices.add(index)
                    }
                    val next = column.nextSibling.findSibling(SQL_COLUMN_SHORT_REFERENCE) as? SqlReferenceExpression
                    if (next != null) column = next
                    else break
                  }
                }
              }
            }
            sibling.elementType == PG_WHEN_CLAUSE -> {
              // The condition is the full text of the first expression element that follows the
              // WHEN keyword within the WHEN clause.
              sibling.findChild(PG_WHEN)?.let { whenChild -> generateSequence(whenChild) { it.nextSibling }
                .find { it is SqlExpression } }?.let { condition = it.text }
            }
            sibling.elementType == PG_REFERENCING_CLAUSE -> {
              if (!context.isIntrospector) {
                // Each transition table name is the alias of the first AS expression after
                // REFERENCING whose inner table reference is named old or new, compared ignoring
                // case; when none is found the name stays null.
                sibling.findChild(PG_REFERENCING)?.let { referencing ->
                  oldTableName = (generateSequence(referencing) { it.nextSibling }
                              .find { it is SqlAsExpression && it.isTableAsExpressionFor("old") }
                              as? SqlAsExpression)?.name
                  newTableName = (generateSequence(referencing) { it.nextSibling }
                              .find { it is SqlAsExpression && it.isTableAsExpressionFor("new")}
                             as? SqlAsExpression)?.name
                }
              }
            }
          }
        }
      }
      // The condition is assigned in both modes, while the column list and transition table names
      // are written only outside introspection, so in introspector mode the values already on the
      // element are kept.
      obj.condition = condition
      if (!context.isIntrospector) {
        obj.columnIndices = columnIndices;
        obj.oldTableName = oldTableName;
        obj.newTableName = newTableName;
      }
    }
  }

  /**
   * After the base index build, the flag is true only when a top-level child whose first token is
   * NULLS also contains NOT; "NULLS DISTINCT" or no such clause gives false.
   */
  private fun buildIndex(obj: PgIndex, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildIndex(obj as PgGPlumBaseIndex, source, context)
    val nndClause = generateSequence((source as? SqlCreateIndexStatement)?.firstChild) { it.nextSibling }
      .find { it.firstChild?.elementType == PG_NULLS }
    obj.isNullsNotDistinct = nndClause?.let { it.findChild(PG_NOT) } != null
  }
  /**
   * True only when the wrapped expression is a table reference whose name equals the given name
   * ignoring case; a missing expression gives false.
   */
  private fun SqlAsExpression.isTableAsExpressionFor(tableName: String): Boolean =
    expression?.let { it is SqlReferenceExpression && it.elementType == SQL_TABLE_REFERENCE && tableName.equals(it.getName(), true) } ?: false

  /**
   * Beyond the basic element properties, the view's sources are assigned from the query text taken
   * in its original form.
   */
  private fun buildMatView(obj: PgMatView, source: DasObject, context: SqlObjectBuilder.Context) {
    buildBasicElement(obj, source, context)
    obj.assignSources(context) { getViewQuery(source, CompositeText.Kind.ORIGINAL_TEXT) }
  }

  /**
   * No base call is made here: type and handler come either from a matching model or from a
   * scratch access method filled from the statement's clauses, and then these two values are
   * copied onto the target.
   */
  private fun buildAccessMethod(obj: PgAccessMethod, source: DasObject, context: SqlObjectBuilder.Context) {
    val build = when(source) {
      is PgAccessMethod -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgAccessMethod
      else -> null
    } ?: (obj.metaObject.newDataObject() as PgAccessMethod)
      .also { buildAccessMethod ->
        generateSequence((source as? SqlCreateStatement)?.firstChild) { it.nextSibling }.forEach { clause ->
          if(clause.elementType == SqlElementTypes.SQL_CLAUSE) {
            generateSequence(clause.firstChild) { it.nextSibling }.forEach {
              // Keyword ids are unwrapped before the identity comparison, so INDEX or TABLE are
              // recognized wherever they appear in a clause; if both occur, the later one sets the
              // type.
              val type = it.elementType?.unwrapKeywordId()
              when {
                type === PG_INDEX -> {
                  buildAccessMethod.type = PgAccessMethodType.INDEX
                }
                type === PG_TABLE -> {
                  buildAccessMethod.type = PgAccessMethodType.TABLE
                }
                type === PG_HANDLER -> {
                  buildAccessMethod.handlerRef = findFunctionReference(it)
                }
              }
            }
          }
        }
      }

    obj.type = build.type
    obj.handlerRef = build.handlerRef
  }

  /**
   * Same pattern as the access method: a scratch aggregate is filled from the generic settings
   * clause when no matching model exists, and then every Postgres-only field is copied from it.
   */
  private fun buildAggregate(obj: PgAggregate, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildAggregate(obj as PgGPlumBaseAggregate, source, context)
    val build = when(source) {
      is PgAggregate -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgAggregate
      else -> null
    } ?: (obj.metaObject.newDataObject() as PgAggregate)
      .also { buildAggregate ->
        generateSequence((source as? PgCreateAggregateStatementImpl)?.firstChild) { it.nextSibling }.forEach {
          if (it.elementType === SQL_GENERIC_SETTINGS_CLAUSE) {
            generateSequence(it.firstChild) { it.nextSibling }.forEach {
              when (it.elementType) {
                // The two *_EXTRA settings can only switch their flags on; their values otherwise
                // come from the new data object.
                PG_FINALFUNC_EXTRA -> buildAggregate.isFinalExtra = true
                PG_COMBINEFUNC -> buildAggregate.combineRef = findFunctionReference(it)
                PG_SERIALFUNC -> buildAggregate.serializationRef = findFunctionReference(it)
                PG_DESERIALFUNC -> buildAggregate.deserializationRef = findFunctionReference(it)
                PG_MSFUNC -> buildAggregate.movingTransitionRef = findFunctionReference(it)
                PG_MINVFUNC -> buildAggregate.inverseTransitionRef = findFunctionReference(it)
                PG_MSTYPE -> {
                  (generateSequence(it) { it.nextSibling }.find { it is SqlTypeElement } as? SqlTypeElement)?.dasType?.let { buildAggregate.movingStateStoredType = it }
                }
                // A missing or unparsable size gives 0 for both SSPACE and MSSPACE.
                PG_SSPACE -> buildAggregate.stateSize = findNumberInSiblings(it)?.toLong() ?: 0L
                PG_MSSPACE -> buildAggregate.movingStateSize = findNumberInSiblings(it)?.toLong() ?: 0L
                PG_MFINALFUNC -> buildAggregate.movingFinalRef = findFunctionReference(it)
                PG_MFINALFUNC_EXTRA -> buildAggregate.isMovingFinalExtra = true
                // A string literal is preferred; otherwise a number found after the keyword is
                // turned into an integer string, e.g. MINITCOND = 0 gives "0", and with neither
                // the value is null.
                PG_MINITCOND -> buildAggregate.movingInitialValue = findString(it) ?: findNumberInSiblings(it)?.toInt()?.toString()
                PG_PARALLEL -> buildAggregate.concurrencyKind = findConcurrencyKind(it)
              }
            }
          }
        }
      }

    // These copies run whether the values came from an existing aggregate model or from the
    // scratch object, so both paths end with the same set of fields written.
    obj.combineRef = build.combineRef
    obj.serializationRef = build.serializationRef
    obj.deserializationRef = build.deserializationRef
    obj.isFinalExtra = build.isFinalExtra
    obj.movingTransitionRef = build.movingTransitionRef
    obj.inverseTransitionRef = build.inverseTransitionRef
    obj.movingStateStoredType = build.movingStateStoredType
    obj.stateSize = build.stateSize
    obj.movingStateSize = build.movingStateSize
    obj.movingFinalRef = build.movingFinalRef
    obj.isMovingFinalExtra = build.isMovingFinalExtra
    obj.movingInitialValue = build.movingInitialValue
    obj.concurrencyKind = build.concurrencyKind
  }

  /**
   * Only clauses whose first token is REPLICATION or BYPASSRLS switch their flags on; any other
   * clause, or a source that is not a CREATE statement, leaves both false.
   */
  private fun buildRole(obj: PgRole, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildRole(obj as PgGPlumBaseRole, source, context)

    val stubbed = when (source) {
      is PgRole -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgRole
      else -> null
    }
    if (stubbed != null) {
      obj.isReplication = stubbed.isReplication
      obj.isBypassRls = stubbed.isBypassRls
    }
    else {
      var isReplication = false
      var isBypassRls = false
      generateSequence((source as? SqlCreateStatement)?.firstChild) { it.nextSibling }.forEach {
        when (it) {
          is SqlClause -> {
            when (it.firstChild.elementType) {
              PG_REPLICATION -> isReplication = true
              PG_BYPASSRLS -> isBypassRls = true
              else -> {}
            }
          }
          else -> {}
        }
      }
      obj.isReplication = isReplication
      obj.isBypassRls = isBypassRls
    }
  }

  /**
   * Without a matching routine model, the defaults are UNSAFE concurrency, not a window function,
   * a rows estimate of 0 and no SQL body; clauses found in the statement then override them.
   */
  private fun buildRoutine(obj: PgRoutine, source: DasObject, context: SqlObjectBuilder.Context) {
    super.buildRoutine(obj as PgGPlumBaseRoutine, source, context)

    val stubbed = when (source) {
      is PgRoutine -> source
      is SqlStubbedElement<*> -> (source.greenStub as? SqlDefinitionStub<*>)?.element as? PgRoutine
      else -> null
    }

    if (stubbed != null) {
      obj.concurrencyKind = stubbed.concurrencyKind
      obj.isWindow = stubbed.isWindow
      obj.rows = stubbed.rows
      obj.isWithSqlBody = stubbed.isWithSqlBody
    }
    else {
      val setAssignments = ArrayList<String>()
      var concurrencyKind = PgRoutineConcurrencyKind.UNSAFE
      var isWindow = false
      var rows = 0.0f
      var isWithSqlBody = false

      generateSequence((source as? SqlCreateProcedureStatement)?.firstChild) { it.nextSibling }.forEach {sibling ->
        isWithSqlBody = isWithSqlBody || sibling is SqlStatement
        when (sibling.firstChild?.elementType) {
          PG_SET -> generateSequence(sibling.firstChild) { it.nextSibling }.forEach { setClause ->
            if (setClause.elementType === PG_SET_ASSIGNMENT) setAssignments.add(setClause.text)
          }
          PG_PARALLEL -> concurrencyKind = findConcurrencyKind(sibling.firstChild)
          PG_WINDOW -> isWindow = true
          // SECURITY holds no rows estimate and leaves rows as it is.
          PG_SECURITY -> {}
          // ROWS takes the number found after the keyword; without one the estimate stays 0, which
          // the default below then treats like a missing ROWS.
          PG_ROWS -> rows = findNumberInSiblings(sibling.firstChild)?.toFloat() ?: 0.0f
        }
      }

      obj.concurrencyKind = concurrencyKind
      obj.isWindow = isWindow
      // set-returning routines without an explicit ROWS estimate default to 1000
      obj.rows = if (rows == 0.0f && obj.isReturnsSet) 1000.0f else rows
      obj.isWithSqlBody = isWithSqlBody
    }
  }

  /**
   * Prefers the text of the first embedded SQL statement, trimmed; nullize(true) turns blank text
   * into null so the base class result is used instead.
   */
  override fun getRoutineSourceText(source: SqlCreateProcedureStatement): String? {
    return generateSequence(source.firstChild) { it.nextSibling }.find { it is SqlStatement }?.text?.trim()?.nullize(true) ?: super.getRoutineSourceText(source)
  }

  /**
   * Scans the given element and each following sibling, so for "PARALLEL RESTRICTED" it returns
   * RESTRICTED. The first SAFE, RESTRICTED or UNSAFE token decides, and a null element or no such
   * token gives UNSAFE.
   */
  private fun findConcurrencyKind(element: PsiElement?): PgRoutineConcurrencyKind {
    return generateSequence(element) { it.nextSibling }
      .map {
        when (it.node.elementType) {
          PG_SAFE -> PgRoutineConcurrencyKind.SAFE
          PG_RESTRICTED -> PgRoutineConcurrencyKind.RESTRICTED
          PG_UNSAFE -> PgRoutineConcurrencyKind.UNSAFE
          else -> null
        }
      }
      .find { it != null } ?: PgRoutineConcurrencyKind.UNSAFE
  }
}
