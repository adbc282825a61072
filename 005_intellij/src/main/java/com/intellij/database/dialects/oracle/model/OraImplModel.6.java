package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * The model-level meta for Oracle. It builds models through the OraImplModel constructor and
   * uses LightRoot.META for the root element.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  /**
   * The root element. Its state beyond the stored hash code lives in the packed byte _compact0.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    private int myHashCode;

    /**
     * Three properties share this byte without overlapping: a boolean in bit 4 (mask 16), a
     * nullable enum in bits 2-3 (mask 12, four codes) and an enum in bits 0-1 (mask 3, four
     * codes). The largest possible value is 31, so the cast to byte cannot lose bits.
     */
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
      PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));

    /**
     * A schema element. Its name starts as the deduplicated NO_NAME.
     */
    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      private int myHashCode;

      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * A cluster element. Its children are the column and index kinds listed in its META.
       */
      static final class LightCluster extends BaseModel.LightBaseRegularElement implements OraCluster {
        private int myHashCode;

        @NotNull
        private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * A column of a cluster. Name, comment, flags, position and stored type are kept in fields
         * here. The default expression, auto-created state, display name and identity are computed
         * by OraGeneratedModelUtil.
         */
        static final class LightClusterColumn extends BaseModel.LightBaseRegularElement implements OraClusterColumn {

          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Only another cluster column has a defined order. Any other element compares as equal
            // (0).
            if (!(other instanceof OraClusterColumn)) {
              return 0;
            }
            return OraGeneratedModelUtil.getDisplayOrder(this, (OraClusterColumn)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return OraGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          @Nullable
          public String getDefaultExpression() {
            return OraGeneratedModelUtil.getDefaultExpression(this);
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            OraGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
          }

          /**
           * A cluster column always reports NOT NULL. The setter below drops its argument, so this
           * never changes.
           */
          @Override
          public boolean isNotNull() {
            return true;
          }

          @Override
          public void setNotNull(boolean notNull) {}

          @Override
          public boolean isAutoCreated() {
            return OraGeneratedModelUtil.getAutoCreated(this);
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written. importProperties maps each
           * missing key back to the same default, so an export followed by an import gives back
           * the same state. The key strings here must match the ones read there. DefaultExpression
           * and NotNull are not exported.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
            }
            {
              String name = getName();
              if (name != null) {
                // A name equal to NO_NAME is left out, because import turns a missing Name into
                // NO_NAME.
                if (!OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
                  consumer.accept("Name", PropertyConverter.export(name));
                }
              }
            }
            {
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) {
                consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
            }
            {
              boolean nameScripted = isNameScripted();
              if (nameScripted) {
                consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
            }
            {
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) {
                consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
            }
            {
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
            }
            {
              // Position 0 is the default and is left out. Import turns a missing Position back
              // into 0.
              short position = getPosition();
              if (position != 0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }
            }
            {
              boolean sorted = isSorted();
              if (sorted) {
                consumer.accept("Sorted", PropertyConverter.export(sorted));
              }
            }
            {
              DasType storedType = getStoredType();
              if (storedType != null) {
                if (!OraGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
                  consumer.accept("StoredType", PropertyConverter.export(storedType));
                }
              }
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * This is static so META can use it as the import function for a new instance. Every
           * setter is called, so any key missing from _properties resets that property to its
           * default instead of keeping the current value. Each setter runs checkFrozen first.
           */
          static void importProperties(@NotNull OraClusterColumn _obj, @NotNull NameValueGetter<String> _properties) {
            String comment = _properties.get("Comment");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String position = _properties.get("Position");
            String sorted = _properties.get("Sorted");
            String storedType = _properties.get("StoredType");
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            _obj.setSorted(sorted != null ? PropertyConverter.importBoolean(sorted) : false);
            // The element is passed along with the text so the stored type is imported in this
            // column's context.
            _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
          }

          /**
           * Entries are sorted by property name. Each default here matches the fallback used in
           * importProperties and the value exportProperties skips. Change them together.
           */
          static final BasicMetaProperty<OraClusterColumn, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression,
                                    BasicModTypedElement::setDefaultExpression, 2),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 2),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(SORTED, false, OraClusterColumn::isSorted, OraClusterColumn::setSorted, 0),
            new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType,
                                    0)};

          /**
           * Cluster columns carry no references.
           */
          static final BasicMetaProperty<OraClusterColumn, ?>[] _REFERENCES = null;

          /**
           * getMetaObject returns this instance, and the parent cluster's META lists it as a child
           * kind.
           */
          static BasicMetaObject<OraClusterColumn> META =
            new BasicMetaObject<>(ObjectKind.COLUMN, OraClusterColumn.class, LightClusterColumn::new, LightClusterColumn::importProperties,
                                  _PROPERTIES, _REFERENCES, null);

          @Override
          @NotNull
          public BasicMetaObject<OraClusterColumn> getMetaObject() {
            return META;
          }

          // bit flags: 0 sorted, 1 outdated, 2 nameQuoted, 3 nameScripted, 4 nameSurrogate
          private byte _compact0 = (byte)(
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
          public void setComment(@Nullable String comment) {
            checkFrozen();
            // A null comment is allowed and is stored as null.
            myComment = OraGeneratedModelUtil.deduplicateNullable(comment);
          }

          @NotNull
          private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // The name is deduplicated on every set, just as in the field initializer.
            myName = OraGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // In each pair the mask is 1 << shift. nameQuoted uses shift 2 and mask 4. The getter,
            // the setter and the initializer must use the same pair, or they read and write
            // different bits.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // applyCompact rewrites only the masked bit and keeps the other flags. The highest
            // mask is 16, so the byte cast is lossless.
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
           * Position is a short, so it is kept in its own field instead of in the flag byte.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            checkFrozen();
            myPosition = position;
          }

          @Override
          public boolean isSorted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setSorted(boolean sorted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(sorted), 0, 1);
          }

          @NotNull
          private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          @NotNull
          public DasType getStoredType() {
            return myStoredType;
          }

          @Override
          public void setStoredType(@NotNull DasType storedType) {
            checkFrozen();
            myStoredType = storedType;
          }

        }


        /**
         * An index of a cluster. It reports itself as unique, and its comment is read and written
         * through OraGeneratedModelUtil.
         */
        static final class LightClusterIndex extends BaseModel.LightBaseRegularElement implements OraClusterIndex {
          private int myHashCode;

          static BasicMetaObject<OraClusterIndex> META =
            new BasicMetaObject<>(ObjectKind.INDEX, OraClusterIndex.class, LightClusterIndex::new, LightClusterIndex::importProperties,
                                  LightClusterIndex._PROPERTIES, LightClusterIndex._REFERENCES, null);

          /**
           * The assert checks that the caller passed this class's own META. It runs only when
           * assertions are enabled.
           */
          LightClusterIndex(@NotNull BasicMetaObject<OraClusterIndex> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Cluster getParent() {
            return null;
          }

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          @Nullable
          public ModSingletonFamily<OraClusterIndex> getParentFamily() {
            return null;
          }

          @Override
          public OraSchema getSchema() {
            return null;
          }

          /**
           * The hash code is stored once and returned unchanged by getStoredHashCode.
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
            return OraGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public boolean isElementSurrogate() {
            return OraGeneratedModelUtil.isElementSurrogate(this);
          }

          /**
           * As with columns, only another cluster index has a defined order. Any other element
           * compares as equal (0).
           */
          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (!(other instanceof OraClusterIndex)) {
              return 0;
            }
            return OraGeneratedModelUtil.getDisplayOrder(this, (OraClusterIndex)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return OraGeneratedModelUtil.getDisplayName(this);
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

          /**
           * A cluster index always reports itself as unique. This class has no setter for it.
           */
          @Override
          public boolean isUnique() {
            return true;
          }

          @Override
          public boolean isAutoCreated() {
            return OraGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Four boolean flags fill bits 0-3 (masks 1, 2, 4 and 8). All of them start cleared.
           */
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));


          @Nullable
          private Date myCreatedTimestamp = null;

        }

        /**
         * A cluster has exactly one reference, its tablespace, read and written through the
         * OraStoredSchemaObject accessors.
         */
        static final BasicMetaProperty<OraCluster, ?>[] _REFERENCES =
          new BasicMetaProperty[]{new BasicMetaReference<>(TABLESPACE_REF, OraStoredSchemaObject::getTablespaceRef,
                                                           OraStoredSchemaObject::setTablespaceRef, 0)};

        /**
         * Columns and indexes are the only child kinds listed for a cluster.
         */
        static BasicMetaObject<OraCluster> META =
          new BasicMetaObject<>(ObjectKind.CLUSTER, OraCluster.class, LightCluster::new, LightCluster::importProperties,
                                LightCluster._PROPERTIES, LightCluster._REFERENCES,
                                new BasicMetaObject[]{LightClusterColumn.META, LightClusterIndex.META});

      }

      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;
    }

    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * The root lists schemas, tablespaces and users as its child kinds. Each one contributes its
     * own META.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new,
                                                                        LightRoot::importProperties, LightRoot._PROPERTIES,
                                                                        LightRoot._REFERENCES,
                                                                        new BasicMetaObject[]{LightSchema.META, LightTablespace.META,
                                                                          LightUser.META});

  }

}
