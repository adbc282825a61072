package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.time.Instant;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqliteImplModel extends BaseModel implements SqliteModel {
  public static final BasicMetaModel<SqliteModel> META = new BasicMetaModel<>(Dbms.SQLITE, LightRoot.META, SqliteModel.class, SqliteImplModel::new);

  static final class LightRoot extends LightBaseRoot implements SqliteRoot {
    private int myHashCode;
    static final BasicMetaProperty<SqliteRoot, ?>[] _REFERENCES = null;

    /**
     * The root has no references. Collation, Module, Routine and Schema are its child kinds.
     */
    static BasicMetaObject<SqliteRoot> META = new BasicMetaObject<>(ObjectKind.ROOT,
                                                                   SqliteRoot.class,
                                                                   LightRoot::new,
                                                                   LightRoot::importProperties,
                                                                   _PROPERTIES,
                                                                   _REFERENCES,
                                                                   new BasicMetaObject[] {LightCollation.META,
                                                                                          LightModule.META,
                                                                                          LightRoutine.META,
                                                                                          LightSchema.META});


    static final class LightSchema extends LightBaseRegularElement implements SqliteSchema {

      private int myHashCode;

      /**
       * Each entry pairs a property with its default, getter and setter. The default must match
       * the field initializer and the fallback in importProperties, since export drops defaults
       * and import restores them.
       */
      static final BasicMetaProperty<SqliteSchema, ?>[] _PROPERTIES = new BasicMetaProperty[] {
        new BasicMetaProperty<>(LightSchema.COMMENT, null,
                                BasicNamedElement::getComment,
                                BasicModNamedElement::setComment,
                                2),
        new BasicMetaProperty<>(LightSchema.CURRENT, false,
                                BasicNamespace::isCurrent,
                                BasicModNamespace::setCurrent,
                                1),
        new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_LOCAL_TIMESTAMP, null,
                                BasicSchema::getLastIntrospectionLocalTimestamp,
                                BasicModSchema::setLastIntrospectionLocalTimestamp,
                                1),
        new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_VERSION, 0,
                                BasicSchema::getLastIntrospectionVersion,
                                BasicModSchema::setLastIntrospectionVersion,
                                1),
        new BasicMetaProperty<>(LightSchema.NAME, ModelConsts.NO_NAME,
                                BasicNamedElement::getName,
                                BasicModNamedElement::setName,
                                0),
        new BasicMetaProperty<>(LightSchema.NAME_QUOTED, false,
                                BasicNamedElement::isNameQuoted,
                                BasicModNamedElement::setNameQuoted,
                                0),
        new BasicMetaProperty<>(LightSchema.NAME_SCRIPTED, false,
                                BasicNamedElement::isNameScripted,
                                BasicModNamedElement::setNameScripted,
                                0),
        new BasicMetaProperty<>(LightSchema.NAME_SURROGATE, false,
                                BasicNamedElement::isNameSurrogate,
                                BasicModNamedElement::setNameSurrogate,
                                0),
        new BasicMetaProperty<>(LightSchema.OUTDATED, false,
                                BasicElement::isOutdated,
                                BasicModElement::setOutdated,
                                1),
        new BasicMetaProperty<>(LightSchema.SUBSTITUTED, false,
                                BasicNamespace::isSubstituted,
                                BasicModNamespace::setSubstituted,
                                1)
      };

      static final BasicMetaProperty<SqliteSchema, ?>[] _REFERENCES = null;

      /**
       * Tables, views and virtual tables are the child kinds of a schema.
       */
      static BasicMetaObject<SqliteSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA,
                                                                          SqliteSchema.class,
                                                                          LightSchema::new,
                                                                          LightSchema::importProperties,
                                                                          _PROPERTIES,
                                                                          _REFERENCES,
                                                                          new BasicMetaObject[] {LightTable.META,
                                                                                                 LightView.META,
                                                                                                 LightVirtualTable.META});

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return SqliteGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      @NotNull
      public int getDisplayOrder(@NotNull BasicElement other) {
        if (other == null) $$$reportNull$$$0(5);
        // Elements of any other kind compare as equal (0) instead of failing the cast.
        if (!(other instanceof SqliteSchema)) return 0;
        return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteSchema)other);
      }

      @Override
      @NotNull
      public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        String s = SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        if (s == null) $$$reportNull$$$0(6);
        return s;
      }

      @Override
      @NotNull
      public String getDisplayName() {
        String displayName = SqliteGeneratedModelUtil.getDisplayName(this);
        if (displayName == null) $$$reportNull$$$0(7);
        return displayName;
      }

      @Override
      @Nullable
      public String getComment() {
        return SqliteGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        SqliteGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return SqliteGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * The argument is ignored, so isSubstituted returns false whatever value was passed.
       */
      @Override
      public void setSubstituted(boolean substituted) {
      }

      @Override
      public boolean isSubstituted() {
        return false;
      }

      /**
       * Five boolean flags share this byte: Current 0x01, Outdated 0x02, NameQuoted 0x04,
       * NameScripted 0x08, NameSurrogate 0x10. All start false, so the byte starts at 0. Setting
       * Current and NameQuoted gives 0x01 | 0x04 = 0x05. This layout differs from LightTable's, so
       * bit positions cannot be copied between the two classes.
       */
      private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10) |
                                      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x08) |
                                      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0x04) |
                                      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 0x02) |
                                      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 0x01));

      @Override
      public boolean isCurrent() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 0x01));
      }

      @Override
      public void setCurrent(boolean current) {
        checkFrozen();
        // Only bit 0x01 is meant to change; the other flags in the byte keep their values.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(current), 0, 0x01);
      }

      @Nullable
      private Instant myLastIntrospectionLocalTimestamp = null;

      @Override
      @Nullable
      public Instant getLastIntrospectionLocalTimestamp() {
        return myLastIntrospectionLocalTimestamp;
      }

      @Override
      public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
        checkFrozen();
        myLastIntrospectionLocalTimestamp = lastIntrospectionLocalTimestamp;
      }

      private int myLastIntrospectionVersion = 0;

      @Override
      public int getLastIntrospectionVersion() {
        return myLastIntrospectionVersion;
      }

      @Override
      public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
        checkFrozen();
        myLastIntrospectionVersion = lastIntrospectionVersion;
      }

      /**
       * Names always pass through deduplicate, both here and in setName, so the NO_NAME default
       * and every later name go through the same step.
       */
      @NotNull
      private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      @NotNull
      public String getName() {
        // The field is read once into a local so the null check and the return see the same value.
        String myName = this.myName;
        if (myName == null) $$$reportNull$$$0(8);
        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        if (name == null) $$$reportNull$$$0(9);
        checkFrozen();
        myName = SqliteGeneratedModelUtil.deduplicate(name);
      }

      @Override
      public boolean isNameQuoted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0x04));
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 0x04);
      }

      @Override
      public boolean isNameScripted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x08));
      }

      @Override
      public void setNameScripted(boolean nameScripted) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 0x08);
      }

      @Override
      public boolean isNameSurrogate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0x10));
      }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 0x10);
      }

      @Override
      public boolean isOutdated() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 0x02));
      }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 0x02);
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Only values that differ from their defaults (false, null, 0, NO_NAME) are written, so a
       * schema with all defaults exports nothing. Comment and Substituted are not written here.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) $$$reportNull$$$0(10);

        final boolean current = isCurrent();
        if (current) {
          consumer.accept("Current", PropertyConverter.export(current));
        }
        final Instant lastIntrospectionLocalTimestamp = getLastIntrospectionLocalTimestamp();
        if (lastIntrospectionLocalTimestamp != null) {
          consumer.accept("LastIntrospectionLocalTimestamp", PropertyConverter.export(lastIntrospectionLocalTimestamp));
        }
        final int lastIntrospectionVersion = getLastIntrospectionVersion();
        // Version 0 is the default and is not written. A schema stamped with 0 still reads back as
        // 0, because import falls back to 0.
        if (lastIntrospectionVersion != 0) {
          consumer.accept("LastIntrospectionVersion", PropertyConverter.export(lastIntrospectionVersion));
        }
        final String name = getName();
        // The NO_NAME default is left out, so an unnamed schema exports no Name key and imports
        // back as NO_NAME.
        if (name != null && !SqliteGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(name));
        }
        final boolean nameQuoted = isNameQuoted();
        if (nameQuoted) {
          consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }
        final boolean nameScripted = isNameScripted();
        if (nameScripted) {
          consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        }
        final boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) {
          consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }
        final boolean outdated = isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        if (_properties == null) $$$reportNull$$$0(11);
        importProperties(this, _properties);
      }

      /**
       * This is static so it works on any SqliteSchema, and it is the importer registered in META.
       * Every key absent from the input resets its property to the same default that
       * exportProperties leaves out, so an export followed by an import gives back the same
       * values. All keys are read before any setter runs, and each setter calls checkFrozen before
       * it writes. The key strings must stay identical to those in exportProperties.
       */
      static void importProperties(@NotNull SqliteSchema _obj, @NotNull NameValueGetter<String> _properties) {
        if (_obj == null) $$$reportNull$$$0(12);
        if (_properties == null) $$$reportNull$$$0(13);
        final String current = _properties.get("Current");
        final String lastIntrospectionLocalTimestamp = _properties.get("LastIntrospectionLocalTimestamp");
        final String lastIntrospectionVersion = _properties.get("LastIntrospectionVersion");
        final String name = _properties.get("Name");
        final String nameQuoted = _properties.get("NameQuoted");
        final String nameScripted = _properties.get("NameScripted");
        final String nameSurrogate = _properties.get("NameSurrogate");
        final String outdated = _properties.get("Outdated");
        // A missing key means the default, not "leave unchanged": every setter runs even when its
        // key is absent.
        _obj.setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
        _obj.setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp != null ? PropertyConverter.importInstant(lastIntrospectionLocalTimestamp) : null);
        _obj.setLastIntrospectionVersion(lastIntrospectionVersion != null ? PropertyConverter.importInt(lastIntrospectionVersion) : 0);
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      }

      static final class LightTable extends LightBaseRegularElement implements SqliteTable {

        private int myHashCode;

        LightTable(@NotNull BasicMetaObject<SqliteTable> meta) {
          if (meta == null) $$$reportNull$$$0(0);
          super();
          // Only the table meta object may build a table. With assertions enabled, any other meta
          // fails here; with them disabled, it is accepted without a check.
          assert (META == meta) : "Invalid meta passed";
        }


        /**
         * A table built here reports no parent and no schema. Every child family getter below
         * returns the shared NullFamily.INSTANCE.
         */
        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }
        @Override
        @Nullable
        public ModNamingFamily<SqliteTable> getParentFamily() {
          return null;
        }

        @Override
        public SqliteSchema getSchema() {
          return null;
        }

        /**
         * Stores the given hash so getStoredHashCode returns it unchanged.
         */
        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @Override
        @NotNull
        public ModNamingFamily<SqliteCheck> getChecks() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(1);
          return family;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<SqliteTableColumn> getColumns() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(2);
          return family;
        }

        @Override
        @NotNull
        public ModNamingFamily<SqliteForeignKey> getForeignKeys() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(3);
          return family;
        }

        @Override
        @NotNull
        public ModNamingFamily<SqliteIndex> getIndices() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(4);
          return family;
        }

        @Override
        @NotNull
        public ModNamingFamily<SqliteKey> getKeys() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(5);
          return family;
        }

        @Override
        @NotNull
        public ModNamingFamily<SqliteTrigger> getTriggers() {
          NullFamily family = NullFamily.INSTANCE;
          if (family == null) $$$reportNull$$$0(6);
          return family;
        }

        @Override
        @Nullable
        public String getRealName() {
          return SqliteGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return SqliteGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable predecessors = SqliteGeneratedModelUtil.getPredecessors(this);
          if (predecessors == null) $$$reportNull$$$0(7);
          return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return SqliteGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          if (other == null) $$$reportNull$$$0(8);
          if (!(other instanceof SqliteTable)) return 0;
          return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteTable)other);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          String s = SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          if (s == null) $$$reportNull$$$0(9);
          return s;
        }

        @Override
        @NotNull
        public String getDisplayName() {
          String displayName = SqliteGeneratedModelUtil.getDisplayName(this);
          if (displayName == null) $$$reportNull$$$0(10);
          return displayName;
        }

        @Override
        @Nullable
        public String getComment() {
          return SqliteGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          SqliteGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isAutoCreated() {
          return SqliteGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Eight boolean flags share this byte, one bit each: Strict 0x01, WithoutRowId 0x02,
         * Temporary 0x04, System 0x08, Outdated 0x10, NameQuoted 0x20, NameScripted 0x40,
         * NameSurrogate 0x80. Every bit is in use, so one more flag would need a second field.
         * Each mask must equal 1 shifted left by its shift, and the getter and setter of a flag
         * must use the same pair as listed here, or one flag would read or overwrite another's
         * bit.
         */
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 0x80) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0x40) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0x20) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x08) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0x04) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 0x02) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 0x01));

        @NotNull
        private String myName = SqliteGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        @NotNull
        public String getName() {
          String myName = this.myName;
          if (myName == null) $$$reportNull$$$0(11);
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          if (name == null) $$$reportNull$$$0(12);
          checkFrozen();
          myName = SqliteGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0x20));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 5, 0x20);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0x40));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 6, 0x40);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 0x80));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          // 0x80 is the sign bit of a byte, so with NameSurrogate set the field holds a negative
          // number. The (byte) cast keeps the low eight bits, so the stored bit pattern is
          // unchanged.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 0x80);
        }

        @Override
        public boolean isOutdated() {
          // Outdated is bit 0x10 here but 0x02 in LightSchema, because flag positions are chosen
          // per class.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0x10));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 0x10);
        }

        @Override
        public boolean isStrict() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 0x01));
        }

        @Override
        public void setStrict(boolean strict) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(strict), 0, 0x01);
        }

        @Override
        public boolean isSystem() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x08));
        }

        @Override
        public void setSystem(boolean system) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(system), 3, 0x08);
        }

        @Override
        public boolean isTemporary() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0x04));
        }

        @Override
        public void setTemporary(boolean temporary) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(temporary), 2, 0x04);
        }

        @Override
        public boolean isWithoutRowId() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 0x02));
        }

        @Override
        public void setWithoutRowId(boolean withoutRowId) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(withoutRowId), 1, 0x02);
        }

        @Override
        public boolean hasChildren() {
          return false;
        }
      }
    }
  }
}
