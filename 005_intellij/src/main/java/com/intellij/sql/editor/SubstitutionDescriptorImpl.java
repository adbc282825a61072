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

    public static Builder builder() {
      return new Builder();
    }

    /**
     * The tokens of a tail, in order: those given to {@link #man} required, those given to {@link #opt} each optional.
     */
    public static final class Builder {
      private final List<IElementType> myTypes = new java.util.ArrayList<>();
      private final List<Boolean> myRequired = new java.util.ArrayList<>();

      public Builder man(IElementType... types) {
        return add(true, types);
      }

      public Builder opt(IElementType... types) {
        return add(false, types);
      }

      private Builder add(boolean required, IElementType... types) {
        for (IElementType type : types) {
          myTypes.add(type);
          myRequired.add(required);
        }
        return this;
      }

      public TailCheck build() {
        boolean[] required = new boolean[myRequired.size()];
        for (int i = 0; i < required.length; i++) required[i] = myRequired.get(i);
        return new TailCheck(List.copyOf(myTypes), required);
      }
    }
  }

  /**
   * A block of a dialect whose statements may end with the script's own delimiter (MySQL's DELIMITER) as well as ';'.
   */
  public static final class DelimiterAware extends SubstitutionDescriptorImpl {
    public DelimiterAware(IElementType[] openers, String before, String after, int blockIndex, TailCheck tail) {
      super(openers, before, after, blockIndex, tail);
    }
  }
}
