/*
 * Extends the base SQL dialect with this dialect's rules: extra spatial and JSON type names, the
 * operators it accepts, `@` and `@@` variable prefixes, identifier length limits, DELIMITER-aware
 * statement splitting and block completion on Enter, and typed result columns for SHOW statements.
 * User variables are found by walking a file's tree, keeping one graded reference per name and
 * caching that list on the file; unqualified resolution then offers the list to the scope
 * processor before the superclass resolves. The SHOW column tables need this dialect's type
 * system, so they are built lazily once per instance, while the dialect-independent sets sit in a
 * static holder class initialized on first access. Not-null parameters and results are checked on
 * entry and reported through one helper that throws.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbRoutine;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystem;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.Version;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dataFlow.SqlErrorSpecHelper;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.base.SqlLanguageDialectBase;
import com.intellij.sql.dialects.dateTime.SqlDateTimeLanguageHelper;
import com.intellij.sql.dialects.mysql.dataFlow.MysqlErrorSpecHelper;
import com.intellij.sql.dialects.mysql.psi.MysqlDelimiterStatementImpl;
import com.intellij.sql.dialects.mysql.psi.MysqlShowStatementImpl;
import com.intellij.sql.dialects.mysql.refactoring.MysqlExtractFunctionHelper;
import com.intellij.sql.dialects.mysql.refactoring.MysqlExtractVariableHelper;
import com.intellij.sql.editor.SqlCloseBlockProcessor;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlColors;
import com.intellij.sql.editor.SubstitutionDescriptorImpl.DelimiterAware;
import com.intellij.sql.editor.SubstitutionDescriptorImpl.TailCheck;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCreateProcedureStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlRoutineDefinition;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlColumnDefinitionImpl;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import com.intellij.sql.refactoring.extractFunction.SqlExtractFunctionHelper;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

import static com.intellij.database.model.ObjectKind.ROLE;
import static com.intellij.database.model.ObjectKind.TRIGGER;
import static com.intellij.database.model.ObjectKind.USER;
import static com.intellij.database.model.ObjectKind.VARIABLE;
import static com.intellij.openapi.util.text.StringUtil.equalsIgnoreCase;
import static com.intellij.sql.dialects.functions.SqlFunctionsUtil.addSimpleType;
import static com.intellij.sql.dialects.mysql.MysqlOptionalKeywords.MYSQL_SOUNDS;
import static com.intellij.sql.dialects.mysql.MysqlReservedKeywords.MYSQL_BINARY;
import static com.intellij.sql.dialects.mysql.MysqlReservedKeywords.MYSQL_CHARACTER;
import static com.intellij.sql.dialects.mysql.MysqlReservedKeywords.MYSQL_DATABASES;
import static com.intellij.sql.dialects.mysql.MysqlReservedKeywords.MYSQL_DIV;
import static com.intellij.sql.dialects.mysql.MysqlReservedKeywords.MYSQL_INDEX;
import static com.intellij.sql.dialects.mysql.MysqlReservedKeywords.MYSQL_MOD;
import static com.intellij.sql.dialects.mysql.MysqlReservedKeywords.MYSQL_PROCEDURE;
import static com.intellij.sql.dialects.mysql.MysqlReservedKeywords.MYSQL_REGEXP;
import static com.intellij.sql.dialects.mysql.MysqlReservedKeywords.MYSQL_REPEAT;
import static com.intellij.sql.dialects.mysql.MysqlReservedKeywords.MYSQL_RLIKE;
import static com.intellij.sql.dialects.mysql.MysqlReservedKeywords.MYSQL_TABLE;
import static com.intellij.sql.dialects.mysql.MysqlReservedKeywords.MYSQL_WHILE;
import static com.intellij.sql.dialects.mysql.MysqlReservedKeywords.MYSQL_XOR;
import static com.intellij.sql.dialects.mysql.MysqlTypes.MYSQL_COLUMNS;
import static com.intellij.sql.dialects.mysql.MysqlTypes.MYSQL_DO;
import static com.intellij.sql.dialects.mysql.MysqlTypes.MYSQL_EVENTS;
import static com.intellij.sql.dialects.mysql.MysqlTypes.MYSQL_FULL;
import static com.intellij.sql.dialects.mysql.MysqlTypes.MYSQL_FUNCTION;
import static com.intellij.sql.dialects.mysql.MysqlTypes.MYSQL_OPEN;
import static com.intellij.sql.dialects.mysql.MysqlTypes.MYSQL_SONAME;
import static com.intellij.sql.dialects.mysql.MysqlTypes.MYSQL_STATUS;
import static com.intellij.sql.dialects.mysql.MysqlTypes.MYSQL_TABLES;
import static com.intellij.sql.dialects.mysql.MysqlTypes.MYSQL_TRIGGERS;
import static com.intellij.sql.dialects.mysql.MysqlTypes.MYSQL_VARIABLES;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_AND;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_BEGIN;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_COLLATE;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_COLLATION;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_END;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_IF;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_IN;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_IS;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_LIKE;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_LOOP;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_NOT;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_OR;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_THEN;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_ASSIGN;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_BITWISE_AND;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_BITWISE_OR;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_BITWISE_XOR;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_DIV;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_EQ;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_GE;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_GT;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_INVERT;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_LE;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_LEFT_SHIFT;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_LOGICAL_AND;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_LOGICAL_OR;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_LT;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_MINUS;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_MODULO;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_MUL;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_NEQ;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_NEQ2;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_NOT2;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_NULLSAFE_EQ;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_PLUS;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_OP_RIGHT_SHIFT;
import static com.intellij.sql.psi.SqlCommonTokens.SQL_SEMICOLON;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_BLOCK_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_IF_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LOOP_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_NUMERIC_LITERAL;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_REPEAT_LOOP_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_STRING_LITERAL;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_THEN_CLAUSE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_WHILE_LOOP_STATEMENT;
import static com.intellij.sql.psi.SqlDbElementType.LOCAL_ALIAS;
import static com.intellij.sql.psi.SqlTokens.MYSQL_DELIMITER_TOKEN;
import static com.intellij.sql.psi.impl.SqlImplUtil.iterateStatementsBackward;
import static com.intellij.sql.psi.impl.SqlImplUtil.sqlChildren;
import static com.intellij.sql.psi.impl.SqlImplUtil.sqlTraverser;
import static com.intellij.sql.symbols.DasSymbolUtil.getInlineSymbol;
import static com.intellij.util.ObjectUtils.tryCast;

/**
 * Abstract base for concrete dialect classes, which pass their identifier to the constructor; most
 * overrides handle a dialect-specific case first and otherwise defer to SqlLanguageDialectBase.
 */
