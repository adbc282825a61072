// Stand-in for the platform's ColorDescriptor: a plain colour (not text attributes) a colour settings page shows.
package com.intellij.openapi.options.colors;

public class ColorDescriptor {
  public static final ColorDescriptor[] EMPTY_ARRAY = new ColorDescriptor[0];
}
