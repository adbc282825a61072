package com.intellij.database.script;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

/**
 * A script as the statements of its text: each statement with its range, text and type, the parameters it holds and
 * the external code in it. The nodes are of type V, walked by a syntax traverser. Its user disposes it when done; the
 * model itself holds nothing to release.
 */
public abstract class ScriptModel<V> implements Disposable {
  @Override
  public void dispose() {
  }

  public abstract @NotNull JBIterable<? extends StatementIt<V>> statements();

  /** The same script over the traverser that the function makes of this model's traverser. */
  @SuppressWarnings("rawtypes")
  public abstract @NotNull ScriptModel<V> rawTransform(@NotNull Function<? super SyntaxTraverser, ? extends SyntaxTraverser> transform);

  /** A part of the script: a node with its range, text and type. */
  public interface ModelIt<V> {
    /** The range in the part of the script the node was read from. */
    @NotNull TextRange range();

    /** Where that part starts in the whole script. */
    long rangeOffset();

    @NotNull String text();

    IElementType type();

    V object();
  }

  public interface StatementIt<V> extends ModelIt<V> {
    /** The statement's text as it is sent to run. */
    @NotNull String query();

    @NotNull JBIterable<? extends ParamIt<V>> parameters();

    @NotNull JBIterable<? extends ExternalIt<V>> externals();
  }

  /** A parameter of a statement, by its name. */
  public interface ParamIt<V> extends ModelIt<V> {
    @NotNull String name();
  }

  /** Code of another language inside a statement. */
  public interface ExternalIt<V> extends ModelIt<V> {
  }

  /** The values given to parameters, by name. */
  public interface PStorage {
    Object getValue(@NotNull String name);
  }

  /** A caret position. */
  public static class PositionRange extends TextRange {
    public PositionRange(int start, int end) { super(start, end); }
  }

  /** A range the user chose: only what lies wholly inside it counts. */
  public static class ChosenRange extends TextRange {
    public ChosenRange(int start, int end) { super(start, end); }
  }

  /** A range of the smart selection option. */
  public static class SmartRange extends TextRange {
    public SmartRange(int start, int end) { super(start, end); }
  }

  /** A range taken exactly as given. */
  public static class StrictRange extends TextRange {
    public StrictRange(int start, int end) { super(start, end); }
  }
}