public abstract class MysqlDialectBase extends SqlLanguageDialectBase {
  /**
   * Built once on the first getValue, which comes from processReservedEntitiesWithType, and then
   * shared by every later call on this instance instead of being built in the constructor.
   */
  private final NotNullLazyValue<LazyInstanceData> myInstanceData = NotNullLazyValue.atomicLazy(LazyInstanceData::new);

  protected MysqlDialectBase(String identifier) {
    super(identifier);
  }

  @Override
  protected void addTypes(Map<String, BuiltinFunction.Type> myTypes) {
    super.addTypes(myTypes);
    addSimpleType(myTypes, "Geometry", "geometry", this);
    addSimpleType(myTypes, "JSON", "json", this);
    addSimpleType(myTypes, "Point", "point", this);
    addSimpleType(myTypes, "Curve", "curve", this);
    addSimpleType(myTypes, "LineString", "linestring", this);
    addSimpleType(myTypes, "Line", "line", this);
    addSimpleType(myTypes, "LinearRing", "linearring", this);
    addSimpleType(myTypes, "Surface", "surface", this);
    addSimpleType(myTypes, "Polygon", "polygon", this);
    addSimpleType(myTypes, "GeometryCollection", "geometrycollection", this);
    addSimpleType(myTypes, "MultiPoint", "multipoint", this);
    addSimpleType(myTypes, "MultiCurve", "multicurve", this);
    addSimpleType(myTypes, "MultiLineString", "multilinestring", this);
    addSimpleType(myTypes, "MultiSurface", "multisurface", this);
    addSimpleType(myTypes, "MultiPolygon", "multipolygon", this);
  }

  @Override
  public boolean isOperatorSupported(@Nullable IElementType type) {
    // Null is rejected up front because a Set.of set throws NullPointerException on
    // contains(null).
    return type != null && LazyData.ourSupportedOperators.contains(type);
  }

  @Override
  @NotNull
  public Set<String> getSystemVariables() {
    // Returns the shared unmodifiable set from LazyData, so callers can't change it and every
    // subclass sees the same variables.
    Set<String> ourSystemVars = LazyData.ourSystemVars;
    if (ourSystemVars == null) {
      $$$reportNull$$$0(0);
    }

    return ourSystemVars;
  }

