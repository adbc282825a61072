/*
 * Base for SQL qualification intentions, marked DumbAware, whose text is its family name.
 * getTopmostIdentifiers picks the identifiers to act on. With an empty selection it takes the
 * reference at or just before the caret; with a selection it takes each reference whose leaves
 * start before the selection end, stepping over whole dotted references. For each reference it
 * descends through the qualifiers to the leftmost identifier. getName, getKind and getDepth map a
 * resolved object or PSI element to an ObjectName, an ObjectKind, and the longest path-to-root
 * length in the dialect's metamodel.
 */
package com.intellij.sql.intentions;

import com.intellij.codeInsight.intention.impl.BaseIntentionAction;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.project.DumbAware;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlQualificationIntentionBase extends BaseIntentionAction implements DumbAware {
  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @NotNull
  protected static JBIterable<SqlIdentifier> getTopmostIdentifiers(@NotNull PsiFile file, @NotNull Caret caret) {
    int start = caret.getSelectionStart();
    int end = caret.getSelectionEnd();
    PsiElement element = file.findElementAt(start);
    // With an empty selection, the leaf at the caret is tried first and then the leaf before it,
    // so a caret right after a name, as in t|, still finds t.
    if (start == end) {
      SqlReferenceExpression ref = SqlIntentionUtil.getReferenceExpression(element);
      if (ref == null && start > 0) {
        element = file.findElementAt(start - 1);
        ref = SqlIntentionUtil.getReferenceExpression(element);
      }
      return JBIterable.of(getTopmostIdentifier(ref));
    }
    SqlReferenceExpression ref = nextReferenceExpression(element, end);
    // Each step resumes at the leaf after the outermost enclosing reference, so a.b.c yields one
    // identifier, a, rather than three; filterMap drops null results.
    return JBIterable.generate(ref, e -> nextReferenceExpression(exitReferenceExpression(e), end)).filterMap(e -> getTopmostIdentifier(e));
  }

  @Nullable
  private static PsiElement exitReferenceExpression(@NotNull SqlReferenceExpression e) {
    // Climbs to the outermost reference and returns the next leaf after it; at the end of the file
    // this is null, which ends the walk.
    while (true) {
      SqlReferenceExpression p = ObjectUtils.tryCast(e.getParent(), SqlReferenceExpression.class);
      if (p == null) return PsiTreeUtil.nextLeaf(e);
      e = p;
    }
  }

  @Nullable
  private static SqlReferenceExpression nextReferenceExpression(@Nullable PsiElement element, int limit) {
    while (element != null) {
      // Stops at the first leaf starting at or past the limit. A leaf starting exactly at the limit
      // lies outside the selection.
      if (element.getTextRange().getStartOffset() >= limit) return null;
      SqlReferenceExpression expression = SqlIntentionUtil.getReferenceExpression(element);
      if (expression != null) return expression;
      element = PsiTreeUtil.nextLeaf(element);
    }
    return null;
  }

  @Nullable
  private static SqlIdentifier getTopmostIdentifier(@Nullable SqlReferenceExpression e) {
    while (true) {
      if (e == null) return null;
      // Follows qualifiers to the left: starting at the c of a.b.c, it moves to b and then a, and
      // returns a's identifier; a qualifier that is not a reference expression ends with null.
      SqlExpression q = e.getQualifierExpression();
      if (q == null) return e.getIdentifier();
      e = ObjectUtils.tryCast(q, SqlReferenceExpression.class);
    }
  }

  @Nullable
  public static ObjectName getName(@Nullable Object o) {
    DasObject obj = ObjectUtils.tryCast(o, DasObject.class);
    // Objects of kind NONE fall through, so a BuiltinFunction that is also a DasObject is named by
    // the code below.
    if (obj != null && obj.getKind() != ObjectKind.NONE) {
      return TreePatternUtils.nameOf(obj, true);
    }
    else if (o instanceof SqlReferenceExpression) {
      return ObjectName.create(((SqlReferenceExpression) o).getName(), DbSqlUtilCore.isQuoted((SqlReferenceExpression)o));
    }
    BuiltinFunction f = ObjectUtils.tryCast(obj, BuiltinFunction.class);
    // PSI elements are unwrapped to their backing object so that built-in functions are found;
    // their names are treated as unquoted.
    if (f == null && o instanceof PsiElement) f = ObjectUtils.tryCast(SqlImplUtil.unwrapPsiToObject((PsiElement) o), BuiltinFunction.class);
    if (f != null) return ObjectName.create(f.getName(), false);
    return null;
  }

  protected static ObjectKind getKind(@Nullable Object o) {
    DasObject obj = ObjectUtils.tryCast(o, DasObject.class);
    // Alias expressions count as tables, and a synonym reports its target's kind when the target
    // resolves.
    if (obj instanceof SqlAsExpression) return ObjectKind.TABLE;
    if (obj instanceof DasSynonym) obj = ObjectUtils.chooseNotNull(((DasSynonym)obj).resolveTarget(), obj);
    if (obj != null) return obj.getKind();
    else if (o instanceof SqlReferenceExpression) return ((SqlReferenceExpression) o).getReferenceElementType().getTargetKind();
    else if (o instanceof PsiElement && SqlImplUtil.unwrapPsiToObject((PsiElement) o) instanceof BuiltinFunction) return ObjectKind.ROUTINE;
    // Anything not recognized, including null, counts as ROOT.
    return ObjectKind.ROOT;
  }

  protected static int getDepth(@NotNull SqlLanguageDialectEx dialect, @NotNull ObjectKind kind) {
    int d = 0;
    // The kind is unaliased for the dialect and the longest path wins; for example, paths of sizes
    // 2 and 3 give 3, and no paths give 0.
    for (List<ObjectKind> kinds : DbImplUtilCore.getMetaModel(dialect.getDbms()).getPathsToRoot(dialect.unaliased(kind))) {
      d = Math.max(d, kinds.size());
    }
    return d;
  }
}
