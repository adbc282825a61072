/*
 * Fills PostgreSQL-family model objects (operators, databases, routines, views and owners) from a
 * source that is either stub-backed or freshly parsed SQL PSI. `build` sends operators and
 * databases to their own builders and leaves the rest to the base builder, while `buildStatement`
 * pulls the OWNER TO target out of ALTER statements before delegating. Each builder first asks
 * `source.stubbed` for stored data and only walks PSI children and siblings when no stub exists.
 * `buildRoutineKind` reads the results definition, so it can only yield trigger kinds once
 * `buildRoutine` has set that definition.
 */
package com.intellij.database.dialects.postgresbase

import com.intellij.database.dialects.base.SqlObjectBuilderImpl
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner
import com.intellij.database.dialects.postgresbase.model.PgBaseOperator
import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine
import com.intellij.database.dialects.postgresbase.model.properties.PgOperatorKind
import com.intellij.database.dialects.postgresbase.model.properties.PgRoutineKind
import com.intellij.database.dialects.postgresbase.model.properties.PgVolatilityKind
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasOperator
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PsiObject
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModRoutine
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.basic.BasicModView
import com.intellij.database.model.basic.BasicObjectNode
import com.intellij.database.model.properties.CompositeText
import com.intellij.database.model.properties.references.BasicNameReference
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.util.ObjectPath
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType
import com.intellij.psi.util.siblings
import com.intellij.sql.dialects.postgres.PgElementTypes
import com.intellij.sql.dialects.postgres.PgTypes
import com.intellij.sql.psi.SqlAlterStatement
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlCreateCatalogStatement
import com.intellij.sql.psi.SqlCreateProcedureStatement
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlElementTypes
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlStringLiteralExpression
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlReferenceExpressionImpl
import com.intellij.sql.psi.impl.SqlStringLiteralExpressionImpl
import com.intellij.sql.psi.stubs.SqlNamedElementStub
import com.intellij.sql.psi.stubs.SqlNamedStubElementType
import com.intellij.sql.psi.stubs.SqlStubbedElement
import com.intellij.util.asSafely
import com.intellij.util.text.nullize

abstract class PgBaseObjectBuilder : SqlObjectBuilderImpl() {
  /**
   * Element type of the lazily parsed routine body for the concrete dialect;
   * `getRoutineSourceText` matches block children against it.
   */
  protected abstract fun getLazyCodeBlock(): IElementType?

  override fun build(obj: BasicModElement, source: DasObject, context: SqlObjectBuilder.Context) {
    // Operator is tested before database, so an object matching both types goes to
    // `buildOperator`.
    when (obj) {
      is PgBaseOperator -> buildOperator(obj, source, context)
      is PgBaseLikeDatabase -> buildDatabase(obj, source, context)
      else -> super.build(obj, source, context)
    }
  }

  override fun buildStatement(obj: BasicModElement, source: SqlElement, context: SqlObjectBuilder.Context) {
    // Owner extraction runs only for ALTER statements on owner-bearing objects, and it runs before
    // the base statement handling.
    if (obj is PgBaseObjectWithOwner && source is SqlAlterStatement) {
      retrieveOwner(obj, source)
    }
    super.buildStatement(obj, source, context)
  }

  override fun getCompactDefinition(path: ObjectPath, text: CompositeText, def: PsiObject?): TextRange? {
    return when (path.kind) {
      // RULE objects take their compact definition from the trigger body range; every other kind
      // uses the base range.
      ObjectKind.RULE -> getTriggerBodyRange(def)
      else -> super.getCompactDefinition(path, text, def)
    }
  }

