/*
 * Extracts the compact-definition part of an object's SQL source. getOrCreateCompactDefinition
 * returns an existing COMPACT_DEFINITION fragment if there is one; otherwise it calls
 * findCompactDefinitionRange and cuts that range out of the source. The range search first asks
 * the DBMS-specific SqlObjectBuilder to locate it from the text alone. If that fails, it parses
 * the text, or a parsable version built by a callback, finds the first PSI object and asks the
 * builder again. The result is mapped back to the source's coordinates and clipped to its content
 * range.
 */
package com.intellij.database.script;

import com.intellij.database.Dbms;
import com.intellij.database.model.PsiObject;
import com.intellij.database.model.SqlObjectBuilder;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.script.generator.CustomScriptingOptions;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingOptionStatic;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DbSrcMigrationUtils {
  private DbSrcMigrationUtils() { }

  /**
   * Returns null when the element has no source text, has no model, or no non-empty range is
   * found.
   */
  @Nullable
  public static CompositeText getOrCreateCompactDefinition(@NotNull Project project, @NotNull Dbms dbms, @NotNull BasicSourceAware e) {
    CompositeText text = e.getSourceText();
    if (text == null) return null;
    CompositeText.Fragment cf = ContainerUtil.find(text.getFragments(), f -> f.getKind() == CompositeText.Kind.COMPACT_DEFINITION);
    if (cf != null) {
      // An existing fragment wins, so no parsing or script generation happens.
      return new SimpleCompositeText(cf.getText(), cf.getKind());
    }
    else {
      BasicModel model = e.getModel();
      // The fallback script below needs the model, so without it the search is skipped entirely.
      if (model == null) return null;
      TextRange rg =
        findCompactDefinitionRange(project, dbms, ObjectPaths.of(e), text, t -> {
          ScriptingSingleModelTaskBuilder task = new ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_DEFINITION);
          task.getElements().add(e);
          // Builds a create-definition script for this one element, with the compact options set
          // as shown, for use as the parsable text.
          task.setOptions(new CustomScriptingOptions(Map.of(
                                                      ScriptingOptionStatic.IGNORE_COMPACT, true,
                                                      ScriptingOptionStatic.USE_COMPACT_DEFINITION, false
                                                    )));
          return ScriptGenerators.INSTANCE.forDbms(dbms).makeScript(project, task.build()).getScript();
        });
      // rg is already in the coordinates of text, so it slices the original source, not the
      // generated script.
      return rg == null ? null : new SimpleCompositeText(rg.subSequence(text.getText()), CompositeText.Kind.COMPACT_DEFINITION);
    }
  }

  /**
   * Returns null when sql already has a COMPACT_DEFINITION fragment, because rg then stays null.
   */
  @Nullable
  public static TextRange findCompactDefinitionRange(@NotNull Project project,
                                                     Dbms dbms,
                                                     ObjectPath path,
                                                     CompositeText sql,
                                                     Function<CompositeText, CompositeText> makeParsable) {
    TextRange rg = null;
    if (!ContainerUtil.exists(sql.getFragments(), f -> f.getKind() == CompositeText.Kind.COMPACT_DEFINITION)) {
      SqlObjectBuilder builder = SqlObjectBuilder.EP.forDbms(dbms);
      // First attempt passes no PSI object, relying on the text alone.
      rg = builder.getCompactDefinition(path, sql, null);
      if (rg == null) {
        TextRange r = sql.getContentRange();
        if (r == null) return null;
        PsiObject object = null;
        // offset converts ranges found in parsable into positions in sql. Example: sql content
        // starts at 0 and parsable content at 20, so offset is -20 and a range 25..40 becomes
        // 5..20.
        int offset = 0;
        CompositeText parsable = sql;
        try {
          parsable = makeParsable.fun(sql);
          if (parsable != sql) {
            TextRange pr = parsable.getContentRange();
            if (pr == null) {
              // Without a content range the generated text cannot be aligned, so parsing uses the
              // original text with offset 0.
              parsable = sql; // degrade
            }
            else {
              offset = r.getStartOffset() - pr.getStartOffset();
            }
          }
          SqlFile file = SqlPsiFacade.getInstance(project).createROFile(DbSqlUtilCore.getSqlDialect(dbms), parsable.getText());
          // Walks the DDL statements, descending into ALTER statements without yielding them, and
          // keeps the first PsiObject.
          object = SyntaxTraverser.psiTraverser()
            .withRoots(file.getDdl())
            .expandAndSkip(o -> o instanceof SqlAlterStatement)
            .filter(PsiObject.class)
            .first();
        }
        catch (ProcessCanceledException pce) {
          // Cancellation must propagate. Any other parse or generation failure leaves object null,
          // and the search ends without a range.
          throw pce;
        }
        catch (Throwable ignored) {}
        if (object != null) {
          rg = builder.getCompactDefinition(path, parsable, object);
          if (rg != null) {
            rg = rg.shiftRight(offset);
          }
        }
      }
      if (rg != null) {
        TextRange content = sql.getContentRange();
        // TextRange.intersection returns null for disjoint ranges, and that case falls through to
        // a null result.
        if (content != null) rg = rg.intersection(content);
      }
    }
    // An empty range counts as not found.
    return rg == null || rg.isEmpty() ? null : rg;
  }
}
