package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<OraModel>(Dbms.ORACLE, LightRoot.META, OraModel.class,
      OraImplModel::new);
  static
  final class LightRoot extends LightBaseRoot implements OraRoot {
    private int myHashCode;
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * The schema, tablespace and user meta objects are listed under the root here, so their nested
     * classes are initialized when this field is.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<OraRoot>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META});
    static
    final class LightSchema extends LightBaseRegularElement implements OraSchema {
      private int myHashCode;

      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularElement implements OraTable {
        private int myHashCode;

        @NotNull
        private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        static final class LightTablePartition extends LightBaseRegularElement implements OraTablePartition {
          LightTablePartition(@NotNull BasicMetaObject<OraTablePartition> meta) {
            super();
            // Checked only when assertions are enabled. It catches a factory wired to a meta
            // object other than this class's META.
            assert META == meta : "Invalid meta passed";
          }

          @Nullable
          @Override
          public Table getParent() {
            return null;
          }

          @Nullable
          @Override
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingIdentifyingFamily<OraTablePartition> getParentFamily() {
            return null;
          }

          @Override
          public OraSchema getSchema() {
            return null;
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

          @Nullable
          @Override
          public String getRealName() {
            return OraGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return OraGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return OraGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public boolean isElementSurrogate() {
            return OraGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            // An element that is not a partition compares as 0, giving it no order relative to
            // this one.
            return !(other instanceof OraTablePartition) ? 0 : OraGeneratedModelUtil.getDisplayOrder(this, (OraTablePartition)other);
          }

          @NotNull
          @Override
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @NotNull
          @Override
          public String getDisplayName() {
            return OraGeneratedModelUtil.getDisplayName(this);
          }

          @Nullable
          @Override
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

          @Nullable
          private Date myCreatedTimestamp = null;

          @Nullable
          @Override
          public Date getCreatedTimestamp() {
            return myCreatedTimestamp;
          }

          @Override
          public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
            // Every setter calls checkFrozen before writing, so direct edits and importProperties
            // both go through the same guard.
            checkFrozen();
            myCreatedTimestamp = createdTimestamp;
          }

          @Nullable
          private Date myModifiedTimestamp = null;

          @Nullable
          @Override
          public Date getModifiedTimestamp() {
            return myModifiedTimestamp;
          }

          @Override
          public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
            checkFrozen();
            myModifiedTimestamp = modifiedTimestamp;
          }

          @NotNull
          private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @NotNull
          @Override
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // The name passes through deduplicate here just as in the field initializer, so
            // default and assigned names are stored the same way.
            myName = OraGeneratedModelUtil.deduplicate(name);
          }

          // Bit flags: 0 = outdated, 1 = name quoted, 2 = name scripted, 3 = name surrogate
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // Each flag is addressed by a bit number and a mask equal to 1 shifted left by that
            // number (0→1, 1→2, 2→4, 3→8). Both must match the field initializer and the getter
            // for the same flag, or one flag's write lands on another's bit.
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

          /**
           * Long.MIN_VALUE marks an id that was never set. exportProperties omits it, and
           * importProperties restores it when ObjectId is absent.
           */
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            checkFrozen();
            myObjectId = objectId;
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

          @NotNull
          @Override
          public BasicMetaObject<OraTablePartition> getMetaObject() {
            return META;
          }

          /**
           * Only values that differ from their defaults are written, so a partition with
           * everything at default exports nothing. A change to any default has to be made here, in
           * importProperties and in _PROPERTIES together.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            Date createdTimestamp = getCreatedTimestamp();
            if (createdTimestamp != null) {
              consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
            }
            Date modifiedTimestamp = getModifiedTimestamp();
            if (modifiedTimestamp != null) {
              consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
            }
            String name = getName();
            // A name equal to NO_NAME is the default and is left out; importProperties puts
            // NO_NAME back when Name is missing.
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
            long objectId = getObjectId();
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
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
           * Every property is written, absent keys included, so an import resets anything the
           * source lacks to its default rather than keeping the old value. The defaults used here
           * are NO_NAME, false, Long.MIN_VALUE and null. They match the defaults in _PROPERTIES
           * and the values that exportProperties skips, which is what lets an export followed by
           * an import give back the same state.
           */
          static void importProperties(@NotNull OraTablePartition _obj, @NotNull NameValueGetter<String> _properties) {
            String createdTimestamp = _properties.get("CreatedTimestamp");
            String modifiedTimestamp = _properties.get("ModifiedTimestamp");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String objectId = _properties.get("ObjectId");
            String outdated = _properties.get("Outdated");
            _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
            _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted((boolean)(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false));
            _obj.setNameScripted((boolean)(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false));
            _obj.setNameSurrogate((boolean)(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false));
            _obj.setObjectId((long)(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE));
            _obj.setOutdated((boolean)(outdated != null ? PropertyConverter.importBoolean(outdated) : false));
          }

          /**
           * Declared ahead of META on purpose. Static fields initialize in textual order, so META
           * on the line below receives an array that is already built. If META is moved above this
           * line, it is handed null instead.
           */
          static final BasicMetaProperty<OraTablePartition, ?>[] _PROPERTIES = new BasicMetaProperty[]{new BasicMetaProperty<OraTablePartition, String>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2), new BasicMetaProperty<OraTablePartition, Date>(CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1), new BasicMetaProperty<OraTablePartition, Date>(MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1), new BasicMetaProperty<OraTablePartition, String>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0), new BasicMetaProperty<OraTablePartition, Boolean>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0), new BasicMetaProperty<OraTablePartition, Boolean>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0), new BasicMetaProperty<OraTablePartition, Boolean>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0), new BasicMetaProperty<OraTablePartition, Long>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1), new BasicMetaProperty<OraTablePartition, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)};
          static final BasicMetaProperty<OraTablePartition, ?>[] _REFERENCES = null;
          /**
           * The final null registers no child meta objects for partitions, in line with
           * hasChildren returning false.
           */
          static BasicMetaObject<OraTablePartition> META = new BasicMetaObject<OraTablePartition>(ObjectKind.PARTITION, OraTablePartition.class, LightTablePartition::new, LightTablePartition::importProperties, LightTablePartition._PROPERTIES, LightTablePartition._REFERENCES, null);
        }

        static final class LightTableTrigger extends LightBaseRegularElement implements OraTableTrigger {
          static BasicMetaObject<OraTableTrigger> META = new BasicMetaObject<OraTableTrigger>(ObjectKind.TRIGGER, OraTableTrigger.class, LightTableTrigger::new, LightTableTrigger::importProperties, LightTableTrigger._PROPERTIES, LightTableTrigger._REFERENCES, null);

          LightTableTrigger(@NotNull BasicMetaObject<OraTableTrigger> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }

          @Nullable
          @Override
          public Table getParent() {
            return null;
          }

          @Nullable
          @Override
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingIdentifyingFamily<OraTableTrigger> getParentFamily() {
            return null;
          }

          @Override
          public OraSchema getSchema() {
            return null;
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

          @Nullable
          @Override
          public String getRealName() {
            return OraGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return OraGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return OraGeneratedModelUtil.getPredecessors(this);
          }
        }

        static final class LightMatLog extends LightBaseRegularElement implements OraMatLog {
          static final BasicMetaProperty<OraMatLog, ?>[] _REFERENCES = null;
          static BasicMetaObject<OraMatLog> META = new BasicMetaObject<OraMatLog>(ObjectKind.MAT_LOG, OraMatLog.class, LightMatLog::new, LightMatLog::importProperties, LightMatLog._PROPERTIES, LightMatLog._REFERENCES, null);

          @NotNull
          @Override
          public BasicMetaObject<OraMatLog> getMetaObject() {
            return META;
          }
        }
      }
    }
  }
}