  /**
   * Scans every alter instruction for OWNER TO clauses; when several are present, the last one
   * wins.
   */
  private fun retrieveOwner(obj: PgBaseObjectWithOwner, source: SqlAlterStatement) {
    var ownerName: String? = null
    var faceless = false
    for (child in SqlImplUtil.childrenIt(source)) {
      if (child.elementType == SqlElementTypes.SQL_ALTER_INSTRUCTION) {
        for (alterChild in SqlImplUtil.childrenIt(child)) {
          if (alterChild.elementType == SqlElementTypes.SQL_OWNER_TO_CLAUSE) {
            val stub = (alterChild as? SqlStubbedElement<*>)?.getStub()
            val ownerPsi = if (stub != null) {
              (stub as? SqlNamedElementStub<*>)?.getNameReference((stub.getStubType() as SqlNamedStubElementType<*, *>).targetReferenceType)
            } else {
              // Without a stub, the owner is the first user reference after TO, falling back to
              // the SESSION_USER and then the CURRENT_USER keyword.
              val to = findChild(alterChild, PgTypes.PG_TO)
              findSibling(to, SqlElementTypes.SQL_USER_REFERENCE) ?:
              findSibling(to, PgTypes.PG_SESSION_USER) ?:
              findSibling(to, PgTypes.PG_CURRENT_USER)
            }
            ownerName = ownerPsi?.extractName()
            // Faceless marks owners given by a keyword rather than a reference expression, such as
            // OWNER TO CURRENT_USER.
            faceless = ownerPsi != null && ownerPsi !is SqlReferenceExpression
          }
        }
      }
    }

    // With no OWNER TO clause, the existing owner reference is left untouched.
    if (ownerName != null) {
      obj.setOwnerRef(BasicNameReference.create(ownerName, faceless))
    }
  }

  protected fun buildDatabase(obj: PgBaseLikeDatabase, source: DasObject, context: SqlObjectBuilder.Context) {
    // Namespace data is built before the owner, which is then taken from the stub when present,
    // else from PSI.
    super.buildNamespace(obj, source, context)

    var stubbed = source.stubbed<PgBaseLikeDatabase>()
    if (stubbed != null) {
      obj.setOwnerRef(stubbed.getOwnerRef())
    } else {
      var ownerName: String? = null
      // Only CREATE CATALOG statements are scanned; the user reference after the last OWNER
      // keyword becomes the owner.
      for (child in (source as? SqlCreateCatalogStatement)?.firstChild?.siblings().orEmpty()) {
        if (child.elementType == PgTypes.PG_OWNER) {
          val el = findSibling(child, SqlElementTypes.SQL_USER_REFERENCE)
          ownerName = el?.extractName()
        }
      }

      // Unlike `retrieveOwner`, this sets the owner reference even when no name was found.
      obj.setOwnerRef(BasicNameReference.create(ownerName))
    }
  }

  override fun buildViewSource(obj: BasicModView, source: DasObject, context: SqlObjectBuilder.Context) {
    obj.assignSources(context) { super.getViewQuery(source, CompositeText.Kind.DECOMPILED_TEXT) }
  }

  override fun buildRoutine(obj: BasicModRoutine, source: DasObject, context: SqlObjectBuilder.Context) {
    // This cast throws for any routine that is not a `PgBaseRoutine`.
    obj as PgBaseRoutine
    var stubbed = source.stubbed<PgBaseRoutine>()
    if (stubbed == null) {
      // Without a stub, a fresh data object serves as scratch storage filled from PSI, so the copy
      // steps below are shared with the stub case.
      stubbed = (obj as BasicObjectNode).getMetaObject().newDataObject() as PgBaseRoutine
      for (child in (source as? SqlCreateProcedureStatement)?.firstChild?.siblings().orEmpty()) {
        // Volatility keywords are detected by the first child of each clause; the last keyword
        // found wins, and none leaves the default.
        val type = child.firstChild?.elementType
        when {
          type == PgTypes.PG_IMMUTABLE -> stubbed.setVolatilityKind(PgVolatilityKind.IMMUTABLE)
          type == PgTypes.PG_STABLE -> stubbed.setVolatilityKind(PgVolatilityKind.STABLE)
          type == PgTypes.PG_VOLATILE -> stubbed.setVolatilityKind(PgVolatilityKind.VOLATILE)
        }
      }

      stubbed.setArgumentsDefinition(getRoutineArgumentsDefinition(source as? SqlCreateProcedureStatement))
      stubbed.setResultsDefinition(getRoutineResultDefinition(source as? SqlCreateProcedureStatement))
      // For example, "SETOF integer" and "TABLE(id int)" both set returns-set, while "integer" or
      // a null definition does not.
      stubbed.setReturnsSet(stubbed.getResultsDefinition()?.let { it.contains("setof ", true) || it.startsWith("table", true) } == true)
    }
    obj.setArgumentsDefinition(stubbed.getArgumentsDefinition())
    obj.setResultsDefinition(stubbed.getResultsDefinition())
    obj.setVolatilityKind(stubbed.getVolatilityKind())
    obj.setReturnsSet(stubbed.isReturnsSet())

    // The base routine build runs only after the Postgres-specific fields are copied onto obj.
    super.buildRoutine(obj, source, context)
  }

