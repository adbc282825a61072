package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Ties the Oracle dialect to LightRoot.META as the root kind and to this class's constructor as
   * the model factory.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    private int myHashCode;

    // packed properties: a boolean at bit 4, a nullable enum in bits 2-3, the tenant category in bits 0-1
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));
    /**
     * No reference properties exist at this level; the null is passed straight into the root's
     * meta object.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * Child kinds under the root are schemas, tablespaces and users. Their META fields are read
     * during this initializer, so they must already be built when LightRoot is initialized.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties,
                                                                 LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{
        LightSchema.META,
        LightTablespace.META,
        LightUser.META
      });

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      private int myHashCode;

      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightPackage extends BaseModel.LightBaseRegularElement implements OraPackage {
        private int myHashCode;

        @NotNull
        private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        static final BasicMetaProperty<OraPackage, ?>[] _REFERENCES = null;

        static final class LightException extends BaseModel.LightBaseRegularElement implements OraException {
          private int myHashCode;

          // packed flags: bit 3 name surrogate, bit 2 name scripted, bit 1 name quoted, bit 0 outdated
          private byte _compact0  = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                           PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                           PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                                           PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

          @NotNull
          private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          /**
           * Assigned in the static block below rather than here, because the meta object needs
           * _PROPERTIES, which is declared further down.
           */
          static BasicMetaObject<OraException> META;

          LightException(@NotNull BasicMetaObject<OraException> meta) {
            super();
            // The factory passed to META is this constructor, so the meta it receives must be that
            // same META instance. The check only runs when assertions are enabled.
            assert (META == meta) : "Invalid meta passed";
          }

          @Nullable
          @Override
          public Package getParent() {
            return null;
          }

          @Nullable
          @Override
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<OraException> getParentFamily() {
            return null;
          }

          @Override
          public OraSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            this.myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          @Nullable
          public String getRealName() {
            return OraGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return OraGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            Iterable<? extends BasicElement> result = OraGeneratedModelUtil.getPredecessors(this);
            return result;
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return OraGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of another kind get 0, so this element is not ordered against them. Only
            // two exceptions are ranked against each other.
            if (!(other instanceof OraException)) {
              return 0;
            }
            return OraGeneratedModelUtil.getDisplayOrder(this, (OraException)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String result = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            return result;
          }

          @Override
          @NotNull
          public String getDisplayName() {
            String result = OraGeneratedModelUtil.getDisplayName(this);
            return result;
          }

          @Override
          @Nullable
          public String getComment() {
            return OraGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            OraGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isAutoCreated() {
            return OraGeneratedModelUtil.getAutoCreated(this);
          }

          @Override
          @NotNull
          public String getName() {
            String result = myName;
            return result;
          }

          @Override
          public void setName(@NotNull String name) {
            // checkFrozen runs before the field is written, so a frozen element is never left
            // half-updated.
            checkFrozen();
            // Stores the result of deduplicate rather than the argument itself, the same way the
            // field initializer does.
            myName = OraGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // Each flag is read with its shift and the mask 1 << shift: shift 1 with mask 2 here,
            // shift 2 with 4, shift 3 with 8 and shift 0 with 1. Changing one pair without the
            // matching setter would read a neighbouring flag.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // applyCompact rewrites only the bits under mask 2, so the other three flags in the
            // same byte are kept. The highest mask used is 8, so the narrowing cast to byte loses
            // nothing.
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

          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only non-default values are written: a NO_NAME name and false flags are left out. This
           * relies on importProperties turning a missing key back into the same default, so the
           * key strings here and there must stay identical.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name = getName();
            if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
           * This is also the importer registered in META. Every setter is called unconditionally,
           * so a key missing from the input resets that property to its default rather than
           * keeping the old value. Each setter passes through checkFrozen, and the name goes
           * through deduplicate like in setName.
           */
          static void importProperties(@NotNull OraException _obj, @NotNull NameValueGetter<String> _properties) {
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            _obj.setName((name == null) ? ModelConsts.NO_NAME : PropertyConverter.importString(name));
            _obj.setNameQuoted((nameQuoted == null) ? false : PropertyConverter.importBoolean(nameQuoted));
            _obj.setNameScripted((nameScripted == null) ? false : PropertyConverter.importBoolean(nameScripted));
            _obj.setNameSurrogate((nameSurrogate == null) ? false : PropertyConverter.importBoolean(nameSurrogate));
            _obj.setOutdated((outdated == null) ? false : PropertyConverter.importBoolean(outdated));
          }

          @NotNull
          @Override
          public BasicMetaObject<OraException> getMetaObject() {
            BasicMetaObject result = META;
            return result;
          }

          /**
           * The defaults here (NO_NAME, false, null comment) must agree with the field
           * initializers and with the fallbacks in importProperties. Otherwise an exported and
           * re-imported element would not compare equal to the one it came from.
           */
          static final BasicMetaProperty<OraException, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)
          };

          static final BasicMetaProperty<OraException, ?>[] _REFERENCES = null;

          static {
            // This block must stay below the _PROPERTIES declaration. Static initializers run in
            // textual order, so moving it above would hand a null property array to the meta
            // object. The null children array matches hasChildren returning false.
            META = new BasicMetaObject<>(ObjectKind.EXCEPTION, OraException.class, LightException::new,
                                         LightException::importProperties, LightException._PROPERTIES,
                                         LightException._REFERENCES, null);
          }
        }

        static final class LightPackageRoutine extends BaseModel.LightBaseRegularElement implements OraPackageRoutine {

          private int myHashCode;

          LightPackageRoutine(@NotNull BasicMetaObject<OraPackageRoutine> meta) {
            super();
            assert (META == meta) : "Invalid meta passed";
          }

          @Nullable
          @Override
          public Package getParent() {
            return null;
          }

          @Nullable
          @Override
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<OraPackageRoutine> getParentFamily() {
            return null;
          }

          @Override
          public OraSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            this.myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @NotNull
          @Override
          public ModPositioningNamingFamily<OraArgument> getArguments() {
            // All routines share this one empty family instance, so arguments cannot be attached
            // through it.
            ModPositioningNamingFamily<OraArgument> result = NullFamily.INSTANCE;
            return result;
          }

          @Override
          @Nullable
          public String getRealName() {
            return OraGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return OraGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            Iterable<? extends BasicElement> result = OraGeneratedModelUtil.getPredecessors(this);
            return result;
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return OraGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (!(other instanceof OraPackageRoutine)) {
              return 0;
            }
            return OraGeneratedModelUtil.getDisplayOrder(this, (OraPackageRoutine)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String result = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            return result;
          }

          @Override
          @NotNull
          public String getDisplayName() {
            String result = OraGeneratedModelUtil.getDisplayName(this);
            return result;
          }

          @Override
          @Nullable
          public String getComment() {
            // The comment is not held in a field of this class; reads and writes go through
            // OraGeneratedModelUtil.
            return OraGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            OraGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          @NotNull
          public List<SourceError> getErrors() {
            List<SourceError> result = OraGeneratedModelUtil.getErrors(this);
            return result;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            OraGeneratedModelUtil.setErrors(this, errors);
          }

          @Override
          public void setErrors(SourceError... errors) {
            // Arrays.asList wraps the array without copying it, so later writes to the array show
            // through the list. A null array fails here before reaching the list overload.
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isInvalid() {
            return OraGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            OraGeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return OraGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            OraGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Override
          @Nullable
          public CompositeText getSourceText() {
            return OraGeneratedModelUtil.getSourceText(this);
          }

          @Override
          public void setSourceText(@Nullable CompositeText sourceText) {
            OraGeneratedModelUtil.setSourceText(this, sourceText);
          }

          @Override
          public int getSourceTextLength() {
            return OraGeneratedModelUtil.getSourceTextLength(this);
          }

          @Override
          public void setSourceTextLength(int sourceTextLength) {
            OraGeneratedModelUtil.setSourceTextLength(this, sourceTextLength);
          }

          @Override
          public boolean isWithDebugInfo() {
            return OraGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            OraGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public boolean isAutoCreated() {
            return OraGeneratedModelUtil.getAutoCreated(this);
          }

          // packed properties: boolean flags in bits 2-6 (bit 2 deterministic, bit 4 name quoted, bit 5 name scripted), routine kind in bits 0-1
          private byte _compact0  = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
                                           PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
                                           PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                           PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                           PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                           PropertyConverter.prepareCompact(PropertyConverter.compactEnum(DasRoutine.Kind.NONE), 0, 3));

          @Override
          public boolean isDeterministic() {
            // Bit 2, mask 4, in the same byte as the kind in bits 0-1 (mask 3). With deterministic
            // and name quoted both set, bits 2 and 4 add 4 + 16 = 20 on top of the kind bits.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setDeterministic(boolean deterministic) {
            checkFrozen();
            // Only the mask 4 bit changes, so the routine kind in the low two bits and the other
            // flags are kept.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deterministic), 2, 4);
          }

          @NotNull
          private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            String result = myName;
            return result;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Passes through deduplicate like the initial value, so every stored name has gone
            // through it.
            myName = OraGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // Bit 4, mask 16. This differs from LightException, which keeps name quoted at bit 1,
            // so the positions cannot be copied between the two classes.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // checkFrozen comes first; applyCompact then touches only mask 16. The highest mask in
            // this byte is 64, which still fits a byte when cast.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
          }

          @Override
          public boolean isNameScripted() {
            // Bit 5, mask 32. Any setter for this flag has to use the same shift and mask.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

        }

      }
    }
  }
}
