/*
 * Reads a plugin-declared "config" resource path and resolves it to URLs through the class loader
 * of the plugin that declared it. The platform sets the plugin descriptor through
 * setPluginDescriptor, and enumerateUrls needs it before use. getUrls concatenates the results of
 * enumerateUrls for each bean, in list order. Missing resources and lookup failures are logged and
 * contribute nothing.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginAware;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Transient;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ConfigUrlBean implements PluginAware {
  private static final Logger LOG = Logger.getInstance(ConfigUrlBean.class);
  public PluginDescriptor pluginDescriptor;
  @Attribute("config")
  public String configUrl;

  @NotNull
  public static List<URL> getUrls(@NotNull List<ConfigUrlBean> beans) {
    final List<URL> res = new ArrayList<>();
    for (ConfigUrlBean configBean : beans) {
      Enumeration<URL> enumeration = enumerateUrls(configBean);
      while (enumeration.hasMoreElements()) res.add(enumeration.nextElement());
    }
    return res;
  }

  @NotNull
  public static Enumeration<URL> enumerateUrls(@NotNull ConfigUrlBean configBean) {
    Enumeration<URL> enumeration;
    // The resource is looked up with the declaring plugin's class loader, so the same path can
    // resolve inside different plugins, and it may yield several URLs.
    ClassLoader loader = configBean.pluginDescriptor.getClassLoader();
    try {
      enumeration = loader.getResources(configBean.configUrl);
      if (enumeration == null || !enumeration.hasMoreElements()) {
        LOG.warn(configBean.pluginDescriptor.getPluginId() + ": " + configBean.configUrl + " was not found");
      }
      else {
        return enumeration;
      }
    }
    catch (ProcessCanceledException ex) {
      // Cancellation is rethrown so that progress cancellation reaches the caller instead of being
      // logged as a missing resource.
      throw ex;
    }
    catch (Exception ex) {
      LOG.warn(ex);
    }

    // Reached both when nothing was found and when the lookup failed, so callers always get a
    // usable, possibly empty enumeration.
    return Collections.emptyEnumeration();
  }

  @Transient
  @Override
  public void setPluginDescriptor(@NotNull PluginDescriptor pluginDescriptor) {
    this.pluginDescriptor = pluginDescriptor;
  }
}
