/*
 * Builds the completion list for SQL reference expressions and string literals in reference
 * positions: table, column, routine and other database object names. doAddCompletions first drops
 * positions that sit inside or right after parser errors. It then derives context from the
 * surrounding query, such as the definition being named, the other operand of a binary operator,
 * tables joined by the smart join provider, the enclosing FROM type and the names in the SELECT
 * list. Each candidate from SqlCompletionUtil passes through one callback that filters it and
 * re-weights its priority, while a second callback gathers columns for a combined "all columns"
 * item and routine names for function-definition completions. The static helpers compute
 * similarity scores, type and foreign-key affinity, and GROUP BY suggestions.
 */
package com.intellij.sql.completion.providers;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelRelationManager;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeCategory;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.completion.SqlCompletionUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlIdentifierKeywordTokenType;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlRenameToClause;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.slicer.SqlPsiUtilCoreKt;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlReferenceExpressionCompletionProvider extends SqlCompletionProviderBase {
  @Override
  protected void doAddCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
    PsiElement position = parameters.getPosition();
    // No completion when the caret's parent is itself a parse error.
    if (position.getParent() instanceof PsiErrorElement) {
      return;
    }

    PsiElement prevLeaf = SqlCompletionUtil.getNonWSPrecedingLeaf(position);
    // If the preceding error reports the typed text itself as the unexpected token, the parser
    // rejected this spot, so offering names here would be noise.
    if (prevLeaf instanceof PsiErrorElement && ((PsiErrorElement)prevLeaf).getErrorDescription().endsWith(" expected, got \'" + position.getText() + "\'")) {
      return;
    }

    SqlExpression expression = PsiTreeUtil.getParentOfType(position, SqlReferenceExpression.class, SqlStringLiteralExpression.class);
    if (expression == null) {
      return;
    }

    // Any error element directly before the reference (ignoring whitespace and comments) also
    // cancels completion.
    if (PsiTreeUtil.skipWhitespacesAndCommentsBackward(expression) instanceof PsiErrorElement) {
      return;
    }

    PsiElement parent = expression.getParent();
    // Non-null only when the expression is the name of a definition other than a rename target;
    // later it drops candidates of that same kind and kinds outside the strict expected set, so
    // nothing is suggested that would just duplicate the object being defined.
    ObjectKind inDefinitionNameKind =
      parent instanceof SqlDefinition && !(parent instanceof SqlRenameToClause) && ((SqlDefinition)parent).getNameElement() == expression
      ? ((SqlDefinition)parent).getKind()
      : null;

    PsiReference ref = expression.getReference();
    // Only SqlReferenceImpl references are handled, and the column list of JOIN ... USING is left
    // out.
    if (!(ref instanceof SqlReferenceImpl) || SqlPsiMiscUtil.isJoinUsingColumn(position)) {
      return;
    }

    SqlReferenceImpl sqlRef = (SqlReferenceImpl)ref;
    Set<ObjectKind> strictExpectedTargetTypes = inDefinitionNameKind != null
                                                ? sqlRef.getExpectedTargetTypes(false, true)
                                                : Collections.emptySet();


    Project project = expression.getProject();
    SqlReferenceElementType refType = sqlRef.getReferenceElementType();
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(expression);
    Dbms dbms = SqlImplUtil.getDbms(expression);
    NamingService namingService = NamingServices.getNamingService(dbms);
    // Both name sets are case-insensitive, so a SELECT item written as "ID" matches a column named
    // "id".
    Set<String> columnsNamesFromSelectForTableRef = CollectionFactory.createCaseInsensitiveStringSet();
    Set<String> columnsNamesFromSelectForColumnRef = CollectionFactory.createCaseInsensitiveStringSet();
    // Stays empty unless the reference is a column inside a SELECT clause whose query has a table
    // expression.
    Ref<SqlTableType> fromType = Ref.create();

    SqlReferenceExpression qualifier =
      (expression instanceof SqlReferenceExpression)
      ? ObjectUtils.tryCast(((SqlReferenceExpression)expression).getQualifierExpression(), SqlReferenceExpression.class)
      : null;
    if (qualifier != null) {
      // The qualifier is flagged before anything below resolves it, including getQualifyingEntity.
      qualifier.putUserData(SqlReferenceImpl.COMPLETION_MODE, true);
    }
    // Most additions go through this case-insensitive view; only the function-definition
    // completions at the end use the original result.
    CompletionResultSet resultSet = result.caseInsensitive();

    if (refType == SqlCompositeElementTypes.SQL_COLUMN_REFERENCE) {
      SqlSelectClause selectClause = PsiTreeUtil.getParentOfType(expression, SqlSelectClause.class);
      SqlQueryExpression query = ObjectUtils.tryCast(selectClause == null ? null : selectClause.getParent(), SqlQueryExpression.class);
      SqlTableExpression tableExpression = query == null ? null : query.getTableExpression();
      if (tableExpression != null) {
        fromType.set(tableExpression.getDasType());
      }

      // suggest the whole list of non-aggregate select items, starting with the one matching the prefix
      if (parent instanceof SqlGroupByClause &&
          (qualifier != null
           || SqlImplUtil.sqlTraverser(parent).children(parent).filter(SqlReferenceExpression.class).single() != null)) {
        List<String> items = collectGroupByItems((SqlGroupByClause)parent);
        String basePrefix = resultSet.getPrefixMatcher().getPrefix();
        String qPrefix = qualifier != null ? qualifier.getText() + "." : "";
        String fullPrefix = qPrefix + basePrefix;
        // Example: SELECT a, b, count(*) ... GROUP BY b| gives items [a, b]; prefix "b" matches
        // index 1, the swap makes [b, a] and the suggestion "b, a" with priority 200.
        int index = ContainerUtil.indexOf(items, item -> StringUtil.startsWithIgnoreCase(item, fullPrefix));
        if (index >= 0) {
          ContainerUtil.swapElements(items, 0, index);
          String suggestion = StringUtil.join(items, ", ");
          // The lookup string leaves out the typed qualifier text ("t."), because that text
          // already precedes the caret, while the full joined list is also passed on.
          resultSet.addElement(SqlCompletionUtil.createTextLookup(suggestion.substring(qPrefix.length()), suggestion, 200));
        }
      }
    }

    if (refType == SqlCompositeElementTypes.SQL_TABLE_REFERENCE && (parent instanceof SqlFromClause || parent instanceof SqlJoinExpression)) {
      // Only table references in FROM or JOIN collect the unqualified column names of the SELECT
      // list, for the similarity score.
      collectColumnsFromSelect(expression, namingService, columnsNamesFromSelectForTableRef);
    }
    SqlBinaryExpression binary = parent instanceof SqlBinaryExpression ? (SqlBinaryExpression)parent : null;
    IElementType sign = binary != null ? binary.getOpSign() : null;
    SqlExpression leftOperand = null;
    if (binary != null) {
      // Despite its name, leftOperand is whichever operand of the binary expression is not being
      // completed; in "x.id = |" it is x.id.
      if (binary.getLOperand() == expression) {
        leftOperand = binary.getROperand();
      }
      else if (binary.getROperand() == expression) {
        leftOperand = binary.getLOperand();
      }
    }
    boolean isEq = sign == SqlCommonTokens.SQL_OP_EQ || sign == SqlCommonTokens.SQL_OP_EQEQ;
    DasType leftExpectedType = leftOperand != null ? leftOperand.getDasType() : null;
    DasTypeCategory leftExpectedCategory =
      leftExpectedType != null ? DasTypeUtilsKt.getCategoryOrUnknown(leftExpectedType) : DasTypeCategory.UNKNOWN;
    // The resolved column on the other side feeds the foreign-key check in
    // isHighPriorityAliasedColumn.
    PsiElement leftResolved = leftOperand instanceof SqlReferenceExpression ? ((SqlReferenceExpression)leftOperand).resolve() : null;
    DasColumn leftColumn = leftResolved instanceof DasColumn ? (DasColumn)leftResolved : null;

    // Tables proposed by the join smart completion; any matching candidate is lifted to priority
    // 90.
    Set<DasTable> tablesForJoin = ContainerUtil.map2Set(SqlJoinSmartCompletionProvider.collectTablesForJoinIfAny(parameters),
                                                        tableInfo -> tableInfo.table);
    
    boolean triggerFunctionExpected = SqlCompletionUtil.isTriggerFunctionExpected(expression);
    // True for a column typed directly in a SELECT list whose query has a FROM; such columns then
    // count for the "all columns" item without the select-name check.
    boolean isValidSelectClause = refType == SqlCompositeElementTypes.SQL_COLUMN_REFERENCE
                      && expression.getParent() instanceof SqlSelectClause
                      && !SqlCompletionUtil.hasMissingFrom(expression);
    PsiElement qualifyingEntity = getQualifyingEntity(qualifier);
    DasTable qualifierTable = getQualifyingTable(qualifyingEntity);
    PsiElement originalPosition = parameters.getOriginalPosition();

    Set<DasObject> columnsAtOnce = new LinkedHashSet<>();
    List<PsiElement> qualifiers = new ArrayList<>();
    Ref<Boolean> hasSourceColumns = Ref.create(false);
    Set<String> existingFunctionNames = new HashSet<>();
    List<LookupElement> restrainedElements = new ArrayList<>();

    Set<ObjectKind> strictTypes = sqlRef.getExpectedTargetTypesStrict(dialect);
    // On Postgres, table references push every candidate of a non-strict kind to the end of the
    // list; other dialects do so only for schemas and databases.
    boolean restrainNonStrict = dbms.isPostgres() && refType.getTargetKind() == ObjectKind.TABLE;
    // Candidates are weighted down when the previous leaf is the CONSTRAINT keyword.
    boolean weightDown = prevLeaf instanceof SqlIdentifierKeywordTokenType &&
                         ((SqlIdentifierKeywordTokenType)prevLeaf).getKeyword() == SqlCommonKeywords.SQL_CONSTRAINT;
    SqlCompletionUtil.addReferenceCompletionVariants(sqlRef, resultSet.getPrefixMatcher(), weightDown, element -> {
        DasSymbol symbol = SqlCompletionUtil.getTargetSymbol(element);
        DasObject dasObject = symbol != null ? symbol.getDasObject() : null;
        ObjectKind targetKind = dasObject != null ? dasObject.getKind() : ObjectKind.NONE;

        if (dasObject != null) {
          ObjectKind objectKind = dasObject.getKind();
          if (inDefinitionNameKind != null && (objectKind == inDefinitionNameKind || !strictExpectedTargetTypes.contains(objectKind))) {
            return;
          }

          if (!refType.isQualified()) {
            ObjectKind kind = refType.getTargetKind();
            // For unqualified references, a candidate is kept only when its super kind in the
            // dialect equals that of the reference's target kind, unless the target is ANY.
            if (kind != SqlDbElementType.ANY &&
                dialect.getSuperKind(objectKind) != dialect.getSuperKind(kind)) {
              return;
            }
          }
        }

        // Where a trigger function is expected, only routines whose return type the dialect's type
        // system treats as a trigger-function type survive.
        if (triggerFunctionExpected) {
          if (!(dasObject instanceof DasRoutine)) {
            return;
          }
          DasArgument returnArgument = ((DasRoutine)dasObject).getReturnArgument();
          if (returnArgument == null) {
            return;
          }
          if (!dialect.getTypeSystem().isTriggerFunctionType(returnArgument.getDasType())) {
            return;
          }
        }

        // Columns arriving with priority 10 or more mark that source columns exist, which later
        // raises the "all columns" item from 5 to 10.
        if (dasObject instanceof DasColumn && element instanceof PrioritizedLookupElement && ((PrioritizedLookupElement<?>)element).getPriority() >= 10) {
          hasSourceColumns.set(true);
        }
        if (originalPosition != null && symbol instanceof SqlDefinition) {
          SqlNameElement ne = ((SqlDefinition)symbol).getNameElement();
          // The definition whose name contains the caret in the original file is skipped, so the
          // name being typed is not offered to itself.
          if (ne != null && PsiTreeUtil.isContextAncestor(ne, originalPosition, false)) {
            return;
          }
        }

        // Similarity raises the priority by 10 per point; see getSimilarity.
        element = adjustBySimilarity(
          element,
          getSimilarity(namingService, columnsNamesFromSelectForTableRef, fromType.get(), dasObject)
        );

        // Restrained elements are held back and added only after every other candidate.
        if (dasObject != null && !strictTypes.contains(targetKind) &&
            (restrainNonStrict || targetKind == ObjectKind.SCHEMA || targetKind == ObjectKind.DATABASE)) {
          restrainedElements.add(element);
          return;
        }

        // Priority is raised to at least 90 for joined tables and for columns whose type and
        // foreign keys fit the other operand of the comparison.
        if (tablesForJoin.contains(dasObject) || isHighPriorityAliasedColumn(parameters, dasObject, dialect, leftExpectedCategory, isEq, leftColumn, position)) {
          element = elevatePriority(element, 90);
        }
        resultSet.addElement(element);
      }
      , parameters, (candidate, qualifyingEle) -> {
        // columns and non-query aliases are gathered for the "all columns" item
        if ((candidate instanceof DasColumn || candidate instanceof SqlAsExpression && !isQueryExpression(((SqlAsExpression)candidate).getExpression())) &&
            (isValidSelectClause || acceptBySelectAndQualifier(namingService, columnsNamesFromSelectForColumnRef, candidate, qualifierTable))) {
          // qualifiers stays parallel to columnsAtOnce because it grows only when the
          // LinkedHashSet accepts a new candidate, so duplicates add no qualifier.
          if (columnsAtOnce.add(candidate)) {
            qualifiers.add(qualifyingEle);
          }
        }
        else if (candidate instanceof DasRoutine && candidate instanceof PsiNamedElement) {
          // Names of routines already present are passed on so the function-definition completions
          // can leave them out.
          existingFunctionNames.add(candidate.getName());
        }
      });

    for (LookupElement restrainedElement : restrainedElements) {
      resultSet.addElement(restrainedElement);
    }
    // The combined item is built only for two or more columns; its priority is 149, 10 or 5
    // according to the conditions below.
    if (columnsAtOnce.size() > 1) {
      LookupElement element = SqlCompletionUtil.createAllColumnsLookupElement(
        columnsAtOnce, project, dialect,
        !columnsNamesFromSelectForColumnRef.isEmpty() && requiresFullSpecInOrderBy(dbms)
        ? 149
        : hasSourceColumns.get() ? 10 : 5,
        false,
        SqlCompletionUtil.canQualify(refType), qualifiers, dbms
      );
      if (element != null) resultSet.addElement(element);
    }
    SqlFunctionDefinitionCompletions.addFunctionDefinitionCompletions(parameters, result, existingFunctionNames);
  }

  /**
   * Returns true only for a column whose type is in the other operand's category, either through
   * the default type for its JDBC type or through its declared type, and that belongs to a table.
   * On the first invocation with = or ==, the columns must also be linked by a foreign key;
   * invoking completion again, or using another operator, relaxes this to the type check alone.
   */
  private static boolean isHighPriorityAliasedColumn(@NotNull CompletionParameters parameters,
                                                     DasObject dasObject,
                                                     SqlLanguageDialectEx dialect,
                                                     DasTypeCategory leftExpectedCategory,
                                                     boolean isEq,
                                                     DasColumn leftColumn,
                                                     PsiElement position) {
    if (dasObject instanceof DasColumn) {
      DasColumn columnInfo = (DasColumn)dasObject;
      DataType dataType = columnInfo.getDasType().toDataType();
      DasType byJdbc = dialect.getTypeSystem().getDefaultType(DasTypeCategory.findByJdbcType(dataType.jdbcType));
      DasType byName = columnInfo.getDasType();
      if (!DasTypeUtilsKt.is(byJdbc, leftExpectedCategory) &&
          !(byJdbc != byName && DasTypeUtilsKt.is(byName, leftExpectedCategory))) return false;
      DasTable table = columnInfo.getTable();
      if (table == null) return false;
      if (parameters.getInvocationCount() <= 1 && isEq &&
          (leftColumn == null || !areColumnsConnected(position.getProject(), leftColumn, columnInfo))) return false;
      return true;
    }
    return false;
  }

  /**
   * Returns the texts of non-aggregate, non-asterisk items in the enclosing query's SELECT list,
   * in order; an alias is stripped, so "x + 1 AS y" yields "x + 1". Without an enclosing query or
   * a SELECT clause the list is empty.
   */
  private static List<String> collectGroupByItems(SqlGroupByClause groupByClause) {
    SqlQueryExpression queryExpression = PsiTreeUtil.getParentOfType(groupByClause, SqlQueryExpression.class);
    if (queryExpression == null) return Collections.emptyList();
    SqlSelectClause selectClause = queryExpression.getSelectClause();
    JBIterable<SqlExpression> expressions = selectClause != null ? JBIterable.from(selectClause.getExpressions()) : JBIterable.empty();
    return expressions
      .filter(item -> {
        boolean[] isAggregate = {false};
        if (SqlImplUtil.isAsteriskRef(item)) return false;
        item.accept(new PsiRecursiveElementWalkingVisitor() {
          @Override
          public void visitElement(@NotNull PsiElement element) {
            if (element instanceof SqlFunctionCallExpression && SqlPsiUtilCoreKt.isAggregateCall((SqlFunctionCallExpression)element)) {
              isAggregate[0] = true;
              // Walking stops at the first aggregate call, because one aggregate is enough to
              // exclude the item.
              stopWalking();
            }
            super.visitElement(element);
          }
        });
        return !isAggregate[0];
      })
      .map(item -> {
        PsiElement unwrapped = item instanceof SqlAsExpression ? ((SqlAsExpression)item).getExpression() : item; 
        return unwrapped != null ? unwrapped.getText() : null;
      })
      .filter(Conditions.notNull())
      .addAllTo(new ArrayList<>());
  }

  /**
   * True for a reference whose target kind is not a column (for example a table), for a result-set
   * expression, or for parentheses holding exactly one such expression, checked recursively, so
   * "((SELECT ...))" counts. Null and everything else give false.
   */
  private static boolean isQueryExpression(@Nullable SqlExpression expression) {
    if (expression instanceof SqlReferenceExpression) {
      return ((SqlReferenceExpression)expression).getReferenceElementType().getTargetKind() != ObjectKind.COLUMN;
    }
    if (expression instanceof SqlResultSetExpression) {
      return true;
    }
    if (!(expression instanceof SqlParenthesizedExpression)) {
      return false;
    }
    List<SqlExpression> expressions = ((SqlParenthesizedExpression)expression).getExpressionList();
    if (expressions.size() != 1) return false;
    return isQueryExpression(expressions.get(0));
  }

  /**
   * True for Microsoft and Oracle databases; there it selects priority 149 for the "all columns"
   * item when select column names are present.
   */
  private static boolean requiresFullSpecInOrderBy(@NotNull Dbms dbms) {
    return dbms.isMicrosoft()|| dbms.isOracle();
  }

  private static PsiElement getQualifyingEntity(@Nullable SqlReferenceExpression qualifier) {
    return qualifier == null ? null : qualifier.resolve();
  }

  /**
   * An alias definition such as "emp e" is unwrapped to its inner reference and resolved, so the
   * qualifier "e." gives the table emp; the result is null when the resolved element is not a
   * DasTable.
   */
  private static DasTable getQualifyingTable(@Nullable PsiElement qualifyingElement) {
    PsiElement qualifier;
    if (qualifyingElement instanceof SqlAsExpression) {
      SqlExpression expression = ((SqlAsExpression)qualifyingElement).getExpression();
      qualifier = expression instanceof SqlReferenceExpression ? ((SqlReferenceExpression)expression).resolve() : null;
    } else {
      qualifier = qualifyingElement;
    }
    return ObjectUtils.tryCast(qualifier, DasTable.class);
  }

  /**
   * A candidate must have its enquoted name in the SELECT names, unless the set is a lone "*",
   * and, when the qualifier resolved to a table, that table must be its parent. An empty name set
   * always rejects.
   */
  private static boolean acceptBySelectAndQualifier(NamingService namingService,
                                                    Set<String> columnsNamesFromSelectForColumnRef,
                                                    DasObject element,
                                                    DasTable qualifierTable) {
    if (!isStar(columnsNamesFromSelectForColumnRef, namingService) &&
        !columnsNamesFromSelectForColumnRef.contains(namingService.enquote(element.getName(), element.getKind()))) {
      return false;
    }
    return qualifierTable == null || qualifierTable.equals(element.getDasParent());
  }

  /**
   * A set holding exactly one entry equal to the dialect-quoted "*".
   */
  private static boolean isStar(Set<String> columnRefs, NamingService namingService) {
    return columnRefs.size() == 1 && namingService.enquote("*", ObjectKind.COLUMN).equals(columnRefs.iterator().next());
  }

  /**
   * Names are stored in enquoted form so they match namingService.enquote in getSimilarity and
   * acceptBySelectAndQualifier. Qualified references such as t.a are ignored.
   */
  private static void collectColumnsFromSelect(@NotNull SqlExpression expression,
                                               @NotNull NamingService namingService,
                                               @NotNull Set<String> columnsNamesFromSelect) {
    SqlQueryExpression query = PsiTreeUtil.getParentOfType(expression, SqlQueryExpression.class);
    SqlSelectClause select = query != null ? query.getSelectClause() : null;
    if (select != null) {
      select.accept(new SqlVisitor() {
        @Override
        public void visitSqlReferenceExpression(SqlReferenceExpression e) {
          if (e.getQualifierExpression() == null && e.getReferenceElementType() == SqlCompositeElementTypes.SQL_COLUMN_REFERENCE) {
            columnsNamesFromSelect.add(namingService.enquote(e.getName(), e.getKind()));
          }
        }

        @Override
        public void visitSqlElement(SqlElement e) {
          // Every SqlElement child is visited in turn, which reaches references nested in calls or
          // operators inside the SELECT list.
          PsiElement element = e.getFirstChild();
          for (; element != null; element = element.getNextSibling()) {
            if (element instanceof SqlElement) {
              ((SqlElement)element).accept(this);
            }
          }
        }
      });
    }
  }

  /**
   * The columns count as connected when a foreign key maps either one onto the other, so both
   * directions are checked.
   */
  private static boolean areColumnsConnected(@NotNull Project project, @NotNull DasColumn c1, @NotNull DasColumn c2) {
    DasTable t1 = c1.getTable();
    DasTable t2 = c2.getTable();
    String n1 = c1.getName();
    String n2 = c2.getName();
    return isInFk(project, t1, t2, n1, n2) || isInFk(project, t2, t1, n2, n1);
  }

  /**
   * Walks each foreign key between t1 and t2, pairing referencing and referenced column names by
   * position up to the shorter list. Returns true when some pair maps n1 to n2, comparing names
   * case-insensitively. Null tables give false.
   */
  private static boolean isInFk(@NotNull Project project,
                                @Nullable DasTable t1,
                                @Nullable DasTable t2,
                                @Nullable String n1,
                                @Nullable String n2) {
    if (t1 == null || t2 == null) return false;
    for (DasForeignKey fk : ModelRelationManager.getForeignKeys(project, t1, t2)) {
      Iterator<String> it1 = fk.getColumnsRef().names().iterator();
      Iterator<String> it2 = fk.getRefColumns().names().iterator();
      while (it1.hasNext() && it2.hasNext()) {
        String refName = it2.next();
        String name = it1.next();
        if (Comparing.equal(n2, refName, false) &&
            Comparing.equal(n1, name, false)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns 2 when tgt is a column of the FROM type, 1 when tgt is a table that qualifies one of
   * its columns, and 0 otherwise or without a FROM type.
   */
  private static int getInitialSimilarity(@Nullable SqlTableType fromType, @Nullable DasObject tgt) {
    if (fromType == null) return 0;
    boolean isColumn = tgt instanceof DasColumn;
    boolean isTable = tgt instanceof DasTable;
    if (!isColumn && !isTable) return 0;
    for (int i = 0; i < fromType.getColumnCount(); i++) {
      if (isColumn && fromType.getColumnElement(i).equals(tgt)) return 2;
      if (isTable && Comparing.equal(fromType.getColumnQualifier(i), tgt)) return 1;
    }
    return 0;
  }

  /**
   * Starts from the initial similarity, then adds one for each column of a target table whose
   * enquoted name appears in the SELECT list. Example: SELECT id, name FROM | with a table holding
   * id, name and age gives 0 + 2 = 2, so adjustBySimilarity adds 20 to its priority.
   */
  private static int getSimilarity(@NotNull NamingService namingService,
                                   @NotNull Set<String> columnsNamesFromSelect,
                                   @Nullable SqlTableType fromType,
                                   @Nullable DasObject tgt) {
    int similarity = getInitialSimilarity(fromType, tgt);
    if (!columnsNamesFromSelect.isEmpty() && tgt instanceof DasTable) {
      for (DasColumn c : DasUtil.getColumns(tgt)) {
        if (columnsNamesFromSelect.contains(namingService.enquote(c.getName(), c.getKind()))) {
          similarity++;
        }
      }
      return similarity;
    }
    return similarity;
  }

  @NotNull
  private static LookupElement adjustBySimilarity(@NotNull LookupElement element, int similarity) {
    if (similarity == 0) return element;
    int factorizedSimilarity = similarity * 10;
    double priority = element instanceof PrioritizedLookupElement ? ((PrioritizedLookupElement<?>)element).getPriority() : 0;
    LookupElement adjusted = PrioritizedLookupElement.withPriority(
      element,
      priority + factorizedSimilarity
    );
    return adjusted;
  }

  @NotNull
  private static LookupElement elevatePriority(@NotNull LookupElement element, double upTo) {
    double priority = element instanceof PrioritizedLookupElement<?> ? ((PrioritizedLookupElement<?>)element).getPriority() : 0;
    return priority < upTo ? PrioritizedLookupElement.withPriority(element, upTo) : element;
  }
}
