// Stand-in for the platform's CharArrayCharSequence: a char array read as text, without copying it.
package com.intellij.util.text;

public class CharArrayCharSequence implements CharSequence {
  private final char[] myChars;
  private final int myStart;
  private final int myEnd;

  public CharArrayCharSequence(char... chars) { this(chars, 0, chars.length); }

  public CharArrayCharSequence(char[] chars, int start, int end) {
    myChars = chars;
    myStart = start;
    myEnd = end;
  }

  @Override public int length() { return myEnd - myStart; }

  @Override public char charAt(int index) { return myChars[myStart + index]; }

  /** The chars of the range as they are in the array when asked. */
  @Override public CharSequence subSequence(int start, int end) { return new CharArrayCharSequence(myChars, myStart + start, myStart + end); }

  @Override public String toString() { return new String(myChars, myStart, length()); }
}
