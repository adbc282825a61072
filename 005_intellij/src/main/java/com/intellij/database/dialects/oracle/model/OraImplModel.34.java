package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.database.types.DasType;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Binds the Oracle dialect to its root meta object and to the constructor used to create the
   * model.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(
    Dbms.ORACLE,
    LightRoot.META,
    OraModel.class,
    OraImplModel::new
  );

  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    private int myHashCode;

    /**
     * Three values packed into one byte: a boolean at shift 4 (mask 16), a nullable enum in two
     * bits at shift 2 (mask 12) and an OraTenantCategory in two bits at shift 0 (mask 3). The
     * masks must not overlap, and each enum must fit its two bits.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                                    PropertyConverter
                                      .prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));

    /**
     * Root meta object. The child kinds it can hold are schemas, tablespaces and users, as listed
     * in the last argument.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT,
      OraRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      _PROPERTIES,
      _REFERENCES,
      new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META}
    );


    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      private int myHashCode;

      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      static final class LightTable extends BaseModel.LightBaseRegularElement implements OraTable {
        private int myHashCode;

        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final class LightCheck extends BaseModel.LightBaseRegularElement implements OraCheck {

          private static void $$$reportNull$$$0(int i) {
            String s;
            switch (i) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 6:
              case 12:
                s = "@NotNull method %s.%s must not return null";
                break;
              default:
                s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
            }
            int i1;
            switch (i) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 6:
              case 12:
                i1 = 2;
                break;
              default:
                i1 = 3;
                break;
            }
            // Sized by i1 because the return-value message has one fewer placeholder than the
            // parameter message, and String.format must get exactly those arguments.
            Object[] os = new Object[i1];
            switch (i) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 6:
              case 12:
                os[0] = "com/intellij/database/dialects/oracle/model/OraImplModel$LightRoot$LightSchema$LightTable$LightCheck";
                break;
              case 2:
                os[0] = "other";
                break;
              case 7:
                os[0] = "name";
                break;
              case 8:
                os[0] = "consumer";
                break;
              case 9:
              case 11:
                os[0] = "_properties";
                break;
              case 10:
                os[0] = "_obj";
                break;
              default:
                os[0] = "meta";
                break;
            }
            switch (i) {
              case 1:
                os[1] = "getPredecessors";
                break;
              case 3:
                os[1] = "identity";
                break;
              case 4:
                os[1] = "getDisplayName";
                break;
              case 5:
                os[1] = "getColNames";
                break;
              case 6:
                os[1] = "getName";
                break;
              case 12:
                os[1] = "getMetaObject";
                break;
              default:
                os[1] = "com/intellij/database/dialects/oracle/model/OraImplModel$LightRoot$LightSchema$LightTable$LightCheck";
                break;
            }
            switch (i) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 6:
              case 12:
                break;
              case 2:
                os[2] = "getDisplayOrder";
                break;
              case 7:
                os[2] = "setName";
                break;
              case 8:
                os[2] = "exportProperties";
                break;
              case 9:
              case 10:
              case 11:
                os[2] = "importProperties";
                break;
              default:
                os[2] = "<init>";
                break;
            }
            // The switches above fill os to match the placeholders of s, so the codes here and at
            // each call site must stay in step.
            String s1 = String.format(s, os);
            RuntimeException e;
            switch (i) {
              case 1:
              case 3:
              case 4:
              case 5:
              case 6:
              case 12:
                e = new IllegalStateException(s1);
                break;
              default:
                e = new IllegalArgumentException(s1);
                break;
            }
            throw e;
          }
        }


        static final class LightTableColumn extends BaseModel.LightBaseRegularElement implements OraTableColumn {
          /**
           * Columns have no child kinds, so the children array is null, and hasChildren always
           * returns false.
           */
          static BasicMetaObject<OraTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, OraTableColumn.class,
                                                                              LightTableColumn::new,
                                                                              LightTableColumn::importProperties,
                                                                              _PROPERTIES,
                                                                              _REFERENCES,
                                                                              null);
          private int myHashCode;

          LightTableColumn(@NotNull BasicMetaObject<OraTableColumn> meta) {
            super();
            // Only checked with assertions enabled. Elements are meant to be created through this
            // class's single META instance.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<OraTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public OraSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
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

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            @NotNull JBIterable predecessors = OraGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) {
              $$$reportNull$$$0(1);
            }
            return predecessors;
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return OraGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (other == null) {
              $$$reportNull$$$0(2);
            }
            // Any element that is not an OraTableColumn compares as 0, meaning no ordering
            // relative to this column.
            if (!(other instanceof OraTableColumn)) {
              return 0;
            }
            return OraGeneratedModelUtil.getDisplayOrder(this, (OraTableColumn)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            @NotNull String s = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (s == null) {
              $$$reportNull$$$0(3);
            }
            return s;
          }

          @Override
          @NotNull
          public String getDisplayName() {
            @NotNull String displayName = OraGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
              $$$reportNull$$$0(4);
            }
            return displayName;
          }

          @Override
          public boolean isAutoInc() {
            return OraGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean autoInc) {
            OraGeneratedModelUtil.setAutoInc(this, autoInc);
          }

          @Override
          @Nullable
          public SequenceIdentity getSequenceIdentity() {
            return OraGeneratedModelUtil.getSequenceIdentity(this);
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
            OraGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
          }

          @Override
          public boolean isAutoCreated() {
            return OraGeneratedModelUtil.getAutoCreated(this);
          }


          /**
           * Nine boolean flags share this one short, one bit each, as shift/mask pairs: Hidden
           * 0/1, DefaultOnNull 1/2, Computed 2/4, ExplicitPrecision 3/8, NotNull 4/16, Outdated
           * 5/32, NameQuoted 6/64, NameScripted 7/128, NameSurrogate 8/256. Nine bits do not fit a
           * byte, hence the short. Example: NotNull and Hidden both set gives 16 | 1 = 17.
           */
          private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

          @Nullable
          private String myComment = null;

          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String value) {
            // checkFrozen runs before the field is assigned. Every setter follows this order, so a
            // frozen element is checked before any state changes.
            checkFrozen();
            myComment = OraGeneratedModelUtil.deduplicateNullable(value);
          }

          @Override
          public boolean isComputed() {
            // Reads only bit 2 (mask 4) of the packed flags. Each getter's shift and mask must
            // match its setter and the layout in the _compact0 initializer.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setComputed(boolean value) {
            checkFrozen();
            // applyCompact replaces only the bits under the mask, leaving the other eight flags in
            // _compact0 untouched. The same holds for every flag setter below.
            _compact0 = (short)(PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 2, 4));
          }

          @Nullable
          private String myDefaultExpression = null;

          @Override
          @Nullable
          public String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String value) {
            checkFrozen();
            myDefaultExpression = OraGeneratedModelUtil.deduplicateNullable(value);
          }

          @Override
          public boolean isDefaultOnNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setDefaultOnNull(boolean value) {
            checkFrozen();
            _compact0 = (short)(PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 1, 2));
          }

          @Override
          public boolean isExplicitPrecision() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setExplicitPrecision(boolean value) {
            checkFrozen();
            _compact0 = (short)(PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 3, 8));
          }

          @Override
          public boolean isHidden() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setHidden(boolean value) {
            checkFrozen();
            _compact0 = (short)(PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 0, 1));
          }

          @NotNull
          private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            @NotNull String myName = this.myName;
            if (myName == null) {
              $$$reportNull$$$0(5);
            }
            return myName;
          }

          @Override
          public void setName(@NotNull String value) {
            // The null check comes before checkFrozen, so a null name is reported even on a frozen
            // element.
            if (value == null) {
              $$$reportNull$$$0(6);
            }
            checkFrozen();
            myName = OraGeneratedModelUtil.deduplicate(value);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setNameQuoted(boolean value) {
            checkFrozen();
            _compact0 = (short)(PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 6, 64));
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public void setNameScripted(boolean value) {
            checkFrozen();
            _compact0 = (short)(PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 7, 128));
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
          }

          @Override
          public void setNameSurrogate(boolean value) {
            checkFrozen();
            _compact0 = (short)(PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 8, 256));
          }

          @Override
          public boolean isNotNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNotNull(boolean value) {
            checkFrozen();
            _compact0 = (short)(PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 4, 16));
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setOutdated(boolean value) {
            checkFrozen();
            _compact0 = (short)(PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 5, 32));
          }

          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short value) {
            checkFrozen();
            myPosition = value;
          }

          @NotNull
          private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          @NotNull
          public DasType getStoredType() {
            @NotNull DasType myStoredType = this.myStoredType;
            if (myStoredType == null) {
              $$$reportNull$$$0(7);
            }
            return myStoredType;
          }

          @Override
          public void setStoredType(@NotNull DasType value) {
            if (value == null) {
              $$$reportNull$$$0(8);
            }
            checkFrozen();
            myStoredType = value;
          }

          @Override
          @Nullable
          public OraSequence getSequence() {
            return null;
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends OraSequence> getSequenceRefInfo() {
            // Wraps whatever reference is currently stored, so the result may carry a null
            // reference when none has been set.
            return BasicReferenceInfo.create(this, SEQUENCE_REF, getSequenceRef());
          }

          private BasicReference mySequence = null;

          @Override
          @Nullable
          public BasicReference getSequenceRef() {
            return mySequence;
          }

          @Override
          public void setSequenceRef(@Nullable BasicReference value) {
            mySequence = value;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from the defaults that importProperties restores for
           * missing keys (false, null, 0, NO_NAME, NO_DAS_TYPE). An export followed by an import
           * therefore reproduces the same state. The two methods must change together when a
           * property or default is added.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> to) {
            if (to == null) {
              $$$reportNull$$$0(9);
            }
            String comment = getComment();
            if (comment != null) {
              to.accept("Comment", PropertyConverter.export(comment));
            }
            boolean computed = isComputed();
            if (computed) {
              to.accept("Computed", PropertyConverter.export(computed));
            }
            String defaultExpression = getDefaultExpression();
            if (defaultExpression != null) {
              to.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }
            boolean defaultOnNull = isDefaultOnNull();
            if (defaultOnNull) {
              to.accept("DefaultOnNull", PropertyConverter.export(defaultOnNull));
            }
            boolean explicitPrecision = isExplicitPrecision();
            if (explicitPrecision) {
              to.accept("ExplicitPrecision", PropertyConverter.export(explicitPrecision));
            }
            boolean hidden = isHidden();
            if (hidden) {
              to.accept("Hidden", PropertyConverter.export(hidden));
            }
            String name = getName();
            // A name equal to NO_NAME is omitted, because import falls back to NO_NAME when the
            // key is absent.
            if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              to.accept("Name", PropertyConverter.export(name));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              to.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              to.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              to.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean notNull = isNotNull();
            if (notNull) {
              to.accept("NotNull", PropertyConverter.export(notNull));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              to.accept("Outdated", PropertyConverter.export(outdated));
            }
            short position = getPosition();
            // Position 0 is the default and is omitted. Import restores it as (short)0.
            if (position != 0) {
              to.accept("Position", PropertyConverter.export(position));
            }
            DasType storedType = getStoredType();
            // NO_DAS_TYPE is omitted, for the same round trip reason as the name.
            if (storedType != null && !OraGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
              to.accept("StoredType", PropertyConverter.export(storedType));
            }
            BasicReference sequence = getSequenceRef();
            OraGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(sequence, SEQUENCE_REF, to);
          }

          /**
           * Instance entry point. It delegates to the static form so META and callers share one
           * import path.
           */
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(10);
            }
            importProperties(this, _properties);
          }

          /**
           * Static and typed to the OraTableColumn interface so META can fill any instance through
           * it. Every key is read before any setter runs. A missing key resets that property to
           * its default rather than leaving the old value, so an import fully overwrites the
           * object.
           */
          static void importProperties(@NotNull OraTableColumn _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) {
              $$$reportNull$$$0(11);
            }
            if (_properties == null) {
              $$$reportNull$$$0(12);
            }
            String comment = _properties.get("Comment");
            String computed = _properties.get("Computed");
            String defaultExpression = _properties.get("DefaultExpression");
            String defaultOnNull = _properties.get("DefaultOnNull");
            String explicitPrecision = _properties.get("ExplicitPrecision");
            String hidden = _properties.get("Hidden");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String notNull = _properties.get("NotNull");
            String outdated = _properties.get("Outdated");
            String position = _properties.get("Position");
            String storedType = _properties.get("StoredType");
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            // Each missing boolean imports as false, matching the exporter, which writes a flag
            // only when it is true.
            _obj.setComputed(computed != null ? PropertyConverter.importBoolean(computed) : false);
            _obj.setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            _obj.setDefaultOnNull(defaultOnNull != null ? PropertyConverter.importBoolean(defaultOnNull) : false);
            _obj.setExplicitPrecision(explicitPrecision != null ? PropertyConverter.importBoolean(explicitPrecision) : false);
            _obj.setHidden(hidden != null ? PropertyConverter.importBoolean(hidden) : false);
            // NO_NAME stands in for a missing name, since the name field is @NotNull.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            // The stored type is parsed with _obj as context. A missing key falls back to
            // NO_DAS_TYPE, because the field is @NotNull.
            _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
            // The sequence reference goes last and is resolved through the object's own meta
            // object and SEQUENCE_REF. Its key handling lives in BasicRefImporter, not in the name
            // lists above.
            _obj.setSequenceRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), SEQUENCE_REF, _properties));
          }
        }
      }
    }
  }
}
