// Stand-in for the platform's ColoredText: a text made of fragments, each with its style.
package com.intellij.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class ColoredText {
  public record Fragment(String fragmentText, SimpleTextAttributes fragmentAttributes) { }

  private final List<Fragment> myFragments;

  private ColoredText(List<Fragment> fragments) { myFragments = List.copyOf(fragments); }

  public static ColoredText singleFragment(String text) { return builder().append(text, SimpleTextAttributes.REGULAR_ATTRIBUTES).build(); }

  public static Builder builder() { return new Builder(); }

  public List<Fragment> fragments() { return myFragments; }

  @Override public String toString() { return myFragments.stream().map(Fragment::fragmentText).collect(Collectors.joining()); }

  public static final class Builder {
    private final List<Fragment> myFragments = new ArrayList<>();

    public Builder append(String text, SimpleTextAttributes attributes) {
      if (!text.isEmpty()) myFragments.add(new Fragment(text, attributes));
      return this;
    }

    public ColoredText build() { return new ColoredText(myFragments); }
  }
}
