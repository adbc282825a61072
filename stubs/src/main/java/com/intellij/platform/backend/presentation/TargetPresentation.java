// Stand-in for the platform's TargetPresentation: how a target is shown (name, container, location, background).
package com.intellij.platform.backend.presentation;

import com.intellij.openapi.editor.markup.TextAttributes;

import java.awt.Color;

public final class TargetPresentation {
  private final String presentableText;
  private final String containerText;
  private final String locationText;
  private final Color backgroundColor;

  private TargetPresentation(String presentableText, String containerText, String locationText, Color backgroundColor) {
    this.presentableText = presentableText;
    this.containerText = containerText;
    this.locationText = locationText;
    this.backgroundColor = backgroundColor;
  }

  public static Builder builder(String presentableText) { return new Builder(presentableText); }

  public String getPresentableText() { return presentableText; }
  public String getContainerText() { return containerText; }
  public String getLocationText() { return locationText; }
  public Color getBackgroundColor() { return backgroundColor; }

  public static final class Builder {
    private final String presentableText;
    private String containerText;
    private String locationText;
    private Color backgroundColor;

    private Builder(String presentableText) { this.presentableText = presentableText; }

    public Builder backgroundColor(Color color) { backgroundColor = color; return this; }
    /**
     * Here the attributes are dropped and only the text is kept, while the platform's builder
     * keeps them with the container text.
     */
    public Builder containerText(String text, TextAttributes attributes) { containerText = text; return this; }
    public Builder locationText(String text) { locationText = text; return this; }
    public TargetPresentation presentation() { return new TargetPresentation(presentableText, containerText, locationText, backgroundColor); }
  }
}
