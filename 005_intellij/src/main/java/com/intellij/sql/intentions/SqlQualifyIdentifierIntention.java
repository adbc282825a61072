/*
 * Offers and performs qualification of SQL identifiers under every caret, prefixing each with the
 * name of the object that contains it. For each identifier, the candidate parents come from
 * resolving its parent reference, with subquery and join qualifiers replaced by more specific ones
 * where possible. invoke keeps only the candidates of the deepest kind found across all carets.
 * Identifiers with one candidate name are qualified together in one command. Identifiers with
 * several candidates are handled one after another through a chooser, each choice starting the
 * next. In preview mode edits run directly and the first candidate is taken, so no popup or write
 * command is involved.
 */
package com.intellij.sql.intentions;

import com.intellij.codeInsight.intention.FileModifier;
import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectName;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.impl.SqlColumnSymbol;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.util.Consumer;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlQualifyIdentifierIntention extends SqlQualificationIntentionBase implements PriorityAction {
  /**
   * When true, edits run without a write command and ambiguous identifiers take their first
   * candidate instead of showing a chooser.
   */
  private final boolean myIsPreview;

  public SqlQualifyIdentifierIntention(boolean isPreview) {
    myIsPreview = isPreview;
  }

  public SqlQualifyIdentifierIntention() {
    this(false);
  }

  @Override
  public @NotNull Priority getPriority() {
    return Priority.TOP;
  }

  @Override
  public @NotNull String getFamilyName() {
    return SqlBundle.message("intention.family.name.qualify.identifier");
  }

  private static @NotNull boolean canBeQualified(@NotNull SqlIdentifier identifier) {
    // Requires at least one parent object that yields a name and the dialect's agreement; both
    // conditions must hold.
    return getParentObjectNames(identifier).isNotEmpty() && SqlImplUtil.getSqlDialectSafe(identifier).canBeQualified(identifier);
  }

  private static @NotNull JBIterable<ObjectName> getParentObjectNames(@NotNull SqlIdentifier identifier) {
    // Parents for which getName returns null are dropped, so an identifier whose parents are all
    // unnamed yields an empty sequence.
    return JBIterable.from(getParentObjects(identifier)).filterMap(parent -> getName(parent));
  }

  private static @Nullable PsiElement getQualifierElement(@NotNull ResolveResult result) {
    // Tries three sources in order: the immediate qualifier unless it is a join expression, then
    // the qualifier stored on a resolved column symbol, then the general qualifier of the result.
    PsiElement qualifier = SqlImplUtil.getImmediateQualifier(result);
    if (qualifier != null && !(qualifier instanceof SqlJoinExpression)) return qualifier;

    SqlColumnSymbol target = ObjectUtils.tryCast(SqlImplUtil.getImmediateTarget(result), SqlColumnSymbol.class);
    PsiElement rawQualifier = target != null ? target.getQualifier() : null;
    if (rawQualifier != null) return rawQualifier;

    return SqlImplUtil.getQualifier(result);
  }

  // For a subquery qualifier, prefers the qualifier of the matching column in its FROM expression.
  private static @NotNull Object adjustQualifier(@NotNull PsiElement qualifier, @Nullable PsiElement columnElement) {
    // Without a resolved column element there is nothing to match in the FROM type, so the
    // qualifier is returned unchanged.
    if (columnElement == null) return qualifier;

    if (!(qualifier instanceof SqlQueryExpression)) return qualifier;
    SqlTableExpression tableExpression = ((SqlQueryExpression)qualifier).getTableExpression();
    if (tableExpression == null) return qualifier;
    SqlFromClause fromClause = tableExpression.getFromClause();
    if (fromClause == null) return qualifier;
    SqlExpression fromExpression = fromClause.getFromExpression();
    if (fromExpression == null) return qualifier;
    SqlTableType fromType = ObjectUtils.tryCast(fromExpression.getDasType(), SqlTableType.class);
    if (fromType == null) return qualifier;

    // Columns are matched by identity against the resolved element; a match whose qualifier is
    // null keeps scanning the remaining columns.
    for (int i = 0; i < fromType.getColumnCount(); ++i) {
      if (fromType.getColumnElement(i) == columnElement) {
        PsiElement qualifierPsi = fromType.getColumnQualifier(i);
        if (qualifierPsi != null) return qualifierPsi;
      }
    }

    return qualifier;
  }

  private static @NotNull Collection<Object> getParentObjects(@Nullable SqlIdentifier identifier) {
    // A null identifier yields an empty collection, so callers need no null check.
    if (identifier == null) return Collections.emptyList();

    // A LinkedHashSet drops a parent reached through several resolve results and keeps the order
    // of first discovery, which is the order the candidates are offered in.
    Collection<Object> parents = new LinkedHashSet<>();
    PsiElement parent = identifier.getParent();

    PsiPolyVariantReference definitionRef = ObjectUtils.tryCast(parent.getReference(), PsiPolyVariantReference.class);
    if (definitionRef != null) {
      // Each resolve variant contributes a parent: its qualifier if one can be found, otherwise
      // the model parent of the resolved object when that object is a DasObject.
      ResolveResult[] results = definitionRef.multiResolve(false);
      for (ResolveResult result : results) {
        PsiElement qualifier = getQualifierElement(result);
        if (qualifier != null) {
          Object adjustedQualifier = adjustQualifier(qualifier, result.getElement());
          ContainerUtil.addIfNotNull(parents, adjustedQualifier);
        }
        else {
          DasObject element = ObjectUtils.tryCast(result.getElement(), DasObject.class);
          if (element != null) element = element.getDasParent();
          ContainerUtil.addIfNotNull(parents, element);
        }
      }
    }

    // If the identifier's parent is itself a model object, as in a definition, its own model
    // parent is added as a further candidate.
    DasObject object = ObjectUtils.tryCast(parent, DasObject.class);
    if (object != null) object = object.getDasParent();
    if (object != null) ContainerUtil.addIfNotNull(parents, object);

    return parents;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    if (!(file instanceof SqlFile)) return false;
    // True as soon as any identifier under any caret can be qualified, even if the others cannot.
    return !JBIterable.from(editor.getCaretModel().getAllCarets())
      .flatten(c -> getTopmostIdentifiers(file, c))
      .filter(o -> canBeQualified(o))
      .isEmpty();
  }

  @Override
  public @Nullable FileModifier getFileModifierForPreview(@NotNull PsiFile target) {
    // Returns a fresh instance in preview mode rather than this one, so the preview uses the
    // direct edit path.
    return new SqlQualifyIdentifierIntention(true);
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);

    // only parents of the deepest kind found are kept
    int depth = 0;
    // Maps each identifier to its candidate names; the linked set keeps insertion order and
    // ignores a name added twice for the same identifier.
    MultiMap<SqlIdentifier, ObjectName> allMatches = MultiMap.createLinkedSet();

    for (SqlIdentifier identifier : JBIterable.from(editor.getCaretModel().getAllCarets()).flatten(c -> getTopmostIdentifiers(file, c))) {
      for (Object parent : getParentObjects(identifier)) {
        int pdepth = getDepth(dialect, getKind(parent));
        // A shallower parent is skipped, and a deeper one clears the matches of every identifier
        // collected so far. For example, if identifier A has a parent of depth 1 and identifier B
        // one of depth 2, only B is qualified. A parent with no name still raises the depth.
        if (depth > pdepth) continue;
        if (depth < pdepth) {
          depth = pdepth;
          allMatches.clear();
        }
        ObjectName name = getName(parent);
        if (name != null) {
          allMatches.putValue(identifier, name);
        }
      }
    }

    if (!allMatches.isEmpty()) {
      performQualification(allMatches, editor, file, dialect);
    }
  }

  private void performQualification(MultiMap<SqlIdentifier, ObjectName> allMatches,
                                    Editor editor,
                                    PsiFile file,
                                    SqlLanguageDialectEx dialect) {
    Document document = editor.getDocument();

    List<Pair<RangeMarker, Collection<ObjectName>>> exactMatches = new ArrayList<>();
    List<Pair<RangeMarker, Collection<ObjectName>>> ambiguousMatches = new ArrayList<>();

    for (Map.Entry<SqlIdentifier, Collection<ObjectName>> entry : allMatches.entrySet()) {
      // Range markers are taken before any edit so each identifier's range follows the text as
      // earlier identifiers are lengthened by their qualifiers.
      RangeMarker marker = document.createRangeMarker(entry.getKey().getTextRange());
      Collection<ObjectName> matches = entry.getValue();

      // Each list holds the marker with its candidate names: one name means the identifier can be
      // qualified directly, more means the user must choose.
      if (matches.size() == 1) {
        exactMatches.add(Pair.create(marker, matches));
      }
      else if (matches.size() > 1) {
        ambiguousMatches.add(Pair.create(marker, matches));
      }
    }

    SqlCodeStyleSettings settings = SqlPsiMiscUtil.settings(file);
    Dbms dbms = SqlImplUtil.getDbms(file);

    if (!exactMatches.isEmpty()) {
      // All exact matches go into a single command, so they are undone together.
      runCommand(file.getProject(), editor, () -> {
        for (Pair<RangeMarker, Collection<ObjectName>> match : exactMatches) {
          SqlIntentionUtil.qualifyReference(match.first, match.second, NamingServices.getNamingService(dbms), settings);
        }
      });
    }

    if (!ambiguousMatches.isEmpty()) {
      // Ambiguous identifiers are processed after the exact ones, starting with the first; the
      // list is known to be non-empty here.
      qualifyWithChooser(file.getProject(), editor, dialect, settings, ambiguousMatches, 0, dbms);
    }
  }

  private void runCommand(Project project, Editor editor, Runnable runnable) {
    // In preview the edit runs directly; otherwise it is wrapped in a write command titled by the
    // intention text and tied to the PSI file of the editor's document.
    if (myIsPreview) runnable.run();
    else WriteCommandAction.runWriteCommandAction(editor.getProject(), getText(), getText(), runnable,
                                                  PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument()));
  }

  private void qualifyWithChooser(Project project, Editor editor, SqlLanguageDialectEx dialectEx, SqlCodeStyleSettings settings,
                                  List<Pair<RangeMarker, Collection<ObjectName>>> ambiguousMatches, int idx, @NotNull Dbms dbms) {
    RangeMarker idRange = ambiguousMatches.get(idx).first;
    // Each candidate becomes a one-element list, so every choice in the chooser is a single
    // qualifier name rather than a longer path.
    List<List<ObjectName>> parentLists = JBIterable.from(ambiguousMatches.get(idx).second)
      .transform(o -> Collections.singletonList(o))
      .toList();
    NamingService namingService = NamingServices.getNamingService(dbms);

    // The callback qualifies the current identifier and then recurses to the next index, so each
    // later identifier is handled only after a choice has been made for the one before. Each
    // choice runs as its own command.
    Consumer<Iterable<ObjectName>> doQualify = qualifier -> {
      runCommand(project, editor, () -> SqlIntentionUtil.qualifyReference(idRange, qualifier, namingService, settings));
      if (idx + 1 < ambiguousMatches.size()) qualifyWithChooser(project, editor, dialectEx, settings, ambiguousMatches, idx + 1, dbms);
    };

    if (myIsPreview) {
      // Preview has no user to ask, so the first candidate is applied.
      doQualify.consume(ContainerUtil.getFirstItem(parentLists));
    }
    else {
      SqlIntentionUtil.chooseQualifier(editor, idRange, parentLists, namingService, settings, dialectEx, doQualify);
    }
  }
}
