package com.jetbrains.rider.settings.naming;

import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.jetbrains.rd.util.lifetime.Lifetime;
import com.jetbrains.rider.model.NamingPageContentBase;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Builds the naming page of a language around the prepared rule tree and policy editor panel.
 */
public interface NamingPageProvider {
  ExtensionPointName<NamingPageProvider> EP_NAME = new ExtensionPointName<>("com.intellij.rider.namingPageProvider");

  Language getLanguage();

  JPanel createPage(Lifetime lifetime, ViewRefresher viewRefresher, JComponent policyEditor, NamingPageContentBase content);
}
