package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgres.model.properties.PgCheckOption;
import com.intellij.database.dialects.postgres.model.properties.PgPropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Model-level meta that ties the Postgres dialect to the root meta and this model's constructor.
   */
  public static final BasicMetaModel<PgModel> META =
    new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    private int myHashCode;

    /**
     * The root packs three slots into a byte: a flag at bit 4 (mask 16) and two nullable enums at
     * bits 2-3 (mask 12) and bits 0-1 (mask 3). The highest mask is 16, so bits 5-7 are free.
     */
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    /**
     * Database, role and tablespace are the child kinds registered directly under the root.
     */
    static BasicMetaObject<PgRoot> META =
      new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties,
                            LightRoot._PROPERTIES, LightRoot._REFERENCES,
                            new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      private @Nullable String myComment = null;

      private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      private long myObjectId = Long.MIN_VALUE;

      private BasicReference myOwner = null;

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {
        private int myHashCode;

        private @Nullable String myComment = null;

        private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        private long myStateNumber = 0L;

        private BasicReference myOwner = null;

        static final class LightView extends LightBaseRegularElement implements PgView {
          /**
           * The child metas listed here are column, rule and trigger, which are the kinds
           * registered under a view.
           */
          static BasicMetaObject<PgView> META =
            new BasicMetaObject<>(ObjectKind.VIEW, PgView.class, LightView::new, LightView::importProperties,
                                  LightView._PROPERTIES, LightView._REFERENCES,
                                  new BasicMetaObject[]{LightViewColumn.META, LightRule.META, LightTrigger.META});

          LightView(@NotNull BasicMetaObject<PgView> meta) {
            super();
            // The constructor accepts only this class's own META. The assertion runs only when
            // assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Schema getParent() { return null; }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<PgView> getParentFamily() { return null; }

          @Override
          public PgSchema getSchema() { return null; }

          @Override
          protected void setStoredHashCode(int hashCode) { this.myHashCode = hashCode; }

          @Override
          public int getStoredHashCode() { return this.myHashCode; }

          @Override
          @NotNull
          public ModFamily<BasicModIndex> getIndices() {
            // The unchecked cast is needed because one shared empty family stands in for every
            // element type.
            @SuppressWarnings("unchecked") final ModFamily<BasicModIndex> res = NullFamily.INSTANCE;
            // Guards the @NotNull contract of the return value.
            if (res == null) $$$reportNull$$$0(1);
            return res;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModKey> getKeys() {
            @SuppressWarnings("unchecked") final ModNamingFamily<BasicModKey> res = NullFamily.INSTANCE;
            if (res == null) $$$reportNull$$$0(2);
            return res;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            @SuppressWarnings("unchecked") final ModNamingFamily<BasicModForeignKey> res = NullFamily.INSTANCE;
            if (res == null) $$$reportNull$$$0(3);
            return res;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModCheck> getChecks() {
            @SuppressWarnings("unchecked") final ModNamingFamily<BasicModCheck> res = NullFamily.INSTANCE;
            if (res == null) $$$reportNull$$$0(4);
            return res;
          }

          @Override
          @NotNull
          public ModPositioningNamingFamily<PgViewColumn> getColumns() {
            @SuppressWarnings("unchecked") final ModPositioningNamingFamily<PgViewColumn> res = NullFamily.INSTANCE;
            if (res == null) $$$reportNull$$$0(5);
            return res;
          }

          @Override
          @NotNull
          public ModNamingIdentifyingFamily<PgRule> getRules() {
            @SuppressWarnings("unchecked") final ModNamingIdentifyingFamily<PgRule> res = NullFamily.INSTANCE;
            if (res == null) $$$reportNull$$$0(6);
            return res;
          }

          @Override
          @NotNull
          public ModNamingIdentifyingFamily<PgTrigger> getTriggers() {
            @SuppressWarnings("unchecked") final ModNamingIdentifyingFamily<PgTrigger> res = NullFamily.INSTANCE;
            if (res == null) $$$reportNull$$$0(7);
            return res;
          }

          @Override
          @Nullable
          public String getRealName() { return PgGeneratedModelUtil.getRealName(this); }
          @Override
          @Nullable
          public String getNaturalName() { return PgGeneratedModelUtil.getNaturalName(this); }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            final Iterable<? extends BasicElement> res = PgGeneratedModelUtil.getPredecessors(this);
            if (res == null) $$$reportNull$$$0(8);
            return res;
          }

          @Override
          @NotNull
          public  boolean isElementSurrogate() { return PgGeneratedModelUtil.isElementSurrogate(this); }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement anotherElement) {
            // Enforces the @NotNull contract on the argument before the instanceof test.
            if (anotherElement == null) $$$reportNull$$$0(9);
            // Views are ordered only against other views. Any other element gets 0, meaning no
            // preference.
            if (!(anotherElement instanceof PgView)) return 0;
            return PgGeneratedModelUtil.getDisplayOrder(this, (PgView) anotherElement);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            final String res = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (res == null) $$$reportNull$$$0(10);
            return res;
          }

          @Override
          @NotNull
          public String getDisplayName() {
            final String res = PgGeneratedModelUtil.getDisplayName(this);
            if (res == null) $$$reportNull$$$0(11);
            return res;
          }

          @Override
          public boolean isObfuscated() { return PgGeneratedModelUtil.isObfuscated(this); }
          @Override
          public void setObfuscated(boolean value) { PgGeneratedModelUtil.setObfuscated(this, value); }
          @Override
          @Nullable
          public CompositeText getSourceText() { return PgGeneratedModelUtil.getSourceText(this); }
          @Override
          public void setSourceText(@Nullable CompositeText compositeText) {
            PgGeneratedModelUtil.setSourceText(this, compositeText);
          }

          @Override
          public boolean isTemporary() { return PgGeneratedModelUtil.isTemporary(this); }
          @Override
          public void setTemporary(boolean value) { PgGeneratedModelUtil.setTemporary(this, value); }
          @Override
          public boolean isWithDebugInfo() { return PgGeneratedModelUtil.isWithDebugInfo(this); }
          @Override
          public void setWithDebugInfo(boolean value) { PgGeneratedModelUtil.setWithDebugInfo(this, value); }
          @Override
          public boolean isAutoCreated() { return PgGeneratedModelUtil.getAutoCreated(this); }

          private int myHashCode;

          /**
           * Ten single-field slots are packed into this short. Each slot is given as (shift,
           * mask), and the mask is the slot's width moved up by the shift. Bits 0-1 (mask 3) hold
           * the check option and bits 2-3 (mask 12 = 0b11 << 2) hold the details level. Bits 4 to
           * 9 (masks 16 to 512) hold system, invalid, outdated, nameQuoted, nameScripted and
           * nameSurrogate. Slots must never overlap, and a new field has to use the free bits
           * 10-15. The highest mask in use is 512, so the cast to short loses nothing.
           */
          private short _compact0 = (short)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgCheckOption.NONE), 0, 3));

          @Override
          @NotNull
          public PgCheckOption getCheckOption() {
            // The shift and mask here must match the initializer and setCheckOption exactly.
            // Reading with another pair would decode neighbouring flag bits as the enum.
            final PgCheckOption res = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PgPropertyConverter.T_PG_CHECK_OPTION);
            if (res == null) $$$reportNull$$$0(12);
            return res;
          }

          @Override
          public void setCheckOption(@NotNull PgCheckOption anEnum) {
            if (anEnum == null) $$$reportNull$$$0(13);
            checkFrozen();
            // Only bits 0-1 are replaced. The other flags and the details level in _compact0 are
            // kept.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(anEnum), 0, 3);
          }

          private @Nullable String myComment = null;

          @Override
          @Nullable
          public String getComment() { return this.myComment; }

          @Override
          public void setComment(@Nullable String value) {
            checkFrozen();
            // The comment may be null, so it uses the nullable deduplication. The name always goes
            // through the non-null variant.
            this.myComment = PgGeneratedModelUtil.deduplicateNullable(value);
          }

          @Override
          @Nullable
          public Level getDetailsLevel() {
            // The slot is two bits wide, so the null value and the Level constants together must
            // fit in four codes.
            return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PropertyConverter.T_LEVEL);
          }

          @Override
          public void setDetailsLevel(@Nullable Level anEnum) {
            checkFrozen();
            // The nullable compaction keeps null storable in the same two bits as the Level
            // constants.
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(anEnum), 2, 12);
          }

          /**
           * Starts as an empty list, never null. The export check on isEmpty relies on this.
           */
          private @NotNull List<SourceError> myErrors = PgGeneratedModelUtil.immutable(Collections.<SourceError>emptyList());

          @Override
          @NotNull
          public List<SourceError> getErrors() {
            final List<SourceError> res = this.myErrors;
            if (res == null) $$$reportNull$$$0(14);
            return res;
          }

          @Override
          public void setErrors(@Nullable List<SourceError> value) {
            checkFrozen();
            // The stored list is always the immutable wrapper, never the caller's list.
            this.myErrors = PgGeneratedModelUtil.immutable(value);
          }

          @Override
          public void setErrors(SourceError... values) {
            // Varargs calls go through the list setter, so they get the same frozen check and
            // immutable wrapping.
            setErrors(Arrays.asList(values));
          }

          @Override
          public boolean isInvalid() {
            // Flag getters and setters share one word. For example, setInvalid(true) on a fresh
            // object sets only bit 5 (value 32) and leaves the other nine slots as they were.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setInvalid(boolean value) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 5, 32);
          }

          private @NotNull String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            final String res = this.myName;
            if (res == null) $$$reportNull$$$0(15);
            return res;
          }

          @Override
          public void setName(@NotNull String value) {
            if (value == null) $$$reportNull$$$0(16);
            checkFrozen();
            // Names are deduplicated on every set, the same way as the field initializer, so all
            // stored names pass through the same helper.
            this.myName = PgGeneratedModelUtil.deduplicate(value);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public void setNameQuoted(boolean value) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 7, 128);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
          }

          @Override
          public void setNameScripted(boolean value) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 8, 256);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
          }

          @Override
          public void setNameSurrogate(boolean value) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 9, 512);
          }

          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() { return this.myObjectId; }

          @Override
          public void setObjectId(long valueAsLong) {
            checkFrozen();
            this.myObjectId = valueAsLong;
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setOutdated(boolean value) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 6, 64);
          }

          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() { return this.mySourceTextLength; }

          @Override
          public void setSourceTextLength(int valueAsInt) {
            checkFrozen();
            this.mySourceTextLength = valueAsInt;
          }

          private long myStateNumber = 0L;

          @Override
          public long getStateNumber() { return this.myStateNumber; }

          @Override
          public void setStateNumber(long valueAsLong) {
            checkFrozen();
            this.myStateNumber = valueAsLong;
          }

          @Override
          public boolean isSystem() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setSystem(boolean value) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 4, 16);
          }

          @Override
          @Nullable
          public PgRole getOwner() {
            return null;
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
            // The info is built from the stored reference and OWNER_REF, not from getOwner.
            return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
          }

          private BasicReference myOwner = null;

          @Override
          @Nullable
          public BasicReference getOwnerRef() { return this.myOwner; }

          @Override
          public void setOwnerRef(@Nullable BasicReference value) {
            this.myOwner = value;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
            if (_properties == null) $$$reportNull$$$0(17);
            PgCheckOption _checkOption = getCheckOption();
            // Every property is written only when it differs from the default that
            // importProperties restores for a missing key. NONE is skipped here because import
            // maps an absent "CheckOption" back to NONE. If a default changes in either method,
            // change the other one too, or the export/import round trip will alter values.
            if (_checkOption != null && !PgGeneratedModelUtil.eq(_checkOption, PgCheckOption.NONE)) {
              _properties.accept("CheckOption", PropertyConverter.export(_checkOption));
            }
            String _comment = getComment();
            if (_comment != null) {
              _properties.accept("Comment", PropertyConverter.export(_comment));
            }
            Level _detailsLevel = getDetailsLevel();
            if (_detailsLevel != null) {
              _properties.accept("DetailsLevel", PropertyConverter.export(_detailsLevel));
            }
            List<SourceError> _errors = getErrors();
            // An empty error list is the default, so it is not exported. Import restores an empty
            // list when "Errors" is missing.
            if (!_errors.isEmpty()) {
              _properties.accept("Errors", PropertyConverter.exportListOfSourceError(_errors));
            }
            boolean _invalid = isInvalid();
            if (_invalid ) {
              _properties.accept("Invalid", PropertyConverter.export(_invalid));
            }
            String _name = getName();
            // NO_NAME is the initial name and the import fallback, so an unnamed view exports no
            // "Name" key.
            if (_name != null && !PgGeneratedModelUtil.eq(_name, ModelConsts.NO_NAME)) {
              _properties.accept("Name", PropertyConverter.export(_name));
            }
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted ) {
              _properties.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            }
            boolean _nameScripted = isNameScripted();
            if (_nameScripted ) {
              _properties.accept("NameScripted", PropertyConverter.export(_nameScripted));
            }
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate ) {
              _properties.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            }
            long _objectId = getObjectId();
            // Long.MIN_VALUE is the "no object id" value set by the field initializer and by
            // import. It is never exported, so a real id equal to it would not survive a round
            // trip.
            if (_objectId != Long.MIN_VALUE) {
              _properties.accept("ObjectId", PropertyConverter.export(_objectId));
            }
            boolean _outdated = isOutdated();
            if (_outdated ) {
              _properties.accept("Outdated", PropertyConverter.export(_outdated));
            }
            int _sourceTextLength = getSourceTextLength();
            // Zero is the default for both the field and import, so a zero length is left out.
            if (_sourceTextLength != 0) {
              _properties.accept("SourceTextLength", PropertyConverter.export(_sourceTextLength));
            }
            long _stateNumber = getStateNumber();
            if (_stateNumber != 0L) {
              _properties.accept("StateNumber", PropertyConverter.export(_stateNumber));
            }
            boolean _system = isSystem();
            if (_system ) {
              _properties.accept("System", PropertyConverter.export(_system));
            }
            BasicReference _refValue = getOwnerRef();
            // The owner is exported through the reference helper under OWNER_REF. Import reads it
            // back with the same key.
            PgGeneratedModelUtil.refImporter().exportReference(_refValue, OWNER_REF, _properties);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) $$$reportNull$$$0(18);
            // Delegates to the static importer so that both paths share one set of defaults.
            importProperties(this, _properties);
          }

          /**
           * The static form lets the meta object import into any PgView instance, not just this
           * class. It is the importer registered in META.
           */
          static void importProperties(@NotNull PgView _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) $$$reportNull$$$0(19);
            if (_properties == null) $$$reportNull$$$0(20);
            // All keys are read before any setter runs, so lookup happens before the object is
            // changed.
            String _checkOption = _properties.get("CheckOption");
            String _comment = _properties.get("Comment");
            String _detailsLevel = _properties.get("DetailsLevel");
            String _errors = _properties.get("Errors");
            String _invalid = _properties.get("Invalid");
            String _name = _properties.get("Name");
            String _nameQuoted = _properties.get("NameQuoted");
            String _nameScripted = _properties.get("NameScripted");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _objectId = _properties.get("ObjectId");
            String _outdated = _properties.get("Outdated");
            String _sourceTextLength = _properties.get("SourceTextLength");
            String _stateNumber = _properties.get("StateNumber");
            String _system = _properties.get("System");
            // Every setter is called, including for keys that are absent, which reset their
            // property to the default. Import therefore replaces the whole state instead of
            // merging into it.
            _obj.setCheckOption(_checkOption != null ? PgPropertyConverter.importPgCheckOption(_checkOption) : PgCheckOption.NONE);
            _obj.setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
            _obj.setDetailsLevel(_detailsLevel != null ? PropertyConverter.importLevel(_detailsLevel) : null);
            _obj.setErrors(_errors != null ? PropertyConverter.importListOfSourceError(_errors) : Collections.<SourceError>emptyList());
            _obj.setInvalid(_invalid != null ? PropertyConverter.importBoolean(_invalid) : false);
            _obj.setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            _obj.setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            _obj.setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            _obj.setObjectId(_objectId != null ? PropertyConverter.importLong(_objectId) : Long.MIN_VALUE);
            _obj.setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            _obj.setSourceTextLength(_sourceTextLength != null ? PropertyConverter.importInt(_sourceTextLength) : 0);
            _obj.setStateNumber(_stateNumber != null ? PropertyConverter.importLong(_stateNumber) : 0L);
            _obj.setSystem(_system != null ? PropertyConverter.importBoolean(_system) : false);
            // The reference is resolved against this object's meta object and the same OWNER_REF
            // key used by export.
            _obj.setOwnerRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OWNER_REF, _properties));
          }
        }
      }
    }
  }
}
