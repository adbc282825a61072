package com.intellij.sql.psi.impl;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasObject;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlImplicitSymbol;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.SmartHashSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlImplUtil {

  public static class Column {
    public final String name;
    public final DasType dasType;

    public final PsiElement element;
    public final PsiElement sourceElement;

    public Column(String name, DasType dasType, @NotNull PsiElement element, PsiElement sourceElement) {
      this.name = name;
      this.dasType = dasType;
      this.element = element;
      this.sourceElement = sourceElement;
    }
  }

  @NotNull
  private static JBIterable<PsiElement> getResolvesNotInGroupBy(@NotNull SqlReferenceExpression ref, @Nullable SqlGroupByClause groupByClause) {
    JBIterable<PsiElement> allColumns = JBIterable.from(DbSqlUtilCore.resolveToColumnList(ref));
    for (PsiElement element : allColumns) {
      // A reference that resolves to an AS alias, or to itself, names no underlying column, so
      // nothing is reported.
      if (element instanceof SqlAsExpression || element == ref) return JBIterable.empty();
    }

    // Without GROUP BY, every resolved column counts as ungrouped.
    if (groupByClause == null) return allColumns;

    LocalSearchScope scope = new LocalSearchScope(groupByClause);

    // targets referenced by position (e.g. GROUP BY 1) count as usages too
    SmartHashSet<PsiElement> posRefTargets = new SmartHashSet<>();
    for (SqlPositionalReference posRef : sqlChildren(groupByClause).filter(SqlPositionalReference.class)) {
      PsiElement target = posRef.resolve();
      // Implicit symbols are mapped to their definition so they compare equal to the elements that
      // columns resolve to.
      if (target instanceof SqlImplicitSymbol) target = ((SqlImplicitSymbol)target).getTargetDefinition();
      if (target != null) posRefTargets.add(target);
    }

    SqlExpression topExpression = getTopExpression(ref);
    // If the whole enclosing expression is grouped, the reference is covered even when its columns
    // are not grouped on their own.
    if (topExpression != null && hasUsages(topExpression, scope, posRefTargets)) return JBIterable.empty();

    // Keeps only columns with no usage in GROUP BY. One found reference is enough, so the search
    // stops at the first match.
    allColumns = allColumns.filter(o -> !hasUsages(o, scope, posRefTargets));
    if (allColumns.isEmpty()) return JBIterable.empty();

    // An aliased top expression is reported once as a whole, in place of its individual columns.
    if (topExpression instanceof SqlAsExpression) return JBIterable.of(topExpression);

    return allColumns;
  }

  @NotNull
  public static JBIterable<PsiElement> getResolvesNotInGroupBy(@NotNull SqlReferenceExpression ref, @Nullable SqlQueryExpression o) {
    // A null query or a missing table expression is treated as having no GROUP BY.
    return getResolvesNotInGroupBy(ref, o != null && o.getTableExpression() != null ? o.getTableExpression().getGroupByClause() : null);
  }

  private static boolean hasUsages(@NotNull PsiElement element, @NotNull SearchScope scope, @NotNull Set<PsiElement> extraTargets) {
    return extraTargets.contains(element) || ReferencesSearch.search(element, scope).findFirst() != null;
  }

  // outermost expression enclosing ref below the select clause, query or file
  private static SqlExpression getTopExpression(@NotNull SqlReferenceExpression ref) {
    SqlExpression top = ref;
    PsiElement p = ref;
    // The file check ends the walk even when no select clause or query encloses the reference.
    while (!(p instanceof SqlSelectClause) && !(p instanceof SqlQueryExpression) && !(p instanceof PsiFile)) {
      p = p.getParent();
      if (p instanceof SqlExpression) top = (SqlExpression)p;
    }

    return top;
  }

  @NotNull
  public static String getResolvedColumnName(@NotNull DatabaseDialectEx dialect, @NotNull SqlReferenceExpression ref, @NotNull PsiElement resolved) {
    SqlTableType type = ObjectUtils.tryCast(ref.getDasType(), SqlTableType.class);
    SqlLanguageDialectEx sqlDialect = getSqlDialectSafe(ref);
    // The qualified name is only built when the reference resolves to a column of a table type,
    // not to the element itself.
    if (type != null && !ref.getReference().isReferenceTo(resolved)) {
      for (int i = 0; i < type.getColumnCount(); ++i) {
        if (type.getColumnElement(i) == resolved) {
          DdlBuilder builder = new DdlBuilder(new StringBuilder()).configureBuilder(ref.getProject(), sqlDialect).withDialect(dialect);
          String name = StringUtil.notNullize(type.getColumnName(i));
          String typeAlias = type.getColumnTypeAlias(i);
          // A column without a type alias cannot be qualified, so the plain reference text is
          // used.
          if (typeAlias == null) return ref.getReference().getCanonicalText();
          builder.columnRef(typeAlias).symbol(".").columnRef(name);
          return builder.getStatement();
        }
      }
    }

    return ref.getReference().getCanonicalText();
  }

  @NotNull
  public static Collection<DasObject> getAllUsingTargets(@NotNull SqlUsingClause usingClause) {
    SqlReferenceList refList = usingClause.getReferenceList();
    // With no reference list, the result is an empty set.
    if (refList == null) return Collections.emptySet();

    return ContainerUtil.flatMap(
      refList.getReferenceList(),
      ref -> ContainerUtil.mapNotNull(ref.multiResolve(false), r -> {
        DasSymbol symbol = DasSymbolUtil.getSymbol(r);
        return symbol != null ? symbol.getDasObject() : null;
      }));
  }

  @NotNull
  private static Condition<PsiElement> isType(IElementType type) {
    return Conditions.compose(SyntaxTraverser.psiApi().TO_TYPE, Conditions.is(type));
  }
}
