/*
 * Helpers for SQL qualification intentions that put a dotted path of object names in front of an
 * identifier. joinNames renders each name through the NamingService, following the code style's
 * quote priority, and joins the pieces with dots. The qualifyReference overloads insert that text
 * plus a trailing dot at the identifier's start offset. When there are several candidate paths,
 * chooseQualifier and the list-based qualifyReference first remove duplicates, then show a popup
 * whose selected index points back into that same deduplicated list. The PsiElement overload wraps
 * its insertion in a command and a write action; the RangeMarker overload leaves both to its
 * caller.
 */
package com.intellij.sql.intentions;

import com.intellij.database.SqlUiService;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.util.Casing;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlPsiMiscUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import it.unimi.dsi.fastutil.Hash;
import it.unimi.dsi.fastutil.objects.ObjectOpenCustomHashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlIntentionUtil {
  @Nullable
  public static SqlReferenceExpression getReferenceExpression(PsiElement elem) {
    // If the parent is an identifier, the grandparent is checked instead, so a leaf directly under
    // a reference and a leaf inside an identifier node both lead to the reference expression;
    // anything else gives null.
    PsiElement e = elem != null ? elem.getParent() : null;
    return ObjectUtils.tryCast(e instanceof SqlIdentifier ? e.getParent() : e, SqlReferenceExpression.class);
  }

  @Nullable
  public static SqlIdentifier getIdentifier(PsiElement e) {
    // Only the direct parent is checked; a null input or a parent that is not an identifier gives
    // null.
    e = e != null ? e.getParent() : null;
    return e instanceof SqlIdentifier ? (SqlIdentifier)e : null;
  }

  public static void qualifyReference(@NotNull Iterable<ObjectName> names, @NotNull NamingService naming, @NotNull PsiElement elem) {
    String quoted = joinNames(names, naming, SqlPsiMiscUtil.settings(elem));

    PsiFile file = elem.getContainingFile();
    if (file == null) return;
    Document document = PsiDocumentManager.getInstance(elem.getProject()).getDocument(file);
    if (document == null) return;
    // The insertion runs in a write action inside a named command, so it can be undone as a single
    // step.
    CommandProcessor.getInstance().executeCommand(elem.getProject(), () -> ApplicationManager.getApplication().runWriteAction(() -> {
      // The joined path and a dot go at the element's start; for example, a path joined as a.b
      // turns identifier t into a.b.t.
      document.insertString(elem.getTextRange().getStartOffset(), quoted + ".");
    }), SqlBundle.message("command.name.qualify.identifier"), null, document);
  }

  public static void qualifyReference(@NotNull RangeMarker identifier,
                                      @NotNull Iterable<ObjectName> names,
                                      @NotNull NamingService naming,
                                      @Nullable SqlCodeStyleSettings settings) {
    String quoted = joinNames(names, naming, settings);
    // The marker's current start offset is used, so the position still holds after earlier edits
    // to the document.
    identifier.getDocument().insertString(identifier.getStartOffset(), quoted + ".");
  }

  @NotNull
  private static String joinNames(@NotNull Iterable<ObjectName> names, @NotNull NamingService naming, @Nullable SqlCodeStyleSettings settings) {
    // Each ObjectName goes through catToScript with the negated quoted flag and the settings'
    // quote priority, which is null when there are no settings; an empty iterable joins to an
    // empty string.
    return StringUtil.join(JBIterable.from(names).transform(o -> naming.catToScript(o.name, null, !o.quoted, settings == null ? null :
                                                                                                            settings.getQuotesPriority(),
                                                                                    false)), ".");
  }

  public static void chooseQualifier(@NotNull Editor editor,
                                     @NotNull Segment element,
                                     @NotNull List<? extends List<ObjectName>> variants,
                                     @NotNull NamingService naming,
                                     @Nullable SqlCodeStyleSettings settings,
                                     @NotNull CasingProvider casingProvider,
                                     @NotNull Consumer<? super Iterable<ObjectName>> qualifier) {
    // With no variants, nothing is shown and the consumer is never called.
    if (variants.isEmpty()) {
      return;
    }

    // deduplicate qualifier paths, comparing names with the table casing rules
    Set<List<ObjectName>> namesSet = new ObjectOpenCustomHashSet<>(variants, new ListHashingStrategy<>(
      new CasingHashingStrategy(casingProvider.getCasing(ObjectKind.TABLE, null))));
    // The set's iteration order is copied into a list once; the popup index refers to this list,
    // so it must stay in step with the labels built from it.
    List<List<ObjectName>> uniqueNames = new ArrayList<>(namesSet);
    // A single distinct path is applied directly without a popup, even when the input held several
    // entries that differed only by case.
    if (uniqueNames.size() == 1) {
      qualifier.consume(uniqueNames.get(0));
      return;
    }

    // The list is reversed before the labels are built, so each label still sits at the same index
    // as its path.
    Collections.reverse(uniqueNames);

    List<String> qualified = new ArrayList<>();
    for (Iterable<ObjectName> name : uniqueNames) {
      qualified.add(joinNames(name, naming, settings));
    }

    editor.getCaretModel().moveToOffset(element.getStartOffset());
    SqlUiService.getInstance().showListPopup(editor, SqlBundle.message("popup.title.qualify.with"),
                                             qualified, selectedValue -> {
                                               // selectedValue is an index into qualified, which
                                               // matches uniqueNames position by position.
                                               qualifier.consume(uniqueNames.get(selectedValue));
                                             });
  }

  public static void qualifyReference(@NotNull List<? extends Iterable<ObjectName>> variants,
                                      @NotNull NamingService naming,
                                      @NotNull SqlIdentifier identifier,
                                      @NotNull Editor editor) {
    if (variants.isEmpty()) {
      return;
    }

    // Duplicates are removed here with the iterables' own equals, keeping first-seen order; the
    // casing-aware comparison used by chooseQualifier is not applied.
    Set<? extends Iterable<ObjectName>> namesSet = new LinkedHashSet<>(variants);
    List<? extends Iterable<ObjectName>> uniqueNames = new ArrayList<>(namesSet);
    if (uniqueNames.size() == 1) {
      // The PsiElement overload wraps the insertion in its own command.
      qualifyReference(uniqueNames.get(0), naming, identifier);
      return;
    }

    SqlCodeStyleSettings settings = SqlPsiMiscUtil.settings(identifier.getContainingFile());

    List<String> qualified = new ArrayList<>();
    for (Iterable<ObjectName> name : uniqueNames) {
      // Each label shows the full result, the joined path plus the identifier name, so a path
      // rendered as s before identifier t reads s.t.
      qualified.add(joinNames(name, naming, settings) + "." + identifier.getName());
    }

    SqlUiService.getInstance().showListPopup(editor, SqlBundle.message("popup.title.qualify.with"),
                                             qualified, selectedValue -> {
        // The chosen path is applied through the PsiElement overload, which looks up the document
        // and runs its own command.
        qualifyReference(uniqueNames.get(selectedValue), naming, identifier);
      });
  }

  // Compares lists element by element using the given element strategy
  private static class ListHashingStrategy<T> implements Hash.Strategy<List<T>> {
    @NotNull
    private final Hash.Strategy<? super T> myStrategy;

    ListHashingStrategy(@NotNull Hash.Strategy<? super T> strategy) {
      myStrategy = strategy;
    }

    @Override
    public int hashCode(@Nullable List<T> o) {
      // Combines the hashes as 31 * h + element hash in list order, so a null list and an empty
      // list both hash to 0.
      int hc = 0;
      if (o != null) {
        for (T t : o) {
          hc = 31 * hc + myStrategy.hashCode(t);
        }
      }
      return hc;
    }

    @Override
    public boolean equals(List<T> o1, List<T> o2) {
      // Null equals only null; after that, lists are equal only when they have the same size and
      // each pair of elements matches under the element strategy.
      if (o1 == null || o2 == null) {
        return o1 == o2;
      }
      if (o1.size() != o2.size()) {
        return false;
      }
      for (int i = 0; i < o1.size(); i++) {
        if (!myStrategy.equals(o1.get(i), o2.get(i))) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Compares ObjectNames under one fixed Casing; hashCode and equals both use ObjectName's
   * casing-aware overloads, so names that are equal under that casing also hash alike.
   */
  private static class CasingHashingStrategy implements Hash.Strategy<ObjectName> {
    private final Casing myCasing;

    public CasingHashingStrategy(@NotNull Casing casing) {
      myCasing = casing;
    }

    @Override
    public int hashCode(@Nullable ObjectName o) {
      return o.hashCode(myCasing);
    }

    @Override
    public boolean equals(ObjectName o1, ObjectName o2) {
      if (o1 == null || o2 == null) {
        return o1 == o2;
      }
      else {
        return o1.equals(o2, myCasing);
      }
    }
  }
}