  @Override
  public boolean isResolveTargetNotAccepted(@Nullable final DasSymbol target, final ObjectKind targetObjectKind, @NotNull Set<ObjectKind> expectedObjectKinds, @Nullable PsiElement last, boolean forIndex, boolean astRef) {
    if (expectedObjectKinds == null) {
      $$$reportNull$$$0(1);
    }

    // A variable target is refused when the reference sits directly in a FROM clause or a join
    // expression; for example, in `SELECT * FROM t` a variable named t is not accepted for `t`.
    // Only the direct parent is checked, and any other placement falls through to the superclass.
    if (targetObjectKind == VARIABLE && last instanceof SqlReferenceExpression) {
      PsiElement p = last.getParent();
      if (p instanceof SqlFromClause || p instanceof SqlJoinExpression) return true;
    }

    return super.isResolveTargetNotAccepted(target, targetObjectKind, expectedObjectKinds, last, forIndex, astRef);
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String qualifierText, @NotNull PsiElement context, boolean onlyShortNames, @NotNull SqlScopeProcessor processor) {
    if (context == null) {
      $$$reportNull$$$0(2);
    }
    if (processor == null) {
      $$$reportNull$$$0(3);
    }

    if (!processReservedEntitiesWithTypeDual(qualifierText, context, onlyShortNames, processor)) return false;

    // Nearest enclosing statement, or null outside of one, which the instanceof test below then
    // skips.
    SqlStatement s = PsiTreeUtil.getParentOfType(context, SqlStatement.class);

    if (s instanceof MysqlShowStatementImpl) {
      // The pair is used as a key into myShowColumnsByType, whose keys have forms such as
      // (MYSQL_FULL, MYSQL_COLUMNS) or (MYSQL_CHARACTER, null); a pair with no entry adds no
      // columns.
      Pair<IElementType, IElementType> type = ((MysqlShowStatementImpl)s).getShowType();

      // The null test must come before get, because maps made by Map.ofEntries throw on a null key
      // lookup.
      ReservedEntity.Typed[] cols = type == null ? null : myInstanceData.getValue().myShowColumnsByType.get(type);
      if (cols != null) {
        for (ReservedEntity.Typed col : cols) {
          // Each column is offered with the type it was declared with in the table, so for example
          // "Maxlen" resolves as an integer column.
          if (!processReservedEntitiesWithTypeSimple(col, col.type, qualifierText, context, onlyShortNames, processor, true, false)) return false;
        }
      }
    }

    return super.processReservedEntitiesWithType(qualifierText, context, onlyShortNames, processor);
  }

  @Override
  public int getMaxIdentifierLength(@NotNull SqlIdentifier element, Version version) {
    if (element == null) {
      $$$reportNull$$$0(4);
    }
    ObjectKind kind = SqlImplUtil.getIdentifierKind(element);
    // An identifier whose kind can't be determined gets no effective limit.
    if (kind == null) return Integer.MAX_VALUE;

    // For example, a user name gets 32 and a table name falls to the final branch and gets 64.
    return kind == LOCAL_ALIAS ? 256 : kind == USER || kind == ROLE ? 32 : 64;
  }

  @Override
  @NotNull
  public TreePattern getBaseImports(@Nullable DbDataSource dataSource, final @Nullable ObjectName[] resetSchemas) {
    DasNamespace schema = getDefaultNamespace(dataSource, null);

    if (schema != null) {
      TreePattern pattern = SqlDialectImplUtilCore.createObjectPattern(resetSchemas, schema);
      if (pattern == null) {
        $$$reportNull$$$0(5);
      }
      return pattern;
    }

    TreePattern schemaBaseImports = getSchemaBaseImports(dataSource, resetSchemas, false);
    if (schemaBaseImports == null) {
      $$$reportNull$$$0(6);
    }
    return schemaBaseImports;
  }

  @Override
  public boolean isVariablePrefix(@Nullable String text) {
    // The comparison is exact and case-sensitive, so null, an empty string or any longer run of
    // `@` returns false.
    return "@".equals(text) || "@@".equals(text);
  }

  @Override
  public TokenSet getStatementSeparators() {
    // The common separators plus the custom delimiter token, so a terminator set by a DELIMITER
    // statement also ends a statement.
    return LazyData.ourClosingTokens;
  }

  @Override
  public boolean isAutoIncrementColumn(@NotNull DasColumn column) {
    if (column == null) {
      $$$reportNull$$$0(7);
    }

    boolean autoInc = super.isAutoIncrementColumn(column);
    if (autoInc || column instanceof SqlColumnDefinitionImpl && ((SqlColumnDefinitionImpl)column).getGreenStub() != null) {
      return autoInc;
    }

    // Otherwise a column whose type specification is "serial" in any letter case counts as
    // auto-increment; for example "SERIAL" gives true and "int" gives false.
    String type = column.getDasType().getSpecification();
    return equalsIgnoreCase(type, "serial");
  }

  @Override
  @NotNull
  public String getDelimiterAt(@NotNull SqlFile file, int offset) {
    if (file == null) {
      $$$reportNull$$$0(8);
    }

    String result = null;
    if (offset > 0) {
      for (MysqlDelimiterStatementImpl d : iterateStatementsBackward(file, offset).filter(MysqlDelimiterStatementImpl.class)) {
        result = d.getDelimiter();
        // A DELIMITER statement with no parsed delimiter is passed over so that an earlier one can
        // still apply.
        if (result != null) break;
      }
    }

    String checked = result != null ? result : super.getDelimiterAt(file, offset);
    if (checked == null) {
      $$$reportNull$$$0(10);
    }

    return checked;
  }

