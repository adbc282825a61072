/*
 * Suggests complete column lists and alias names during SQL completion. doAddCompletions stops for
 * non-SQL files, string tokens, comments and positions right after a period. It then calls
 * suggestTableColumnListAtOnce, which works only when the caret's reference is the only one in its
 * list. That method gets the table's columns from the enclosing column list or from a MERGE
 * statement's table reference. For INSERT column lists it drops computed and auto columns
 * according to the dbms insert policies, then adds one "all columns" lookup per distinct filtered
 * variant. Afterwards, alias names generated from the aliased expression are offered when the
 * caret sits in an AS name and the setting allows it.
 */
package com.intellij.sql.completion.providers;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlNamesGenerator;
import com.intellij.sql.completion.SqlCompletionContributor;
import com.intellij.sql.completion.SqlCompletionUtil;
import com.intellij.sql.completion.SqlInsertHandlers;
import com.intellij.sql.completion.options.SqlCodeCompletionSettings;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.inspections.ComputedInsertPolicy;
import com.intellij.sql.inspections.IdentityInsertPolicy;
import com.intellij.sql.inspections.SqlInspectionUtilsKt;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateIndexStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlInsertDmlInstruction;
import com.intellij.sql.psi.SqlMergeStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlInsertDmlInstructionImpl;
import com.intellij.sql.psi.impl.SqlOnTargetClauseImpl;
import com.intellij.sql.psi.impl.SqlStringTokenElement;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlColumnListCompletionProvider extends SqlCompletionProviderBase {

  @Override
  public void doAddCompletions(@NotNull CompletionParameters parameters,
                               @NotNull ProcessingContext context,
                               @NotNull CompletionResultSet result) {
    PsiFile original = parameters.getOriginalFile();
    if (!(original instanceof SqlFile)) return;

    PsiElement position = parameters.getPosition();
    // String tokens and comments never get column or alias suggestions.
    if (position instanceof SqlStringTokenElement || position instanceof PsiComment) return;

    PsiElement parent = position.getParent();
    if (parent == null) return;

    PsiElement prevSibling = parent.getPrevSibling();
    // A period just before the parent means the caret follows a qualifier, as in t.|, where a full
    // column list does not fit.
    if (prevSibling instanceof ASTNode && ((ASTNode)prevSibling).getElementType() == SqlCommonTokens.SQL_PERIOD) return;

    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(original);

    // Column lists are offered before the alias checks below, so they are added whether or not
    // alias names follow.
    suggestTableColumnListAtOnce(position, dialect, result);

    SqlAsExpression aliasDefinition = PsiTreeUtil.getParentOfType(position, SqlAsExpression.class);
    // Alias names need three things: an enclosing AS expression, the alias setting turned on, and
    // the caret inside the alias name element itself rather than in the aliased expression.
    if (aliasDefinition == null || !SqlCodeCompletionSettings.getInstance().isSuggestAliasNames() || !PsiTreeUtil.isContextAncestor(aliasDefinition.getNameElement(), position, false)) {
      return;
    }
    SqlExpression definition = aliasDefinition.getExpression();
    if (definition == null) return;

    for (String name : SqlNamesGenerator.suggestAliasNames(definition)) {
      // Each generated name is inserted with the template-safe handler at priority 30.
      result.addElement(PrioritizedLookupElement.withPriority(SqlCompletionUtil.createLookupItem(name, false, false, true, SqlInsertHandlers.TEMPLATE_SAFE_INSERT_HANDLER, ContainerUtil.emptyList()), 30));
    }
  }

  @NotNull
  private static JBIterable<? extends DasColumn> getColumnsForTableReference(SqlReferenceExpression tableReference) {
    DasTable resolve = SqlCompletionContributor.retrieveTable(tableReference);
    if (resolve != null) {
      return DasUtil.getColumns(resolve);
    }

    SqlTableType resolveType = SqlCompletionContributor.retrieveTableTypeForVariable(tableReference);
    if (resolveType == null) {
      return JBIterable.empty();
    }

    List<DasColumn> columns = new ArrayList<>();
    // Walks column indexes from 0 to getColumnCount() - 1 of the table type.
    for (int i = 0; i < resolveType.getColumnCount(); i++) {
      PsiElement columnElement = resolveType.getColumnElement(i);
      if (!(columnElement instanceof DasColumn)) continue;
      columns.add((DasColumn) columnElement);
    }
    return JBIterable.from(columns);
  }

  @NotNull
  private static List<SqlReferenceExpression> getReferenceList(@NotNull PsiElement position) {
    SqlTableColumnsList columnsList = PsiTreeUtil.getParentOfType(position, SqlTableColumnsList.class);
    if (columnsList != null) {
      // The raw list is returned through an unchecked conversion to the typed list.
      List referenceList = SqlImplUtil.getReferenceList(columnsList);
      return referenceList;
    }
    SqlReferenceExpression refExp = PsiTreeUtil.getParentOfType(position, SqlReferenceExpression.class);
    if (refExp != null && refExp.getParent() != null) {
      return PsiTreeUtil.getChildrenOfTypeAsList(refExp.getParent(), SqlReferenceExpression.class);
    }
    List<SqlReferenceExpression> emptyList = ContainerUtil.emptyList();
    return emptyList;
  }

  @NotNull
  private static JBIterable<? extends DasColumn> getColumns(@NotNull PsiElement position) {
    SqlTableColumnsList columnsList = PsiTreeUtil.getParentOfType(position, SqlTableColumnsList.class);
    if (columnsList != null) {
      return getColumnsForTableReference(columnsList.getTableReference());
    }
    else {
      return getColumnsForTableReference(getTableReferenceFromMergeStatement(position));
    }
  }

  @Nullable
  private static SqlReferenceExpression getTableReferenceFromMergeStatement(@NotNull PsiElement position) {
    SqlInsertDmlInstructionImpl insert = PsiTreeUtil.getParentOfType(position, SqlInsertDmlInstructionImpl.class);
    if (insert == null) return null;

    SqlMergeStatement merge = PsiTreeUtil.getParentOfType(insert, SqlMergeStatement.class);
    if (merge == null) return null;
    return SqlImplUtil.sqlTraverser(merge).filter(SqlReferenceExpression.class).filter(
      r -> r.getReferenceElementType() == SqlCompositeElementTypes.SQL_TABLE_REFERENCE).first();
  }

  private static boolean isInsertStatement(@NotNull PsiElement position) {
    // Counts as INSERT only when the enclosing column list is a direct child of an insert
    // instruction.
    SqlTableColumnsList columnsList = PsiTreeUtil.getParentOfType(position, SqlTableColumnsList.class);
    return columnsList != null && columnsList.getParent() instanceof SqlInsertDmlInstruction;
  }

  private static void suggestTableColumnListAtOnce(@NotNull PsiElement position,
                                                   @NotNull SqlLanguageDialectEx dialect,
                                                   @NotNull CompletionResultSet result) {
    List<SqlReferenceExpression> colRefs = getReferenceList(position);
    // Works only when the list holds exactly one reference, the one being typed; in (a, |) the
    // size is 2 and nothing is suggested.
    if (colRefs.size() != 1) return;

    boolean canQualify = SqlCompletionUtil.canQualify(colRefs.get(0));
    // Inside VALUES or an ON target clause, the lookup gets priority 5 instead of 149.
    boolean lowerPriority = shouldPlaceAfterColumns(position);

    JBIterable<? extends DasColumn> columns = getColumns(position);

    Condition<DasColumn> notAuto = info -> !SqlImplUtil.isAutoVal(info);
    Condition<DasColumn> notComputed = info -> !SqlImplUtil.isComputedVal(info);
    Condition<DasColumn> noDefault = info -> StringUtil.isEmpty(info.getDefault());

    Project project = position.getProject();

    Dbms dbms = SqlImplUtil.getDbms(position);

    // In INSERT column lists, computed columns stay only when the dbms policy is ALWAYS. Auto
    // columns stay only under ALWAYS or BY_SET_IDENTITY_INSERT.
    if (isInsertStatement(position)) {
      ComputedInsertPolicy computedInsertPolicy = SqlInspectionUtilsKt.getComputedInsertPolicy(dbms);
      if (computedInsertPolicy != ComputedInsertPolicy.ALWAYS) {
        columns = columns.filter(notComputed);
      }

      IdentityInsertPolicy identityInsertPolicy = SqlInspectionUtilsKt.getIdentityInsertPolicy(dbms);
      if (identityInsertPolicy != IdentityInsertPolicy.ALWAYS && identityInsertPolicy != IdentityInsertPolicy.BY_SET_IDENTITY_INSERT) {
        columns = columns.filter(notAuto);
      }
    }

    // MySQL gets three variants (non-computed, non-auto, and non-auto without default); other
    // dialects get the last two. All of them are built on the already filtered columns.
    if (dialect.getDbms().isMysql()) {
      processMultiColumnVariants(project, dialect, result, canQualify, lowerPriority, dbms,
                                 columns.filter(notComputed).toList(),
                                 columns.filter(notAuto).toList(),
                                 columns.filter(notAuto).filter(noDefault).toList());
    }
    else {
      processMultiColumnVariants(project, dialect, result, canQualify, lowerPriority, dbms,
                                 columns.filter(notAuto).toList(),
                                 columns.filter(notAuto).filter(noDefault).toList());
    }
  }

  private static boolean shouldPlaceAfterColumns(@NotNull PsiElement position) {
    // Each search stops at its given ancestor type. A VALUES expression counts only when no insert
    // instruction lies between it and the caret, and an ON target clause only when no CREATE INDEX
    // statement does.
    return PsiTreeUtil.getParentOfType(position, SqlValuesExpression.class, true, SqlInsertDmlInstructionImpl.class) != null ||
           PsiTreeUtil.getParentOfType(position, SqlOnTargetClauseImpl.class, true, SqlCreateIndexStatement.class) != null;
  }

  private static void processMultiColumnVariants(@NotNull Project project,
                                                 @NotNull SqlLanguageDialectEx dialect,
                                                 @NotNull CompletionResultSet result,
                                                 boolean canQualify,
                                                 boolean lowerPriority,
                                                 @NotNull Dbms dbms,
                                                 List<? extends DasColumn>... multiColumns) {
    // The linked set drops variants whose lists are equal and keeps the first order; for example,
    // when no column has a default, the non-auto and non-auto-without-default lists are equal and
    // give one lookup.
    Set<List<? extends DasColumn>> sorted = ContainerUtil.newLinkedHashSet((multiColumns));
    sorted.forEach(c -> processColumns(project, dialect, c, result, canQualify, lowerPriority, dbms));
  }

  private static void processColumns(@NotNull Project project,
                                     @NotNull SqlLanguageDialectEx dialect,
                                     @NotNull Iterable<? extends DasColumn> columns,
                                     @NotNull CompletionResultSet result,
                                     boolean canQualify,
                                     boolean lowerPriority,
                                     @NotNull Dbms dbms) {
    // Builds one lookup for all given columns; a null result, which the code allows for, is simply
    // not added.
    LookupElement all = SqlCompletionUtil.createAllColumnsLookupElement(columns, project, dialect, lowerPriority ? 5 : 149, true,
                                                                        canQualify, ContainerUtil.emptyList(), dbms);
    if (all != null) {
      result.addElement(all);
    }
  }
}
