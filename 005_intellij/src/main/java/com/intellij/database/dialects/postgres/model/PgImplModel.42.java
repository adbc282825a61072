package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseIndex;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaReferenceList;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Binds the Postgres dialect to its root descriptor, model interface and constructor; the model
   * is built from this descriptor.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<PgModel>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    private int myHashCode;

    /**
     * The root declares no references.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * The root's child kinds are databases, roles and tablespaces, in this order.
     */
    static BasicMetaObject<PgRoot>
      META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                   new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META}
    );

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {

      private int myHashCode;

      @Nullable
      private String myComment = null;

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {

        private int myHashCode;

        @Nullable
        private String myComment = null;

        /**
         * The schema's only reference is its owner.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0),
        };

        static final class LightLocalTable extends LightBaseRegularElement implements PgLocalTable {

          private int myHashCode;

          @Nullable
          private String myComment = null;

          static final class LightForeignKey extends LightBaseRegularElement implements PgForeignKey {

            /**
             * Reads each stored property by its key and applies it through the setters. A missing
             * key never leaves a field unset: it falls back to the same default listed in
             * _PROPERTIES below, so the two tables must change together.
             */
            static void importProperties(@NotNull PgForeignKey _obj, @NotNull NameValueGetter<String> _properties) {
              final String ColNames = _properties.get("ColNames");
              final String Comment = _properties.get("Comment");
              final String Deferrable = _properties.get("Deferrable");
              final String InitiallyDeferred = _properties.get("InitiallyDeferred");
              final String Name = _properties.get("Name");
              final String NameQuoted = _properties.get("NameQuoted");
              final String NameScripted = _properties.get("NameScripted");
              final String NameSurrogate = _properties.get("NameSurrogate");
              final String ObjectId = _properties.get("ObjectId");
              final String OnDelete = _properties.get("OnDelete");
              final String OnUpdate = _properties.get("OnUpdate");
              final String Outdated = _properties.get("Outdated");
              final String StateNumber = _properties.get("StateNumber");
              // A missing key gives an empty list rather than null, matching the non-null column
              // list.
              _obj.setColNames(ColNames != null ? PropertyConverter.importListOfString(ColNames) : Collections.<String>emptyList());
              _obj.setComment(Comment != null ? PropertyConverter.importString(Comment) : null);
              _obj.setDeferrable(Deferrable != null ? PropertyConverter.importBoolean(Deferrable) : false);
              _obj.setInitiallyDeferred(InitiallyDeferred != null ? PropertyConverter.importBoolean(InitiallyDeferred) : false);
              // An absent name becomes ModelConsts.NO_NAME, never null.
              _obj.setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
              _obj.setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
              _obj.setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
              // Long.MIN_VALUE is the default object id here and in _PROPERTIES, so an imported
              // key without an id matches a freshly created one.
              _obj.setObjectId(ObjectId != null ? PropertyConverter.importLong(ObjectId) : Long.MIN_VALUE);
              _obj.setOnDelete(OnDelete != null ? PropertyConverter.importCascadeRule(OnDelete) : CascadeRule.no_action);
              _obj.setOnUpdate(OnUpdate != null ? PropertyConverter.importCascadeRule(OnUpdate) : CascadeRule.no_action);
              _obj.setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
              // State number defaults to 0, the same default as in _PROPERTIES.
              _obj.setStateNumber(StateNumber != null ? PropertyConverter.importLong(StateNumber) : 0L);
              // References are resolved last, through the shared importer and this meta object's
              // reference descriptors, reading the same property source as the plain values.
              _obj.setRefKeyRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), LightForeignKey.REF_KEY_REF, _properties));
              _obj.setRefTableRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), LightForeignKey.REF_TABLE_REF, _properties));
            }

            /**
             * Each entry pairs a property with its default, getter and setter. The defaults must
             * equal the fallbacks used in importProperties above.
             */
            static final BasicMetaProperty<PgForeignKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(LightForeignKey.COL_NAMES, Collections.<String>emptyList(), BasicColumniation::getColNames, (e, v) -> ((BasicModColumniation) e).setColNames((List) v), 0),
              new BasicMetaProperty<>(LightForeignKey.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(LightForeignKey.DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 0),
              new BasicMetaProperty<>(LightForeignKey.DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
              new BasicMetaProperty<>(LightForeignKey.INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 0),
              new BasicMetaProperty<>(LightForeignKey.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(LightForeignKey.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(LightForeignKey.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(LightForeignKey.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(LightForeignKey.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
              new BasicMetaProperty<>(LightForeignKey.ON_DELETE, CascadeRule.no_action, BasicForeignKey::getOnDelete, BasicModForeignKey::setOnDelete, 0),
              new BasicMetaProperty<>(LightForeignKey.ON_UPDATE, CascadeRule.no_action, BasicForeignKey::getOnUpdate, BasicModForeignKey::setOnUpdate, 0),
              new BasicMetaProperty<>(LightForeignKey.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(LightForeignKey.REF_COL_NAMES, Collections.<String>emptyList(), BasicForeignKey::getRefColNames, (e, v) -> ((BasicModForeignKey) e).setRefColNames((List) v), 2),
              new BasicMetaProperty<>(LightForeignKey.STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
            };
            /**
             * A foreign key holds two references: the target key and the target table.
             */
            static final BasicMetaProperty<PgForeignKey, ?>[] _REFERENCES = new BasicMetaProperty[]{
              new BasicMetaReference<>(LightForeignKey.REF_KEY_REF, BasicForeignKey::getRefKeyRef, BasicModForeignKey::setRefKeyRef, 1),
              new BasicMetaReference<>(LightForeignKey.REF_TABLE_REF, BasicForeignKey::getRefTableRef, BasicModForeignKey::setRefTableRef, 0),
            };

            static BasicMetaObject<PgForeignKey>
              META =
              new BasicMetaObject<PgForeignKey>(ObjectKind.FOREIGN_KEY, PgForeignKey.class, LightForeignKey::new, LightForeignKey::importProperties, LightForeignKey._PROPERTIES, LightForeignKey._REFERENCES, null);

            @NotNull
            @Override
            public BasicMetaObject<PgForeignKey> getMetaObject() {
              // Every instance returns the one shared static descriptor.
              return META;
            }

          }

          static final class LightIndex extends LightIndexBase implements PgIndex {

            static final BasicMetaProperty<PgIndex, ?>[] _REFERENCES = new BasicMetaProperty[]{
              new BasicMetaReference<>(LightIndex.ACCESS_METHOD_REF, PgGPlumBaseIndex::getAccessMethodRef, PgGPlumBaseIndex::setAccessMethodRef, 0),
              new BasicMetaReferenceList<>(LightIndex.ANCESTOR_REFS, PgIndex::getAncestorRefs, PgIndex::setAncestorRefs, 1),
              new BasicMetaReferenceList<>(LightIndex.CLASS_REFS, PgGPlumBaseIndex::getClassRefs, PgGPlumBaseIndex::setClassRefs, 0),
              new BasicMetaReferenceList<>(LightIndex.COLLATION_REFS, PgGPlumBaseIndex::getCollationRefs, PgGPlumBaseIndex::setCollationRefs, 0),
              new BasicMetaReference<>(LightIndex.TABLESPACE_REF, PgGPlumBaseIndex::getTablespaceRef, PgGPlumBaseIndex::setTablespaceRef, 0),
            };

            static BasicMetaObject<PgIndex>
              META =
              new BasicMetaObject<PgIndex>(ObjectKind.INDEX, PgIndex.class, LightIndex::new, LightIndexBase::importProperties, LightIndex._PROPERTIES, LightIndex._REFERENCES, null);

            LightIndex(@NotNull BasicMetaObject<PgIndex> meta) {
              super();
              // The meta argument exists only so the constructor matches the shared factory
              // signature; this check runs only with assertions enabled, so a wrong meta passes
              // silently otherwise.
              assert META == meta : "Invalid meta passed";
            }

            @NotNull
            @Override
            public BasicMetaObject<PgIndex> getMetaObject() {
              return META;
            }

          }

          static final class LightKey extends LightBaseRegularElement implements PgKey {

            /**
             * _PROPERTIES and _REFERENCES are not declared in this class, so the descriptor uses
             * the ones inherited from a supertype.
             */
            static BasicMetaObject<PgKey>
              META =
              new BasicMetaObject<PgKey>(ObjectKind.KEY, PgKey.class, LightKey::new, LightKey::importProperties, LightKey._PROPERTIES, LightKey._REFERENCES, null);

            private int myHashCode;

            LightKey(@NotNull BasicMetaObject<PgKey> meta) {
              super();
              // The meta argument exists only to match the factory signature; this check is
              // skipped when assertions are disabled.
              assert META == meta : "Invalid meta passed";
            }

            @Nullable
            @Override
            public LocalTable getParent() {
              return null;
            }

            @Nullable
            @Override
            public BasicMajorObject getMajorObject() {
              return null;
            }

            @Nullable
            @Override
            public ModNamingIdentifyingFamily<PgKey> getParentFamily() {
              return null;
            }

            @Override
            public PgSchema getSchema() {
              return null;
            }

            /**
             * Holds the hash code computed by the base class; the setter is protected so only the
             * class hierarchy can replace it.
             */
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
              return PgGeneratedModelUtil.getRealName(this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return PgGeneratedModelUtil.getNaturalName(this);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              Iterable<? extends BasicElement> predecessors = PgGeneratedModelUtil.getPredecessors(this);
              return predecessors;
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return PgGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            @Override
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Keys compare only among themselves; any other element kind gets 0, meaning no
              // ordering against this key.
              if (!(other instanceof PgKey)) return 0;
              return PgGeneratedModelUtil.getDisplayOrder(this, (PgKey)other);
            }

            @NotNull
            @Override
            public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              // Identity text is built by the shared helper; the three flags are passed through
              // unchanged.
              final String identity = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
              return identity;
            }

            @Override
            @NotNull
            public String getDisplayName() {
              String displayName = PgGeneratedModelUtil.getDisplayName(this);
              return displayName;
            }

            @Override
            @NotNull
            public List<String> getColNames() {
              List<String> colNames = PgGeneratedModelUtil.getColNames(this);
              return colNames;
            }

            @Override
            public void setColNames(@NotNull List<String> colNames) {
              PgGeneratedModelUtil.setColNames(this, colNames);
            }

            @Override
            public void setColNames(String... colNames) {
              // Arrays.asList gives a fixed-size list view over the varargs array, which is passed
              // on to the list overload.
              setColNames(Arrays.asList(colNames));
            }

            @Override
            public boolean isDisabled() {
              return PgGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              PgGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isAutoCreated() {
              return PgGeneratedModelUtil.getAutoCreated(this);
            }

            // Seven boolean flags packed one bit each, all initially false.
            private byte
              _compact0 =
              (byte)(PropertyConverter.prepareCompact(
                PropertyConverter.compactBoolean(false), 6, 64) |
                     PropertyConverter.prepareCompact(
                       PropertyConverter.compactBoolean(false), 5, 32) |
                     PropertyConverter.prepareCompact(
                       PropertyConverter.compactBoolean(false), 4, 16) |
                     PropertyConverter.prepareCompact(
                       PropertyConverter.compactBoolean(false), 3, 8) |
                     PropertyConverter.prepareCompact(
                       PropertyConverter.compactBoolean(false), 2, 4) |
                     PropertyConverter.prepareCompact(
                       PropertyConverter.compactBoolean(false), 1, 2) |
                     PropertyConverter.prepareCompact(
                       PropertyConverter.compactBoolean(false), 0, 1));

            @Nullable
            private String
              myComment =
              null;

            @Nullable
            @Override
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String Comment) {
              // Fails if the model is frozen, so a frozen element's comment is never changed.
              checkFrozen();
              // Null is kept as null; a non-null comment passes through the shared deduplication
              // helper before it is stored.
              myComment = PgGeneratedModelUtil.deduplicateNullable(Comment);
            }
          }

        }
      }
    }
  }
}