  @Override
  public boolean shouldQuotedTypeReferenceBeChecked(@NotNull String type) {
    if (type == null) {
      $$$reportNull$$$0(11);
    }

    // A quoted type name that is one of the dialect keywords is not checked; any other name is.
    return !getKeywords().contains(type);
  }

  @Override
  public boolean supportsSql92CharSetSpecFor(@NotNull IElementType elementType) {
    if (elementType == null) {
      $$$reportNull$$$0(12);
    }

    // Only string literals, numeric literals and parameter references accept the SQL-92 character
    // set prefix; every other element type is refused.
    return elementType == SQL_STRING_LITERAL || elementType == SQL_NUMERIC_LITERAL || elementType == SQL_PARAMETER_REFERENCE;
  }

  @Override
  @NotNull
  public Collection<ObjectKind> getMajorChildKinds() {
    // The shared list holds a single kind, TRIGGER.
    Collection<ObjectKind> collection = LazyData.MAJOR_CHILD_KINDS;
    if (collection == null) {
      $$$reportNull$$$0(13);
    }

    return collection;
  }

  @Override
  public boolean processUnqualifiedResolve(@NotNull SqlScopeProcessor processor,
                                           @NotNull ResolveState state,
                                           @NotNull PsiReference reference) {
    if (processor == null) {
      $$$reportNull$$$0(14);
    }
    if (state == null) {
      $$$reportNull$$$0(15);
    }
    if (reference == null) {
      $$$reportNull$$$0(16);
    }

    if (processor.isExpected(MysqlElementTypes.Extra.USER_VARIABLE)) {
      PsiFile file = reference.getElement().getContainingFile();
      if (file != null) {
        // The original file is used when there is one, so a copy of the file resolves against the
        // variables of the file it came from and shares that file's cached list.
        file = ObjectUtils.chooseNotNull(file.getOriginalFile(), file);
      }

      // Only SqlFileImpl files are scanned; other files contribute no variables, but the checks
      // below still run.
      SqlFileImpl sqlFile = tryCast(file, SqlFileImpl.class);
      if (sqlFile != null) {
        for (SqlReferenceExpression var : getGlobalVariables(sqlFile)) {
          // Each variable is offered as an inline symbol built from its chosen reference; a false
          // from the processor ends resolution at once.
          if (!processor.execute(getInlineSymbol(var.getReference()), state)) return false;
        }
      }

      if (processor.getReferenceName() != null && !processor.isExpected(SqlDbElementType.ANY)) return false;
    }
    return super.processUnqualifiedResolve(processor, state, reference);
  }

  /**
   * JOIN ... USING and NATURAL JOIN are both accepted without any condition.
   */
  @Override
  public boolean supportsJoinUsing() {
    return true;
  }

  @Override
  public boolean supportsNaturalJoin() {
    return true;
  }

  @Override
  protected boolean checkArgumentMatch(@NotNull DasRoutine routine, @NotNull SqlFunctionCallExpression callExpression) {
    if (routine == null) {
      $$$reportNull$$$0(17);
    }
    if (callExpression == null) {
      $$$reportNull$$$0(18);
    }

    Object def = routine;

    if (def instanceof DbRoutine) def = ((DbRoutine)def).getDelegate();
    if (def instanceof SqlRoutineDefinition &&
        !sqlChildren((SqlRoutineDefinition)def).filter(e -> PsiUtilCore.getElementType(e) == MYSQL_SONAME).isEmpty()) {
      return true;
    }

    return super.checkArgumentMatch(routine, callExpression);
  }

  @Override
  @Nullable
  public SqlExtractVariableHelper getExtractVariableHelper() {
    // A new helper is made on each call and bound to this dialect, while the extract-function
    // helper below is one shared instance.
    return new MysqlExtractVariableHelper(this);
  }

  @Override
  @Nullable
  public SqlExtractFunctionHelper getExtractFunctionHelper() {
    return MysqlExtractFunctionHelper.INSTANCE;
  }

  @Override
  @Nullable
  public TextAttributesKey getHighlightingByCustomKind(final @NotNull ObjectKind objectKind) {
    if (objectKind == null) {
      $$$reportNull$$$0(19);
    }

    // User variables get the same highlighting as other SQL variables; every other custom kind is
    // left to the superclass.
    if (objectKind == MysqlElementTypes.Extra.USER_VARIABLE) {
      return SqlColors.SQL_VARIABLE;
    }
    return super.getHighlightingByCustomKind(objectKind);
  }

  @Override
  @NotNull
  public SqlErrorSpecHelper getErrorSpecHelper() {
    // Returns the shared dialect-specific error-spec helper.
    MysqlErrorSpecHelper helper = MysqlErrorSpecHelper.INSTANCE;
    if (helper == null) {
      $$$reportNull$$$0(20);
    }

    return helper;
  }

