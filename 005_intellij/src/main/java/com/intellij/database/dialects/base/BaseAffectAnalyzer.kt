/*
 * Walks parsed SQL script elements and collects the database objects that each statement creates,
 * alters, drops or renames, returning them as Impactees. determineAffectedObjects picks a
 * Determiner based on whether the DBMS is multi-database, then feeds it every element. analyze
 * sends batch blocks back through itself and routes statements to the create, alter, drop and call
 * handlers. These handlers re-lex the statement's name text into ScriptedName parts through the
 * companion parser and pass one AffectedObjectScriptedMention to acceptObject. The concrete
 * determiners fill missing database and schema parts from the search path and keep the mentions in
 * a sorted set, so getImpactees is meaningful only after all analyze calls.
 */
package com.intellij.database.dialects.base

import com.intellij.database.Dbms
import com.intellij.database.diagnostic.DiagnosticMonitor
import com.intellij.database.dialects.SqlAffectAnalyzer
import com.intellij.database.introspection.AffectedObjectScriptedMention
import com.intellij.database.introspection.BelongingAreaKind
import com.intellij.database.introspection.Impactees
import com.intellij.database.introspection.ObjectEffectType
import com.intellij.database.introspection.ScriptedName
import com.intellij.database.model.DasDataSource
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.NamingServices
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.database.util.ObjectPath
import com.intellij.database.util.SearchPath
import com.intellij.lang.LanguageParserDefinitions
import com.intellij.lang.ParserDefinition
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.psi.SqlAlterStatement
import com.intellij.sql.psi.SqlBatchBlock
import com.intellij.sql.psi.SqlCallStatement
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCreateIndexStatement
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlCreateTriggerStatement
import com.intellij.sql.psi.SqlDbElementType
import com.intellij.sql.psi.SqlDdlStatement
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlIdentifierKeywordTokenType
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlNameElement
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.impl.SqlDropStatementImpl
import java.util.TreeSet
import com.intellij.database.dialects.base.introspector.nullize
import com.intellij.database.introspection.toScriptedName
import com.intellij.database.model.isMultiDatabase
import com.intellij.database.util.common.toStringWithUnits

open class BaseAffectAnalyzer : SqlAffectAnalyzer {

  override fun determineAffectedObjects(dataSource: DasDataSource, script: List<PsiElement>, searchPath: SearchPath?): Impactees {
    // An empty script returns at once, without creating a determiner or recording any diagnostics.
    if (script.isEmpty()) return Impactees.EMPTY

    // A new determiner is built on each call, so mentions from one script never mix into another's
    // result.
    val determiner = prepareDeterminer(dataSource.dbms, searchPath)
    script.forEach(determiner::analyze)
    val impactees = determiner.getImpactees()
    // The lambda builds the diagnostic text; embedded newlines get an extra tab so multi-line
    // parts stay indented under their heading.
    DiagnosticMonitor.record(dataSource.uniqueId) {
      """
         |Analysing script: ${describeScript(script).replace("\n", "\n\t")}
         |Determined impact: ${impactees.toString().replace("\n", "\n\t")}
      """.trimMargin()
    }

    return impactees
  }

  /**
   * Produces the statement count with its unit, followed by one tab-indented line per element
   * naming its runtime class.
   */
  private fun describeScript(script: List<PsiElement>) =
    script.size.toStringWithUnits("statement") + ":" + script.joinToString("") { "\n\t- ${it.javaClass.simpleName}" }

  /**
   * Open so a dialect can supply its own Determiner subclass with extra statement handling.
   */
  protected open fun prepareDeterminer(dbms: Dbms, searchPath: SearchPath?): Determiner = when {
    dbms.isMultiDatabase() -> MultiDatabaseDeterminer(searchPath)
    else -> SingleDatabaseDeterminer(searchPath)
  }

  /**
   * Hooks for dialects: by default the kind is kept as is and no belonging area is given, which
   * leaves acceptObject to infer the area.
   */
  protected open fun refineObjectKind(statement: SqlDdlStatement, objectKind: ObjectKind): ObjectKind = objectKind
  protected open fun determineBelongingKind(objectKind: ObjectKind): BelongingAreaKind? = null

