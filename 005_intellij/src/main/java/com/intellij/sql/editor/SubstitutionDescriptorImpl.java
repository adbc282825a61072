package com.intellij.sql.editor;

import com.intellij.psi.tree.IElementType;

import java.util.List;

/**
 * One kind of block that Enter closes: the path of token and element types that opens it (the element at blockIndex
 * being the block), the texts inserted before and after the caret, and the tail after the block that counts as
 * closing it already.
 */
public class SubstitutionDescriptorImpl {
  private final IElementType[] myOpeners;
  private final String myBefore;
  private final String myAfter;
  private final int myBlockIndex;
  private final TailCheck myTail;

  public SubstitutionDescriptorImpl(IElementType[] openers, String before, String after, int blockIndex, TailCheck tail) {
    myOpeners = openers;
    myBefore = before;
    myAfter = after;
    myBlockIndex = blockIndex;
    myTail = tail;
  }

  /**
   * The tokens that close a block, in order, each one required or optional.
   */
  public static final class TailCheck {
    private final List<IElementType> myTypes;
    private final boolean[] myRequired;

    private TailCheck(List<IElementType> types, boolean[] required) {
      myTypes = types;
      myRequired = required;
    }

    /** The tokens, all required until {@link #mask} says otherwise. */
    public static TailCheck tail(IElementType... types) {
      boolean[] required = new boolean[types.length];
      java.util.Arrays.fill(required, true);
      return new TailCheck(List.of(types), required);
    }

    /** Which of the tokens are required (true) and which may be left out (false), in their order. */
    public TailCheck mask(boolean... required) {
      return new TailCheck(myTypes, required.clone());
    }
  }
}