  @Override
  @NotNull
  public SqlDateTimeLanguageHelper getDateTimeHelper() {
    // Returns the shared dialect-specific date and time helper.
    MysqlDateTimeLanguageHelper helper = MysqlDateTimeLanguageHelper.INSTANCE;
    if (helper == null) {
      $$$reportNull$$$0(21);
    }

    return helper;
  }

  @Override
  @Nullable
  protected SqlCloseBlockProcessor getEnterHandlerBlockProcessor() {
    // Lists five block kinds for the Enter handler: BEGIN, LOOP, THEN or IF, WHILE with DO, and
    // REPEAT. Each entry gives its opening element types, the closing text it inserts, a number,
    // and a TailCheck built from END plus the block keyword as mandatory tokens, an optional label
    // back-reference (not for IF), and an optional `;` or custom delimiter token.
    return new SqlCloseBlockProcessorImpl(
      new DelimiterAware(new IElementType[]{SQL_BEGIN, SQL_BLOCK_STATEMENT}, "", "end", 1,
                         TailCheck.builder()
                           .man(SQL_END)
                           .opt(SQL_LABEL_BACK_REFERENCE)
                           .opt(SQL_SEMICOLON, MYSQL_DELIMITER_TOKEN)
                           .build()),
      new DelimiterAware(new IElementType[]{SQL_LOOP, SQL_LOOP_STATEMENT}, "", "end loop", 1,
                         TailCheck.builder()
                           .man(SQL_END).man(SQL_LOOP)
                           .opt(SQL_LABEL_BACK_REFERENCE)
                           .opt(SQL_SEMICOLON, MYSQL_DELIMITER_TOKEN)
                           .build()),
      new DelimiterAware(new IElementType[]{SQL_THEN, SQL_THEN_CLAUSE, SQL_IF_STATEMENT}, "", "end if", 2,
                         TailCheck.builder()
                           .man(SQL_END).man(SQL_IF)
                           .opt(SQL_SEMICOLON, MYSQL_DELIMITER_TOKEN)
                           .build()),

      new DelimiterAware(new IElementType[]{MYSQL_DO, SQL_WHILE_LOOP_STATEMENT}, "", "end while", 1,
                         TailCheck.builder()
                           .man(SQL_END).man(MYSQL_WHILE)
                           .opt(SQL_LABEL_BACK_REFERENCE)
                           .opt(SQL_SEMICOLON, MYSQL_DELIMITER_TOKEN)
                           .build()),

      new DelimiterAware(new IElementType[]{MYSQL_REPEAT, SQL_REPEAT_LOOP_STATEMENT}, "", "until  end repeat", 1,
                         TailCheck.builder()
                           .man(SQL_END).man(MYSQL_REPEAT)
                           .opt(SQL_LABEL_BACK_REFERENCE)
                           .opt(SQL_SEMICOLON, MYSQL_DELIMITER_TOKEN)
                           .build())
    );
  }

  /**
   * An instance method, because the entity records this dialect's DBMS from getDbms; every entity
   * is a column with the given type.
   */
  private ReservedEntity.Typed col(@NotNull String name, @NotNull DasType type) {
    if (name == null) {
      $$$reportNull$$$0(22);
    }
    if (type == null) {
      $$$reportNull$$$0(23);
    }

    return new ReservedEntity.Typed(getDbms(), name, ObjectKind.COLUMN, type);
  }

  /**
   * Varargs helper that returns its arguments as the array, so each table entry reads as one list
   * of columns.
   */
  private static ReservedEntity.Typed[] cols(ReservedEntity.Typed... columns) {
    return columns;
  }

  /**
   * Builds a map key; the second element is null for SHOW forms keyed by a single keyword.
   */
  private static Pair<IElementType, IElementType> type(IElementType type, IElementType subtype) {
    return Pair.create(type, subtype);
  }

  /**
   * An inner, non-static class, so its constructor can call getTypeSystem and col on the dialect
   * that owns it; one instance is made per dialect through myInstanceData.
   */
  private final class LazyInstanceData {
    /**
     * Maps a (keyword, second keyword or null) pair to the ordered result columns of that SHOW
     * form, each typed as string, integer or date-time.
     */
    private final Map<Pair<IElementType, IElementType>, ReservedEntity.Typed[]> myShowColumnsByType;