  override fun buildRoutineKind(obj: BasicModRoutine, source: DasObject) {
    val rk = extractRoutineKind(source)
    val routine = obj as PgBaseRoutine
    val kind = when {
      // Comparisons ignore case and are false for a null definition; a trigger result outranks the
      // PROCEDURE kind.
      obj.getResultsDefinition().equals("trigger", true) -> PgRoutineKind.PG_TRIGGER
      obj.getResultsDefinition().equals("event_trigger", true) -> PgRoutineKind.PG_EVENT_TRIGGER
      rk === DasRoutine.Kind.PROCEDURE -> PgRoutineKind.PG_PROCEDURE
      else -> PgRoutineKind.PG_FUNCTION
    }
    routine.setPgRoutineKind(kind)
  }

  protected fun findSchemaInSiblings(source: PsiElement?): String? {
    // Returns null if the sibling is missing or is not a `SqlReferenceExpressionImpl`.
    return findSibling(source, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE)
      .asSafely<SqlReferenceExpressionImpl>()
      ?.getName()
  }

  protected fun findNumberInSiblings(source: PsiElement?): Float? {
    // Parses the literal text as a Float, for example "1.5" to 1.5, and returns null when the text
    // is not a valid number.
    return findSibling(source, SqlCompositeElementTypes.SQL_NUMERIC_LITERAL)
      ?.text
      ?.toFloatOrNull()
  }

  /**
   * Collects option=value strings from the parenthesized list after source; `nextElement` locates
   * each option name and `optionFormatter` rewrites its string value.
   */
  protected fun findOptions(source: PsiElement?, nextElement: PsiElement.() -> PsiElement?, optionFormatter: String.() -> String): List<String> {
    return with(mutableListOf<String>()) {
      // With no left parenthesis, the result is an empty list.
      val leftParen = findSibling(source, SqlElementTypes.SQL_LEFT_PAREN) ?: return@with this
      var current: PsiElement? = leftParen
      // The loop stops at the right parenthesis, at a null element or at an element without a
      // type.
      while (current != null && current.elementType != null && current.elementType != SqlElementTypes.SQL_RIGHT_PAREN) {
        // A missing option name or value literal ends the scan and keeps the pairs collected so
        // far.
        val option = current.nextElement() ?: return@with this
        val literal = findSibling(option.nextSibling, SqlElementTypes.SQL_STRING_LITERAL) ?: return@with this

        val literalValue = (literal as SqlStringLiteralExpressionImpl).value
        // Literals with a null value are skipped, so their option yields no entry.
        if (literalValue != null) {
          add("${option.text}=${optionFormatter(literalValue)}")
        }
        // Advances to the first non-whitespace sibling after the literal, such as a comma, from
        // which `nextElement` finds the next name.
        current = literal.siblings()
          .dropWhile { it == literal || it.elementType == SqlElementTypes.WHITE_SPACE }
          .firstOrNull()
      }
      this
    }
  }

  override fun buildRoutineSources(obj: BasicModSourceAware, source: DasObject, context: SqlObjectBuilder.Context) {
    // Only CREATE PROCEDURE statements produce source text; any other source assigns null.
    obj.assignSources(context) {
      (source as? SqlCreateProcedureStatement)?.let { getRoutineSourceText(it) }?.asComposite()
    }
  }

  private fun getRoutineArgumentsDefinition(source: SqlCreateProcedureStatement?): String? {
    // Returns null unless the parameter list begins and ends with parenthesis tokens.
    val params = findChild(source, PgTypes.PG_PARAMETER_LIST) ?: return null
    val lParen = params.firstChild
    val rParen = params.lastChild
    val type1 = lParen?.elementType
    val type2 = rParen?.elementType

    if (type1 != PgTypes.PG_LEFT_PAREN || type2 != PgTypes.PG_RIGHT_PAREN) {
      return null
    }

    // Offsets relative to params cut the text strictly between the parentheses: "(a int, b text)"
    // gives "a int, b text", and "()" gives "", which `nullize` turns into null.
    return params.text.substring(lParen.startOffsetInParent + lParen.textLength, rParen.startOffsetInParent).trim().nullize()
  }