  abstract inner class Determiner {

    /**
     * Elements that are neither batch blocks nor statements are ignored.
     */
    open fun analyze(statement: PsiElement) {
      when (statement) {
        is SqlBatchBlock -> analyzeBatchBlock(statement)
        is SqlStatement -> analyzeStatement(statement)
      }
    }

    protected open fun analyzeBatchBlock(block: SqlBatchBlock) {
      // Each child goes back through analyze, so nested blocks at any depth are reached.
      block.children.forEach { innerElement -> analyze(innerElement) }
    }

    protected open fun analyzeStatement(statement: SqlStatement) {
      when (statement) {
        is SqlDdlStatement -> analyzeDdlStatement(statement)
        is SqlCallStatement -> analyzeCallStatement(statement)
      }
    }

    protected open fun analyzeDdlStatement(statement: SqlDdlStatement) {
      when (statement) {
        is SqlCreateStatement -> analyzeCreateStatement(statement)
        is SqlAlterStatement -> analyzeAlterStatement(statement)
        is SqlDropStatementImpl -> analyzeDropStatement(statement)
      }
    }

    /**
     * Creating an index or a trigger is reported as an alteration of the target table in a schema,
     * not as the creation of a new object.
     */
    protected open fun analyzeCreateStatement(statement: SqlCreateStatement) {
      when (statement) {
        is SqlCreateIndexStatement -> {
          handleIdentifier(ObjectEffectType.WAS_ALTERED, BelongingAreaKind.A_SCHEMA, ObjectKind.TABLE, statement.targetReference as SqlNameElement?)
        }
        is SqlCreateTriggerStatement -> {
          handleIdentifier(ObjectEffectType.WAS_ALTERED, BelongingAreaKind.A_SCHEMA, ObjectKind.TABLE, statement.targetContextExpression as SqlNameElement?)
        }
        else -> {
          analyzeGenericCreateStatement(statement)
        }
      }
    }

    private fun analyzeGenericCreateStatement(statement: SqlCreateStatement) {
      // The statement's own kind goes through the refineObjectKind hook before it is used, so
      // dialects can adjust it.
      val objectKind = refineObjectKind(statement, statement.kind)
      val belongingAreaKind = determineBelongingKind(objectKind)
      handleIdentifier(ObjectEffectType.WAS_CREATED, belongingAreaKind, objectKind, statement.nameElement)
    }

    protected open fun analyzeAlterStatement(statement: SqlAlterStatement) {
      // An ALTER without a resolvable target reference produces no mention.
      val objectRef = statement.alterTargetReference ?: return
      val objectKind = refineObjectKind(statement, objectRef.kind)
      val belongingAreaKind = determineBelongingKind(objectKind)
      handleIdentifier(ObjectEffectType.WAS_ALTERED, belongingAreaKind, objectKind, objectRef)
    }

    /**
     * No-op by default: calls add nothing unless a subclass overrides this.
     */
    protected open fun analyzeCallStatement(statement: SqlCallStatement) {
      //Can be overridden
    }

    protected open fun analyzeDropStatement(statement: SqlDropStatementImpl) {
      // A drop whose target type is null is reported with UNKNOWN_OBJECT, after the hook has had a
      // chance to refine it.
      val objectKind = refineObjectKind(statement, statement.targetType ?: ObjectKind.UNKNOWN_OBJECT)
      val belongingAreaKind = determineBelongingKind(objectKind)
      handleIdentifier(ObjectEffectType.WAS_DROPPED, belongingAreaKind, objectKind, statement.targetExpression)
    }


    /**
     * Works from the element's source text rather than from its resolved target. The text is
     * re-lexed with the element's SQL dialect, or the ISO dialect if it has none. skipNames
     * removes that many rightmost parts before the parts are reversed.
     */
    protected fun handleIdentifier(actionType: ObjectEffectType,
                                   belongingAreaKind: BelongingAreaKind?,
                                   objectKind: ObjectKind?,
                                   identifierElement: SqlNameElement?,
                                   skipNames: Int = 0) {
      identifierElement ?: return
      val identifierText = identifierElement.text
      val language: SqlLanguageDialect = (identifierElement.language as? SqlLanguageDialect ?: SqlLanguageDialect.getIsoDialect())
      // Nothing is accepted when the text yields no more parts than skipNames.
      val qi = parseQualifiedIdentifier(identifierText, language, identifierElement.project, skipNames) ?: return

      val mention = AffectedObjectScriptedMention.wasAffected(qi, objectKind ?: ObjectKind.UNKNOWN_OBJECT, belongingAreaKind, actionType)
      acceptObject(mention)
    }


    /**
     * If the reference is null, nothing is recorded. A null kind falls through to SCHEMA_OBJECT in
     * the overload below.
     */
    protected fun handleRename(belongingAreaKind: BelongingAreaKind?, oldReference: SqlReferenceExpression?, newIdentifierElement: SqlElement?) {
      oldReference ?: return
      val objectKind = oldReference.kind.nullize(SqlDbElementType.ANY)

      handleRename(belongingAreaKind, objectKind, oldReference, newIdentifierElement)
    }

    /**
     * Both the old and the new element are required. The new name is the first entry of the
     * reversed list, which is the last written part. For example, "s.t2" gives [t2, s], so the
     * name is t2, and any qualifier on the new name is discarded.
     */
    protected fun handleRename(belongingAreaKind: BelongingAreaKind?, objectKind: ObjectKind?, oldIdentifierElement: SqlNameElement?, newIdentifierElement: SqlElement?) {
      oldIdentifierElement ?: return
      newIdentifierElement ?: return

      val project = oldIdentifierElement.project
      val languageDialect = oldIdentifierElement.language as? SqlLanguageDialect ?: SqlLanguageDialect.getIsoDialect()
      val theKind = objectKind ?: ObjectKind.SCHEMA_OBJECT

      val oqi = parseQualifiedIdentifier(oldIdentifierElement.text, languageDialect, project) ?: return
      val nqi = parseQualifiedIdentifier(newIdentifierElement.text, languageDialect, project) ?: return
      val newName = nqi.firstOrNull() ?: return
      val mention = AffectedObjectScriptedMention.wasRenamed(oqi, newName, theKind, belongingAreaKind)
      acceptObject(mention)
    }

    protected abstract fun acceptObject(mention: AffectedObjectScriptedMention?)
    abstract fun getImpactees(): Impactees
  }

