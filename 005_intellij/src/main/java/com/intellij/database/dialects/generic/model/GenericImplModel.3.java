package com.intellij.database.dialects.generic.model;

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
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GenericImplModel extends BaseModel implements GenericModel {
  public static final BasicMetaModel<GenericModel> META = new BasicMetaModel<>(Dbms.UNKNOWN, LightRoot.META,
    GenericModel.class, GenericImplModel::new);
  
  static final class LightRoot extends BaseModel.LightBaseRoot implements GenericRoot {
    private int myHashCode;
    static final BasicMetaProperty<GenericRoot, ?>[] _REFERENCES = null;
  
    /**
     * Naming LightDatabase.META here triggers that class's static initialization first, so the
     * child array holds an initialized meta object. Each level names its child kinds the same way.
     */
    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<GenericRoot>(
      ObjectKind.ROOT, GenericRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightDatabase.META});
    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements GenericDatabase {
      private int myHashCode;
      @Nullable
      private String myComment = null;
      @NotNull
      private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<GenericDatabase, ?>[] _REFERENCES = null;
    
      static BasicMetaObject<GenericDatabase> META = new BasicMetaObject<GenericDatabase>(
        ObjectKind.DATABASE, GenericDatabase.class, LightDatabase::new, LightDatabase::importProperties, LightDatabase._PROPERTIES, LightDatabase._REFERENCES, new BasicMetaObject[]{LightSchema.META});
      static final class LightSchema extends BaseModel.LightBaseRegularElement implements GenericSchema {
        private int myHashCode;
        // Boolean flags packed into one byte: outdated, current, name quoted, scripted, surrogate
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter
          .prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter
          .prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter
                                          .prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter
                                          .prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
        @Nullable
        private String myComment = null;
        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }
      
        @Override
        public void setComment(@Nullable String comment) {
          // checkFrozen runs before the field is written, so the frozen check comes first in every
          // setter.
          checkFrozen();
          myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
        }
      
        /**
         * Bit layout of _compact0 in LightSchema: current is bit 0 (mask 1), outdated bit 1 (mask
         * 2), name quoted bit 2 (mask 4), scripted bit 3 (mask 8) and surrogate bit 4 (mask 16).
         * Each mask is 1 shifted by its position, so a current schema with a quoted name holds 1 |
         * 4 = 5.
         */
        @Override
        public boolean isCurrent() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }
      
        @Override
        public void setCurrent(boolean current) {
          checkFrozen();
          // The masks used on _compact0 reach only bit 4, so every combination fits in the byte
          // cast.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(current), 0, 1);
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
        /**
         * 0 is the default version, both for a fresh schema and for an import without the key.
         */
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
        @NotNull
        private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        @Override
        @NotNull
        public String getName() {
          @NotNull String myName = this.myName;
          return myName;
        }
      
        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          // Names pass through deduplicate, as the initializer does. The field starts as NO_NAME
          // and is never set to null here.
          myName = GenericGeneratedModelUtil.deduplicate(name);
        }
      
        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }
      
        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
        }
      
        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }
      
        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
        }
      
        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }
      
        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
        }
      
        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }
      
        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
        }

        /**
         * Substituted is not stored. The getter always answers false and the setter drops its
         * argument, so the SUBSTITUTED entry in _PROPERTIES always reads its default, and the flag
         * is neither exported nor imported.
         */
        @Override
        public boolean isSubstituted() {
          return false;
        }
      
        @Override
        public void setSubstituted(boolean substituted) {

        }
      
        @Override
        public boolean isAutoCreated() {
          return GenericGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public boolean hasChildren() {
          return false;
        }
      
        /**
         * Only values that differ from their defaults are written. importProperties fills every
         * missing key with the same default, so a round trip restores the schema. The defaults
         * here, in importProperties, in the field initializers and in _PROPERTIES must stay equal,
         * or an unexported value comes back changed.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          @Nullable String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          boolean current = isCurrent();
          if (current) {
            consumer.accept("Current", PropertyConverter.export(current));
          }
          @Nullable Instant lastIntrospectionLocalTimestamp = getLastIntrospectionLocalTimestamp();
          if (lastIntrospectionLocalTimestamp != null) {
            consumer.accept("LastIntrospectionLocalTimestamp", PropertyConverter.export(lastIntrospectionLocalTimestamp));
          }
          int lastIntrospectionVersion = getLastIntrospectionVersion();
          // Version 0 is the default and is not written, so an explicit 0 and an absent value read
          // back the same.
          if (lastIntrospectionVersion != 0) {
            consumer.accept("LastIntrospectionVersion", PropertyConverter.export(lastIntrospectionVersion));
          }
          @Nullable String name = getName();
          // NO_NAME is the default name and is never exported. A schema whose name was never set
          // writes no Name key and is imported back as NO_NAME.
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
         * Every property is set, not just the ones present. A key missing from the getter resets
         * that property to its default instead of keeping the current value. All keys are read
         * before the first setter runs, and each setter calls checkFrozen before touching its
         * field.
         */
        static void importProperties(@NotNull GenericSchema _obj, @NotNull NameValueGetter<String> _properties) {
          @Nullable final String comment = _properties.get("Comment");
          @Nullable final String current = _properties.get("Current");
          @Nullable final String lastIntrospectionLocalTimestamp = _properties.get("LastIntrospectionLocalTimestamp");
          @Nullable final String lastIntrospectionVersion = _properties.get("LastIntrospectionVersion");
          @Nullable final String name = _properties.get("Name");
          @Nullable final String nameQuoted = _properties.get("NameQuoted");
          @Nullable final String nameScripted = _properties.get("NameScripted");
          @Nullable final String nameSurrogate = _properties.get("NameSurrogate");
          @Nullable final String outdated = _properties.get("Outdated");
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          // A missing flag imports as false, which matches the cleared bit the initializer puts in
          // _compact0.
          _obj.setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
          _obj.setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp != null ? PropertyConverter.importInstant(lastIntrospectionLocalTimestamp) : null);
          _obj.setLastIntrospectionVersion(lastIntrospectionVersion != null ? PropertyConverter.importInt(lastIntrospectionVersion) : 0);
          // A missing Name key imports as NO_NAME, the same value the field starts with.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }
      
        /**
         * Holds one entry per property with its default and its accessors. Each default must equal
         * what a fresh LightSchema holds and what importProperties substitutes for a missing key.
         */
        static final BasicMetaProperty<GenericSchema, ?>[] _PROPERTIES = {
          new BasicMetaProperty<>(LightSchema.COMMENT, null, BasicNamedElement::getComment,
                                                    BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<>(LightSchema.CURRENT, false, BasicNamespace::isCurrent,
                                                    BasicModNamespace::setCurrent, 1),
          new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_LOCAL_TIMESTAMP, null,
                                                    BasicSchema::getLastIntrospectionLocalTimestamp,
                                                    BasicModSchema::setLastIntrospectionLocalTimestamp, 1),
          new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_VERSION, 0, 
                                                    BasicSchema::getLastIntrospectionVersion,
                                                    BasicModSchema::setLastIntrospectionVersion, 1),
          new BasicMetaProperty<>(LightSchema.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName,
                                                    BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightSchema.NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                                    BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightSchema.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                                    BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightSchema.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                                    BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightSchema.OUTDATED, false, BasicElement::isOutdated,
                                                    BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightSchema.SUBSTITUTED, false, BasicNamespace::isSubstituted,
                                                    BasicModNamespace::setSubstituted, 1)
        };
        static final BasicMetaProperty<GenericSchema, ?>[] _REFERENCES = null;
        static final class LightPackage extends BaseModel.LightBaseRegularElement implements GenericPackage {
          private int myHashCode;
      
          static BasicMetaObject<GenericPackage> META = new BasicMetaObject<GenericPackage>(
            ObjectKind.PACKAGE, GenericPackage.class, LightPackage::new, LightPackage::importProperties, LightPackage._PROPERTIES, LightPackage._REFERENCES, new BasicMetaObject[]{
            LightPackageRoutine.META});
          // Boolean flags packed into one byte: outdated, name quoted, scripted, surrogate
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter
            .prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter
                                            .prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter
                                            .prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          @Nullable
          private String myComment = null;
          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }
        
          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
            myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
          }
          @NotNull
          private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override
          @NotNull
          public String getName() {
            @NotNull String myName = this.myName;
            return myName;
          }
        
          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            myName = GenericGeneratedModelUtil.deduplicate(name);
          }
        
          /**
           * LightPackage packs its flags differently from LightSchema: outdated is bit 0, name
           * quoted bit 1, scripted bit 2 and surrogate bit 3. Keep shift and mask in step across
           * the getter, the setter and the field initializer, and never copy an accessor between
           * the two classes.
           */
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }
        
          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
          }
        
          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }
        
          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
          }
        
          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }
        
          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
          }
        
          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }
        
          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
          }
          private int mySourceTextLength = 0;
          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }
        
          @Override
          public void setSourceTextLength(int sourceTextLength) {
            checkFrozen();
            mySourceTextLength = sourceTextLength;
          }
        
          /**
           * This package reports no schema, no parent and no parent family, an empty routine
           * family, and hasChildren is false. Callers must handle the null returns.
           */
          @Override
          public GenericSchema getSchema() {
            return null;
          }
        
          @Override
          @NotNull
          public List<SourceError> getErrors() {
            return GenericGeneratedModelUtil.getErrors(this);
          }
        
          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            GenericGeneratedModelUtil.setErrors(this, errors);
          }
        
          /**
           * Arrays.asList wraps the varargs array without copying it. A call with no arguments
           * passes an empty list.
           */
          @Override
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }
        
          @Override
          public boolean isInvalid() {
            return GenericGeneratedModelUtil.isInvalid(this);
          }
        
          @Override
          public void setInvalid(boolean invalid) {
            GenericGeneratedModelUtil.setInvalid(this, invalid);
          }
        
          @Override
          public boolean isObfuscated() {
            return GenericGeneratedModelUtil.isObfuscated(this);
          }
        
          @Override
          public void setObfuscated(boolean obfuscated) {
            GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
          }
        
          @Override
          @Nullable
          public CompositeText getSourceText() {
            return GenericGeneratedModelUtil.getSourceText(this);
          }
        
          @Override
          public void setSourceText(@Nullable CompositeText sourceText) {
            GenericGeneratedModelUtil.setSourceText(this, sourceText);
          }
        
          @Override
          public boolean isWithDebugInfo() {
            return GenericGeneratedModelUtil.isWithDebugInfo(this);
          }
        
          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }
        
          @Override
          public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
          }
        
          @Override
          public boolean hasChildren() {
            return false;
          }
          
          /**
           * LightPackage::new is handed to META, and the assertion checks that only that meta
           * object constructs packages. It is checked only when assertions are enabled.
           */
          LightPackage(@NotNull BasicMetaObject<GenericPackage> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }
      
          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }
        
          @Override
          @Nullable
          public ModNamingFamily<GenericPackage> getParentFamily() {
            return null;
          }
        
          /**
           * The hash code is kept per element and reads 0 until it is set.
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
          public ModNamingFamily<GenericPackageRoutine> getRoutines() {
            return BaseModel.NullFamily.INSTANCE;
          }
        
          @Override
          @Nullable
          public String getRealName() {
            return GenericGeneratedModelUtil.getRealName(this);
          }
        
          @Override
          @Nullable
          public String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName(this);
          }
        
          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return GenericGeneratedModelUtil.getPredecessors(this);
          }
        
          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }
        
          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of any other kind compare as equal (0) instead of being ordered.
            if (!(other instanceof GenericPackage)) return 0;
            return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericPackage)other);
          }
        
          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }
        
          @Override
          @NotNull
          public String getDisplayName() {
            return GenericGeneratedModelUtil.getDisplayName(this);
          }
        
        }
      }
    }
  }
}
