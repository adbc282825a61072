/*
 * Maps a PSI element, a reference or an SQL definition to the database model elements it stands
 * for. The element-based entry point gathers candidates from the enclosing reference expression
 * and the enclosing definitions. When not strict, it also adds the data source and database
 * element tied to the file. References are resolved through their visible resolve results. A
 * definition is rebuilt as a new reference and resolved; if that finds nothing, it is resolved
 * through its parent definitions. Two recursion guards, one keyed on the reference or definition
 * and one on the definition alone, stop cycles such as a parent chain leading back to the same
 * definition, and a cut-off call yields an empty result.
 */
package com.intellij.sql;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.RecursionGuard;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlNavigationUtils {
  /**
   * Keyed on the definition being resolved: a nested call for a definition already in progress
   * gets null, which findRelatedDbElementsImpl turns into an empty result.
   */
  private static final RecursionGuard<SqlDefinition> ourGuard = RecursionManager.createGuard("findRelatedDbElements");

  /**
   * With strict set, only o itself is searched for a reference expression and definitions.
   * Otherwise its parent chain is walked as well, and the file's data source and database element
   * are appended. A DbElement input is returned as is, and null or invalid input gives an empty
   * result.
   */
  public static @NotNull JBIterable<DbElement> findRelatedDbElements(@Nullable PsiElement o, boolean strict) {
    if (o == null || !o.isValid()) {
      return JBIterable.empty();
    }
    if (o instanceof DbElement) {
      return JBIterable.of((DbElement) o);
    }

    JBIterable<PsiElement> parents = strict ? JBIterable.of(o) : SyntaxTraverser.psiApi().parents(o);
    SqlReferenceExpression ref = parents.filter(SqlReferenceExpression.class).first();

    DbDataSource dataSource = null;
    DbElement element = null;
    if (!strict) {
      VirtualFile file = PsiUtilCore.getVirtualFile(o);
      dataSource = DbImplUtilCore.findDataSource(o.getProject(), file);
      element = DbImplUtilCore.findElement(o.getProject(), file);
    }

    // The reference is passed with no definition, so only a poly-variant reference yields anything
    // here.
    JBIterable<DbElement> result1 = ref != null ? findRelatedDbElements(ref.getReference(), null) : JBIterable.empty();

    JBIterable<DbElement> result2 = parents.filter(SqlDefinition.class)
      .filter(SqlDefinition.class)
      .flatMap(parentDef -> findRelatedDbElements(null, parentDef));

    // unique drops repeats, for example when the reference and an enclosing definition resolve to
    // the same table.
    return result1.append(result2).append(element).append(dataSource).unique();
  }

  public static @NotNull JBIterable<DbElement> findRelatedDbElements(@Nullable PsiReference refAt, @Nullable SqlDefinition definition) {
    return findRelatedDbElements(refAt, definition, true);
  }

  /**
   * Needs either a poly-variant reference or a definition, and the reference wins when both are
   * usable. The recursion key is the reference when it is non-null, else the definition. A
   * re-entrant call on the same key returns null, which becomes an empty result. The flag decides
   * whether resolve targets that are SQL definitions are followed on to database elements.
   */
  public static @NotNull JBIterable<DbElement> findRelatedDbElements(@Nullable PsiReference refAt, @Nullable SqlDefinition definition, boolean forceSqlDefinitionProcessing) {
    if (!(refAt instanceof PsiPolyVariantReference) && definition == null) {
      return JBIterable.empty();
    }

    JBIterable<DbElement> result = RecursionManager.doPreventingRecursion(
      ObjectUtils.coalesce(refAt, definition),
      false,
      () -> {
        if (refAt instanceof PsiPolyVariantReference) {
          return findRelatedDbElementsImpl((PsiPolyVariantReference) refAt, forceSqlDefinitionProcessing);
        }
        else {
          return findRelatedDbElementsImpl(definition);
        }
      });

    return result != null ? result : JBIterable.empty();
  }

  /**
   * Resolve targets that are DbElements are always kept. With the flag set, SqlDefinition targets
   * are mapped to their database elements, and every other target is dropped.
   */
  private static @NotNull JBIterable<DbElement> findRelatedDbElementsImpl(@NotNull PsiPolyVariantReference refAt, boolean forceSqlDefinitionProcessing) {
    JBIterable<ResolveResult> resolveResults = SqlImplUtil.resolveVisible(refAt);

    if (forceSqlDefinitionProcessing) {
      return resolveResults.flatMap(rr -> {
        PsiElement element = rr.getElement();
        if (element instanceof DbElement) {
          return JBIterable.of((DbElement)element);
        }
        else if (element instanceof SqlDefinition) {
          return findRelatedDbElementsImpl((SqlDefinition)element);
        }
        return JBIterable.empty();
      });
    }
    else {
      return resolveResults.filterMap(rr -> {
        PsiElement element = rr.getElement();
        return element instanceof DbElement ? (DbElement)element : null;
      });
    }
  }

  private static @NotNull JBIterable<DbElement> findRelatedDbElementsImpl(@NotNull SqlDefinition definition) {
    JBIterable<DbElement> res = ourGuard.doPreventingRecursion(definition, false, () -> findRelatedDbElementsUnsafe(definition));
    return res == null ? JBIterable.empty() : res;

  }

  /**
   * Rebuilds the definition's name as a new reference expression in the element's dialect,
   * anchored at the name element, and resolves it. The reference type is copied when the name
   * element already is a reference. Otherwise it is a column reference for COLUMN definitions and
   * a general reference for every other kind. The text comes from getUnescapedText, so a name
   * inside injected SQL is taken without host-language escaping.
   */
  private static @NotNull JBIterable<DbElement> findRelatedDbElementsUnsafe(@NotNull SqlDefinition definition) {
    ObjectKind kind = definition.getKind();
    PsiElement element = definition.getNameElement();
    if (element == null) {
      return JBIterable.empty();
    }

    SqlReferenceElementType refType = element instanceof SqlReferenceExpression
                                      ? ((SqlReferenceExpression)element).getReferenceElementType()
                                      : kind == ObjectKind.COLUMN ? SqlCompositeElementTypes.SQL_COLUMN_REFERENCE : SqlCompositeElementTypes.SQL_REFERENCE;

    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(element);
    String refText = InjectedLanguageManager.getInstance(definition.getProject()).getUnescapedText(element);

    SqlReferenceExpression newRef = SqlPsiElementFactory.createReferenceFromText(refText, dialect, refType, element);
    if (newRef == null) {
      return JBIterable.empty();
    }

    // Every node of the new reference is flagged with USE_SQL_DATA_SOURCE_MODEL before
    // multiResolve runs on it.
    for (PsiElement e : SyntaxTraverser.psiTraverser(newRef)) {
      SqlReferenceImpl.USE_SQL_DATA_SOURCE_MODEL.set(e, true);
    }

    // first resolve the name directly, otherwise go through the parent definitions
    JBIterable<DbElement> result = JBIterable.of(newRef.multiResolve(false)).transform(rr -> rr.getElement()).filter(DbElement.class);
    if (result.isNotEmpty()) {
      return result;
    }

    // Fallback example: for a column definition c under a table definition t, t is first resolved
    // to database tables, then c is rebuilt against each such table and resolved there. A group
    // parent contributes all its delegate definitions.
    DasObject parent = definition.getDasParent();
    JBIterable<SqlDefinition> parentDefinitions = parent instanceof SqlFileImpl.GroupImpl ? ((SqlFileImpl.GroupImpl)parent).delegates() : JBIterable.of(ObjectUtils.tryCast(parent, SqlDefinition.class));

    return parentDefinitions.flatten(parentDef -> findRelatedDbElementsImpl(parentDef).flatMap(db -> {
      // requireNonNull throws if the reference cannot be built against a database element.
      SqlReferenceExpression ref = SqlPsiElementFactory.createReferenceFromText(refText, dialect, refType, db);
      return findRelatedDbElementsImpl(Objects.requireNonNull(ref).getReference(), true);
    }));
  }
}
