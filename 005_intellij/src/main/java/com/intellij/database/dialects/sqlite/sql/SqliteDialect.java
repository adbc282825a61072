/*
 * Defines the SQLite SQL dialect as one shared instance layered on the generic dialect base. It
 * sets which operators are allowed and which names resolve to built-in tables, row-id columns and
 * collations. It also sets how virtual tables and packages match references and which schemas are
 * visible without qualification. Constant tables live in the nested LazyData holder, which the JVM
 * initializes on first use, not when the dialect class loads. Its system-variable set is loaded
 * from INSTANCE, so the dialect must exist first. Most overrides add SQLite cases and then defer
 * to the base class.
 */
package com.intellij.database.dialects.sqlite.sql;

import com.intellij.database.Dbms;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasTypeSystem;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.base.SqlLanguageDialectBase;
import com.intellij.sql.dialects.base.TokensHelper;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.editor.SqlCloseBlockProcessor;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlFunctionCallTableExpressionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlTableTypeBase;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqliteDialect extends SqlLanguageDialectBase {
  /**
   * This is the only instance, because the constructor is private.
   */
  public static final SqliteDialect INSTANCE = new SqliteDialect();

  private SqliteDialect() {
    super("SQLite");
  }

  @Override
  protected @NotNull TokensHelper createTokensHelper() {
    // Token types come from the SqliteTokens class through the base helper factory.
    return createTokensHelper(SqliteTokens.class);
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.SQLITE;
  }

  @Override
  protected void addTypes(Map<String, BuiltinFunction.Type> myTypes) {
    super.addTypes(myTypes);
    // Adds json as a simple type after the base types are registered, so it extends the inherited
    // types and does not replace them.
    SqlFunctionsUtil.addSimpleType(myTypes, "json", "json", this);
  }

  @Override
  public boolean isOperatorSupported(@Nullable IElementType tokenType) {
    // A null token type is rejected at once. Any other token is supported only if it is in the
    // fixed LazyData set.
    return tokenType != null && LazyData.ourSupportedOperators.contains(tokenType);
  }

  @Override
  public @NotNull Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  /**
   * A virtual table is accepted wherever a table is expected, whatever the case sensitivity. A
   * package is accepted where a table is expected only for case-insensitive lookups, and only
   * after the base check fails.
   */
  @Override
  public boolean isResolveTargetAccepted(@Nullable DasSymbol symbol,
                                         ObjectKind type,
                                         @NotNull Set<ObjectKind> expectedTypes,
                                         @Nullable PsiElement place,
                                         boolean caseSensitive,
                                         boolean viaStar) {
    // In a case-insensitive lookup for a routine, a package candidate is decided here alone. It is
    // accepted when there is no place, or when the place's grandparent node is a
    // SqlFunctionCallTableExpressionImpl. Otherwise it is rejected without asking the base class.
    if (!caseSensitive &&
        type == ObjectKind.PACKAGE &&
        expectedTypes.contains(ObjectKind.ROUTINE) ) {

      // Walking up two levels with null checks means a place near the tree root leaves pp null,
      // and the instanceof test then fails.
      PsiElement p = place == null ? null : place.getParent();
      PsiElement pp = p == null ? null : p.getParent();

      return place == null || pp instanceof SqlFunctionCallTableExpressionImpl;
    }

    // this allows table lookup match a virtual table
    return type == ObjectKind.VIRTUAL_TABLE && expectedTypes.contains(ObjectKind.TABLE) ||
           super.isResolveTargetAccepted(symbol, type, expectedTypes, place, caseSensitive, viaStar) ||
           !caseSensitive && type == ObjectKind.PACKAGE && expectedTypes.contains(ObjectKind.TABLE);
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name, @NotNull PsiElement place,
                                                 boolean caseSensitive, @NotNull SqlScopeProcessor processor) {
    // sqlite_master is offered as a table with an empty column type whenever
    // equalsInsensitiveOrTrue accepts the name. A false from the processor ends the whole search.
    if (SqlImplUtil.equalsInsensitiveOrTrue(name, LazyData.RE_SQLITE_MASTER.name, caseSensitive) &&
        !processor.executeTarget(LazyData.RE_SQLITE_MASTER, SqlTableTypeBase.EMPTY_TABLE, false, ResolveState.initial())) return false;

    // The implicit row-id columns OID, ROWID and _ROWID_ are offered only when a column is
    // expected, each typed as the type system's integer type. Each step returns false as soon as
    // the processor asks to stop, so the later entities are skipped.
    if (processor.isExpected(ObjectKind.COLUMN)) {
      DasTypeSystem typeSystem = getTypeSystem();

      if (!processReservedEntitiesWithTypeSimple(LazyData.RE_OID, typeSystem.getIntType(), name, place, caseSensitive, processor, true, false)) return false;
      if (!processReservedEntitiesWithTypeSimple(LazyData.RE_ROWID, typeSystem.getIntType(), name, place, caseSensitive, processor, true, false)) return false;
      if (!processReservedEntitiesWithTypeSimple(LazyData.RE_ROWID2, typeSystem.getIntType(), name, place, caseSensitive, processor, true, false)) return false;
    }

    // The built-in collations are offered only when a collation is expected and the place is a
    // reference expression.
    if (processor.isExpected(ObjectKind.COLLATION) && place instanceof SqlReferenceExpression) {
      for (ReservedEntity function : LazyData.COLLATE_FUNCTIONS.values()) {
        if (!processReservedEntitiesWithTypeSimple(function, DasTypeSystemBase.REFERENCE, name, place, caseSensitive, processor, false, false)) {
          return false;
        }
      }
    }

    // The excluded pseudo-table of insert conflict clauses is handled before the base class sees
    // the remaining reserved names.
    if (!SqlImplUtil.processExcludedRefInInsertConflict(name, place, caseSensitive, processor, LazyData.RE_EXCLUDED)) return false;

    return super.processReservedEntitiesWithType(name, place, caseSensitive, processor);
  }

  @Override
  public TokenSet getStatementSeparators() {
    // A statement ends at any generic separator or at SQLite's dot-end token.
    return LazyData.ourClosingTokens;
  }

  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type) {
    T types = super.getParentDbTypes(result, type);
    // For routines, SCHEMA is added to the same collection the base class filled and returned, so
    // the caller's result object is modified.
    if (type == ObjectKind.ROUTINE) {
      types.add(ObjectKind.SCHEMA);
    }
    return types;
  }

  @Override
  public boolean shallResolve(@Nullable SqlReferenceExpression o, ObjectKind type) {
    // Package references are never resolved. Every other kind falls back to the base decision.
    return type == ObjectKind.PACKAGE ? false : super.shallResolve(o, type);
  }

  @Override
  public @NotNull TreePattern getBaseImports(@Nullable DbDataSource dataSource, ObjectName @Nullable [] dsNames) {
    // Unqualified names are looked up in the main and temp schemas of the given data sources.
    return new TreePattern(SqlImportUtil.createDataSources(dsNames, TreePatternUtils.create(Arrays.asList(ObjectName.plain("main"), ObjectName.plain("temp")), ObjectKind.SCHEMA)));
  }

  @Override
  public @NotNull TreePattern applyImplicitImports(ObjectName @Nullable [] dsNames, @NotNull TreePattern pattern) {
    // This uses the same main and temp list as getBaseImports, so change both together to keep
    // base and implicit imports in agreement.
    return SqlImportUtil.addObjectsByPath(pattern, dsNames, Arrays.asList(ObjectName.plain("main"), ObjectName.plain("temp")), true, SqlImportUtil.DATA_SOURCE, ObjectKind.SCHEMA);
  }

  /**
   * Holds the constant tables. The JVM initializes it on first access to any of its fields.
   */
  static final class LazyData {
    static final Set<String> ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtilCore.loadSystemVars(SqliteDialect.INSTANCE));
    /**
     * Set.of throws at initialization if a token appears twice, so each operator may be listed
     * only once.
     */
    static final Set<IElementType> ourSupportedOperators = Set.of(
      SqlTokens.SQL_OP_PLUS,
      SqlTokens.SQL_OP_MINUS,
      SqlTokens.SQL_OP_MUL,
      SqlTokens.SQL_OP_DIV,
      SqlTokens.SQL_OP_NEQ,
      SqlTokens.SQL_OP_LE,
      SqlTokens.SQL_OP_LT,
      SqlTokens.SQL_OP_GE,
      SqlTokens.SQL_OP_EQ,
      SqlTokens.SQL_OP_GT,
      SqlTokens.SQL_OP_CONCAT,
      SqlTokens.SQL_AND,
      SqlTokens.SQL_NOT,
      SqlTokens.SQL_OR,
      SqlTokens.SQL_IS,
      SqlTokens.SQL_LIKE,
      SqlTokens.SQL_COLLATE,
      SqlTokens.SQL_IN,
      SqlTokens.SQL_OP_INVERT,
      SqlTokens.SQL_OP_BITWISE_AND,
      SqlTokens.SQL_OP_BITWISE_OR,
      SqlTokens.SQL_OP_LEFT_SHIFT,
      SqlTokens.SQL_OP_RIGHT_SHIFT,
      SqlTokens.SQL_OP_MODULO,
      SqlTokens.SQL_OP_NEQ2,
      SqliteTypes.SQLITE_MATCH,
      SqliteTypes.SQLITE_REGEXP,
      SqliteTypes.SQLITE_GLOB,
      SqlTokens.SQL_OP_EQEQ,
      SqliteTypes.SQLITE_ISNULL,
      SqliteTypes.SQLITE_NOTNULL);

    static final TokenSet ourClosingTokens =
      TokenSet.orSet(SqlTokens.STATEMENT_SEPARATORS, TokenSet.create(SqlTokens.SQLITE_DOT_END));


    /**
     * Builds collation entities keyed by name for the three built-in collations nocase, rtrim and
     * binary.
     */
    static final Map<String, ReservedEntity> COLLATE_FUNCTIONS = SqlDialectImplUtilCore.buildEntities(Dbms.SQLITE, ObjectKind.COLLATION, "nocase", "rtrim", "binary");
    static final ReservedEntity RE_SQLITE_MASTER = new ReservedEntity(Dbms.SQLITE, "sqlite_master", ObjectKind.TABLE);
    static final ReservedEntity RE_OID = new ReservedEntity(Dbms.SQLITE, "OID", ObjectKind.COLUMN);
    static final ReservedEntity RE_ROWID = new ReservedEntity(Dbms.SQLITE, "ROWID", ObjectKind.COLUMN);
    /**
     * _ROWID_ is the third alias for the implicit row id, beside OID and ROWID.
     */
    static final ReservedEntity RE_ROWID2 = new ReservedEntity(Dbms.SQLITE, "_ROWID_", ObjectKind.COLUMN);
    static final ReservedEntity RE_EXCLUDED = new ReservedEntity(Dbms.POSTGRES, "excluded", ObjectKind.TABLE);
  }

  @Override
  public boolean supportsJoinUsing() {
    return true;
  }

  @Override
  protected @Nullable SqlCloseBlockProcessor getEnterHandlerBlockProcessor() {
    // Describes how the editor closes a block opened by BEGIN or a block statement. It uses an
    // empty prefix and "end;" as the closing text, with a tail check built from END followed by a
    // semicolon.
    return new SqlCloseBlockProcessorImpl(
      new SubstitutionDescriptorImpl(
        new IElementType[]{SqlTokens.SQL_BEGIN, SqlCompositeElementTypes.SQL_BLOCK_STATEMENT},
        "",
        "end;",
        1,
        SubstitutionDescriptorImpl.TailCheck.tail(SqlTokens.SQL_END, SqlTokens.SQL_SEMICOLON).mask(true, false)));
  }

}