  private fun getRoutineResultDefinition(source: SqlCreateProcedureStatement?): String? {
    // Returns null unless the clause starts with the RETURNS keyword.
    val params = findChild(source, PgTypes.PG_RETURNS_CLAUSE) ?: return null
    val returns = params.firstChild
    val type = returns?.elementType

    if (type != PgTypes.PG_RETURNS) {
      return null
    }

    // Keeps everything after RETURNS, trimmed: "RETURNS SETOF int" gives "SETOF int".
    return params.text.substring(returns.startOffsetInParent + returns.textLength).trim().nullize()
  }

  protected open fun getRoutineSourceText(source: SqlCreateProcedureStatement): String? {
    // With no lazy code block parent, the body is the value of the first string literal sibling of
    // the statement.
    val block = findChild(source, PgElementTypes.Misc.PG_LAZY_CODE_BLOCK_PARENT) ?: return source.firstChild?.siblings()
      ?.filterIsInstance<SqlStringLiteralExpression>()
      ?.firstOrNull()?.value

    // Inside the block, the first lazy code block or string literal child holds the body.
    val code = block.firstChild?.siblings()?.firstOrNull { it.elementType == getLazyCodeBlock() || it.elementType == SqlElementTypes.SQL_STRING_LITERAL }
    return when (code?.elementType) {
      // A lazy block contributes its raw text, while a string literal contributes its unquoted
      // value.
      getLazyCodeBlock() -> code?.text
      SqlElementTypes.SQL_STRING_LITERAL -> (code as SqlStringLiteralExpression).value
      else -> null
    }
  }

  private fun buildOperator(obj: PgBaseOperator, source: DasObject, context: SqlObjectBuilder.Context) {
    // Basic element data is built first, then operator details come from the stub or, without one,
    // from the operator model and PSI.
    buildBasicElement(obj, source, context)
    var stubbed = source.stubbed<PgBaseOperator>()
    if (stubbed == null) {
      val op = source as? DasOperator
      val left = op?.getArgumentTypes()?.getOrNull(0)
      // Missing first or second argument types become UNKNOWN, as in a prefix operator without a
      // left operand.
      obj.setLeftStoredType(left ?: DasTypeSystemBase.UNKNOWN)
      val right = op?.getArgumentTypes()?.getOrNull(1)
      obj.setRightStoredType(right ?: DasTypeSystemBase.UNKNOWN)
      // A missing notation is treated as INFIX and maps to BINARY.
      obj.setOperatorKind((op?.getOperatorNotation() ?: DasOperator.OperatorNotation.INFIX).getPgOperatorKind())
      // the PROCEDURE clause names the routine the operator calls
      obj.setCallRoutineRef((source as? PsiElement)?.firstChild?.siblings()
                              ?.firstOrNull { it is SqlClause && it.firstChild?.elementType == PgTypes.PG_PROCEDURE }
                              ?.let { it.firstChild?.siblings()?.filterIsInstance<SqlReferenceExpression>()?.firstOrNull() }
                              ?.let {
                                // The first reference expression in the PROCEDURE clause supplies
                                // the routine name and whether it is a plain identifier.
                                BasicNameReference.create(it.name, it.isPlainIdentifier)
                              })
    } else {
      obj.setLeftStoredType(stubbed.leftType)
      obj.setRightStoredType(stubbed.rightType)
      obj.setOperatorKind(stubbed.operatorKind)
      obj.setCallRoutineRef(stubbed.callRoutineRef)
    }

    // The result type is set only outside stub building; the stub branch copies no result type.
    if (!context.isStubBuilder) {
      val resultType = source.asSafely<DasOperator>()?.getResultType() ?: DasTypeSystemBase.UNKNOWN
      obj.setResultStoredType(resultType)
    }
  }

  private fun DasOperator.OperatorNotation.getPgOperatorKind(): PgOperatorKind {
    // Notations are compared by identity, and any other notation maps to UNKNOWN.
    return when {
      this === DasOperator.OperatorNotation.INFIX -> PgOperatorKind.BINARY
      this === DasOperator.OperatorNotation.POSTFIX -> PgOperatorKind.POSTFIX
      this === DasOperator.OperatorNotation.PREFIX -> PgOperatorKind.PREFIX
      else -> PgOperatorKind.UNKNOWN
    }
  }

}
