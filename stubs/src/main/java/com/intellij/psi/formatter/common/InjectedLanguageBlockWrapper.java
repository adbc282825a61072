// Stand-in for the platform's InjectedLanguageBlockWrapper: a block of injected code shown at its place in the host's text.
package com.intellij.psi.formatter.common;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a block of injected code, handing most questions to the original block and unwrapping
 * wrapped children for spacing.
 */
public class InjectedLanguageBlockWrapper implements Block {
  private final Block myOriginal;
  private final int myOffset;
  private final TextRange myRange;
  private final Indent myIndent;
  private final Language myLanguage;

  /** The original block's ranges are moved by offset; range, when given, is the part of the original's text shown
   *  (its sub-blocks outside it are left out). */
  public InjectedLanguageBlockWrapper(Block original, int offset, TextRange range, Indent indent, Language language) {
    myOriginal = original;
    myOffset = offset;
    myRange = range;
    myIndent = indent;
    myLanguage = language;
  }

  public Block getOriginal() { return myOriginal; }

  public Language getLanguage() { return myLanguage; }

  @Override
  public TextRange getTextRange() {
    return myOriginal.getTextRange().shiftRight(myOffset);
  }

  @Override
  public List<Block> getSubBlocks() {
    List<Block> result = new ArrayList<>();
    for (Block block : myOriginal.getSubBlocks()) {
      if (myRange == null || myRange.intersects(block.getTextRange())) {
        result.add(new InjectedLanguageBlockWrapper(block, myOffset, myRange, null, myLanguage));
      }
    }
    return result;
  }

  @Override
  public Wrap getWrap() { return myOriginal.getWrap(); }

  @Override
  public Indent getIndent() { return myIndent != null ? myIndent : myOriginal.getIndent(); }

  @Override
  public Alignment getAlignment() { return myOriginal.getAlignment(); }

  @Override
  public Spacing getSpacing(Block child1, Block child2) {
    Block original1 = child1 instanceof InjectedLanguageBlockWrapper w1 ? w1.getOriginal() : child1;
    Block original2 = child2 instanceof InjectedLanguageBlockWrapper w2 ? w2.getOriginal() : child2;
    return myOriginal.getSpacing(original1, original2);
  }

  @Override
  public boolean isIncomplete() { return myOriginal.isIncomplete(); }

  @Override
  public boolean isLeaf() { return myOriginal.isLeaf(); }
}
