/*
 * Removes qualifiers from SQL references under every caret. Candidate references are those whose
 * parent is itself a reference expression. invoke resolves each candidate and keeps only those
 * whose target is of the shallowest kind found. It then deletes, from each enclosing reference,
 * all text outside that reference's own identifier.
 */
package com.intellij.sql.intentions;

import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class SqlUnqualifyIdentifierIntention extends SqlQualificationIntentionBase implements PriorityAction {
  @Override
  public @NotNull Priority getPriority() {
    return Priority.TOP;
  }

  @Override
  public @NotNull String getFamilyName() {
    return SqlBundle.message("intention.family.name.unqualify.identifier");
  }

  private static @NotNull JBIterable<SqlReferenceExpression> getTopmostQualifiedRefs(@NotNull PsiFile file, @NotNull Caret caret) {
    // Keeps only identifiers whose reference is nested inside another reference expression;
    // identifiers without a reference parent, or with an unnested one, are filtered out.
    return getTopmostIdentifiers(file, caret).filterMap(identifier -> {
      SqlReferenceExpression ref = ObjectUtils.tryCast(identifier.getParent(), SqlReferenceExpression.class);
      if (ref == null) return null;
      return ref.getParent() instanceof SqlReferenceExpression ? ref : null;
    });
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    if (!(file instanceof SqlFile)) return false;
    return !JBIterable.from(editor.getCaretModel().getAllCarets())
      .flatten(c -> getTopmostQualifiedRefs(file, c))
      .isEmpty();
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);

    // only references to targets of the shallowest kind found are kept
    int depth = 999;
    // A LinkedHashSet keeps the caret order and ignores a reference reached from two carets.
    Set<SqlReferenceExpression> allMatches = new LinkedHashSet<>();

    for (SqlReferenceExpression qualified : JBIterable.from(editor.getCaretModel().getAllCarets()).flatten(c -> getTopmostQualifiedRefs(file, c))) {
      // resolve may give null for an unresolved reference; the result is passed to getKind as it
      // is.
      PsiElement target = qualified.resolve();
      int pdepth = getDepth(dialect, getKind(target));
      if (depth < pdepth) continue;
      if (depth > pdepth) {
        depth = pdepth;
        allMatches.clear();
      }
      allMatches.add(qualified);
    }

    if (!allMatches.isEmpty()) {
      performUnqualification(editor.getDocument(), allMatches);
    }
  }

  private static void performUnqualification(@NotNull Document document, @NotNull Set<SqlReferenceExpression> allMatches) {
    List<RangeMarker> removals = new ArrayList<>();

    for (SqlReferenceExpression qualified : allMatches) {
      // The enclosing reference supplies both ranges: its full text and its own identifier.
      // Everything inside it but outside that identifier is removed.
      SqlReferenceExpression qualifier = ObjectUtils.tryCast(qualified.getParent(), SqlReferenceExpression.class);
      if (qualifier == null) continue;
      SqlIdentifier qualifierId = qualifier.getIdentifier();
      if (qualifierId == null) continue;

      TextRange ir = qualifierId.getTextRange();
      TextRange pr = qualifier.getTextRange();
      // Only an identifier lying inside the enclosing reference's range produces deletions;
      // otherwise the reference is skipped.
      if (!pr.contains(ir)) continue;

      // For example, an enclosing range 10–13 with its identifier at 12–13 deletes 10–12, the
      // qualifier and its dot. Empty stretches are not marked.
      if (ir.getStartOffset() != pr.getStartOffset()) {
        removals.add(document.createRangeMarker(pr.getStartOffset(), ir.getStartOffset()));
      }
      if (ir.getEndOffset() != pr.getEndOffset()) {
        removals.add(document.createRangeMarker(ir.getEndOffset(), pr.getEndOffset()));
      }
    }

    // Markers are created before any deletion so that earlier deletions shift the offsets of later
    // ones; deleting by raw offsets would cut the wrong text after the first removal.
    for (RangeMarker marker : removals) {
      document.deleteString(marker.getStartOffset(), marker.getEndOffset());
    }
  }
}
