package com.intellij.database.dialects.postgres.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.properties.references.BasicRefImporter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {

  /**
   * Light root element. Its _compact0 packs one boolean under mask 0x10 and two nullable enums
   * under masks 0xC and 0x3. The masks do not overlap, so each property can be written without
   * touching the others.
   */
  static final class LightRoot extends LightBaseRoot implements PgRoot {

    // bit-packed boolean and enum properties
    private byte _compact0 = (byte)(
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0b100, 0x10)
            | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0b010, 0xC)
            | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0b000, 0x3)
    );

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {

      @Nullable private String myComment = null;

      @NotNull private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE is the unset object id, the same sentinel that LightMatView's export skips.
       */
      private long myObjectId = Long.MIN_VALUE;

      private BasicReference myOwner = null;

      private BasicReference myTablespace = null;

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {

        @Nullable private String myComment = null;

        @NotNull private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        private long myStateNumber = 0L;

        private BasicReference myOwner = null;

        /**
         * Light PgMatView element that keeps its properties in fields and has no child families.
         * Its _compact0 puts the details level in the two low bits (mask 0x3, shift 0), then
         * System 0x4, Invalid 0x8, Outdated 0x10, NameQuoted 0x20, NameScripted 0x40 and
         * NameSurrogate 0x80, each at a shift equal to its bit position. A new flag needs a shift
         * and mask not used here, and the initializer, getter and setter must agree on that pair.
         * With only Invalid and System set, the flag bits are 0x8 | 0x4 = 0xC.
         */
        static final class LightMatView extends LightBaseRegularElement implements PgMatView {

          @Override
          public @NotNull ModNamingIdentifyingFamily<PgIndex> getIndices() {
            // This element never holds indices, rules or triggers. The shared empty family spares
            // callers a null, which matches hasChildren() returning false.
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingIdentifyingFamily<PgRule> getRules() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingIdentifyingFamily<PgTrigger> getTriggers() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return PgGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return PgGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return PgGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() {
            return PgGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          public @NotNull int getDisplayOrder(@NotNull BasicElement element) {
            // Elements of other types order as 0 against this one. Only another PgMatView goes to
            // the shared ordering helper.
            return !(element instanceof PgMatView)
                ? 0
                : PgGeneratedModelUtil.getDisplayOrder(this, (PgMatView)element);
          }

          @Override
          public @NotNull String identity(boolean includeId, boolean nice, boolean quoteName) {
            return PgGeneratedModelUtil.identity(this, includeId, nice, quoteName);
          }

          @Override
          public @NotNull String getDisplayName() {
            return PgGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isObfuscated() {
            return PgGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            PgGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          public @Nullable CompositeText getSourceText() {
            return PgGeneratedModelUtil.getSourceText(this);
          }

          @Override
          public void setSourceText(@Nullable CompositeText definition) {
            PgGeneratedModelUtil.setSourceText(this, definition);
          }

          @Override
          public boolean isTemporary() {
            return PgGeneratedModelUtil.isTemporary(this);
          }

          @Override
          public void setTemporary(boolean isTemporary) {
            PgGeneratedModelUtil.setTemporary(this, isTemporary);
          }

          @Override
          public boolean isWithDebugInfo() {
            return PgGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            PgGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public boolean isAutoCreated() {
            return PgGeneratedModelUtil.getAutoCreated(this);
          }

          // bit-packed boolean and enum properties
          private byte _compact0 = (byte)(
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0b111, 0x80)
                  | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0b110, 0x40)
                  | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0b101, 0x20)
                  | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0b100, 0x10)
                  | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0b011, 0x8)
                  | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0b010, 0x4)
                  | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0b000, 0x3)
          );

          @Nullable private String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Every property setter checks frozen first, so a frozen element rejects the change
            // before any field is written.
            checkFrozen();
            this.myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
          }

          @Override
          public @Nullable Level getDetailsLevel() {
            // Reads the two low bits (mask 0x3) of _compact0, so null and every level must encode
            // into those two bits.
            return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0b000, 0x3), PropertyConverter.T_LEVEL);
          }

          @Override
          public void setDetailsLevel(@Nullable Level level) {
            checkFrozen();
            // The mask limits the write to the two low bits, so the boolean flags above them keep
            // their values.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(level), 0b000, 0x3);
          }

          @NotNull private List<SourceError> myErrors = PgGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public @NotNull List<SourceError> getErrors() {
            return myErrors;
          }

          @Override
          public void setErrors(@Nullable List<SourceError> errors) {
            checkFrozen();
            this.myErrors = PgGeneratedModelUtil.immutable(errors);
          }

          @Override
          public void setErrors(SourceError... vararg) {
            // Arrays.asList wraps the varargs array. A call with no arguments gives an empty list,
            // while passing a null array throws NullPointerException.
            setErrors(Arrays.asList(vararg));
          }

          @Override
          public boolean isInvalid() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0b011, 0x8));
          }

          @Override
          public void setInvalid(boolean invalid) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(invalid), 0b011, 0x8);
          }

          /**
           * NO_NAME is the unnamed default. Export skips it and import falls back to it, so an
           * element left as NO_NAME round-trips with no Name entry.
           */
          @NotNull private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            this.myName = PgGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0b101, 0x20));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 0b101, 0x20);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0b110, 0x40));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 0b110, 0x40);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0b111, 0x80));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 0b111, 0x80);
          }

          /**
           * Long.MIN_VALUE marks an object id that was never set. Export omits it and import
           * restores it when the key is absent, so a real id can never take this value.
           */
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            checkFrozen();
            this.myObjectId = objectId;
          }

          @NotNull private List<String> myOptions = PgGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public @NotNull List<String> getOptions() {
            return myOptions;
          }

          @Override
          public void setOptions(@Nullable List<String> options) {
            checkFrozen();
            this.myOptions = PgGeneratedModelUtil.immutable(options);
          }

          @Override
          public void setOptions(String... vararg) {
            setOptions(Arrays.asList(vararg));
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0b100, 0x10));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0b100, 0x10);
          }

          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int sourceTextLength) {
            checkFrozen();
            this.mySourceTextLength = sourceTextLength;
          }

          private long myStateNumber = 0L;

          @Override
          public long getStateNumber() {
            return myStateNumber;
          }

          @Override
          public void setStateNumber(long stateNumber) {
            checkFrozen();
            this.myStateNumber = stateNumber;
          }

          @Override
          public boolean isSystem() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0b010, 0x4));
          }

          @Override
          public void setSystem(boolean system) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(system), 0b010, 0x4);
          }

          @Override
          public @Nullable PgRole getOwner() {
            // A resolved role is never returned here. Only the raw reference in myOwner is kept,
            // reachable through getOwnerRef() and getOwnerRefInfo().
            return null;
          }

          @Override
          public @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
            return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
          }

          private BasicReference myOwner = null;

          @Override
          public @Nullable BasicReference getOwnerRef() {
            return myOwner;
          }

          @Override
          public void setOwnerRef(@Nullable BasicReference ref) {
            this.myOwner = ref;
          }

          @Override
          public @Nullable PgTablespace getTablespace() {
            // A resolved tablespace is never returned here. Only the raw reference in myTablespace
            // is kept, reachable through getTablespaceRef() and getTablespaceRefInfo().
            return null;
          }

          @Override
          public @Nullable BasicReferenceInfo<? extends PgTablespace> getTablespaceRefInfo() {
            return BasicReferenceInfo.create(this, TABLESPACE_REF, getTablespaceRef());
          }

          private BasicReference myTablespace = null;

          @Override
          public @Nullable BasicReference getTablespaceRef() {
            return myTablespace;
          }

          @Override
          public void setTablespaceRef(@Nullable BasicReference ref) {
            this.myTablespace = ref;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only properties that differ from their defaults. False booleans, empty lists,
           * null values, zero counters and the NO_NAME and Long.MIN_VALUE sentinels are left out.
           * importProperties treats a missing key as that same default, so changing a default here
           * means changing it in the field initializer and the import fallback too.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _out) {
            String comment;

            if ((comment = getComment()) != null) {
              _out.accept("Comment", PropertyConverter.export(comment));
            }

            Level detailsLevel;

            if ((detailsLevel = getDetailsLevel()) != null) {
              _out.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
            }

            List<SourceError> errors;

            if (!(errors = getErrors()).isEmpty()) {
              _out.accept("Errors", PropertyConverter.exportListOfSourceError(errors));
            }

            boolean invalid;

            if (invalid = isInvalid()) {
              _out.accept("Invalid", PropertyConverter.export(invalid));
            }

            String name;

            if ((name = getName()) != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              _out.accept("Name", PropertyConverter.export(name));
            }

            boolean nameQuoted;

            if (nameQuoted = isNameQuoted()) {
              _out.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }

            boolean nameScripted;

            if (nameScripted = isNameScripted()) {
              _out.accept("NameScripted", PropertyConverter.export(nameScripted));
            }

            boolean nameSurrogate;

            if (nameSurrogate = isNameSurrogate()) {
              _out.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }

            long objectId;

            if ((objectId = getObjectId()) != Long.MIN_VALUE) {
              _out.accept("ObjectId", PropertyConverter.export(objectId));
            }

            List<String> options;

            if (!(options = getOptions()).isEmpty()) {
              _out.accept("Options", PropertyConverter.exportListOfString(options));
            }

            boolean outdated;

            if (outdated = isOutdated()) {
              _out.accept("Outdated", PropertyConverter.export(outdated));
            }

            int sourceTextLength;

            if ((sourceTextLength = getSourceTextLength()) != 0) {
              _out.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }

            long stateNumber;

            if ((stateNumber = getStateNumber()) != 0L) {
              _out.accept("StateNumber", PropertyConverter.export(stateNumber));
            }

            boolean system;

            if (system = isSystem()) {
              _out.accept("System", PropertyConverter.export(system));
            }

            BasicReference owner = getOwnerRef();
            PgGeneratedModelUtil.refImporter();
            // References are written under OWNER_REF and TABLESPACE_REF, the same keys
            // importProperties reads them back from.
            BasicRefImporter.exportReference(owner, OWNER_REF, _out);

            BasicReference tablespace = getTablespaceRef();
            PgGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(tablespace, TABLESPACE_REF, _out);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _props) {
            importProperties(this, _props);
          }

          /**
           * Static so the same import can fill any PgMatView, not only this light class. Every
           * property is assigned, with absent keys set to their defaults, so importing into an
           * existing element overwrites all values instead of merging.
           */
          static void importProperties(@NotNull PgMatView _obj, @NotNull NameValueGetter<String> _props) {
            String comment = _props.get("Comment");
            String detailsLevel = _props.get("DetailsLevel");
            String errors = _props.get("Errors");
            String invalid = _props.get("Invalid");
            String name = _props.get("Name");
            String nameQuoted = _props.get("NameQuoted");
            String nameScripted = _props.get("NameScripted");
            String nameSurrogate = _props.get("NameSurrogate");
            String objectId = _props.get("ObjectId");
            String options = _props.get("Options");
            String outdated = _props.get("Outdated");
            String sourceTextLength = _props.get("SourceTextLength");
            String stateNumber = _props.get("StateNumber");
            String system = _props.get("System");
            // A missing key resets the property rather than keeping the old value. Each fallback
            // must equal the field initializer and the value that export skips.
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
            _obj.setErrors(errors != null ? PropertyConverter.importListOfSourceError(errors) : Collections.emptyList());
            _obj.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            _obj.setOptions(options != null ? PropertyConverter.importListOfString(options) : Collections.emptyList());
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
            _obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
            // The ref importer reads owner and tablespace from the same property source, keyed by
            // OWNER_REF and TABLESPACE_REF, so these two lines mirror the exportReference calls.
            _obj.setOwnerRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OWNER_REF, _props));
            _obj.setTablespaceRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), TABLESPACE_REF, _props));
          }
        }

      }

    }

  }

}
