/*
 * Loads the clang-format import icon from an SVG resource path, which IconLoader resolves against
 * this class.
 */
package com.intellij.rider.plugins.clion.radler.clangFormat.icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class RiderPluginsClionRadlerClangFormatIcons {
  public static final @NotNull Icon ImportClangFormat = IconLoader.getIcon("/icons/importClangFormat.svg", RiderPluginsClionRadlerClangFormatIcons.class);
}
