// Stand-in for the clangd bridge's completion item: an LSP item with the engine's flags, where it is declared and its
// clangd score.
package com.jetbrains.cidr.lang.daemon.clang.clangd.completion;

import org.eclipse.lsp4j.CompletionItem;

public class CLionCompletionItem extends CompletionItem {
  private int clionFlags;
  private int clionSnippetFlags;
  private long clionPostfixFlag;
  private String fromFile;
  private int fromFileOffset;
  private String requiredQualifier;
  private double score;

  public int getCLionFlags() { return clionFlags; }
  public void setCLionFlags(int flags) { clionFlags = flags; }
  public int getCLionSnippetFlags() { return clionSnippetFlags; }
  public void setCLionSnippetFlags(int flags) { clionSnippetFlags = flags; }
  public long getCLionPostfixFlag() { return clionPostfixFlag; }
  public void setCLionPostfixFlag(long flag) { clionPostfixFlag = flag; }
  public String getFromFile() { return fromFile; }
  public void setFromFile(String fromFile) { this.fromFile = fromFile; }
  public int getFromFileOffset() { return fromFileOffset; }
  public void setFromFileOffset(int offset) { fromFileOffset = offset; }
  public String getRequiredQualifier() { return requiredQualifier; }
  public void setRequiredQualifier(String qualifier) { requiredQualifier = qualifier; }
  public double getScore() { return score; }
  public void setScore(double score) { this.score = score; }
}
