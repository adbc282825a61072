package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSequence;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSequence;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;

import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GenericImplModel extends BaseModel implements GenericModel {
  /**
   * The model meta uses Dbms.UNKNOWN and is rooted at LightRoot.META. Each nested META names the
   * META of its child kind: root to database, database to schema.
   */
  public static final BasicMetaModel<GenericModel> META = new BasicMetaModel<>(Dbms.UNKNOWN, LightRoot.META, GenericModel.class, GenericImplModel::new);

  static final class LightRoot extends LightBaseRoot implements GenericRoot {
    private int myHashCode;
    static final BasicMetaProperty<GenericRoot, ?>[] _REFERENCES = null;
    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, GenericRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                     new BasicMetaObject[]{LightDatabase.META});

    
    static final class LightDatabase extends LightBaseRegularElement implements GenericDatabase {
      private int myHashCode;

      /**
       * A new database is named NO_NAME until a name is set.
       */
      private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<GenericDatabase, ?>[] _REFERENCES = null;
      static BasicMetaObject<GenericDatabase> META = new BasicMetaObject<>(ObjectKind.DATABASE, GenericDatabase.class, LightDatabase::new, LightDatabase::importProperties,
                                                                           LightDatabase._PROPERTIES, LightDatabase._REFERENCES, new BasicMetaObject[]{LightSchema.META});

      
      static final class LightSchema extends LightBaseRegularElement implements GenericSchema {
        private int myHashCode;

        private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        static final BasicMetaProperty<GenericSchema, ?>[] _REFERENCES = null;

        
        static final class LightSequence extends LightBaseRegularElement implements GenericSequence {
          private int myHashCode;
          static final BasicMetaProperty<GenericSequence, ?>[] _REFERENCES = null;
          /**
           * The defaults here must agree with the field initializers and with the values that
           * exportProperties skips and importProperties falls back to. The trailing integers are
           * passed to BasicMetaProperty as they stand.
           */
          static final BasicMetaProperty<GenericSequence, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(CACHE_SIZE, /* default */ 0L, BasicSequence::getCacheSize, BasicModSequence::setCacheSize, 2),
            new BasicMetaProperty<>(COMMENT, /* default */ null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(CYCLED, /* default */ Boolean.FALSE, BasicSequence::isCycled, BasicModSequence::setCycled, 2),
            new BasicMetaProperty<>(NAME, /* default */ ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, /* default */ Boolean.FALSE, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, /* default */ Boolean.FALSE, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, /* default */ Boolean.FALSE, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OUTDATED, /* default */ Boolean.FALSE, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(SEQUENCE_IDENTITY, /* default */ SequenceIdentity.UNKNOWN, BasicSequence::getSequenceIdentity, BasicModSequence::setSequenceIdentity, 0),
            new BasicMetaProperty<>(START_VALUE, /* default */ null, BasicSequence::getStartValue, BasicModSequence::setStartValue, 2),
          };
          /**
           * Passing null for the child metas means a sequence declares no child kinds.
           */
          static BasicMetaObject<GenericSequence> META = new BasicMetaObject<>(ObjectKind.SEQUENCE, GenericSequence.class, LightSequence::new, LightSequence::importProperties,
                                                                               LightSequence._PROPERTIES, LightSequence._REFERENCES, null);

          /**
           * Always null. This element keeps no link to a parent schema or family.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<GenericSequence> getParentFamily() {
            return null;
          }

          @Override
          public GenericSchema getSchema() {
            return null;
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
          @NotNull
          public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }

          /**
           * Elements that are not sequences always compare as 0, so they keep no relative order
           * with sequences.
           */
          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (!(other instanceof GenericSequence)) return 0;
            return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericSequence)other);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          public @NotNull String getDisplayName() {
            return GenericGeneratedModelUtil.getDisplayName(this);
          }
                
          /**
           * Cache size is not stored. The getter always returns -1 and the setter discards its
           * argument.
           */
          @Override
          public long getCacheSize() {
            return -1L;
          }
    
          @Override
          public void setCacheSize(long _value) {
          }
    
          /**
           * Cycled is not stored either. The getter always returns false and the setter ignores
           * the value.
           */
          @Override
          public boolean isCycled() {
            return false;
          }
    
          @Override
          public void setCycled(boolean _value) {
          }

          // packed flags: bit 0 outdated, bit 1 name quoted, bit 2 name scripted, bit 3 name surrogate
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          
          @Nullable 
          // storage
          private String myComment = /* default */ null;
    
          @Override
          public @Nullable String getComment() {
            return myComment;
          }
    
          /**
           * A null comment is kept as null. Non-null strings are passed through
           * deduplicateNullable before storing.
           */
          @Override
          public void setComment(@Nullable String _value) {
            checkFrozen();
            myComment = GenericGeneratedModelUtil.deduplicateNullable(_value);
          }

          // storage
          private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
    
          @Override
          public @NotNull String getName() {
            return myName;
          }
    
          /**
           * The name is passed through deduplicate before it is stored. Setting it on a frozen
           * object fails in checkFrozen before the field changes.
           */
          @Override
          public void setName(@NotNull String _value) {
            checkFrozen();
            myName = GenericGeneratedModelUtil.deduplicate(_value);
          }
    
          /**
           * Each flag accessor pairs a shift with a mask of 1 << shift: quoted is (1, 2), scripted
           * (2, 4), surrogate (3, 8) and outdated (0, 1). The getter and setter of one flag must
           * use the same pair, and that pair must match the initializer of _compact0. Otherwise a
           * flag reads or overwrites a neighbour's bit.
           */
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }
    
          @Override
          public void setNameQuoted(boolean _value) {
            checkFrozen();
            // applyCompact rewrites only the masked bit of _compact0 and keeps the other three
            // flags. The result is cast back to byte because the packed value fits in the low four
            // bits.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 1, 2);
          }
    
          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }
    
          @Override
          public void setNameScripted(boolean _value) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 2, 4);
          }
    
          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }
    
          @Override
          public void setNameSurrogate(boolean _value) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 3, 8);
          }
          
          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }
    
          @Override
          public void setOutdated(boolean _value) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 0, 1);
          }
    
          // storage
          private @NotNull SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;
    
          @Override
          public @NotNull SequenceIdentity getSequenceIdentity() {
            return mySequenceIdentity;
          }
    
          /**
           * The identity is stored as given. exportProperties writes it only when it is not
           * UNKNOWN.
           */
          @Override
          public void setSequenceIdentity(@NotNull SequenceIdentity _value) {
            checkFrozen();
            mySequenceIdentity = _value;
          }
          
          /**
           * Start value has no field in this class, and reading and writing go through
           * GenericGeneratedModelUtil. It is neither exported nor imported here.
           */
          @Override
          public @Nullable BigInteger getStartValue() {
            return GenericGeneratedModelUtil.getStartValue(this);
          }
          
          @Override
          public void setStartValue(@Nullable BigInteger _value) {
            GenericGeneratedModelUtil.setStartValue(this, _value);
          }
          
          @Override
          public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
          }
          
          /**
           * The hash is not computed here. This class only keeps whatever value the base class
           * hands it.
           */
          @Override
          protected void setStoredHashCode(int _value) {
            myHashCode = _value;
          }
          
          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          
          /**
           * A sequence never has children, which matches the null child list in its META.
           */
          @Override
          public boolean hasChildren() {
            return false;
          }
          
          /**
           * A property is written only when it differs from its default: null comment, NO_NAME
           * name, false flags and UNKNOWN identity. Cache size, cycled and start value are never
           * exported. The output of an all-default sequence is empty.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            String _comment = getComment();
            if (_comment != null) _consumer.accept("Comment", PropertyConverter.export(_comment));
            String _name = getName();
            if (_name != null && !GenericGeneratedModelUtil.eq(_name, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(_name));
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            boolean _outdated = isOutdated();
            if (_outdated) _consumer.accept("Outdated", PropertyConverter.export(_outdated));
            SequenceIdentity _sequenceIdentity = getSequenceIdentity();
            if (_sequenceIdentity != null && !GenericGeneratedModelUtil.eq(_sequenceIdentity, SequenceIdentity.UNKNOWN)) {
              _consumer.accept("SequenceIdentity", PropertyConverter.export(_sequenceIdentity));
            }
          }
          
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }
          
          /**
           * Every absent key resets its property to the same default that exportProperties omits,
           * so an export followed by an import gives back the same values. Importing into a used
           * object therefore clears any property that the source did not write. All keys are read
           * before any setter runs.
           */
          static void importProperties(@NotNull GenericSequence _obj, @NotNull NameValueGetter<String> _properties) {
            String _comment = _properties.get("Comment");
            String _name = _properties.get("Name");
            String _nameQuoted = _properties.get("NameQuoted");
            String _nameScripted = _properties.get("NameScripted");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _outdated = _properties.get("Outdated");
            String _sequenceIdentity = _properties.get("SequenceIdentity");
    
            // setComment is the first setter called, so its checkFrozen runs before any field of a
            // frozen object changes.
            _obj.setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
            // A missing Name becomes NO_NAME rather than null because myName is @NotNull.
            _obj.setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            _obj.setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            _obj.setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            _obj.setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            _obj.setSequenceIdentity(_sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(_sequenceIdentity) : SequenceIdentity.UNKNOWN);
          }
          
          @Override
          public @NotNull BasicMetaObject<GenericSequence> getMetaObject() {
            return META;
          }
    
          /**
           * Only META may be passed in, because META registers LightSequence::new as its factory.
           * The check runs only when assertions are enabled.
           */
          LightSequence(@NotNull BasicMetaObject<GenericSequence> meta) {
            assert META == meta : "Invalid meta passed";
          }
        }
        
        
        static final class LightTable extends LightBaseRegularElement implements GenericTable {
          private int myHashCode;

          LightTable(@NotNull BasicMetaObject<GenericTable> meta) {
            assert META == meta : "Invalid meta passed";
          }

          /**
           * Always null, as in LightSequence: the table holds no parent link.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<GenericTable> getParentFamily() {
            return null;
          }

          @Override
          public GenericSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int _value) {
            myHashCode = _value;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          /**
           * Every child family of a table is the shared NullFamily, so a table here never holds
           * checks, columns, keys, indices, foreign keys or triggers.
           */
          @Override
          public @NotNull ModNamingFamily<GenericCheck> getChecks() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModPositioningNamingFamily<GenericTableColumn> getColumns() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<GenericForeignKey> getForeignKeys() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<GenericIndex> getIndices() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<GenericKey> getKeys() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<GenericTrigger> getTriggers() {
            return BaseModel.NullFamily.INSTANCE;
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
          @NotNull
          public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }

          /**
           * Non-table elements always compare as 0. Only two tables are passed on to the shared
           * ordering.
           */
          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (!(other instanceof GenericTable)) return 0;
            return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericTable)other);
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
}