    private LazyInstanceData() {
      // Taken once and used for every column type below.
      DasTypeSystem ts = getTypeSystem();

      // Map.ofEntries throws on duplicate keys, so each pair must be distinct; for example
      // (MYSQL_STATUS, null) and (MYSQL_FUNCTION, MYSQL_STATUS) are separate keys. The result is
      // unmodifiable.
      myShowColumnsByType = Map.ofEntries(
        Map.entry(type(MYSQL_CHARACTER, null), cols(
          col("Charset", ts.getStringType()),
          col("Description", ts.getStringType()),
          col("Default collation", ts.getStringType()),
          col("Maxlen", ts.getIntType())
        )),
        Map.entry(type(SQL_COLLATION, null), cols(
          col("Collation", ts.getStringType()),
          col("Charset", ts.getStringType()),
          col("Id", ts.getIntType()),
          col("Default", ts.getStringType()),
          col("Compiled", ts.getStringType()),
          col("Sortlen", ts.getIntType())
        )),
        Map.entry(type(MYSQL_COLUMNS, null), cols(
          col("Field", ts.getStringType()),
          col("Type", ts.getStringType()),
          col("Null", ts.getStringType()),
          col("Default", ts.getStringType()),
          col("Extra", ts.getStringType())
        )),
        Map.entry(type(MYSQL_FULL, MYSQL_COLUMNS), cols(
          col("Field", ts.getStringType()),
          col("Type", ts.getStringType()),
          col("Collation", ts.getStringType()),
          col("Null", ts.getStringType()),
          col("Key", ts.getStringType()),
          col("Default", ts.getStringType()),
          col("Extra", ts.getStringType()),
          col("Privileges", ts.getStringType()),
          col("Comment", ts.getStringType())
        )),
        Map.entry(type(MYSQL_DATABASES, null), cols(
          col("database", ts.getStringType())
        )),
        Map.entry(type(MYSQL_EVENTS, null), cols(
          col("Db", ts.getStringType()),
          col("Name", ts.getStringType()),
          col("Definer", ts.getStringType()),
          col("Time Zone", ts.getStringType()),
          col("Type", ts.getStringType()),
          col("Execute At", ts.getDateTimeType()),
          col("Interval Value", ts.getStringType()),
          col("Interval Field", ts.getStringType()),
          col("Starts", ts.getDateTimeType()),
          col("Ends", ts.getDateTimeType()),
          col("Status", ts.getStringType()),
          col("Originator", ts.getStringType()),
          col("character_set_client", ts.getStringType()),
          col("collation_connection", ts.getStringType()),
          col("Database Collation", ts.getStringType())
        )),
        Map.entry(type(MYSQL_FUNCTION, MYSQL_STATUS), cols(
          col("Db", ts.getStringType()),
          col("Name", ts.getStringType()),
          col("Type", ts.getStringType()),
          col("Definer", ts.getStringType()),
          col("Modified", ts.getDateTimeType()),
          col("Created", ts.getDateTimeType()),
          col("Security_type", ts.getStringType()),
          col("Comment", ts.getStringType()),
          col("character_set_client", ts.getStringType()),
          col("collation_connection", ts.getStringType()),
          col("Database Collation", ts.getStringType())
        )),
        Map.entry(type(MYSQL_INDEX, null), cols(
          col("Table", ts.getStringType()),
          col("Non_unique", ts.getIntType()),
          col("Key_name", ts.getStringType()),
          col("Seq_in_index", ts.getIntType()),
          col("Column_name", ts.getStringType()),
          col("Collation", ts.getStringType()),
          col("Cardinality", ts.getIntType()),
          col("Sub_part", ts.getIntType()),
          col("Packed", ts.getStringType()),
          col("Null", ts.getStringType()),
          col("Index_type", ts.getStringType()),
          col("Comment", ts.getStringType()),
          col("Index_comment", ts.getStringType())
        )),
        Map.entry(type(MYSQL_OPEN, MYSQL_TABLES), cols(
          col("Database", ts.getStringType()),
          col("Table", ts.getStringType()),
          col("In_use", ts.getIntType()),
          col("Name_locked", ts.getIntType())
        )),
        Map.entry(type(MYSQL_PROCEDURE, MYSQL_STATUS), cols(
          col("Db", ts.getStringType()),
          col("Name", ts.getStringType()),
          col("Type", ts.getStringType()),
          col("Definer", ts.getStringType()),
          col("Modified", ts.getDateTimeType()),
          col("Created", ts.getDateTimeType()),
          col("Security_type", ts.getStringType()),
          col("Comment", ts.getStringType()),
          col("character_set_client", ts.getStringType()),
          col("collation_connection", ts.getStringType()),
          col("Database Collation", ts.getStringType())
        )),
        Map.entry(type(MYSQL_STATUS, null), cols(
          col("Variable_name", ts.getStringType()),
          col("Value", ts.getIntType())
        )),
        Map.entry(type(MYSQL_TABLE, null), cols(
          col("Name", ts.getStringType()),
          col("Engine", ts.getStringType()),
          col("Version", ts.getIntType()),
          col("Row_format", ts.getStringType()),
          col("Rows", ts.getIntType()),
          col("Avg_row_length", ts.getIntType()),
          col("Data_length", ts.getIntType()),
          col("Max_data_length", ts.getIntType()),
          col("Index_length", ts.getIntType()),
          col("Data_free", ts.getIntType()),
          col("Auto_increment", ts.getIntType()),
          col("Create_time", ts.getDateTimeType()),
          col("Update_time", ts.getDateTimeType()),
          col("Check_time", ts.getDateTimeType()),
          col("Collation", ts.getStringType()),
          col("Checksum", ts.getIntType()),
          col("Create_options", ts.getStringType()),
          col("Comment", ts.getStringType())
        )),
        Map.entry(type(MYSQL_TRIGGERS, null), cols(
          col("Trigger", ts.getStringType()),
          col("Event", ts.getStringType()),
          col("Table", ts.getStringType()),
          col("Statement", ts.getStringType()),
          col("Timing", ts.getStringType()),
          col("Created", ts.getDateTimeType()),
          col("sql_mode", ts.getStringType()),
          col("Definer", ts.getStringType()),
          col("character_set_client", ts.getStringType()),
          col("collation_connection", ts.getStringType()),
          col("Database Collation", ts.getStringType())
        )),
        Map.entry(type(MYSQL_VARIABLES, null), cols(
          col("Variable_name", ts.getStringType()),
          col("Value", ts.getStringType())
        ))
      );
    }
  }

