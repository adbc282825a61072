/*
 * Assembles regular-expression text step by step and compiles it case-insensitively. Text is
 * always appended at the end, while prefixes from wrap and prepend are inserted at a floor: the
 * length saved by the latest push, or zero. A push therefore marks where an element begins, later
 * appends add to that element, and a wrapping call then encloses only that tail. A pop returns the
 * floor to the previous mark.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.database.util.DbUtil;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PatternBuilder {

  private final StringBuilder myBuilder;
  private final IntArrayList myStack;

  /**
   * Encloses everything from the floor to the end. For example, start with "a", push (floor 1),
   * append "b", then wrap with "(" and ")" to get "a(b)".
   */
  public PatternBuilder wrap(@NotNull CharSequence pre, @NotNull CharSequence post) {
    myBuilder.insert(floor(), pre);
    myBuilder.append(post);
    return this;
  }

  public PatternBuilder prepend(@NotNull CharSequence pre) {
    myBuilder.insert(floor(), pre);
    return this;
  }

  public PatternBuilder append(@NotNull CharSequence post) {
    myBuilder.append(post);
    return this;
  }

  public PatternBuilder append(@NotNull PatternBuilder post) {
    return append(post.myBuilder);
  }

  public PatternBuilder appendQuoted(@NotNull String post) {
    return append(Pattern.quote(post));
  }

  public PatternBuilder push() {
    myStack.push(myBuilder.length());
    return this;
  }

  /**
   * Only removes the mark; text already wrapped stays as it is.
   */
  public PatternBuilder pop() {
    assert !myStack.isEmpty();
    myStack.pop();
    return this;
  }

  public PatternBuilder append(@NotNull Pattern pattern) {
    return append(pattern.pattern());
  }

  public PatternBuilder matchingGroup() {
    return wrap("(", ")");
  }

  public PatternBuilder group() {
    return wrap("(?:", ")");
  }

  public PatternBuilder negativeLookahead() {
    return wrap("(?!", ")");
  }

  public PatternBuilder positiveLookahead() {
    return wrap("(?=", ")");
  }

  public PatternBuilder quote() {
    return wrap("\\Q", "\\E");
  }

  /**
   * Quantifiers are appended at the very end, so they apply to whatever regex element ends the
   * text, usually a group that was just wrapped.
   */
  public PatternBuilder opt() {
    return append("?");
  }

  public PatternBuilder oneOrMore() {
    return append("+");
  }

  public PatternBuilder any() {
    return append("*");
  }

  /**
   * A null handler leaves the text unchanged; otherwise the quote pattern becomes an alternative
   * to everything before it in the enclosing group.
   */
  public PatternBuilder orQuoted(@Nullable StatelessTextDecomposition.QuoteHandler quote) {
    if (quote == null) return this;
    return append("|").append(quote.getPattern());
  }

  public Pattern compile() {
    return compile(myBuilder.toString());
  }

  public static Pattern compile(@NotNull String s) {
    return Pattern.compile(s, Pattern.CASE_INSENSITIVE);
  }

  public static PatternBuilder build(@NotNull CharSequence string) {
    return new PatternBuilder(string);
  }

  public static PatternBuilder build(@NotNull Pattern pattern) {
    return build(pattern.pattern());
  }

  public static PatternBuilder build(@NotNull PatternBuilder builder) {
    return build(builder.myBuilder);
  }

  public static int countGroups(@NotNull String pattern) {
    return countGroups(compile(pattern));
  }

  /**
   * groupCount is taken from the compiled pattern itself, so the match against an empty string
   * does not need to succeed.
   */
  public static int countGroups(@NotNull Pattern pattern) {
    return pattern.matcher("").groupCount();
  }

  @Override
  public String toString() {
    return DbUtil.intern2(myBuilder.toString());
  }

  private PatternBuilder(@NotNull CharSequence string) {
    myStack = new IntArrayList(0);
    myBuilder = new StringBuilder(string);
  }

  // Position where prefixes are inserted: the last pushed length, or the start of the builder
  private int floor() {
    return myStack.isEmpty() ? 0 : myStack.topInt();
  }
}
