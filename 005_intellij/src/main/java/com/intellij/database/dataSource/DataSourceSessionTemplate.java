/*
 * Layers per-template overrides on top of a LocalDataSource's connection settings: read-only flag,
 * auth provider, init script, additional properties and URL parameters. Each getter returns the
 * template's own value when one is stored, else falls back to the inherited (super) value. Setters
 * for properties and the init script store a value only when it differs from the inherited one, so
 * the template keeps following its parent otherwise. equalConfiguration, copyFrom and copyTo
 * compare or move only the stored overrides together with the template id and name.
 */
package com.intellij.database.dataSource;

import com.google.common.base.Objects;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.openapi.util.NlsSafe;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceSessionTemplate extends DatabaseConnectionPoint.Adapter implements DatabaseConnectionConfig {
  /**
   * Random UUID unless given; copyTo reuses it so a copy on another data source keeps the same
   * identity.
   */
  private final String myTemplateId;
  private String myTemplateName = "";

  private Boolean myReadonly;

  // may be null to explicit get parent's one
  private String myAuthProviderId;

  private String myInitScript;

  /**
   * Holds overrides only; a key mapped to null masks an inherited property rather than meaning "no
   * override".
   */
  final Map<String, String> myAdditionalProperties = new LinkedHashMap<>();

  /**
   * Field initializers run after the super(dataSource) call, so getDataSource() is usable here.
   */
  private final ConfigUrlOverrider myUrlOverrider = new ConfigUrlOverrider(getDataSource());

  public DataSourceSessionTemplate(@NotNull LocalDataSource dataSource) {
    this(dataSource, null);
  }

  public DataSourceSessionTemplate(@NotNull LocalDataSource dataSource, @Nullable String templateId) {
    super(dataSource);
    myTemplateId = templateId != null ? templateId : UUID.randomUUID().toString();
  }

  @Override
  public String getName() {
    // E.g. point name "prod" and template name "ro" give "prod/ro".
    return super.getName() + "/" + getTemplateName();
  }

  @Override
  public String getUrl() {
    return myUrlOverrider.getUrl();
  }

  @NotNull
  public ConfigUrlOverrider getUrlOverrider() {
    return myUrlOverrider;
  }

  @NlsSafe
  @NotNull
  public String getTemplateName() {
    return myTemplateName;
  }

  public void setTemplateName(@NotNull String templateName) {
    myTemplateName = templateName;
  }

  @NotNull
  @Override
  public DatabaseConnectionConfig getMutableConfig() {
    return this;
  }

  @Override
  public boolean isReadOnly() {
    // A null override means inherit; TRUE or FALSE both override.
    return myReadonly == null ? super.isReadOnly() : myReadonly;
  }

  @Nullable
  public Boolean getReadonlyOverride() {
    return myReadonly;
  }

  public void setReadonlyOverride(@Nullable Boolean readonly) {
    myReadonly = readonly;
  }

  @Override
  @Nullable
  public String getAdditionalProperty(@NotNull String name) {
    // containsKey rather than a null check on get, so a null stored by setAdditionalProperty hides
    // the inherited value, e.g. inherited "ssl"="true" then setAdditionalProperty("ssl", null)
    // makes this return null.
    if (myAdditionalProperties.containsKey(name)) {
      return myAdditionalProperties.get(name);
    }
    else {
      return super.getAdditionalProperty(name);
    }
  }

  @Override
  public void setAdditionalProperty(@NotNull String name, @Nullable String value) {
    String existing = super.getAdditionalProperty(name);
    // Only a null that would hide an existing inherited value needs storing.
    if (value == null && existing != null) {
      myAdditionalProperties.put(name, null); // overridden value to remove existing value
    }
    else {
      // drop the override if it equals the parent value to eliminate persistent state
      DbImplUtilCore.putOrRemove(myAdditionalProperties, name, Objects.equal(value, existing) ? null : value);
    }
  }

  @Override
  @NotNull
  public Set<String> getAdditionalPropertiesNames() {
    // Override keys come first, then inherited ones; the set removes duplicates, and names masked
    // by a null override still appear.
    Set<String> res = new LinkedHashSet<>(myAdditionalProperties.keySet());
    res.addAll(super.getAdditionalPropertiesNames());
    return res;
  }

  @NotNull
  public String getTemplateId() {
    return myTemplateId;
  }

  @Override
  @NotNull
  public String getAuthProviderId() {
    // The effective id is never null here: a null override defers to the inherited provider.
    return myAuthProviderId == null ? super.getAuthProviderId() : myAuthProviderId;
  }

  @Nullable
  public String getAuthProviderIdOverride() {
    return myAuthProviderId;
  }

  @Override
  public void setAuthProviderId(@Nullable String authProviderId) {
    // Any value, including one equal to the inherited id, is stored as an override, unlike
    // setInitScript.
    setAuthProviderIdOverride(authProviderId);
  }

  public void setAuthProviderIdOverride(@Nullable String authProviderId) {
    myAuthProviderId = authProviderId;
  }

  @Override
  @Nullable
  public String getInitScript() {
    if (myInitScript != null) return myInitScript;
    return super.getInitScript();
  }

  @Override
  public void setInitScript(@Nullable String initScript) {
    // Passing null or the inherited script clears the override, so later changes to the inherited
    // script show through.
    if (initScript != null && !Objects.equal(initScript, super.getInitScript())) {
      myInitScript = initScript;
    }
    else {
      myInitScript = null;
    }
  }

  /**
   * Compares stored overrides, not effective values, so two templates that resolve the same
   * settings differently still compare unequal.
   */
  public boolean equalConfiguration(@NotNull DataSourceSessionTemplate o) {
    if (!Objects.equal(myTemplateId, o.myTemplateId)) return false;
    if (!Objects.equal(myTemplateName, o.myTemplateName)) return false;
    if (!Objects.equal(myReadonly, o.myReadonly)) return false;
    if (!Objects.equal(myAuthProviderId, o.myAuthProviderId)) return false;
    if (!Objects.equal(myAdditionalProperties, o.myAdditionalProperties)) return false;
    if (!Objects.equal(myInitScript, o.myInitScript)) return false;
    if (!Objects.equal(myUrlOverrider, o.myUrlOverrider)) return false;
    return true;
  }

  public void copyFrom(@NotNull DataSourceSessionTemplate other) {
    // Without this, clearing our own map and overrider below would wipe the source before it is
    // read.
    if (other == this) return;
    myTemplateName = other.myTemplateName;
    myReadonly = other.myReadonly;
    myAuthProviderId = other.myAuthProviderId;
    myInitScript = other.myInitScript;
    myAdditionalProperties.clear();
    myAdditionalProperties.putAll(other.myAdditionalProperties);
    // Params are copied one by one because each overrider is bound to its own data source and
    // cannot be shared.
    myUrlOverrider.clear();
    for (Map.Entry<String, String> param : other.myUrlOverrider.getParams()) {
      myUrlOverrider.setParam(param.getKey(), param.getValue());
    }
  }

  public DataSourceSessionTemplate copyTo(@NotNull LocalDataSource other) {
    // The id is passed here because copyFrom deliberately leaves myTemplateId alone.
    DataSourceSessionTemplate res = new DataSourceSessionTemplate(other, myTemplateId);
    res.copyFrom(this);
    return res;
  }
}
