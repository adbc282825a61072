// Stand-in for the platform's FormatterEx, the layout engine: it walks a model's leaf blocks in text order and rewrites
// the white space between each two (within the ranges to format) as the spacing of their nearest common block asks; a
// leaf that then starts a line gets the indent of its blocks (normal, continuation or spaces, added up from the nearest
// enclosing block that starts a line), and a block of an alignment seen before starts in that alignment's column. A wrap
// of type ALWAYS breaks the line before its blocks; no wrap is made for the right margin (line lengths are not measured).
package com.intellij.formatting;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormatterEx {
  private static final FormatterEx INSTANCE = new FormatterEx();

  public static FormatterEx getInstance() { return INSTANCE; }

  public void format(FormattingModel model, CodeStyleSettings settings, CommonCodeStyleSettings.IndentOptions indentOptions,
                     FormatTextRanges ranges) {
    Document document = model.getDocumentModel().getDocument();
    String text = document.getText();
    List<List<Block>> leaves = new ArrayList<>();
    collectLeaves(model.getRootBlock(), new ArrayList<>(), leaves);
    List<Edit> edits = new Layout(text, indentOptions, ranges).run(leaves);
    // from the last to the first, so that each edit's offsets still hold and the document's markers follow
    for (int i = edits.size() - 1; i >= 0; i--) document.replaceString(edits.get(i).start, edits.get(i).end, edits.get(i).text);
  }

  private record Edit(int start, int end, String text) { }

  private static void collectLeaves(Block block, List<Block> path, List<List<Block>> leaves) {
    path.add(block);
    List<Block> children = block.getSubBlocks();
    if (children.isEmpty()) leaves.add(new ArrayList<>(path));
    for (Block child : children) collectLeaves(child, path, leaves);
    path.remove(path.size() - 1);
  }

  private final class Layout {
    private final String myText;
    private final CommonCodeStyleSettings.IndentOptions myOptions;
    private final FormatTextRanges myRanges;
    private final StringBuilder myOut = new StringBuilder();
    private final Map<Block, Integer> myColumns = new HashMap<>();
    private final Set<Block> myLineStarts = new HashSet<>();
    private final Map<Alignment, Integer> myAlignments = new HashMap<>();
    private final Set<Wrap> myWraps = new HashSet<>();
    private final List<Edit> myEdits = new ArrayList<>();

    Layout(String text, CommonCodeStyleSettings.IndentOptions options, FormatTextRanges ranges) {
      myText = text;
      myOptions = options;
      myRanges = ranges;
    }

    List<Edit> run(List<List<Block>> leaves) {
      int end = 0;
      List<Block> previous = null;
      for (List<Block> path : leaves) {
        TextRange range = path.get(path.size() - 1).getTextRange();
        if (range.getStartOffset() < end || range.isEmpty()) continue;
        String space = myText.substring(end, range.getStartOffset());
        int top = firstStarting(path, range.getStartOffset());
        if (previous != null && space.isBlank() && !myRanges.isWhitespaceReadOnly(new TextRange(end, range.getStartOffset()))) {
          String old = space;
          space = newSpace(previous, path, top, old);
          if (!space.equals(old)) myEdits.add(new Edit(end, range.getStartOffset(), space));
        }
        myOut.append(space);
        int column = column();
        boolean lineStart = previous == null ? column == 0 : space.contains("\n");
        for (int i = top; i < path.size(); i++) {
          Block block = path.get(i);
          myColumns.put(block, column);
          if (lineStart) myLineStarts.add(block);
          if (block.getAlignment() != null) myAlignments.putIfAbsent(block.getAlignment(), column);
          if (block.getWrap() != null) myWraps.add(block.getWrap());
        }
        myOut.append(myText, range.getStartOffset(), range.getEndOffset());
        end = range.getEndOffset();
        previous = path;
      }
      return myEdits;
    }

    /** The white space before the leaf [path], the first of whose blocks starting with it is at [top]. */
    private String newSpace(List<Block> previous, List<Block> path, int top, String old) {
      int common = 0;
      while (common < previous.size() - 1 && common < path.size() - 1 && previous.get(common + 1) == path.get(common + 1)) common++;
      Block parent = path.get(common);
      Spacing spacing = parent.getSpacing(previous.get(common + 1), path.get(common + 1));
      int oldLines = (int)old.chars().filter(c -> c == '\n').count();
      int lines;
      if (spacing == null) lines = oldLines;
      else {
        lines = spacing.shouldKeepLineFeeds() ? Math.min(oldLines, spacing.getKeepBlankLines() + 1) : 0;
        lines = Math.max(lines, spacing.getMinLineFeeds());
        TextRange dependency = spacing.getDependency();
        if (dependency != null && myText.substring(dependency.getStartOffset(), Math.min(dependency.getEndOffset(), myText.length())).contains("\n")) {
          lines = Math.max(lines, 1);
        }
      }
      if (lines == 0 && wraps(path, top)) lines = 1;
      if (lines > 0) {
        if (spacing != null && spacing.isKeepFirstColumn() && old.endsWith("\n")) return "\n".repeat(lines);
        return "\n".repeat(lines) + whiteSpace(indent(path, top));
      }
      int spaces = old.contains("\n") ? 1 : old.length();
      if (spacing != null) spaces = Math.max(spacing.getMinSpaces(), Math.min(spacing.getMaxSpaces(), spaces));
      Integer aligned = alignedColumn(path, top);
      int column = column();
      if (aligned != null && column + spaces < aligned) spaces = aligned - column;
      return " ".repeat(spaces);
    }

    private boolean wraps(List<Block> path, int top) {
      for (int i = top; i < path.size(); i++) {
        Wrap wrap = path.get(i).getWrap();
        if (wrap instanceof WrapImpl impl && impl.getType() == WrapImpl.Type.WRAP_ALWAYS && (myWraps.contains(wrap) || impl.isWrapFirstElement())) {
          return true;
        }
      }
      return false;
    }

    private Integer alignedColumn(List<Block> path, int top) {
      for (int i = top; i < path.size(); i++) {
        Alignment alignment = path.get(i).getAlignment();
        if (alignment != null && myAlignments.containsKey(alignment)) return myAlignments.get(alignment);
      }
      return null;
    }

    /** The column of a leaf that starts a line: its blocks' indents from the nearest enclosing block that starts a line. */
    private int indent(List<Block> path, int top) {
      int indent = 0;
      for (int i = path.size() - 1; i >= top; i--) {
        Block block = path.get(i);
        Alignment alignment = block.getAlignment();
        if (alignment != null && myAlignments.containsKey(alignment)) return myAlignments.get(alignment) + indent;
        if (block.getIndent() != null && block.getIndent().getType() == Indent.Type.ABSOLUTE_NONE) return indent;
        indent += size(block.getIndent());
      }
      for (int i = top - 1; i > 0; i--) {
        if (myLineStarts.contains(path.get(i))) return myColumns.get(path.get(i)) + indent;
      }
      return indent;
    }

    private int size(Indent indent) {
      if (indent == null) return 0;
      return switch (indent.getType()) {
        case NORMAL -> myOptions.INDENT_SIZE;
        case CONTINUATION -> myOptions.CONTINUATION_INDENT_SIZE;
        case SPACES -> indent.getSpaces();
        default -> 0;
      };
    }

    private String whiteSpace(int column) {
      if (!myOptions.USE_TAB_CHARACTER || myOptions.TAB_SIZE <= 0) return " ".repeat(column);
      return "\t".repeat(column / myOptions.TAB_SIZE) + " ".repeat(column % myOptions.TAB_SIZE);
    }

    private int column() {
      int lineStart = myOut.lastIndexOf("\n") + 1;
      return myOut.length() - lineStart;
    }
  }

  /** The first block of [path] (from the top) that starts where its leaf starts. */
  private static int firstStarting(List<Block> path, int offset) {
    int i = path.size() - 1;
    while (i > 1 && path.get(i - 1).getTextRange().getStartOffset() == offset) i--;
    return i;
  }
}
