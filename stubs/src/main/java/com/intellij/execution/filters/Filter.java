// Stand-in for the platform's console Filter: turns parts of console lines into links (no console here).
package com.intellij.execution.filters;

/**
 * applyFilter has a default here that returns null, so implementations may leave it out; in the
 * platform it is abstract.
 */
public interface Filter {
  Filter[] EMPTY_ARRAY = new Filter[0];

  /** The host calls this for each console line; null means no link or highlighting. */
  default Result applyFilter(String line, int entireLength) { return null; }

  class ResultItem {
    private final int highlightStartOffset;
    private final int highlightEndOffset;
    private final HyperlinkInfo hyperlinkInfo;
    private final com.intellij.openapi.editor.markup.TextAttributes highlightAttributes;

    public ResultItem(int highlightStartOffset, int highlightEndOffset, HyperlinkInfo hyperlinkInfo) {
      this(highlightStartOffset, highlightEndOffset, hyperlinkInfo, null);
    }

    public ResultItem(int highlightStartOffset, int highlightEndOffset, HyperlinkInfo hyperlinkInfo,
                      com.intellij.openapi.editor.markup.TextAttributes highlightAttributes) {
      this.highlightStartOffset = highlightStartOffset;
      this.highlightEndOffset = highlightEndOffset;
      this.hyperlinkInfo = hyperlinkInfo;
      this.highlightAttributes = highlightAttributes;
    }

    public int getHighlightStartOffset() { return highlightStartOffset; }
    public int getHighlightEndOffset() { return highlightEndOffset; }
    public HyperlinkInfo getHyperlinkInfo() { return hyperlinkInfo; }
    public com.intellij.openapi.editor.markup.TextAttributes getHighlightAttributes() { return highlightAttributes; }
  }

  class Result extends ResultItem {
    private final java.util.List<ResultItem> items;

    public Result(int highlightStartOffset, int highlightEndOffset, HyperlinkInfo hyperlinkInfo) {
      this(highlightStartOffset, highlightEndOffset, hyperlinkInfo, null);
    }

    public Result(int highlightStartOffset, int highlightEndOffset, HyperlinkInfo hyperlinkInfo,
                  com.intellij.openapi.editor.markup.TextAttributes highlightAttributes) {
      super(highlightStartOffset, highlightEndOffset, hyperlinkInfo, highlightAttributes);
      items = java.util.List.of(this);
    }

    public Result(java.util.List<? extends ResultItem> items) {
      super(0, 0, null, null);
      this.items = java.util.List.copyOf(items);
    }

    public java.util.List<ResultItem> getResultItems() { return items; }

    /** The link of the first item that has one. */
    public HyperlinkInfo getFirstHyperlinkInfo() {
      for (ResultItem item : items) if (item.getHyperlinkInfo() != null) return item.getHyperlinkInfo();
      return null;
    }
  }
}
