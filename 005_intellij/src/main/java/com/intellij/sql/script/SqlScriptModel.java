/*
 * Presents a SQL script as its statements for the database script model. Either public constructor
 * settles on a language and a syntax traverser over the parsed tree. statements() takes the
 * evaluation helper of that language, or of its nearest base language, and lets it walk the tree.
 * Each node it finds becomes a Statement, whose parameters and externals the same helper finds
 * within the statement's range. The inner node classes read range, text and type through the
 * shared traverser's api, so a model from rawTransform keeps its language but sees the transformed
 * tree.
 */
package com.intellij.sql.script;

import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtilCore;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.EvaluationHelper;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A SQL script as its statements: the nodes the dialect's evaluation helper finds in its tree (walking into the nodes
 * that may hold statements), each with the parameters and the external code in it.
 */
public class SqlScriptModel<V> extends ScriptModel<V> {
  /**
   * Chooses the evaluation helper each time statements are listed.
   */
  private final Language myLanguage;
  /**
   * Shared by every inner node for range, text and type lookups.
   */
  private final SyntaxTraverser<V> myTraverser;

  /** The script of a parsed file. */
  @SuppressWarnings("unchecked")
  public SqlScriptModel(@NotNull PsiFile file) {
    // psiTraverser walks PsiElements; the cast to V is unchecked.
    this(file.getLanguage(), (SyntaxTraverser<V>)SyntaxTraverser.psiTraverser(file));
  }

  /** The script of a file's text, parsed in the dialect (the file's language when none is given). */
  public SqlScriptModel(@NotNull Project project, @NotNull VirtualFile file, @Nullable Language dialect) {
    // language(file, dialect) is computed twice but depends only on its arguments, so parsing and
    // the model use the same language.
    this(language(file, dialect), parse(project, language(file, dialect), file));
  }

  private SqlScriptModel(@NotNull Language language, @NotNull SyntaxTraverser<V> traverser) {
    myLanguage = language;
    myTraverser = traverser;
  }

  private static @NotNull Language language(@NotNull VirtualFile file, @Nullable Language dialect) {
    if (dialect != null) return dialect;
    // A file type that is not a LanguageFileType, with no dialect given, yields Language.ANY, and
    // the helper search then starts from ANY.
    return file.getFileType() instanceof com.intellij.openapi.fileTypes.LanguageFileType type ? type.getLanguage() : Language.ANY;
  }

  private static <V> @NotNull SyntaxTraverser<V> parse(@NotNull Project project, @NotNull Language language, @NotNull VirtualFile file) {
    try {
      // Reads the whole file text and has the helper parse it straight into a traverser, without a
      // PsiFile.
      return helper(language).parse(project, language, VfsUtilCore.loadText(file), null);
    }
    catch (IOException e) {
      // Rethrown unchecked, so the constructor needs no throws clause.
      throw new UncheckedIOException(e);
    }
  }

  private static @NotNull EvaluationHelper helper(@NotNull Language language) {
    // Climbs the base-language chain: a dialect with no helper of its own uses the first ancestor
    // that has one.
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      EvaluationHelper helper = EvaluationHelper.EP.forLanguage(l);
      if (helper != null) return helper;
    }
    // Reached when no language on the chain has a helper; both parsing and statements() then fail
    // with this exception.
    throw new IllegalStateException("No evaluation helper for " + language);
  }

  @Override
  public @NotNull JBIterable<? extends StatementIt<V>> statements() {
    EvaluationHelper helper = helper(myLanguage);
    // The helper decides which nodes may hold statements, and the traversal descends into those.
    // The map runs lazily, so a Statement is made only as the iterable is consumed.
    return helper.getStatementTraverser(myTraverser, helper.canContainStatements(myTraverser.api)).traverse()
      .map(node -> new Statement(helper, node));
  }

  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  public @NotNull ScriptModel<V> rawTransform(@NotNull Function<? super SyntaxTraverser, ? extends SyntaxTraverser> transform) {
    // Only the traverser is replaced; the language is carried over, and the cast back to V is
    // unchecked.
    return new SqlScriptModel<>(myLanguage, (SyntaxTraverser<V>)transform.fun(myTraverser));
  }

  private class Node implements ModelIt<V> {
    final V myNode;

    Node(V node) {
      myNode = node;
    }

    @Override
    public @NotNull TextRange range() {
      return myTraverser.api.rangeOf(myNode);
    }

    @Override
    public long rangeOffset() {
      // Taken from the traverser, not from the node, so every node of one model reports the same
      // part offset.
      return ScriptModelUtilCore.getPartOffset(myTraverser);
    }

    @Override
    public @NotNull String text() {
      return myTraverser.api.textOf(myNode).toString();
    }

    @Override
    public IElementType type() {
      return myTraverser.api.typeOf(myNode);
    }

    @Override
    public V object() {
      return myNode;
    }
  }

  private class Statement extends Node implements StatementIt<V> {
    private final EvaluationHelper myHelper;

    Statement(EvaluationHelper helper, V node) {
      super(node);
      myHelper = helper;
    }

    @Override
    public @NotNull String query() {
      // The query is the statement node's full text as written.
      return text();
    }

    @Override
    public @NotNull JBIterable<? extends ParamIt<V>> parameters() {
      // Parameters are searched only within this statement's range, using the model's language and
      // traverser.
      return myHelper.parameters(range(), myLanguage, myTraverser).map(Param::new);
    }

    @Override
    public @NotNull JBIterable<? extends ExternalIt<V>> externals() {
      return myHelper.externals(range(), myLanguage, myTraverser).map(External::new);
    }
  }

  private class Param extends Node implements ParamIt<V> {
    Param(V node) {
      super(node);
    }

    @Override
    public @NotNull String name() {
      // A parameter's name is the whole text of its node.
      return text();
    }
  }

  private class External extends Node implements ExternalIt<V> {
    External(V node) {
      super(node);
    }
  }
}