  companion object {
    /**
     * strict is false, so the receiver itself is returned when it is already of type P.
     */
    inline fun <reified P : PsiElement> PsiElement.child(): P? = PsiTreeUtil.findChildOfType(this, P::class.java, false)

    /**
     * Returns the parts innermost-first. For example, "db.s.t" with skip 0 gives [t, s, db], and
     * with skip 1 it gives [s, db].
     */
    fun parseQualifiedIdentifier(str: String, dialect: SqlLanguageDialect, project: Project, skip: Int = 0): List<ScriptedName>? {
      val parsedNames = lexQualifiedIdentifier(dialect, project, str)
      // Returns null when skip is at least the number of parts, which includes empty text with
      // skip 0.
      if (parsedNames.size <= skip) return null
      val adjustedNames = when {
        skip <= 0 -> parsedNames
        else -> parsedNames.subList(0, parsedNames.size - skip)
      }
      return adjustedNames.asReversed()
    }

    //with respect to delimiter identifier quoting rules
    private fun lexQualifiedIdentifier(dialect: SqlLanguageDialect, project: Project, str: String): List<ScriptedName> {
      // The lexer and the naming service both come from the dialect's DBMS, so quoting and
      // unquoting follow that DBMS's rules.
      val dbms = dialect.dbms
      val ns = NamingServices.getNamingService(dbms)
      val language = DbSqlUtilCore.getSqlDialect(dbms)
      val definition = LanguageParserDefinitions.INSTANCE.forLanguage(language) as ParserDefinition
      val lexer = definition.createLexer(project)
      lexer.start(str)

      val res = mutableListOf<ScriptedName>()
      var afterDot = false
      while (lexer.tokenType != null) {
        val type = lexer.tokenType
        // Keyword token types are accepted as name parts, so an unquoted keyword used as a name
        // still counts. All other tokens, such as periods and whitespace, add nothing here.
        if (type == SqlTokens.SQL_IDENT || type == SqlTokens.SQL_IDENT_DELIMITED || type == SqlCommonTokens.PG_OP_CUSTOM || type is SqlIdentifierKeywordTokenType || type is SqlKeywordTokenType) {
          val text = lexer.tokenText
          res.add(ScriptedName(ns.unquoteIdentifier(text), ns.isQuoted(text)))
        }
        // two dots in a row leave the name part between them unspecified
        if (type == SqlCommonTokens.SQL_PERIOD && afterDot) res.add(ScriptedName.Unspecified)
        // afterDot reflects only the immediately preceding token. "a..b" yields [a, Unspecified,
        // b], but any token between the two periods resets it.
        afterDot = type == SqlCommonTokens.SQL_PERIOD
        lexer.advance()
      }
      return res
    }
  }