  /**
   * A static holder whose fields are initialized when the class is first used, on the first call
   * that reads one of them, not when the dialect class loads.
   */
  static final class LazyData {
    /**
     * Loaded from MysqlDialect.INSTANCE whichever subclass asks, and wrapped so that it can't be
     * changed.
     */
    static final Set<String> ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtilCore.loadSystemVars(MysqlDialect.INSTANCE));
    /**
     * The union of the common statement separators and the custom delimiter token.
     */
    static final TokenSet ourClosingTokens = TokenSet.orSet(SqlCommonTokens.STATEMENT_SEPARATORS, TokenSet.create(MYSQL_DELIMITER_TOKEN));
    /**
     * Set.of fails at initialization on a duplicate element, so each operator appears once;
     * keyword operators such as MYSQL_DIV and MYSQL_XOR are listed with the symbolic ones.
     */
    static final Set<IElementType> ourSupportedOperators = Set.of(
      SQL_OP_PLUS, SQL_OP_MINUS, SQL_OP_MUL, SQL_OP_DIV,
      SQL_OP_NEQ, SQL_OP_LE, SQL_OP_LT, SQL_OP_GE, SQL_OP_EQ, SQL_OP_GT,
      SQL_AND, SQL_NOT, SQL_OR, SQL_IS, SQL_LIKE, SQL_COLLATE, SQL_IN,
      SQL_OP_LOGICAL_AND, SQL_OP_BITWISE_AND, SQL_OP_INVERT, SQL_OP_BITWISE_OR, SQL_OP_LOGICAL_OR, SQL_OP_BITWISE_XOR,
      SQL_OP_NULLSAFE_EQ, SQL_OP_LEFT_SHIFT, SQL_OP_RIGHT_SHIFT, SQL_OP_MODULO, SQL_OP_NEQ2, SQL_OP_NOT2, SQL_OP_ASSIGN,
      MYSQL_REGEXP, MYSQL_RLIKE, MYSQL_SOUNDS,
      MYSQL_DIV, MYSQL_MOD, MYSQL_XOR,
      MYSQL_BINARY
    );
    /**
     * An immutable list whose only kind is TRIGGER.
     */
    private static final Collection<ObjectKind> MAJOR_CHILD_KINDS = Collections.singletonList(TRIGGER);
  }

  @NotNull
  public static List<SqlReferenceExpression> getGlobalVariables(@NotNull SqlFile file) {
    if (file == null) {
      $$$reportNull$$$0(24);
    }

    List<SqlReferenceExpression> cachedValue =
      CachedValuesManager.getCachedValue(file, () -> CachedValueProvider.Result.create(calcGlobalVariables((SqlFileImpl)file), file));
    if (cachedValue == null) {
      $$$reportNull$$$0(25);
    }

    return cachedValue;
  }

  /**
   * Picks one reference per user variable in the file to act as its definition.
   * Targets of SET assignments are preferred, then left operands of assignment or equality
   * expressions, then any other use; at the same level, references outside of routines
   * win over those inside, and the earliest reference wins among equal ones.
   */
  @NotNull
  @Unmodifiable
  private static List<SqlReferenceExpression> calcGlobalVariables(SqlFileImpl file) {
    // Only a file in this DBMS's language that is not stub-backed is scanned; any other file gets
    // an empty list, so the traversal runs only on a loaded tree.
    SqlLanguageDialectEx language = file.getSqlLanguage();
    if (language.getDbms().isMysql() && file.getStub() == null) {
      // Maps each variable name to the best reference found so far and its grade; a lower grade is
      // better.
      Map<String, Pair<SqlReferenceExpression, Integer>> gradedVariables = new HashMap<>();
      for (SqlReferenceExpression ref : sqlTraverser(file).filter(SqlReferenceExpression.class)) {
        // Skips every reference that is not a user-variable reference.
        if (ref.getReferenceElementType() != MysqlElementTypes.Extra.MYSQL_USER_VARIABLE_REFERENCE) continue;
        SqlIdentifier identifier = ref.getIdentifier();
        String prefix = identifier == null ? null : identifier.getNamePrefix();
        // Skips references with no identifier or with a prefix other than `@` or `@@`.
        if (!language.isVariablePrefix(prefix)) continue;
        int grade = getVariableReferenceGrade(ref);
        String name = ref.getName();
        Pair<SqlReferenceExpression, Integer> old = gradedVariables.get(name);
        // The strict `<` keeps the first reference seen when grades tie. For example, `SET @a = 1`
        // outside a routine has grade 0 and replaces an earlier `SELECT @a`, which has grade 4.
        if (old == null || grade < old.second) {
          gradedVariables.put(name, Pair.create(ref, grade));
        }
      }
      // The order follows HashMap iteration, not the order in the file.
      List<SqlReferenceExpression> list = ContainerUtil.map(gradedVariables.values(), p -> p.first);
      if (list == null) {
        $$$reportNull$$$0(27);
      }

      return list;
    }

    List<SqlReferenceExpression> list = Collections.emptyList();
    if (list == null) {
      $$$reportNull$$$0(26);
    }

    return list;
  }

  private static int getVariableReferenceGrade(@NotNull SqlReferenceExpression ref) {
    if (ref == null) {
      $$$reportNull$$$0(28);
    }

    int grade = 0;

    // Any enclosing SqlCreateProcedureStatement, at any depth, counts as being inside a routine.
    boolean insideRoutine = PsiTreeUtil.getParentOfType(ref, SqlCreateProcedureStatement.class) != null;
    // The nearest enclosing SET assignment; the reference qualifies only when it is that
    // assignment's l-value, so `@b` in `SET @a = @b` falls through.
    SqlSetAssignment assignment = PsiTreeUtil.getParentOfType(ref, SqlSetAssignment.class);

    if (assignment != null && assignment.getLValue() == ref) return insideRoutine ? grade + 1 : grade;

    grade += 2;

    // Only the nearest binary ancestor is checked, and the reference must be its left operand
    // itself rather than something nested inside that operand.
    SqlBinaryExpression expr = PsiTreeUtil.getParentOfType(ref, SqlBinaryExpression.class);
    if (expr != null && expr.getLOperand() == ref &&
        (expr.getOpSign() == SQL_OP_ASSIGN || expr.getOpSign() == SQL_OP_EQ)) {
      return insideRoutine ? grade + 1 : grade;
    }

    // Any other use, such as a plain read in a SELECT list, gets the weakest grade.
    grade += 2;

    return insideRoutine ? grade + 1 : grade;
  }

  /**
   * The not-null checks above: each passes its index, which names the method and the parameter that was null (none
   * where the method's own result was).
   */
  private static void $$$reportNull$$$0(int index) {
    String[] methods = {
      "getSystemVariables", "isResolveTargetNotAccepted", "processReservedEntitiesWithType",
      "processReservedEntitiesWithType", "getMaxIdentifierLength", "getBaseImports", "getBaseImports",
      "isAutoIncrementColumn", "getDelimiterAt", null, "getDelimiterAt", "shouldQuotedTypeReferenceBeChecked",
      "supportsSql92CharSetSpecFor", "getMajorChildKinds", "processUnqualifiedResolve", "processUnqualifiedResolve",
      "processUnqualifiedResolve", "checkArgumentMatch", "checkArgumentMatch", "getHighlightingByCustomKind",
      "getErrorSpecHelper", "getDateTimeHelper", "col", "col", "getGlobalVariables", "getGlobalVariables",
      "calcGlobalVariables", "calcGlobalVariables", "getVariableReferenceGrade"
    };
    String[] parameters = {
      null, "expectedObjectKinds", "context", "processor", "element", null, null, "column", "file", null, null,
      "type", "elementType", null, "processor", "state", "reference", "routine", "callExpression", "objectKind",
      null, null, "name", "type", "file", null, null, null, "ref"
    };
    // Builds the slash-separated path of the method. An entry with a parameter name reports a null
    // argument through IllegalArgumentException, and any other entry reports a null result through
    // IllegalStateException. For example, index 8 gives "Argument for @NotNull parameter 'file' of
    // com/intellij/sql/dialects/mysql/MysqlDialectBase.getDelimiterAt must not be null".
    String method = "com/intellij/sql/dialects/mysql/MysqlDialectBase." + methods[index];
    if (parameters[index] != null) {
      throw new IllegalArgumentException("Argument for @NotNull parameter '" + parameters[index] + "' of " + method + " must not be null");
    }
    throw new IllegalStateException("@NotNull method " + method + " must not return null");
  }
}
