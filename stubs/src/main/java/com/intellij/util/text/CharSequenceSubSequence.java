// Stand-in for the platform's CharSequenceSubSequence: a view of a range of another char sequence, without copying.
package com.intellij.util.text;

public class CharSequenceSubSequence implements CharSequence {
  private final CharSequence myChars;
  private final int myStart;
  private final int myEnd;

  public CharSequenceSubSequence(CharSequence chars, int start, int end) {
    if (start < 0 || end > chars.length() || start > end) throw new IndexOutOfBoundsException(start + ".." + end + " of " + chars.length());
    myChars = chars;
    myStart = start;
    myEnd = end;
  }

  @Override public int length() { return myEnd - myStart; }

  @Override public char charAt(int index) { return myChars.charAt(myStart + index); }

  @Override public CharSequence subSequence(int start, int end) { return new CharSequenceSubSequence(myChars, myStart + start, myStart + end); }

  @Override public String toString() { return myChars.subSequence(myStart, myEnd).toString(); }
}