  open inner class SingleDatabaseDeterminer(searchPath: SearchPath?) : Determiner() {
    /**
     * The current schema comes from the first search-path element whose kind is SCHEMA.
     */
    protected val currSchema: ScriptedName = (searchPath?.elements?.firstOrNull { it.kind == ObjectKind.SCHEMA }).toScriptedName()
    /**
     * Mentions that compare equal are stored once, and getImpactees sees them in the set's sort
     * order.
     */
    protected val mentions = TreeSet<AffectedObjectScriptedMention>()

    override fun acceptObject(mention: AffectedObjectScriptedMention?) {
      mention ?: return
      // Single-database mode: the database is always Current, and an unspecified schema takes the
      // search-path schema.
      val s = mention.schemaName.orDefault(currSchema)
      // The belonging area is inferred as A_SCHEMA only when the script itself named a schema.
      val theAffectAreaKind = mention.belongingAreaKind ?: if (mention.schemaName.isSpecified()) BelongingAreaKind.A_SCHEMA else null
      val m = mention.copy(databaseName = ScriptedName.Current, schemaName = s, belongingAreaKind = theAffectAreaKind)
      mentions.add(m)
    }

    override fun getImpactees(): Impactees {
      return Impactees.of(mentions)
    }
  }


  open inner class MultiDatabaseDeterminer(searchPath: SearchPath?) : Determiner() {
    protected val currDatabase: ScriptedName
    protected val currSchema: ScriptedName
    protected val mentions = TreeSet<AffectedObjectScriptedMention>()

    init {
      // Only the first search-path element is used, and the current database and schema are looked
      // up from its ancestry.
      val currPath: ObjectPath? = searchPath?.elements?.firstOrNull()
      currDatabase = currPath?.findParent(ObjectKind.DATABASE, false).let { it.toScriptedName() }
      currSchema = currPath?.findParent(ObjectKind.SCHEMA, false).let { it.toScriptedName() }
    }


    override fun acceptObject(mention: AffectedObjectScriptedMention?) {
      mention ?: return

      var m = mention
      var d = m.databaseName
      var s = m.schemaName

      val databaseIsSpecified = d.isSpecified()
      val schemaIsSpecified = s.isSpecified()
      // A mention that names both a database and a schema and already has a belonging area is
      // stored unchanged.
      if (!databaseIsSpecified || !schemaIsSpecified || m.belongingAreaKind == null) {
        d = d.orDefault(currDatabase)
        // If the script named a database but no schema, the schema becomes Current rather than the
        // search-path schema, because that schema belongs to the current database.
        s = s.orDefault(if (databaseIsSpecified) ScriptedName.Current else currSchema)
        // The area is inferred from whether the schema was written in the script, not from the
        // defaulted value.
        val theBelongingAreaKind = m.belongingAreaKind ?: if (schemaIsSpecified) BelongingAreaKind.A_SCHEMA else null
        m = m.copy(databaseName = d, schemaName = s, belongingAreaKind = theBelongingAreaKind)
      }
      mentions.add(m)
    }

    override fun getImpactees(): Impactees {
      return Impactees.of(mentions)
    }
  }
}
