package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GenericImplModel extends BaseModel implements GenericModel {
  public static final BasicMetaModel<GenericModel> META = new BasicMetaModel<>(Dbms.UNKNOWN, LightRoot.META, GenericModel.class, GenericImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements GenericRoot {
    /**
     * The last argument lists the child kinds, so a root holds databases.
     */
    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, GenericRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightDatabase.META});

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // An element of another kind compares as 0, giving no ordering against this root.
      if (!(other instanceof GenericRoot)) return 0;
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericRoot)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The default goes through validateDbms just like every value set later, so this field only
     * ever holds a value returned by validateDbms.
     */
    private @NotNull Dbms myDbms = validateDbms(Dbms.UNKNOWN);
    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms newV) {
      checkFrozen();
      myDbms = validateDbms(newV);
    }

    private @NotNull Casing myDefaultCasing = UNKNOWN_CASING;
    @Override
    public @NotNull Casing getDefaultCasing() {
      return myDefaultCasing;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing newV) {
      checkFrozen();
      myDefaultCasing = newV;
    }

    private boolean myOutdated = false;
    @Override
    public boolean isOutdated() {
      return myOutdated;
    }

    @Override
    public void setOutdated(boolean newV) {
      checkFrozen();
      myOutdated = newV;
    }

    private @Nullable Version myServerVersion = null;
    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version newV) {
      checkFrozen();
      myServerVersion = newV;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    /**
     * An unknown Dbms, UNKNOWN_CASING, a false Outdated flag and a null server version are left
     * out. importProperties restores these same defaults when their keys are missing.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      Dbms dbms = getDbms();
      if (dbms != null && !GenericGeneratedModelUtil.eq(dbms, Dbms.UNKNOWN)) {
        consumer.accept("Dbms", PropertyConverter.export(dbms));
      }
      Casing defaultCasing = getDefaultCasing();
      if (defaultCasing != null && !GenericGeneratedModelUtil.eq(defaultCasing, UNKNOWN_CASING)) {
        consumer.accept("DefaultCasing", PropertyConverter.export(defaultCasing));
      }
      boolean outdated = isOutdated();
      if (outdated) {
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }
      Version serverVersion = getServerVersion();
      if (serverVersion != null) {
        consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      }
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    /**
     * Every property is assigned whether or not its key is present. A root reused for import
     * therefore loses any value that the input does not carry.
     */
    static void importProperties(@NotNull GenericRoot _obj, @NotNull NameValueGetter<String> _properties) {
      String dbmsStr = _properties.get("Dbms");
      String defaultCasingStr = _properties.get("DefaultCasing");
      String outdatedStr = _properties.get("Outdated");
      String serverVersionStr = _properties.get("ServerVersion");
      // Values are assigned through the setters, so imported values also pass the frozen check,
      // and the Dbms passes validateDbms.
      _obj.setDbms(dbmsStr != null ? PropertyConverter.importDbms(dbmsStr) : Dbms.UNKNOWN);
      _obj.setDefaultCasing(defaultCasingStr != null ? PropertyConverter.importCasing(defaultCasingStr) : UNKNOWN_CASING);
      _obj.setOutdated(outdatedStr != null ? PropertyConverter.importBoolean(outdatedStr) : false);
      _obj.setServerVersion(serverVersionStr != null ? PropertyConverter.importVersion(serverVersionStr) : null);
    }

    final static BasicMetaProperty<GenericRoot, ?>[] _PROPERTIES = new BasicMetaProperty[]{
      new BasicMetaProperty<>(DBMS, Dbms.UNKNOWN, BasicRoot::getDbms, BasicModRoot::setDbms, 1),
      new BasicMetaProperty<>(DEFAULT_CASING, UNKNOWN_CASING, BasicRoot::getDefaultCasing, BasicModRoot::setDefaultCasing, 0),
      new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<>(SERVER_VERSION, null, BasicRoot::getServerVersion, BasicModRoot::setServerVersion, 1)};
    /**
     * This kind has no reference properties. The value is null, not an empty array.
     */
    final static BasicMetaProperty<GenericRoot, ?>[] _REFERENCES = null;
    private int myHashCode;

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements GenericDatabase {
      /**
       * Databases list schemas as their only child kind.
       */
      static BasicMetaObject<GenericDatabase> META = new BasicMetaObject<>(ObjectKind.DATABASE, GenericDatabase.class, LightDatabase::new, LightDatabase::importProperties, LightDatabase._PROPERTIES, LightDatabase._REFERENCES, new BasicMetaObject[]{LightSchema.META});

      @Override
      public @Nullable Root getParent() {
        // No parent is linked, so navigating upward from a database ends here.
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<GenericDatabase> getParentFamily() {
        return null;
      }

      @Override
      public BasicSchema getSchema() {
        return null;
      }

      LightDatabase(@NotNull BasicMetaObject<GenericDatabase> meta) {
        super();
        // Only this class's own meta object may be passed in. The check runs only when assertions
        // are enabled.
        assert META == meta : "Invalid meta passed";
      }

      private int myHashCode;

      @Override
      protected void setStoredHashCode(int hashCode) {
        myHashCode = hashCode;
      }

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }

      @Override
      public @NotNull ModNamingFamily<GenericSchema> getSchemas() {
        // This database never holds schemas. The empty family agrees with hasChildren returning
        // false.
        return NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {
        return GenericGeneratedModelUtil.getRealName(this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return GenericGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return GenericGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return GenericGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
        // An element of another kind compares as 0 and is not ordered against a database.
        if (!(other instanceof GenericDatabase)) return 0;
        return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericDatabase)other);
      }

      @Override
      public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      }

      @Override
      public @NotNull String getDisplayName() {
        return GenericGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public boolean isAllowConnections() {
        return GenericGeneratedModelUtil.isAllowConnections(this);
      }

      @Override
      public void setAllowConnections(boolean value) {
        GenericGeneratedModelUtil.setAllowConnections(this, value);
      }

      @Override
      public boolean isAutoCreated() {
        return GenericGeneratedModelUtil.getAutoCreated(this);
      }

      @Override
      public void setSubstituted(boolean newV) {
      }

      @Override
      public boolean isSubstituted() {
        return false;
      }

      /**
       * Five boolean properties share this byte, one bit each. Current uses offset 0 with mask 1,
       * Outdated offset 1 with mask 2, NameQuoted offset 2 with mask 4, NameScripted offset 3 with
       * mask 8, and NameSurrogate offset 4 with mask 16. Each mask is 1 shifted left by its
       * offset, and each getter and setter must use the same pair as this initializer. All five
       * start as false. A byte has room for offsets 0 to 7, so three more flags would fit.
       */
      private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
      private @Nullable String myComment = null;
      @Override
      public @Nullable String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String newV) {
        checkFrozen();
        // Null stays null. A non-null comment is deduplicated, just as names are.
        myComment = GenericGeneratedModelUtil.deduplicateNullable(newV);
      }

      @Override
      public boolean isCurrent() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));}

      @Override
      public void setCurrent(boolean newV) {
        checkFrozen();
        // The cast back to byte is needed because the combined value is wider than a byte. Only
        // the low eight bits are kept.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newV), 0, 1);
      }

      /**
       * NO_NAME marks an unnamed database. exportProperties treats it as absent, and
       * importProperties restores it when the Name key is missing.
       */
      private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      @Override
      public @NotNull String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String newV) {
        checkFrozen();
        myName = GenericGeneratedModelUtil.deduplicate(newV);
      }

      @Override
      public boolean isNameQuoted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));}

      @Override
      public void setNameQuoted(boolean newV) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newV), 2, 4);
      }

      @Override
      public boolean isNameScripted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));}

      @Override
      public void setNameScripted(boolean newV) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newV), 3, 8);
      }

      @Override
      public boolean isNameSurrogate() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));}

      @Override
      public void setNameSurrogate(boolean newV) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newV), 4, 16);
      }

      @Override
      public boolean isOutdated() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));}

      @Override
      public void setOutdated(boolean newV) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newV), 1, 2);
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Only values that differ from their defaults are written: a null comment, NO_NAME and false
       * flags are left out. importProperties puts back the same defaults for missing keys.
       * AllowConnections and Substituted are never written here.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String comment = getComment();
        if (comment != null) {
          consumer.accept("Comment", PropertyConverter.export(comment));
        }
        boolean current = isCurrent();
        if (current) {
          consumer.accept("Current", PropertyConverter.export(current));
        }
        String name = getName();
        if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(name));
        }
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) {
          consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }
        boolean nameScripted = isNameScripted();
        if (nameScripted) {
          consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        }
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) {
          consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }
        boolean outdated = isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        importProperties(this, _properties);
      }

      /**
       * Every key is read first and then every property is set, so a key missing from the input
       * resets that property to its default instead of keeping the old value. These defaults must
       * match the field initializers, the _PROPERTIES entries and the checks in exportProperties.
       * Otherwise a value equal to one default would be skipped on export and come back as a
       * different value on import.
       */
      static void importProperties(@NotNull GenericDatabase _obj, @NotNull NameValueGetter<String> _properties) {
        String commentStr = _properties.get("Comment");
        String currentStr = _properties.get("Current");
        String nameStr = _properties.get("Name");
        String nameQuotedStr = _properties.get("NameQuoted");
        String nameScriptedStr = _properties.get("NameScripted");
        String nameSurrogateStr = _properties.get("NameSurrogate");
        String outdatedStr = _properties.get("Outdated");
        // Imported strings go through the setters, so they are deduplicated just like values set
        // directly.
        _obj.setComment(commentStr != null ? PropertyConverter.importString(commentStr) : null);
        _obj.setCurrent(currentStr != null ? PropertyConverter.importBoolean(currentStr) : false);
        _obj.setName(nameStr != null ? PropertyConverter.importString(nameStr) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuotedStr != null ? PropertyConverter.importBoolean(nameQuotedStr) : false);
        _obj.setNameScripted(nameScriptedStr != null ? PropertyConverter.importBoolean(nameScriptedStr) : false);
        _obj.setNameSurrogate(nameSurrogateStr != null ? PropertyConverter.importBoolean(nameSurrogateStr) : false);
        _obj.setOutdated(outdatedStr != null ? PropertyConverter.importBoolean(outdatedStr) : false);
      }

      final static BasicMetaProperty<GenericDatabase, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(ALLOW_CONNECTIONS, false, BasicDatabase::isAllowConnections, BasicModDatabase::setAllowConnections, 3),
        new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
        new BasicMetaProperty<>(CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 1),
        new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
        new BasicMetaProperty<>(SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 1)};
      /**
       * Databases carry no reference properties. The value is null, not an empty array.
       */
      final static BasicMetaProperty<GenericDatabase, ?>[] _REFERENCES = null;
      static final class LightSchema extends BaseModel.LightBaseRegularElement implements GenericSchema {
        private int myHashCode;

        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @Override
        public @NotNull ModNamingFamily<GenericPackage> getPackages() {
          // Every child family of a schema is empty, so nothing can be added beneath it.
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<GenericRoutine> getRoutines() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<GenericSequence> getSequences() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<GenericTable> getTables() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<GenericView> getViews() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @Nullable Database getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<GenericSchema> getParentFamily() {
          return null;
        }

        @Override
        public GenericDatabase getDatabase() {
          return null;
        }

        @Override
        public GenericSchema getSchema() {
          // A schema answers as its own schema. Because no parent is linked, getDatabase returns
          // null.
          return this;
        }

        LightSchema(@NotNull BasicMetaObject<GenericSchema> meta) {
          super();
          // Construction is tied to a single meta object. The check runs only when assertions are
          // enabled.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        public @Nullable String getRealName() {
          return GenericGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return GenericGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return GenericGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return GenericGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
          // An element of another kind compares as 0 and is not ordered against a schema.
          if (!(other instanceof GenericSchema)) return 0;
          return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericSchema)other);
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        public @NotNull String getDisplayName() {
          return GenericGeneratedModelUtil.getDisplayName(this);
        }
      }
    }

  }

}
