// Stand-in for the platform's FormattingModelDumper: a block tree as text, one block a line, indented by depth.
package com.intellij.formatting;

public final class FormattingModelDumper {
  private FormattingModelDumper() { }

  public static String dumpFormattingModelToString(Block block) {
    StringBuilder out = new StringBuilder();
    dump(block, 0, out);
    return out.toString();
  }

  private static void dump(Block block, int depth, StringBuilder out) {
    out.append("  ".repeat(depth)).append(block.getDebugName()).append(' ').append(block.getTextRange());
    if (block.getIndent() != null) out.append(" indent=").append(block.getIndent());
    if (block.getWrap() != null) out.append(" wrap=").append(block.getWrap());
    out.append('\n');
    for (Block child : block.getSubBlocks()) dump(child, depth + 1, out);
  }
}
