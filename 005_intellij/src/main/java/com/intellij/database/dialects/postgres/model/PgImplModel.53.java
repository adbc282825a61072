package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.properties.PgDateInputStyle;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTablespace;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.database.util.Casing;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class,
                                                                          PgImplModel::new);

  /**
   * Light form of the root. Tablespaces nest inside it because the shared tablespace meta object
   * is built here, and the full Root reuses this class's META.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
    /**
     * The root has no reference properties, so a null array is handed to the root meta object.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    static final class LightTablespace extends BaseModel.LightBaseRegularElement implements PgTablespace {
      private BasicReference myOwner = null;

      @Override
      @Nullable
      public BasicReference getOwnerRef() {
        return myOwner;
      }

      @Override
      public void setOwnerRef(@Nullable BasicReference ref_) {
        myOwner = ref_;
      }

      /**
       * A tablespace never has children; its meta object is built with a null child-kind array.
       */
      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Writes only values that differ from their defaults: null strings, NO_NAME, false flags, an
       * empty option list, an object id of Long.MIN_VALUE and a state number of 0 are left out.
       * The import below fills the same defaults back in for absent keys, so a round trip keeps
       * every value. Changing a default here means changing it in importProperties and _PROPERTIES
       * too.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String comment = getComment();
        if (comment != null) {
          consumer.accept("Comment", PropertyConverter.export(comment));
        }
        String location = getLocation();
        if (location != null) {
          consumer.accept("Location", PropertyConverter.export(location));
        }
        String name = getName();
        // NO_NAME is the placeholder for an unnamed element and is never written out.
        if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
        // Long.MIN_VALUE marks an object id that was never set, so it is not exported.
        if (objectId != Long.MIN_VALUE) {
          consumer.accept("ObjectId", PropertyConverter.export(objectId));
        }
        List<String> options = getOptions();
        if (!options.isEmpty()) {
          consumer.accept("Options", PropertyConverter.exportListOfString(options));
        }
        boolean outdated = isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
        long stateNumber = getStateNumber();
        if (stateNumber != 0L) {
          consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
        }
        BasicReference owner = getOwnerRef();
        PgGeneratedModelUtil.refImporter();
        // The owner reference is written through the importer's own format, so importReference
        // below can read it back.
        BasicRefImporter.exportReference(owner, OWNER_REF, consumer);
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        importProperties(this, _properties);
      }

      /**
       * Static so the same reading code can serve as the meta object's deserializer and the
       * instance method. Every setter runs on each call, so a key that is absent resets its
       * property to the default instead of keeping the old value.
       */
      static void importProperties(@NotNull PgTablespace _obj, @NotNull NameValueGetter<String> _properties) {
        String comment = _properties.get("Comment");
        String location = _properties.get("Location");
        String name = _properties.get("Name");
        String nameQuoted = _properties.get("NameQuoted");
        String nameScripted = _properties.get("NameScripted");
        String nameSurrogate = _properties.get("NameSurrogate");
        String objectId = _properties.get("ObjectId");
        String options = _properties.get("Options");
        String outdated = _properties.get("Outdated");
        String stateNumber = _properties.get("StateNumber");
        _obj.setComment((comment != null) ? PropertyConverter.importString(comment) : null);
        _obj.setLocation((location != null) ? PropertyConverter.importString(location) : null);
        // A missing name becomes NO_NAME rather than null, matching the export, which skips
        // NO_NAME.
        _obj.setName((name != null) ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted((nameQuoted != null) ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted((nameScripted != null) ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate((nameSurrogate != null) ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setObjectId((objectId != null) ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
        // Absent options become an empty list, never null, so the isEmpty check in export can't
        // hit null.
        _obj.setOptions((options != null) ? PropertyConverter.importListOfString(options) : Collections.emptyList());
        _obj.setOutdated((outdated != null) ? PropertyConverter.importBoolean(outdated) : false);
        _obj.setStateNumber((stateNumber != null) ? PropertyConverter.importLong(stateNumber) : 0L);
        _obj.setOwnerRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OWNER_REF, _properties));
      }

      /**
       * Defaults here must equal the ones used in exportProperties and importProperties. The
       * entries are in alphabetical order, like the export and import code.
       */
      static final BasicMetaProperty<PgTablespace, ?>[] _PROPERTIES = new BasicMetaProperty[] {
              new BasicMetaProperty<>(LightTablespace.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(LightTablespace.LOCATION, null, PgGPlumBaseTablespace::getLocation,
                                      PgGPlumBaseTablespace::setLocation, 0),
              new BasicMetaProperty<>(LightTablespace.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(LightTablespace.NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                      BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(LightTablespace.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                      BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(LightTablespace.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                      BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(LightTablespace.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId,
                                      BasicModIdentifiedElement::setObjectId, 1),
              new BasicMetaProperty<>(LightTablespace.OPTIONS, Collections.emptyList(), PgGPlumBaseTablespace::getOptions,
                                      (given0, given1) -> ((PgGPlumBaseTablespace)given0).setOptions((List)given1), 0),
              new BasicMetaProperty<>(LightTablespace.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(LightTablespace.STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber,
                                      PgBaseCatalogObject::setStateNumber, 1)
      };
      static final BasicMetaProperty<PgTablespace, ?>[] _REFERENCES = new BasicMetaProperty[] {
              new BasicMetaReference<>(LightTablespace.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)
      };
      static BasicMetaObject<PgTablespace> META = new BasicMetaObject<>(ObjectKind.TABLESPACE, PgTablespace.class, LightTablespace::new,
                                                                        LightTablespace::importProperties, _PROPERTIES, _REFERENCES, null);

      @Override
      @NotNull
      public BasicMetaObject<PgTablespace> getMetaObject() {
        return META;
      }
    }

    /**
     * The child kinds are listed in the same order as Root.getFamilies: databases, roles,
     * tablespaces.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties,
                                                                _PROPERTIES, _REFERENCES, new BasicMetaObject[] {LightDatabase.META, LightRole.META,
                                                                                                                 LightTablespace.META});

    @Override
    @NotNull
    public BasicMetaObject<PgRoot> getMetaObject() {
      return META;
    }
  }

  /**
   * Full root of a Postgres model, holding one naming-identifying family for each child kind. Its
   * meta object is the shared LightRoot.META.
   */
  static final class Root extends BaseModel.BaseRoot<PgRoot> implements PgRoot {
    private final BaseModel.BaseNamingIdentifyingFamily<Database> myDatabases =
      new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.DATABASE, Database::new);
    private final BaseModel.BaseNamingIdentifyingFamily<Role> myRoles =
      new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.ROLE, Role::new);
    private final BaseModel.BaseNamingIdentifyingFamily<Tablespace> myTablespaces =
      new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.TABLESPACE, Tablespace::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    private Root(@NotNull PgImplModel model) {
      super(model);
    }

    @Override
    @Nullable
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Exports through the delegate, so the root's stored values come from there.
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Runs the meta object's deserializer, LightRoot::importProperties, against this root.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children come out family by family, in getFamilies order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myDatabases, myRoles, myTablespaces);
    }

    @Override
    public boolean hasChildren() {
      // True as soon as any one of the three families holds an element.
      return !myDatabases.isEmpty() || !myRoles.isEmpty() || !myTablespaces.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return PgGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return PgGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return PgGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return PgGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Only another Pg root has a defined order; any other element compares as equal.
      if (!(other instanceof PgRoot)) {
        return 0;
      }
      return PgGeneratedModelUtil.getDisplayOrder(this, (PgRoot)other);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return PgGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @NotNull
    public Casing getDefaultCasing() {
      // Always plain lower casing, whatever setDefaultCasing was given.
      return BasicNamespace.PLAIN_LOWER_CASING;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      // the casing is fixed, so the given value is ignored
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // A root with no parent has no database and returns null.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @NotNull
    public BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<? extends PgDatabase> getDatabases() {
      return myDatabases;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<? extends PgRole> getRoles() {
      return myRoles;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<? extends PgTablespace> getTablespaces() {
      return myTablespaces;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Must map the same kinds as getFamilies. Any other kind, ROOT included, gets null, so
      // callers must handle a missing family.
      if (kind == ObjectKind.DATABASE) {
        return myDatabases;
      }
      if (kind == ObjectKind.ROLE) {
        return myRoles;
      }
      if (kind == ObjectKind.TABLESPACE) {
        return myTablespaces;
      }
      return null;
    }

    @Override
    @Nullable
    public PgDateInputStyle getDateStyle() {
      return getDelegate().getDateStyle();
    }
  }
}
