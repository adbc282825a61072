/*
 * Offers smart completion for SQL joins: candidate tables to join, ON conditions built from real
 * or guessed foreign keys, and USING column lists. The entry points suggestJoinStuff and
 * suggestForPredictedJoin find the tables already in the join (the left side) and the tables that
 * could be joined (the right side) as TableInfo values. suggestJoinConditions then passes both
 * sides to processTables, which builds equality text for each key through foreignKeyStatement and
 * ranks it with getPriority. Results leave through ResultConsumer callbacks that add prioritized
 * lookup items. When the fuzzy key setting is on, FuzzyKey stands in for a real foreign key,
 * matched by column names alone.
 */
package com.intellij.sql.completion.providers;

import com.google.common.collect.Iterables;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasExternal;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ModelRelationManager;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeCategory;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.NameChecker;
import com.intellij.database.util.QNameUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UnorderedPair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlNamesGenerator;
import com.intellij.sql.completion.SqlCompletionContributor;
import com.intellij.sql.completion.SqlCompletionUtil;
import com.intellij.sql.completion.options.SqlCodeCompletionSettings;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlImportState;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.editor.SqlEditorOptions;
import com.intellij.sql.intentions.UtilsKt;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlJoinConditionClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlReferenceExpressionImpl;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlScopeProcessorBase;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;
import com.intellij.util.containers.MultiMap;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlJoinSmartCompletionProvider extends SqlCompletionProviderBase {
  /**
   * Column name suffix used by the fuzzy key matching, for example "user_id"; it is compared
   * against names that have already been lower-cased.
   */
  public static final String ID_POSTFIX = "_id";

  /**
   * Maps free join text to a kind by lower-casing it and looking for a substring, so "LEFT OUTER
   * JOIN" gives LEFT and "right join" gives RIGHT. Text that contains both words is treated as
   * LEFT because that test runs first.
   */
  private static JoinKind detectJoinKind(@NotNull String joinOp) {
    String s = StringUtil.toLowerCase(joinOp);
    if (s.contains("left")) return JoinKind.LEFT;
    if (s.contains("right")) return JoinKind.RIGHT;
    return JoinKind.OTHER;
  }

  /**
   * Same mapping as the string overload, but read from a parsed join; a null join, meaning the
   * caret is not inside one, gives OTHER.
   */
  private static JoinKind detectJoinKind(@Nullable SqlJoinExpression joinExpression) {
    if (joinExpression == null) return JoinKind.OTHER;
    if (joinExpression.isLeft()) return JoinKind.LEFT;
    if (joinExpression.isRight()) return JoinKind.RIGHT;
    return JoinKind.OTHER;
  }

  /**
   * Used only to add one point of priority to conditions whose key runs from the outer side of a
   * LEFT or RIGHT join, as done in processTables.
   */
  public enum JoinKind {LEFT, RIGHT, OTHER}

  /**
   * Completion entry point. It always runs in smart mode, so the candidate tables are added as
   * lookup items as well as the conditions.
   */
  @Override
  protected void doAddCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    suggestJoinStuff(parameters, result, true);
  }

  /**
   * Used when the join keyword is only predicted: each condition item is prefixed with joinOp, so
   * choosing it inserts "left join t on ..." in one step.
   */
  public static void suggestForPredictedJoin(@NotNull String joinOp, @NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    PsiFile file = parameters.getOriginalFile();
    if (!(file instanceof SqlFile)) return;
    PsiElement position = parameters.getPosition();
    PsiElement parent = position.getParent();
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);

    // The prefix is added here in the consumer, so suggestJoinConditions and processTables can
    // stay unaware of the predicted keyword.
    ResultConsumer consumer = (priority, statement) -> addFkItem(result, priority, joinOp + " " + statement);
    JoinKind joinKind = detectJoinKind(joinOp);
    // Uses the last visible leaf before the caret, because the caret itself is not yet inside any
    // join expression.
    PsiElement token = PsiTreeUtil.prevVisibleLeaf(position);
    SqlJoinExpression joinExpression = PsiTreeUtil.getParentOfType(token, SqlJoinExpression.class);
    // Inside a join, expand walks nested joins so that every table reference or aliased table in
    // the whole chain becomes a left table. Outside one, only the single reference or AS
    // expression that encloses the leaf is used, which may be null and then yields no table.
    for (PsiElement tableRef : joinExpression != null
                               ? SqlImplUtil.sqlTraverser(joinExpression).expand(e -> e instanceof SqlJoinExpression).filter(e -> e instanceof SqlReferenceExpression || e instanceof SqlAsExpression)
                               : JBIterable.of(PsiTreeUtil.getParentOfType(token, SqlReferenceExpression.class, SqlAsExpression.class))) {
      // Elements that do not resolve to a table, such as subqueries, give null and are skipped.
      TableInfo leftTable = retrieveTable(((SqlExpression)tableRef));
      if (leftTable == null) continue;
      Collection<TableInfo> tables = collectTablesForPredictedJoin(parent, leftTable, dialect);
      // Each left table is passed on its own as the explicit left side, so the conditions are
      // computed per left table.
      suggestJoinConditions(parent, joinKind, dialect, tables, consumer, Collections.singleton(leftTable));
    }
    // USING candidates do not depend on the left table, so they are offered once, after the loop.
    suggestJoinUsing(parent, dialect, result);
  }

  /**
   * @return true if nothing interesting is found
   */
  public static boolean suggestJoinStuff(@NotNull CompletionParameters parameters,
                                         @NotNull CompletionResultSet result,
                                         boolean smartMode) {
    // A null context means the caret is not at a spot where a joined table name can be typed; the
    // documented true result then tells the caller nothing was found.
    PsiElement context = getCompletionContextIfApplicable(parameters);
    if (context == null) return true;

    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(context);
    // The LinkedHashSet keeps the resolve order and drops entries for the same qualified table,
    // because TableInfo equality compares only qualified names.
    Collection<TableInfo> tables = new LinkedHashSet<>(collectTablesForJoin(context, dialect));
    Project project = context.getProject();

    // Table items use TableInfo.getPriority: 90 for tables with real keys, lower for tables found
    // only through fuzzy keys.
    if (smartMode) {
      for (TableInfo table : tables) {
        SqlCompletionUtil.addLookupElement(dialect, DasSymbolUtil.wrapObjectToSymbol(table.table, project), project, result, false, table.getPriority(),
                                           dialect.getDbms());
      }
    }

    // The kind comes from the parsed join around the caret, which differs from
    // suggestForPredictedJoin, where it is read from keyword text.
    SqlJoinExpression joinExpression = PsiTreeUtil.getParentOfType(parameters.getPosition(), SqlJoinExpression.class);
    JoinKind joinKind = detectJoinKind(joinExpression);
    ResultConsumer consumer = (priority, statement) -> addFkItem(result, priority, statement);
    // A null left side lets suggestJoinConditions work out the left tables from the join itself.
    suggestJoinConditions(context, joinKind, dialect, tables, consumer, null);
    suggestJoinUsing(context, dialect, result);
    // False even when no item was added, because reaching this line means the context was valid.
    return false;
  }

  /**
   * Finds tables that could be joined to one existing table. Only a plain reference can supply the
   * resolve variants; any other place gives an empty list.
   */
  private static Collection<TableInfo> collectTablesForPredictedJoin(@NotNull PsiElement position,
                                                                     @NotNull TableInfo leftTable,
                                                                     @NotNull SqlLanguageDialectEx dialect) {
    SqlExpression place = leftTable.place;
    // SqlReferenceExpressionImpl is needed because its SqlReferenceImpl reference drives
    // processResolveVariants in the public collectTablesForJoin.
    if (!(place instanceof SqlReferenceExpressionImpl)) return Collections.emptyList();
    // No main join is passed, so fromLeft holds only this one table and no tree walk is done.
    return collectTablesForJoin(dialect, position, ((SqlReferenceExpressionImpl)place).getReference(), Collections.singleton(leftTable.table), null);
  }

  /**
   * Returns the element around the caret when it may be a table name being typed after a join, or
   * null otherwise.
   */
  @Nullable
  private static PsiElement getCompletionContextIfApplicable(@NotNull CompletionParameters parameters) {
    PsiFile file = parameters.getOriginalFile();
    if (!(file instanceof SqlFile)) return null;
    PsiElement position = parameters.getPosition();
    PsiElement parent = position.getParent();
    // A following sibling means the caret is not at the end of the element, so the typed word is
    // not a complete table name in progress.
    if (parent.getNextSibling() != null) return null;
    PsiElement grandPa = parent.getParent();
    // A qualified name such as "s.ta" is left to other completion, because here the list of
    // candidate tables is not filtered by qualifier.
    if (grandPa instanceof SqlReferenceExpression && ((SqlReferenceExpression)grandPa).getQualifierExpression() != null) {
      return null;
    }
    return parent;
  }

  /**
   * Public wrapper that gives the same table candidates without adding any lookup item; it returns
   * an empty list when the context does not apply.
   */
  @NotNull
  public static Collection<TableInfo> collectTablesForJoinIfAny(@NotNull CompletionParameters parameters) {
    PsiElement context = getCompletionContextIfApplicable(parameters);
    if (context == null) return Collections.emptyList();
    return collectTablesForJoin(context, SqlImplUtil.getSqlDialectSafe(context));
  }

  /**
   * Works only when the caret element directly follows a JOIN keyword or a comma inside a join, as
   * in "from a join |" or "from a, |"; every other shape returns an empty list.
   */
  @NotNull
  private static Collection<TableInfo> collectTablesForJoin(@NotNull PsiElement position, @NotNull SqlLanguageDialectEx dialect) {
    SqlJoinExpression join = PsiTreeUtil.getParentOfType(position, SqlJoinExpression.class);
    if (join == null) return ContainerUtil.emptyList();
    PsiElement parent = position.getParent();
    if (parent == null) return ContainerUtil.emptyList();
    // The keyword sits before the parent, not before the caret leaf, so the sibling of the parent
    // node is checked.
    ASTNode joinNode = FormatterUtil.getPreviousNonWhitespaceSibling(parent.getNode());
    if (joinNode == null) return ContainerUtil.emptyList();

    // Only these two token types mark a spot where a new table is expected.
    if (joinNode.getElementType() != SqlCommonKeywords.SQL_JOIN && joinNode.getElementType() != SqlCommonTokens.SQL_COMMA) {
      return ContainerUtil.emptyList();
    }

    // Resolve variants are needed to list the tables, so the parent must be a reference backed by
    // SqlReferenceImpl.
    if (!(parent instanceof SqlReferenceExpression)) return ContainerUtil.emptyList();
    PsiReference reference = parent.getReference();
    if (!(reference instanceof SqlReferenceImpl)) return ContainerUtil.emptyList();

    // Filled by the walk in the public collectTablesForJoin, not here.
    Collection<DasTable> fromLeft = new HashSet<>();

    // The topmost join is used so that tables joined earlier in a chain like "a join b join |" all
    // count as left tables, not just the nearest operand.
    SqlJoinExpression topmost = PsiTreeUtil.getTopmostParentOfType(join, SqlJoinExpression.class);
    SqlJoinExpression mainJoin = topmost == null ? join : topmost;
    return collectTablesForJoin(dialect, parent, (SqlReferenceImpl)reference, fromLeft, mainJoin);
  }

  /**
   * Lists the tables that can be joined to fromLeft. A table qualifies if a key links it to a left
   * table, or failing that if fuzzy keys link it. fromLeft is changed in place when mainJoin is
   * given.
   */
  @NotNull
  public static Collection<TableInfo> collectTablesForJoin(@NotNull SqlLanguageDialectEx dialect,
                                                           @NotNull PsiElement context,
                                                           @NotNull SqlReferenceImpl reference,
                                                           @NotNull Collection<DasTable> fromLeft,
                                                           @Nullable PsiElement mainJoin) {
    // Every element under mainJoin that resolves to a table is added to fromLeft, including the
    // reference being completed if it already resolves.
    if (mainJoin != null) {
      mainJoin.accept(new PsiRecursiveElementWalkingVisitor() {
        @Override
        public void visitElement(@NotNull PsiElement element) {
          ContainerUtil.addAllNotNull(fromLeft, SqlCompletionContributor.retrieveTable(element));
          super.visitElement(element);
        }
      });
    }

    // precalculate fk & columns not to query them for each table
    boolean findFuzzyKeys = SqlCodeCompletionSettings.getInstance().isSupportNonStrictForeignKeys();
    // Foreign keys of all left tables, gathered once so that each resolved candidate is checked
    // only against this set.
    Collection<DasForeignKey> fks = new HashSet<>();
    // Left columns by lower-cased name, read by addFuzzyKeys for same-name matches and for "id"
    // lookups.
    MultiMap<String, DasColumn> leftColumnsByName = new MultiMap<>();
    // Left columns whose names end in "_id", matched against a candidate's own "id" column.
    List<DasColumn> leftIdColumns = new ArrayList<>();
    for (DasTable table : fromLeft) {
      Iterables.addAll(fks, ModelRelationManager.getForeignKeys(context.getProject(), table));
      // Column data is gathered only when the fuzzy key setting is on; otherwise both column
      // collections stay empty.
      if (findFuzzyKeys) {
        for (DasColumn column : DasUtil.getColumns(table)) {
          String name = StringUtil.toLowerCase(column.getName());
          leftColumnsByName.putValue(name, column);
          if (name.endsWith(ID_POSTFIX)) {
            leftIdColumns.add(column);
          }
        }
      }
    }

    // Aliases are checked against names in the whole join when there is one, otherwise against the
    // statement of the reference.
    PsiElement aliasContext = mainJoin == null ? reference.getElement() : mainJoin;
    Collection<TableInfo> result = new ArrayList<>();
    // Every table that the reference could resolve to is fed through this processor. The resolve
    // results are not used; the processor only fills result.
    reference.processResolveVariants(
      new SqlScopeProcessorBase(null, dialect, SqlImplUtil.getDataSources(context), context) {
        // All namespaces are included so that tables outside the current search path are offered
        // as well.
        @Override
        public boolean shouldIncludeAllNamespaces() {
          return true;
        }

        @Override
        public boolean suppressQualifier() {
          return true;
        }

        // Always false, so the resolve keeps going after the first match and reports every
        // variant.
        @Override
        public boolean isResultEmpty() {
          return false;
        }

        // Only table symbols matter; true is returned every time so that the processing never
        // stops early.
        @Override
        public boolean executeTarget(@NotNull DasSymbol symbol, @Nullable DasType dasType, Boolean forcedCaseSens, @NotNull ResolveState state) {
          DasObject dasObject = symbol.getDasObject();
          if (dasObject instanceof DasTable) {
            addLookupElement(((DasTable)dasObject));
          }
          return true;
        }

        // Sorts a candidate into one of three outcomes: linked by a real key, linked only by fuzzy
        // keys, or dropped. The return after each add keeps a table from being added twice.
        private void addLookupElement(@NotNull DasTable table) {
          // First case: a left table's foreign key points to this candidate. cheapEquals compares
          // names before the more costly full equals runs.
          for (DasForeignKey fk : fks) {
            if (cheapEquals(table, fk) && table.equals(fk.getRefTable())) {
              result.add(new TableInfo(table, ObjectName.plain(suggestAlias(table, aliasContext)), null));
              return;
            }
          }
          // Second case: any key between the candidate and a left table, found through the
          // relation manager, which also catches keys of the candidate that point to the left.
          for (DasTable info : fromLeft) {
            if (ModelRelationManager.getForeignKeys(context.getProject(), table, info).isNotEmpty()) {
              result.add(new TableInfo(table, ObjectName.plain(suggestAlias(table, aliasContext)), null));
              return;
            }
          }

          // Checked only after the key tests, so a left table that is linked to another left
          // table, like a self join, is still offered.
          if (fromLeft.contains(table)) return;

          // Third case: no real key, so column-name guesses decide. An empty list drops the table.
          List<FuzzyKey> fuzzyKeys = addFuzzyKeys(table);
          if (!fuzzyKeys.isEmpty()) {
            String alias = suggestAlias(table, aliasContext);
            ObjectName aliasName = null;
            if (alias != null) {
              // The generated alias may come back quoted; it is split into its bare text and a
              // quoted flag so ObjectName can quote it again when printed.
              NamingService namingService = NamingServices.getNamingService(dialect.getDbms());
              boolean isQuoted = namingService.isQuoted(alias);
              alias = namingService.unquoteIdentifier(alias);
              aliasName = ObjectName.create(alias, isQuoted);
            }
            result.add(new TableInfo(table, aliasName, null, fuzzyKeys));
          }
        }

        // Builds guessed keys from candidate columns to left columns. Same-name columns get 130,
        // and "id" to "<table>_id" links get 125, so same-name matches rank higher.
        @NotNull
        private List<FuzzyKey> addFuzzyKeys(@NotNull DasTable table) {
          if (!findFuzzyKeys) return Collections.emptyList();

          // Singular, lower-cased table name; for a table "users", assuming unpluralize gives
          // "user", "user_id" then matches.
          String tableNameKey = getNormalizedName(table);
          ArrayList<FuzzyKey> fuzzyKeys = new ArrayList<>();

          for (DasColumn column : DasUtil.getColumns(table)) {
            String name = StringUtil.toLowerCase(column.getName());

            // A candidate "id" column is linked to any left "<prefix>_id" column whose prefix ends
            // the candidate's normalized name. Example: candidate "users" gives key "user", and
            // left column "owner_user_id" gives prefix "owner_user"; "user" does not end with
            // "owner_user", so there is no match, while "user_id" does match.
            if (name.equals("id")) {
              for (DasColumn refColumn : leftIdColumns) {
                String prefix = StringUtil.trimEnd(StringUtil.toLowerCase(refColumn.getName()), ID_POSTFIX);
                // The test uses endsWith on the table name, so a table "app_user" also matches a
                // left "user_id" column.
                if (tableNameKey.endsWith(prefix)) {
                  fuzzyKeys.add(new FuzzyKey(column, refColumn, 125));
                }
              }
            }
            else {
              // Any left column with exactly the same lower-cased name is a candidate key, even
              // when it is not an id column.
              for (DasColumn refColumn : leftColumnsByName.get(name)) {
                fuzzyKeys.add(new FuzzyKey(column, refColumn, 130));
              }
              // A candidate "customer_id" column is linked to a left "id" column when the left
              // table's normalized name ends with "customer", for example a left table
              // "customers".
              if (name.endsWith(ID_POSTFIX)) {
                String prefix = StringUtil.trimEnd(name, ID_POSTFIX);
                for (DasColumn refColumn : leftColumnsByName.get("id")) {
                  DasTable refTable = refColumn.getTable();
                  // A column detached from its table cannot be matched by table name, so it is
                  // skipped.
                  String refTableName = refTable == null ? null : getNormalizedName(refTable);
                  if (refTableName == null) continue;
                  if (StringUtil.endsWith(refTableName, prefix)) {
                    fuzzyKeys.add(new FuzzyKey(column, refColumn, 125));
                  }
                }
              }
            }
          }

          return fuzzyKeys;
        }

        // Lower-cased, singular table name; when unpluralize gives null the lower-cased name is
        // used as it is.
        @NotNull
        private String getNormalizedName(@NotNull DasTable table) {
          String lowerCased = StringUtil.toLowerCase(table.getName());
          return ObjectUtils.notNull(StringUtil.unpluralize(lowerCased), lowerCased);
        }

        // Returns null when the alias setting is off, and the TableInfo then has no alias.
        @Nullable
        private String suggestAlias(@NotNull DasTable table, @NotNull PsiElement element) {
          if (!SqlCodeCompletionSettings.getInstance().isUseAliasInJoinCompletion()) return null;

          String tableName = table.getName();
          // Names already used in the statement are collected so that the new alias does not clash
          // with them.
          Collection<String> existingNames = SqlNamesGenerator.collectExistingNamesForContainingStatement(element);
          // The table's own name is added too, so the suggested alias is never just the table
          // name.
          existingNames.add(tableName);
          return SqlNamesGenerator.suggestAliasName(element, existingNames, tableName);
        }
      }
    );
    return result;
  }

  /**
   * Quick, case-insensitive test that fk may point to table. An empty schema or catalog on either
   * side is treated as a wildcard, so "public.orders" matches a key to plain "orders".
   */
  private static boolean cheapEquals(@NotNull DasTable table, @NotNull DasForeignKey fk) {
    return Comparing.strEqual(table.getName(), fk.getRefTableName(), /*honorCase:*/false)
           && (StringUtil.isEmpty(DasUtil.getSchema(table)) || StringUtil.isEmpty(fk.getRefTableSchema()) ||
               Comparing.strEqual(DasUtil.getSchema(table), fk.getRefTableSchema(), false))
           && (StringUtil.isEmpty(DasUtil.getCatalog(table)) || StringUtil.isEmpty(fk.getRefTableCatalog()) ||
               Comparing.strEqual(DasUtil.getCatalog(table), fk.getRefTableCatalog(), false));
  }

  /**
   * Flattens nested joins into their leaf operands and adds each one that resolves to a table;
   * other operands add nothing.
   */
  private static void collectTables(@Nullable SqlExpression e, @NotNull Collection<TableInfo> tables) {
    if (e instanceof SqlJoinExpression) {
      collectTables(((SqlJoinExpression)e).getLOperand(), tables);
      collectTables(((SqlJoinExpression)e).getROperand(), tables);
      return;
    }
    ContainerUtil.addAllNotNull(tables, retrieveTable(e));
  }

  /**
   * Builds a TableInfo from a table expression. For "orders o" the alias is o; for a bare
   * reference "orders" the reference's own name fills the alias slot.
   */
  private static TableInfo retrieveTable(@Nullable SqlExpression o) {
    SqlAsExpression asExpr = ObjectUtils.tryCast(o, SqlAsExpression.class);
    if (asExpr != null) {
      ObjectName name = DbSqlUtilCore.getName(asExpr);
      // The completion engine puts this marker text at the caret, so an alias that is still being
      // typed is treated as no alias.
      if (name.name.contains("IntellijIdeaRulezzz")) name = null;
      return retrieveTable(asExpr.getExpression(), name);
    }
    ObjectName aliasName = o instanceof SqlReferenceExpression ? DbSqlUtilCore.getName((SqlReferenceExpression)o) : null;
    return retrieveTable(o, aliasName);
  }

  /**
   * Returns null when place does not resolve to a table, so callers can skip such operands.
   */
  @Nullable
  private static TableInfo retrieveTable(@Nullable SqlExpression place, @Nullable ObjectName alias) {
    DasTable table = SqlCompletionContributor.retrieveTable(place);
    return table == null ? null : new TableInfo(table, alias, place);
  }

  /**
   * A table taking part in a join, with the alias to print and the PSI place where it already
   * appears, which is null for tables that are only being suggested. Equality uses the qualified
   * name only, so two aliases of the same table count as one.
   */
  public static class TableInfo {
    final DasTable table;
    final ObjectName alias;
    final SqlExpression place;
    /**
     * Computed once in the constructor and used by equals and hashCode.
     */
    @NotNull private final String qualifiedName;
    /**
     * Guessed keys from this table to left tables; empty for tables that have real keys or that
     * are already in the query.
     */
    @NotNull final Collection<FuzzyKey> fuzzyKeys;

    public TableInfo(@NotNull DasTable table, @Nullable ObjectName alias, @Nullable SqlExpression place) {
      this(table, alias, place, Collections.emptyList());
    }

    public TableInfo(@NotNull DasTable table, @Nullable ObjectName alias, @Nullable SqlExpression place, @NotNull Collection<FuzzyKey> fuzzyKeys) {
      this.table = table;
      this.alias = alias;
      this.place = place;
      this.qualifiedName = QNameUtil.getQualifiedName(table);
      this.fuzzyKeys = fuzzyKeys;
    }

    /**
     * Ranks a suggested table. With fuzzy keys the score is 90 minus (140 minus the best key
     * priority): a best key of 130 gives 80 and one of 125 gives 75, both below the 90 of tables
     * with real keys.
     */
    public int getPriority() {
      if (fuzzyKeys.isEmpty()) return 90;

      int max = 0;
      for (FuzzyKey key : fuzzyKeys) {
        if (key.priority > max ) {
          max = key.priority;
        }
      }
      int diff = 140 - max;
      return 90 - diff; // fuzzy keys rank below tables with real foreign keys
    }

    /**
     * Only the qualified name is compared, so fromLeft membership tests and LinkedHashSet
     * duplicate removal ignore alias and place.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      TableInfo info = (TableInfo)o;
      return qualifiedName.equals(info.qualifiedName);
    }

    @Override
    public int hashCode() {
      return Objects.hash(qualifiedName);
    }

  }

  /**
   * A one-column foreign key guessed from names. column is in the candidate table and refColumn in
   * a left table, so key lookups treat it like a real key from the candidate to the left table.
   */
  private static final class FuzzyKey implements DasForeignKey {
    @NotNull private final DasColumn column;
    @NotNull private final DasColumn refColumn;
    /**
     * 125 or 130 as set in addFuzzyKeys; getPriority uses it in place of the 130/140 rule for real
     * keys.
     */
    final int priority;

    private FuzzyKey(@NotNull DasColumn column, @NotNull DasColumn refColumn, int priority) {
      this.column = column;
      this.refColumn = refColumn;
      this.priority = priority;
    }

    /**
     * Schema and catalog are read from the referenced column's table, so cheapEquals-style
     * comparisons work as they do for real keys.
     */
    @Override
    public String getRefTableName() {
      return getRefTable().getName();
    }

    @Override
    public String getRefTableSchema() {
      return DasUtil.getSchema(getRefTable());
    }

    @Override
    public String getRefTableCatalog() {
      return DasUtil.getCatalog(getRefTable());
    }

    /**
     * requireNonNull throws if the referenced column has no table; addFuzzyKeys builds keys only
     * from columns it got from tables.
     */
    @Override
    @NotNull
    public DasTable getRefTable() {
      return Objects.requireNonNull(refColumn.getTable());
    }

    @Override
    @NotNull
    public MultiRef<? extends DasTypedObject> getRefColumns() {
      return DasUtil.asRef(Collections.singleton(refColumn));
    }

    /**
     * Guessed keys have no delete or update rules and no deferrability, so these accessors return
     * null.
     */
    @Override
    public DasForeignKey.RuleAction getDeleteRule() {
      return null;
    }

    @Override
    public DasForeignKey.RuleAction getUpdateRule() {
      return null;
    }

    @Override
    public DasForeignKey.Deferrability getDeferrability() {
      return null;
    }

    @Override
    @NotNull
    public MultiRef<? extends DasTypedObject> getColumnsRef() {
      return DasUtil.asRef(Collections.singleton(column));
    }

    @Override
    @NotNull
    public DasTable getTable() {
      return Objects.requireNonNull(column.getTable());
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    /**
     * Guessed keys have no name; an empty string is returned so callers that require a non-null
     * name still work.
     */
    @Override
    @NotNull
    public String getName() {
      return "";
    }

    @Override
    public boolean isQuoted() {
      return true;
    }
  }

  /**
   * Reads "x.col" or "col" from one side of an equality. The qualifier is kept as raw text, so it
   * holds the alias as written, and an unqualified column gets an empty table part.
   */
  @Nullable
  private static ColumnQName getColumnQName(@Nullable SqlExpression place) {
    if (!(place instanceof SqlReferenceExpression)) return null;
    String columnName = ((SqlReferenceExpression)place).getName();
    SqlExpression qualifierExpression = ((SqlReferenceExpression)place).getQualifierExpression();
    String tableName = qualifierExpression != null ? qualifierExpression.getText() : "";
    return new ColumnQName(tableName, columnName);
  }

  /**
   * Lower-cased table qualifier and column name, so conditions already written in any case can be
   * matched against generated ones.
   */
  private static final class ColumnQName {
    @NotNull final String tableName;
    @NotNull final String columnName;

    private ColumnQName(@NotNull String tableName, @NotNull String columnName) {
      this.tableName = StringUtil.toLowerCase(tableName);
      this.columnName = StringUtil.toLowerCase(columnName);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      ColumnQName name = (ColumnQName)o;
      return tableName.equals(name.tableName) && columnName.equals(name.columnName);
    }

    @Override
    public int hashCode() {
      return Objects.hash(tableName, columnName);
    }
  }

  /**
   * Produces ON-condition items. It works when the caret is inside an ON clause (appendCondition),
   * or when a table is being added after JOIN or the left side is given explicitly (appendTable).
   * The right collection may be enlarged in place.
   */
  public static void suggestJoinConditions(@NotNull PsiElement position,
                                           @NotNull JoinKind joinKind,
                                           @NotNull SqlLanguageDialectEx sqlDialect,
                                           @NotNull Collection<TableInfo> right,
                                           @NotNull ResultConsumer result,
                                           @Nullable Collection<TableInfo> left) {
    PsiElement parent = position.getParent();
    if (parent == null) return;
    // The token before the caret's parent tells whether the user has just typed JOIN and so wants
    // "table on ..." items.
    ASTNode sibling = FormatterUtil.getPreviousNonWhitespaceSibling(parent.getNode());
    IElementType type = sibling == null ? null : sibling.getElementType();

    SqlJoinConditionClause conditionClause = PsiTreeUtil.getParentOfType(position, SqlJoinConditionClause.class);
    // Inside an existing ON clause, items are conditions for tables that are already joined.
    boolean appendCondition = conditionClause != null;
    // A given left side always counts as adding a table, as in the predicted join case.
    boolean appendTable = left != null || type == SqlCommonKeywords.SQL_JOIN;

    if (!appendCondition && !appendTable) return;

    // explicit tables are not specified, the user wants to find additional constraints for the joined table
    SqlJoinExpression join = PsiTreeUtil.getParentOfType(position, SqlJoinExpression.class);
    // Without an explicit left side there must be a join to read the left tables from; otherwise
    // there is nothing to pair with.
    if (left == null && join == null) return;

    // When a join exists its left operand replaces any given left side, so the left tables always
    // match the parsed query.
    if (join != null) {
      left = new LinkedHashSet<>();
      collectTables(join.getLOperand(), left);
    }

    // Only conditions are wanted, so the tables already on the right of the join become the right
    // side. join cannot be null here, because appendTable false means left was null and the check
    // above would have returned.
    if (!appendTable) {
      collectTables(join.getROperand(), right);
    }

    Project project = position.getProject();

    // Pairs of columns already compared in the ON clause, stored unordered so that "a.x = b.y"
    // also blocks "b.y = a.x".
    Set<UnorderedPair<ColumnQName>> usedColumns = new HashSet<>();
    Dbms dbms = sqlDialect.getDbms();
    // Only equalities whose two sides are both column references are recorded; other expressions
    // cannot be compared with generated conditions.
    for (SqlBinaryExpression equality : SqlImplUtil.sqlTraverser(conditionClause).filter(SqlBinaryExpression.class)) {
      if (!UtilsKt.isEquality(equality, dbms)) continue;
      ColumnQName qName1 = getColumnQName(equality.getLOperand());
      ColumnQName qName2 = getColumnQName(equality.getROperand());
      if (qName1 != null && qName2 != null) {
        usedColumns.add(new UnorderedPair<>(qName1, qName2));
      }
    }

    // The join's left operand is passed so that foreignKeyStatements can tell which side each
    // table sits on.
    processTables(project, position, left, right, sqlDialect, joinKind, usedColumns, result, join == null ? null : join.getLOperand());
  }

  /**
   * Lists the column names that can go in "join ... using (...)" and returns them as one
   * comma-separated text, or null. Candidates are left columns whose names also appear on the
   * right and appear only once on each side. toColumn maps each left column name to its symbol for
   * the single-column items.
   */
  @Nullable
  public static String collectUsingCandidatesAndGetStatement(@NotNull PsiElement position,
                                                             @NotNull SqlLanguageDialectEx sqlDialect,
                                                             @NotNull Map<String, DasSymbol> toColumn,
                                                             @NotNull List<String> usingCandidates) {
    SqlUsingClause using = PsiTreeUtil.getParentOfType(position, SqlUsingClause.class);
    SqlJoinExpression join = using == null ? null : ObjectUtils.tryCast(using.getParent(), SqlJoinExpression.class);
    if (join == null) return null;

    SqlReferenceList refs = using.getReferenceList();
    // Works only when the caret is inside the reference list of the USING clause.
    if (refs == null || !PsiTreeUtil.isContextAncestor(refs, position, false)) return null;

    SqlExpression right = join.getROperand();
    // Both sides must have table types with known columns; otherwise no names can be compared.
    SqlTableType ltype = ObjectUtils.tryCast(join.getLOperand().getDasType(), SqlTableType.class);
    SqlTableType rtype = ObjectUtils.tryCast(right == null ? null : right.getDasType(), SqlTableType.class);

    if (ltype == null || rtype == null) return null;

    // Sets from DasUtil.newCaseAwareSet(false), so which names count as equal follows that case
    // setting.
    Set<String> lnames = DasUtil.newCaseAwareSet(false);
    Set<String> rnames = DasUtil.newCaseAwareSet(false);
    Set<String> excluded = new HashSet<>();
    for (int i = 0; i < ltype.getColumnCount(); i++) {
      String name = ltype.getColumnName(i);
      DasSymbol columnSymbol = DasSymbolUtil.getSymbolByPsi(ltype.getColumnElement(i));
      if (columnSymbol != null) {
        toColumn.put(name, columnSymbol);
      }
      // A name already seen on this side is ambiguous and is excluded from the candidates, for
      // example two "id" columns coming from an inner join on the left.
      if (!lnames.add(name)) {
        excluded.add(name);
      }
    }
    for (int i = 0; i < rtype.getColumnCount(); i++) {
      String name = rtype.getColumnName(i);
      if (!rnames.add(name)) {
        excluded.add(name);
      }
    }

    // Walking the left columns keeps candidates in left-side column order.
    for (int i = 0; i < ltype.getColumnCount(); i++) {
      String name = ltype.getColumnName(i);
      if (rnames.contains(name) && !excluded.contains(name)) {
        usingCandidates.add(name);
      }
    }
    // The combined text is offered only when it covers more than a single column or the list
    // already holds more than one name. For example, one shared "id" column and an empty list
    // gives null, and only the single-column item is then offered.
    if (usingCandidates.size() < 2 && refs.getReferenceList().size() <= 1) return null;

    // The builder applies dialect quoting and code style to each column name.
    DdlBuilder builder = newBuilder(position.getProject(), sqlDialect);
    for (String candidate : usingCandidates) {
      if (!builder.isEmpty()) builder.symbol(", ");
      builder.columnRef(candidate);
    }

    return builder.getStatement();
  }

  /**
   * Adds the combined USING list, if any, plus one item per candidate column, all at priority 90.
   */
  private static void suggestJoinUsing(@NotNull PsiElement position,
                                       @NotNull SqlLanguageDialectEx sqlDialect,
                                       @NotNull CompletionResultSet result) {

    Map<String, DasSymbol> toColumn = new HashMap<>();
    List<String> usingCandidates = new ArrayList<>();
    String statement = collectUsingCandidatesAndGetStatement(position, sqlDialect, toColumn, usingCandidates);

    // The combined list gets the blue key icon, the same one used for real-key conditions of
    // priority 140 or more.
    if (!StringUtil.isEmptyOrSpaces(statement)) {
      result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(statement).withIcon(DatabaseIcons.ColBlueKey), 90.0));
    }

    Dbms dbms = SqlImplUtil.getDbms(position);
    // toColumn may hold no symbol for a candidate whose left column had no PSI symbol, and the
    // lookup for it then receives null.
    for (String candidate : usingCandidates) {
      SqlCompletionUtil.addLookupElement(sqlDialect, dbms, toColumn.get(candidate), null, position.getProject(), result, false, 90.0, PsiTreeUtil.getParentOfType(position, SqlReferenceExpression.class));
    }
  }

  /**
   * Finds the conditions for keys from second to first; processTables calls it both ways round for
   * each table pair.
   */
  private static void processForeignKeys(@NotNull Project project,
                                         @NotNull SqlLanguageDialectEx sqlDialect,
                                         @NotNull TableInfo first,
                                         @NotNull TableInfo second,
                                         @NotNull Set<UnorderedPair<ColumnQName>> usedColumns,
                                         @NotNull KeyConsumer result,
                                         @Nullable SqlExpression lOperand) {
    foreignKeyStatements(project, sqlDialect, first, second, lOperand, usedColumns, result);
  }

  /**
   * The icon shows how strong the key is; see getIcon.
   */
  private static void addFkItem(@NotNull CompletionResultSet result, int priority, String s) {
    Icon icon = getIcon(priority);
    result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(s).withIcon(icon), priority));
  }

  /**
   * A real, non-external key on integer columns scores 140 or more and gets the blue icon;
   * guessed, external or mixed-type keys stay below 140 and get the grey one.
   */
  @NotNull
  private static Icon getIcon(int priority) {
    return priority < 140 ? DatabaseIcons.ColGreyKey : DatabaseIcons.ColBlueKey;
  }

  /**
   * True when some key column has "id" in its name and also holds the referenced table name or its
   * own table's name, ignoring case. Example: "customer_id" referencing "customer" is true, but
   * referencing "customers" it is not, unless its own table's name is contained in it.
   */
  private static boolean hasTableNameWithId(@NotNull DasForeignKey key) {
    String refTable = key.getRefTableName();
    for (DasTypedObject column : key.getColumnsRef().resolveObjects()) {
      String name = column.getName();
      DasObject parent = column.getDasParent();
      if (StringUtil.containsIgnoreCase(name, "id") && (StringUtil.containsIgnoreCase(name, refTable)
                                                        || (parent != null && StringUtil.containsIgnoreCase(name, parent.getName())))) {
        return true;
      }
    }

    return false;
  }

  /**
   * Ranks a key. Base: a guessed key keeps its 125 or 130, an external key gets 130, and any other
   * key gets 140. An external or same-name guessed key whose column names hold the table name
   * returns 135 at once. Otherwise the column types adjust the score: integers keep it, strings
   * take off 5, and anything else, including mixed or unknown, takes off 10.
   */
  private static int getPriority(@NotNull DasForeignKey key) {
    int priority;
    if (key instanceof FuzzyKey) {
      priority = ((FuzzyKey)key).priority;
    } else {
      priority = key instanceof DasExternal ? 130 : 140;
    }
    // Example: an external key with column "order_id" to table "order" gives 130 + 5 = 135, with
    // no type adjustment.
    if (priority == 130 && hasTableNameWithId(key)) {
      return priority + 5;
    }

    // All key columns must share one type category for it to count; mixed categories fall back to
    // UNKNOWN and lose 10 points.
    DasTypeCategory category = DasTypeCategory.UNKNOWN;
    for (DasTypedObject column : key.getColumnsRef().resolveObjects()) {
      Dbms dbms = DbImplUtilCore.getDbms(column);
      // The type system is taken from the column's own database dialect, or the default dialect if
      // none is registered for it.
      SqlLanguageDialectEx dialect = ObjectUtils.notNull((SqlLanguageDialectEx)SqlLanguageDialect.EP.forDbms(dbms), SqlDialectImplUtilCore.getDefaultSqlDialect());
      DasTypeCategory curCategory = dialect.getTypeSystem().getTypeCategory(column.getDasType().toDataType());
      if (category == DasTypeCategory.UNKNOWN) {
        category = curCategory;
      }
      else if (category != curCategory) {
        category = DasTypeCategory.UNKNOWN;
        break;
      }
    }
    // Example: a real key on one varchar column gives 140 - 5 = 135, so it is shown with the grey
    // icon.
    switch (category) {
      case INTEGER:
        break;
      case STRING:
        priority -= 5;
        break;
      default:
        priority -= 10;
    }
    return priority;
  }

  /**
   * Emits a condition for each real key from secondTable to firstTable and for each fuzzy key of
   * secondTable. The side each table is printed on depends on where secondTable sits in the query.
   */
  private static void foreignKeyStatements(@NotNull Project project,
                                           @NotNull SqlLanguageDialectEx sqlDialect,
                                           @NotNull TableInfo firstTable,
                                           @NotNull TableInfo secondTable,
                                           @Nullable SqlExpression lOperand,
                                           @NotNull Set<UnorderedPair<ColumnQName>> usedColumns,
                                           @NotNull KeyConsumer result) {
    // True when secondTable already appears inside the join's left operand; a table without a
    // place is a new table and counts as false.
    boolean ancestor = secondTable.place != null && PsiTreeUtil.isContextAncestor(lOperand, secondTable.place, false);
    // The invert setting flips the chosen order, so with the setting on the printed sides of "="
    // are swapped.
    boolean leftToRight = ancestor ^ SqlCodeCompletionSettings.getInstance().isInvertOrderInOnClause();

    // foreignKeyStatement checks each key again, so keys that do not point to firstTable are
    // dropped there.
    for (DasForeignKey key : ModelRelationManager.getForeignKeys(project, secondTable.table, firstTable.table)) {
      foreignKeyStatement(project, sqlDialect, firstTable, secondTable, leftToRight, key, usedColumns, result);
    }

    // Fuzzy keys are stored on the candidate TableInfo, so only secondTable's keys are tried; left
    // tables built by collectTables have none.
    for (FuzzyKey key : secondTable.fuzzyKeys) {
      foreignKeyStatement(project, sqlDialect, firstTable, secondTable, leftToRight, key, usedColumns, result);
    }
  }

  /**
   * Builds "x.col = y.refcol", joined with "and" for keys that have several columns, and sends it
   * to result. The key must point to firstTable. If any column pair is already compared in the ON
   * clause, nothing is sent for this key.
   */
  private static void foreignKeyStatement(@NotNull Project project,
                                          @NotNull SqlLanguageDialectEx sqlDialect,
                                          @NotNull TableInfo firstTable,
                                          @NotNull TableInfo secondTable,
                                          boolean leftToRight,
                                          DasForeignKey key,
                                          @NotNull Set<UnorderedPair<ColumnQName>> usedColumns,
                                          @NotNull KeyConsumer result) {
    // The key must point to firstTable, or the printed sides would be wrong.
    if (!firstTable.table.equals(key.getRefTable())) return;

    MultiRef<? extends DasTypedObject> cols = key.getColumnsRef();
    MultiRef<? extends DasTypedObject> refCols = key.getRefColumns();

    // Columns are paired by position, so lists of different lengths cannot form conditions.
    if (cols.size() != refCols.size()) return;

    DdlBuilder builder = newBuilder(project, sqlDialect);
    boolean first = true;
    // refIt advances together with the loop, giving the referenced column that pairs with each key
    // column.
    Iterator<ObjectName> refIt = iterateNames(refCols);
    for (ObjectName name : JBIterable.once(iterateNames(cols))) {
      if (first) first = false;
      else builder.space().keyword("and").space();

      ObjectName refName = refIt.next();
      DasTable table = key.getTable();
      DasTable refTable = key.getRefTable();
      if (table == null || refTable == null) return;

      // The qualifiers are built as the text would print them, so they can be compared with the
      // raw text stored in usedColumns; an unqualified name gets an empty qualifier on both sides.
      if (!usedColumns.isEmpty()) {
        ColumnQName colQName = new ColumnQName(getJoinRefQualifier(name, secondTable, firstTable, table, sqlDialect), name.name);
        ColumnQName refColQName = new ColumnQName(getJoinRefQualifier(refName, firstTable, secondTable, refTable, sqlDialect), refName.name);
        if (usedColumns.contains(new UnorderedPair<>(colQName, refColQName))) return;
      }
      // Both parts are built lazily so that leftToRight alone decides which one is written before
      // "=".
      Runnable leftPart = () -> appendJoinPart(name, secondTable, firstTable, table, builder, sqlDialect);
      Runnable rightPart = () -> appendJoinPart(refName, firstTable, secondTable, refTable, builder, sqlDialect);
      (leftToRight ? leftPart : rightPart).run();
      builder.space().symbol("=").space();
      (leftToRight ? rightPart : leftPart).run();
    }
    result.consume(key, builder.getStatement());
  }

  /**
   * Receives a key and its built condition text, so the caller can rank the text by the key.
   */
  @FunctionalInterface
  public interface KeyConsumer {
    void consume(@NotNull DasForeignKey key, @NotNull String statement);
  }

  /**
   * Works on ranked text. The default method turns a key into a priority with getPriority, so a
   * lambda only has to handle the int form.
   */
  @FunctionalInterface
  public interface ResultConsumer extends KeyConsumer {
    void consume(int priority, @NotNull String statement);
    @Override default void consume(@NotNull DasForeignKey key, @NotNull String text) {
      consume(getPriority(key), text);
    }
  }

  /**
   * Builds a DdlBuilder set up with the dialect's quoting and the project's SQL code style; every
   * statement here is built through one.
   */
  @NotNull
  private static DdlBuilder newBuilder(@NotNull Project project, @NotNull SqlLanguageDialectEx sqlDialect) {
    return new DdlBuilder()
      .withDialect(sqlDialect.getDatabaseDialect())
      .applyCodeStyle(project, sqlDialect);
  }

  /**
   * Walks a MultiRef and gives each entry's name, taken from the resolved object when one exists,
   * or from the plain stored name when it does not resolve.
   */
  private static Iterator<ObjectName> iterateNames(MultiRef<? extends DasObject> ref) {
    MultiRef.It<? extends DasObject> it = ref.iterate();
    return new JBIterator<ObjectName>() {
      @Override
      protected ObjectName nextImpl() {
        if (!it.hasNext()) return stop();
        String name = it.next();
        DasObject obj = it.resolve();
        return obj == null ? ObjectName.plain(name) : DbSqlUtilCore.getName(obj);
      }
    };
  }

  /**
   * Asks whether a join column should carry its table prefix. The combined table and
   * join-condition qualification setting is given 2 when the paired table also has a column with
   * this name, else 1.
   */
  private static boolean shouldQualifyJoinRef(@NotNull ObjectName columnName,
                                              @NotNull TableInfo pairedInfo,
                                              @NotNull SqlLanguageDialectEx sqlDialect) {
    SqlEditorOptions options = SqlEditorOptions.getInstance();
    SqlEditorOptions.QualificationType qualification =
      options.getTableQualification().and(options.getJoinConditionQualification());
    NameChecker nameChecker = new NameChecker(columnName.name, columnName.quoted, sqlDialect, sqlDialect);
    DasColumn sameColumnInPairedTable = DasUtil.getColumns(pairedInfo.table).find(c -> nameChecker.checkName(c, null));
    return qualification.shouldQualify(sameColumnInPairedTable != null ? 2 : 1);
  }

  /**
   * Gives the qualifier text that appendJoinPart would print for the column: the alias, the table
   * name, or an empty string.
   */
  @NotNull
  private static String getJoinRefQualifier(@NotNull ObjectName columnName,
                                            @NotNull TableInfo info,
                                            @NotNull TableInfo pairedInfo,
                                            @NotNull DasTable relatedTable,
                                            @NotNull SqlLanguageDialectEx sqlDialect) {
    if (!shouldQualifyJoinRef(columnName, pairedInfo, sqlDialect)) {
      return "";
    }

    return info.alias == null ? relatedTable.getName() : info.alias.name;
  }

  /**
   * Writes one side of an equality: the alias or the table, a dot, then the column, with the
   * prefix left off when the qualification setting says so.
   */
  private static void appendJoinPart(@NotNull ObjectName columnName,
                                     @NotNull TableInfo info,
                                     @NotNull TableInfo pairedInfo,
                                     @NotNull DasTable relatedTable,
                                     @NotNull DdlBuilder builder,
                                     @NotNull SqlLanguageDialectEx sqlDialect) {
    if (shouldQualifyJoinRef(columnName, pairedInfo, sqlDialect)) {
      (info.alias == null ? builder.identifier(relatedTable) : builder.identifier(info.alias, ObjectKind.TABLE)).symbol(".");
    }
    builder.identifier(columnName, ObjectKind.COLUMN);
  }

  /**
   * Builds the final ranked items. Right tables are grouped by name to decide schema
   * qualification, then each right table that is not on the left is paired with every left table
   * in both key directions. Collected texts are sent to result from the highest priority down.
   */
  private static void processTables(@NotNull Project project,
                                    @NotNull PsiElement position,
                                    @NotNull Collection<TableInfo> left,
                                    @NotNull Collection<TableInfo> right,
                                    @NotNull SqlLanguageDialectEx sqlDialect,
                                    @NotNull JoinKind joinKind,
                                    @NotNull Set<UnorderedPair<ColumnQName>> usedColumns, @NotNull ResultConsumer result, @Nullable SqlExpression lOperand) {
    // Grouping by bare table name shows same-named tables from different schemas, which need a
    // qualifier to tell them apart.
    MultiMap<String, TableInfo> rightByName = ContainerUtil.groupBy(right, info -> info.table.getName());

    DdlBuilder builder = newBuilder(project, sqlDialect);
    // The keyword "and" is formatted once here; the builder is cleared and reused for each table
    // below.
    String and = builder.keyword("and").getStatement();

    // will print highest priority FK first
    MultiMap<Integer, String> allStatements = new MultiMap<Integer, String>(new TreeMap<>(Comparator.reverseOrder()));

    // Lazy cache per table of whether it is out of unqualified reach and so needs its parent
    // prefix.
    Map<DasTable, Boolean> shouldQualifyCache = createShouldQualifyCache(position, sqlDialect);

    SqlEditorOptions options = SqlEditorOptions.getInstance();
    // The table qualification setting for this database is combined with the join-condition
    // setting.
    SqlEditorOptions.QualificationType qualification =
      DbSqlUtilCore.getQualification(ObjectKind.TABLE, sqlDialect.getDbms()).and(options.getJoinConditionQualification());

    for (String candidateName : rightByName.keySet()) {
      Collection<TableInfo> candidates = rightByName.get(candidateName);
      boolean shouldQualify = false;

      switch (qualification) {
        // For SMART, same-named tables are qualified when any later one needs a prefix or has a
        // name the first one's checker accepts; a single table is qualified only when the cache
        // says it needs it.
        case SMART:
          int candidateCount = candidates.size();
          if (candidateCount > 1) {
            Iterator<TableInfo> iterator = candidates.iterator();
            TableInfo first = iterator.next();
            NameChecker nameChecker = new NameChecker(first.table, sqlDialect);
            while (iterator.hasNext()) {
              TableInfo next = iterator.next();
              if (shouldQualifyCache.get(next.table) || nameChecker.checkName(next.table, null)) {
                shouldQualify = true;
                break;
              }
            }
          }
          else if (candidateCount == 1) {
            shouldQualify = shouldQualifyCache.get(ContainerUtil.getFirstItem(candidates).table);
          }
          break;
        // For ALWAYS every table gets its parent prefix; for any other mode none does.
        case ALWAYS:
          shouldQualify = true;
          break;
        default:
          break;
      }

      for (TableInfo r : candidates) {
        // Tables already on the left are skipped, so no condition joins a table to itself through
        // this path.
        if (left.contains(r)) continue;

        builder.clear();
        if (shouldQualify) {
          addParentQualifier(r.table, builder);
        }
        builder.identifier(r.table).space();
        if (r.alias != null) builder.identifier(r.alias, ObjectKind.TABLE).space();
        // Only a table being added, which has no place, gets the "schema.table alias on " prefix;
        // for a table already in the query the item is the condition alone.
        String tableRef = r.place == null ? builder.keyword("on").space().getStatement() : "";

        List<Pair<Integer, String>> currentStatements = new ArrayList<>();

        // Collects the condition texts for this one right table, ranked by getPriority.
        KeyConsumer keyConsumer = (key, statement) -> {
          DasTable fromTable = key.getTable();
          DasTable toTable = key.getRefTable();
          int priority = getPriority(key);
          // Example: in a LEFT join, a key whose source table is r, the table being added, goes
          // from 140 to 141 and so ranks above an equal key in the other direction.
          if (joinKind == JoinKind.LEFT && fromTable == r.table || joinKind == JoinKind.RIGHT && toTable == r.table) {
            priority++;
          }
          currentStatements.add(Pair.create(priority, statement));
        };

        // Both directions are tried, so keys from r to l and keys from l to r both turn into
        // conditions.
        for (TableInfo l : left) {
          processForeignKeys(project, sqlDialect, r, l, usedColumns, keyConsumer, lOperand);
          processForeignKeys(project, sqlDialect, l, r, usedColumns, keyConsumer, lOperand);
        }

        // With exactly two conditions, an extra item joins them with "and" and takes the lower of
        // the two priorities. Three or more give no combined item.
        if (currentStatements.size() == 2) {
          Pair<Integer, String> statement1 = currentStatements.get(0);
          Pair<Integer, String> statement2 = currentStatements.get(1);
          String text = tableRef + statement1.second + " " + and + " " + statement2.second;
          int priority = Math.min(statement1.first, statement2.first);
          allStatements.putValue(priority, text);
        }

        // Each single condition is also offered alone, after any combined item with the same
        // priority.
        for (Pair<Integer, String> statement : currentStatements) {
          allStatements.putValue(statement.first, tableRef + statement.second);
        }
      }
    }

    // The map is ordered by descending priority, so higher-ranked conditions reach result first.
    for (Map.Entry<Integer, Collection<String>> entry : allStatements.entrySet()) {
      int priority = entry.getKey();
      for (String statements : entry.getValue()) {
        result.consume(priority, statements);
      }
    }
  }

  /**
   * Lazily works out, per table, whether its parent schema is outside what the file imports or can
   * reach unqualified at the caret, so the table needs a prefix. It gives false for non-SQL files.
   */
  @NotNull
  private static Map<DasTable, Boolean> createShouldQualifyCache(@NotNull PsiElement position, @NotNull SqlLanguageDialectEx sqlDialect) {
    return FactoryMap.create(table -> {
      PsiFile psiFile = position.getContainingFile();
      if (psiFile instanceof SqlFile) {
        final SqlFile sqlFile = (SqlFile)psiFile;
        SqlScopeProcessor processor = new SqlScopeProcessorBase(null, sqlDialect, SqlImplUtil.getDataSources(sqlFile), position) {
          @Override
          public boolean isResultEmpty() {
            return false;
          }
        };
        SqlImportState importState = SqlDialectImplUtilCore.getImportCheckerAt(sqlFile, position);

        // With no data sources attached, only the import condition is tested, directly on the
        // table's parent.
        if (processor.getDataSources().isEmpty()) {
          Condition<? super DasObject> condition = SqlFileImpl.importedCondition(importState, null, false);

          condition = SqlFileImpl.getFullExpandConditon(condition, null, processor, position);
          return !condition.value(table.getDasParent());
        }
        // With data sources, the result is the negation of traverseDataSources, whose callback
        // tests the table's parent against each source's import condition.
        return !SqlImplUtil.traverseDataSources(processor.getDataSources(), importState, dataSource -> {
          Condition<? super DasObject> condition = SqlFileImpl.importedCondition(importState, dataSource.getDelegate(), false);

          // expand with the data source only for model elements
          DbDataSource dataSourceForExpand = DbUtil.getDasObject(table) instanceof BasicElement ? dataSource : null;
          condition = SqlFileImpl.getFullExpandConditon(condition, dataSourceForExpand, processor, position);

          return condition.value(table.getDasParent());
        });
      }
      // Not a SQL file: no qualification is required.
      return false;
    });
  }

  /**
   * Adds "parent." before a table name; a missing or unnamed parent adds nothing, so the table is
   * printed bare.
   */
  private static void addParentQualifier(@NotNull DasTable table, @NotNull DdlBuilder builder) {
    DasObject parent = table.getDasParent();
    if (parent == null || !StringUtil.isNotEmpty(parent.getName())) return;
    builder.identifier(parent).symbol(".");
  }
}
