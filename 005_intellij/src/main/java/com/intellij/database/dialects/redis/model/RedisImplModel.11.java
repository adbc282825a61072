package com.intellij.database.dialects.redis.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.redis.RedisDbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.util.Casing;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Covers the generic casts between Redis interfaces and the base model types in this class.
 */
@SuppressWarnings("unchecked")
final class RedisImplModel extends BaseModel implements RedisModel {
  public static final BasicMetaModel<RedisModel> META = new BasicMetaModel<RedisModel>(
    RedisDbms.REDIS,
    LightRoot.META,
    RedisModel.class,
    RedisImplModel::new);

  /**
   * Holds the metadata for the root kind; Root reports LightRoot.META as its own metadata.
   */
  static final class LightRoot extends LightBaseRoot implements RedisRoot {
  }

  /**
   * Top element of a Redis model, owning the schema family; dbms, outdated flag and server version
   * are stored in the delegate.
   */
  static final class Root extends BaseRoot<RedisRoot> implements RedisRoot {
    private final BaseNamingFamily<Schema> mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    private Root(@NotNull RedisImplModel model) {
      super(model);
    }

    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RedisRoot)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read back through the metadata of LightRoot, the same META object that
      // getMetaObject returns, so export and import follow one description.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RedisGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the members of every family flattened in order; with only the schema family,
      // this is the list of schemas.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(mySchemas);
    }

    @Override
    public boolean hasChildren() {
      // Checks the schema family directly, since it is the only family this root holds.
      return !mySchemas.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return RedisGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return RedisGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RedisGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Only another RedisRoot gets a real ordering; any other element compares as equal (0).
      if (!(other instanceof RedisRoot)) return 0;
      return RedisGeneratedModelUtil.getDisplayOrder(this, (RedisRoot)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return RedisGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAllowConnections() {
      // Connection, current, casing and substitution state are fixed for this root, so their
      // setters below ignore the value passed in.
      return false;
    }

    @Override
    public void setAllowConnections(boolean allowConnections) {
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean current) {
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      // Names at this level are matched exactly, without case folding.
      return BasicNamespace.EXACT_CASING;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public boolean isSubstituted() {
      return false;
    }

    @Override
    public void setSubstituted(boolean substituted) {
    }

    @Override
    public boolean isAutoCreated() {
      return RedisGeneratedModelUtil.getAutoCreated(this);
    }
    
    @Override
    public @Nullable BasicSchema getSchema() {
      // The root is the database itself, so it has no enclosing schema and getDatabase returns
      // this.
      return null;
    }

    @Override
    public @NotNull Root getDatabase() {
      return this;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends RedisSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // SCHEMA is the only child kind; every other kind has no family here and yields null.
      return (kind == ObjectKind.SCHEMA) ? mySchemas : null;
    }

    @Override
    public @NotNull Dbms getDbms() {
      return getDelegate().getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Returns early when the value is unchanged, so an equal assignment never calls
      // modifying(true) and never marks the model as changed.
      if (getDbms().equals(dbms)) return;
      // modifying(true) runs before the delegate is written, so the change is recorded before the
      // new value is stored.
      modifying(true);
      getDelegate().setDbms(dbms);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Setting the flag it already has does nothing, so repeated refreshes don't mark the model
      // as modified.
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return getDelegate().getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // Versions are compared through RedisGeneratedModelUtil.eq instead of equals because either
      // side may be null; an equal version is a no-op.
      if (RedisGeneratedModelUtil.eq(getServerVersion(), serverVersion)) return;
      modifying(true);
      getDelegate().setServerVersion(serverVersion);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
