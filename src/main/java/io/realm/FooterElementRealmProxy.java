/*
 * Binds the FooterElement model to a Realm table. A static block declares the ten-column schema,
 * FooterElementColumnInfo resolves each property to a column key, and each proxy reads and writes
 * its fields directly on a row through those keys. A new proxy takes its Realm, row, column info
 * and default-value flag from the thread-local object context, which copyOrUpdate fills just
 * before each construction and clears afterwards. copyOrUpdate either returns an object that is
 * already managed, reuses a cached copy, overwrites the row with the same id, or inserts a new row
 * built from the source object's values.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;
import models.FooterElement;
import util.ExceptionFactory;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FooterElementRealmProxy extends FooterElement implements RealmObjectProxy {
    /**
     * Column keys used by every accessor; set from the object context in
     * realm$injectObjectContext, not by the constructor.
     */
    public FooterElementColumnInfo columnInfo;
    /**
     * Holds the Realm, row, construction state and acceptDefaultValue flag, and is also filled in
     * realm$injectObjectContext.
     */
    public ProxyState<FooterElement> proxyState;

    /**
     * Built once when the class loads, and describes the FooterElement table layout.
     */
    public static final OsObjectSchemaInfo SCHEMA_INFO;

    static {
        // The 10 here matches the ten addPersistedProperty calls below, so change both together
        // when a property is added or removed.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "FooterElement", false, 10, 0);
        RealmFieldType stringType = RealmFieldType.STRING;
        // id is the only property whose first flag is true. The rest of this class treats it as
        // the primary key: realmSet$id refuses changes and copyOrUpdate looks rows up by it.
        builder.addPersistedProperty("", "id", stringType, true, false, false);
        builder.addPersistedProperty("", "applicationId", stringType, false, false, false);
        builder.addPersistedProperty("", "applicationVersionId", stringType, false, false, false);
        builder.addPersistedProperty("", "bodyHtml", stringType, false, false, false);
        builder.addPersistedProperty("", "createDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "link", stringType, false, false, false);
        builder.addPersistedProperty("", "shopifyPageId", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("", "title", stringType, false, false, false);
        builder.addPersistedProperty("", "updateDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "active", RealmFieldType.BOOLEAN, false, false, false);
        SCHEMA_INFO = builder.build();
    }

    /**
     * The body dereferences proxyState, so realm$injectObjectContext must already have set it when
     * this line runs. setConstructionFinished then moves the setters from construction mode to
     * normal row writes.
     */
    public FooterElementRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Maps each FooterElement property to the column key that the proxy uses for row access.
     */
    public static final class FooterElementColumnInfo extends ColumnInfo {
        public long applicationIdIndex;
        public long applicationVersionIdIndex;
        public long bodyHtmlIndex;
        public long createDateIndex;
        public long idIndex;
        public long linkIndex;
        public long shopifyPageIdIndex;
        public long titleIndex;
        public long updateDateIndex;
        public long activeIndex;

        public FooterElementColumnInfo(OsSchemaInfo osSchemaInfo) {
            // The 10 matches the number of addColumnDetails calls below.
            super(10, true);

            OsObjectSchemaInfo objectSchemaInfo = osSchemaInfo.getObjectSchemaInfo("FooterElement");

            // Each call looks up the property in the FooterElement schema and returns its column
            // key; the Java field name and the column name are the same for every property here.
            this.idIndex = this.addColumnDetails("id", "id", objectSchemaInfo);
            this.applicationIdIndex = this.addColumnDetails("applicationId", "applicationId", objectSchemaInfo);
            this.applicationVersionIdIndex = this.addColumnDetails("applicationVersionId", "applicationVersionId", objectSchemaInfo);
            this.bodyHtmlIndex = this.addColumnDetails("bodyHtml", "bodyHtml", objectSchemaInfo);
            this.createDateIndex = this.addColumnDetails("createDate", "createDate", objectSchemaInfo);
            this.linkIndex = this.addColumnDetails("link", "link", objectSchemaInfo);
            this.shopifyPageIdIndex = this.addColumnDetails("shopifyPageId", "shopifyPageId", objectSchemaInfo);
            this.titleIndex = this.addColumnDetails("title", "title", objectSchemaInfo);
            this.updateDateIndex = this.addColumnDetails("updateDate", "updateDate", objectSchemaInfo);
            this.activeIndex = this.addColumnDetails("active", "active", objectSchemaInfo);
        }

        @Override
        public final void copy(ColumnInfo src, ColumnInfo dst) {
            // Both casts throw ClassCastException if either argument is another ColumnInfo
            // subclass; every column key is then copied from src to dst.
            final FooterElementColumnInfo src2 = (FooterElementColumnInfo) src;
            final FooterElementColumnInfo dst2 = (FooterElementColumnInfo) dst;

            dst2.idIndex = src2.idIndex;
            dst2.applicationIdIndex = src2.applicationIdIndex;
            dst2.applicationVersionIdIndex = src2.applicationVersionIdIndex;
            dst2.bodyHtmlIndex = src2.bodyHtmlIndex;
            dst2.createDateIndex = src2.createDateIndex;
            dst2.linkIndex = src2.linkIndex;
            dst2.shopifyPageIdIndex = src2.shopifyPageIdIndex;
            dst2.titleIndex = src2.titleIndex;
            dst2.updateDateIndex = src2.updateDateIndex;
            dst2.activeIndex = src2.activeIndex;
        }
    }

    /**
     * checkIfValid runs before the read, so access through an unusable Realm instance fails before
     * the row is touched. String columns are read without an isNull test, unlike the Date, Long
     * and Boolean getters.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$applicationId() {
        this.proxyState.realm.checkIfValid();
        return (String) this.proxyState.row.getString(this.columnInfo.applicationIdIndex);
    }

    /**
     * Two modes. While the proxy is under construction, the value is written through the Table
     * with the object key and the trailing true flag, and only when acceptDefaultValue is set;
     * copyOrUpdate sets that flag to false in both of its paths, so assignments during
     * construction leave the row as it is. After construction, the Realm is checked and the value
     * goes to the row, with null stored through setNull.
     */
    @Override
    public void realmSet$applicationId(String value) {
        ProxyState<FooterElement> proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = this.proxyState.row;
                if (value == null) {
                    row.getTable().setNull(this.columnInfo.applicationIdIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().setString(this.columnInfo.applicationIdIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            this.proxyState.realm.checkIfValid();
            if (value == null) {
                this.proxyState.row.setNull(this.columnInfo.applicationIdIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.applicationIdIndex, value);
            }
        }
    }

    /**
     * Same read path as realmGet$applicationId, on the applicationVersionId column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$applicationVersionId() {
        this.proxyState.realm.checkIfValid();
        return (String) this.proxyState.row.getString(this.columnInfo.applicationVersionIdIndex);
    }

    /**
     * Same two-mode write as realmSet$applicationId, on the applicationVersionId column.
     */
    @Override
    public void realmSet$applicationVersionId(String value) {
        ProxyState<FooterElement> proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = this.proxyState.row;
                if (value == null) {
                    row.getTable().setNull(this.columnInfo.applicationVersionIdIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().setString(this.columnInfo.applicationVersionIdIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            this.proxyState.realm.checkIfValid();
            if (value == null) {
                this.proxyState.row.setNull(this.columnInfo.applicationVersionIdIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.applicationVersionIdIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$bodyHtml() {
        this.proxyState.realm.checkIfValid();
        return (String) this.proxyState.row.getString(this.columnInfo.bodyHtmlIndex);
    }

    /**
     * Same two-mode write as realmSet$applicationId, on the bodyHtml column.
     */
    @Override
    public void realmSet$bodyHtml(String value) {
        ProxyState<FooterElement> proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = this.proxyState.row;
                if (value == null) {
                    row.getTable().setNull(this.columnInfo.bodyHtmlIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().setString(this.columnInfo.bodyHtmlIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            this.proxyState.realm.checkIfValid();
            if (value == null) {
                this.proxyState.row.setNull(this.columnInfo.bodyHtmlIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.bodyHtmlIndex, value);
            }
        }
    }

    /**
     * getDate is called only after isNull returns false, so a null cell returns null without
     * reaching getDate.
     */
    @Override
    @SuppressWarnings("cast")
    public Date realmGet$createDate() {
        this.proxyState.realm.checkIfValid();
        if (this.proxyState.row.isNull(this.columnInfo.createDateIndex)) {
            return null;
        }
        return (Date) this.proxyState.row.getDate(this.columnInfo.createDateIndex);
    }

    /**
     * Follows the realmSet$applicationId pattern but writes with setDate; a null Date clears the
     * cell through setNull.
     */
    @Override
    public void realmSet$createDate(Date value) {
        ProxyState<FooterElement> proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = this.proxyState.row;
                if (value == null) {
                    row.getTable().setNull(this.columnInfo.createDateIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().setDate(this.columnInfo.createDateIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            this.proxyState.realm.checkIfValid();
            if (value == null) {
                this.proxyState.row.setNull(this.columnInfo.createDateIndex);
            } else {
                this.proxyState.row.setDate(this.columnInfo.createDateIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        this.proxyState.realm.checkIfValid();
        return (String) this.proxyState.row.getString(this.columnInfo.idIndex);
    }

    /**
     * The value is never written here. During construction the call is ignored, and afterwards
     * every call throws the exception built by ExceptionFactory.create, even when the value equals
     * the current id. The id column is filled only through OsObjectBuilder in copyOrUpdate.
     */
    @Override
    public void realmSet$id(String value) {
        ProxyState<FooterElement> proxyState = this.proxyState;
        if (!proxyState.underConstruction) {
            // Primary Key
            throw ExceptionFactory.create(proxyState.realm, "Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$link() {
        this.proxyState.realm.checkIfValid();
        return (String) this.proxyState.row.getString(this.columnInfo.linkIndex);
    }

    /**
     * Same two-mode write as realmSet$applicationId, on the link column.
     */
    @Override
    public void realmSet$link(String value) {
        ProxyState<FooterElement> proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = this.proxyState.row;
                if (value == null) {
                    row.getTable().setNull(this.columnInfo.linkIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().setString(this.columnInfo.linkIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            this.proxyState.realm.checkIfValid();
            if (value == null) {
                this.proxyState.row.setNull(this.columnInfo.linkIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.linkIndex, value);
            }
        }
    }

    /**
     * isNull is checked first so that a null cell returns null rather than a number read from the
     * row.
     */
    @Override
    @SuppressWarnings("cast")
    public Long realmGet$shopifyPageId() {
        this.proxyState.realm.checkIfValid();
        if (this.proxyState.row.isNull(this.columnInfo.shopifyPageIdIndex)) {
            return null;
        }
        return (Long) this.proxyState.row.getLong(this.columnInfo.shopifyPageIdIndex);
    }

    /**
     * Same pattern as the other setters; a null Long is routed to setNull, and setLong receives
     * only non-null values.
     */
    @Override
    public void realmSet$shopifyPageId(Long value) {
        ProxyState<FooterElement> proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = this.proxyState.row;
                if (value == null) {
                    row.getTable().setNull(this.columnInfo.shopifyPageIdIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().setLong(this.columnInfo.shopifyPageIdIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            this.proxyState.realm.checkIfValid();
            if (value == null) {
                this.proxyState.row.setNull(this.columnInfo.shopifyPageIdIndex);
            } else {
                this.proxyState.row.setLong(this.columnInfo.shopifyPageIdIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$title() {
        this.proxyState.realm.checkIfValid();
        return (String) this.proxyState.row.getString(this.columnInfo.titleIndex);
    }

    /**
     * Same two-mode write as realmSet$applicationId, on the title column.
     */
    @Override
    public void realmSet$title(String value) {
        ProxyState<FooterElement> proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = this.proxyState.row;
                if (value == null) {
                    row.getTable().setNull(this.columnInfo.titleIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().setString(this.columnInfo.titleIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            this.proxyState.realm.checkIfValid();
            if (value == null) {
                this.proxyState.row.setNull(this.columnInfo.titleIndex);
            } else {
                this.proxyState.row.setString(this.columnInfo.titleIndex, value);
            }
        }
    }

    /**
     * Like realmGet$createDate, returns null for a null cell before getDate is reached.
     */
    @Override
    @SuppressWarnings("cast")
    public Date realmGet$updateDate() {
        this.proxyState.realm.checkIfValid();
        if (this.proxyState.row.isNull(this.columnInfo.updateDateIndex)) {
            return null;
        }
        return (Date) this.proxyState.row.getDate(this.columnInfo.updateDateIndex);
    }

    @Override
    public void realmSet$updateDate(Date value) {
        ProxyState<FooterElement> proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = this.proxyState.row;
                if (value == null) {
                    row.getTable().setNull(this.columnInfo.updateDateIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().setDate(this.columnInfo.updateDateIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            this.proxyState.realm.checkIfValid();
            if (value == null) {
                this.proxyState.row.setNull(this.columnInfo.updateDateIndex);
            } else {
                this.proxyState.row.setDate(this.columnInfo.updateDateIndex, value);
            }
        }
    }

    /**
     * isNull is checked first so that a null cell returns null rather than a false read from the
     * row.
     */
    @Override
    @SuppressWarnings("cast")
    public Boolean realmGet$active() {
        this.proxyState.realm.checkIfValid();
        if (this.proxyState.row.isNull(this.columnInfo.activeIndex)) {
            return null;
        }
        return (Boolean) this.proxyState.row.getBoolean(this.columnInfo.activeIndex);
    }

    /**
     * Same pattern as the other setters, using setBoolean for non-null values and setNull for
     * null.
     */
    @Override
    public void realmSet$active(Boolean value) {
        ProxyState<FooterElement> proxyState = this.proxyState;
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = this.proxyState.row;
                if (value == null) {
                    row.getTable().setNull(this.columnInfo.activeIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().setBoolean(this.columnInfo.activeIndex, row.getObjectKey(), value, true);
                }
            }
        } else {
            this.proxyState.realm.checkIfValid();
            if (value == null) {
                this.proxyState.row.setNull(this.columnInfo.activeIndex);
            } else {
                this.proxyState.row.setBoolean(this.columnInfo.activeIndex, value);
            }
        }
    }

    /**
     * Exposes the per-object state to code that sees only RealmObjectProxy, such as the
     * managed-object check at the start of copyOrUpdate.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm file path, the table's class name and the 64-bit object key with the 17/31
     * scheme. The key is folded to 32 bits by XOR of its halves: key 5 folds to 5, and key
     * 4294967296 (2^32) folds to 1. Equal proxies share all three inputs and so hash alike; equals
     * also compares frozen state and version, so equal hashes do not imply equality.
     */
    @Override
    public int hashCode() {
        BaseRealm realm = this.proxyState.realm;
        String path = realm.configuration.canonicalPath;
        String tableName = this.proxyState.row.getTable().getClassName();
        long rowIndex = this.proxyState.row.getObjectKey();

        int result = 17;
        result = 31 * result + ((path != null) ? path.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (FooterElementRealmProxy.class != obj.getClass()) return false;
        FooterElementRealmProxy other = (FooterElementRealmProxy) obj;

        BaseRealm realm = this.proxyState.realm;
        BaseRealm otherRealm = other.proxyState.realm;
        String path = realm.configuration.canonicalPath;
        String otherPath = otherRealm.configuration.canonicalPath;
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // A frozen view and a live view of the same row are unequal, as are two views pinned to
        // different versions.
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }

        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = this.proxyState.row.getTable().getClassName();
        String otherTableName = other.proxyState.row.getTable().getClassName();

        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return this.proxyState.row.getObjectKey() == other.proxyState.row.getObjectKey();
    }

    // Copies the object into the Realm, or updates the row with the same primary key when update is set.
    @SuppressWarnings("cast")
    public static FooterElement copyOrUpdate(Realm realm, FooterElementColumnInfo columnInfo, FooterElement object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> excludeFields) {
        // A managed, non-frozen object attached to a Realm is returned uncopied when its Realm has
        // the same canonical path, and is rejected with IllegalArgumentException when that Realm
        // belongs to another thread. A managed object from a different file falls through and is
        // copied like an unmanaged one.
        if (object instanceof RealmObjectProxy
                && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).realmGet$proxyState().realm != null) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            BaseRealm realm1 = proxy.realmGet$proxyState().realm;
            if (realm1.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (realm1.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                return object;
            }
        }
        // The thread-local context carries the Realm, row and column info into
        // realm$injectObjectContext while a proxy is being constructed.
        final BaseRealm.RealmObjectContext threadLocalRealmState = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        // The cache maps source objects to the proxies already produced for them, so within calls
        // that share the map, one source object yields one managed object.
        Object obj = cache.get(object);
        if (obj != null) {
            return (FooterElement) obj;
        }

        FooterElement realmObject = null;

        // With update set, the row is looked up by id; a null id matches the first row whose id is
        // null.
        if (update) {
            Table table = realm.schema.getTable(FooterElement.class);
            long pkColumnIndex = columnInfo.idIndex;
            String value = ((FooterElementInterface) object).realmGet$id();
            long objKey;
            if (value == null) {
                objKey = table.findFirstNull(pkColumnIndex);
            } else {
                objKey = table.findFirstString(pkColumnIndex, value);
            }
            // No existing row, so update is switched off and the code below inserts a new row
            // instead.
            if (objKey == Table.NO_MATCH) {
                update = false;
            } else {
                // The context must be filled before new FooterElementRealmProxy() because the
                // proxy reads it while being constructed. acceptDefaultValue false keeps
                // construction-time assignments from changing the existing row, and the finally
                // block clears the context even if construction throws.
                try {
                    UncheckedRow row = table.getUncheckedRow(objKey);
                    List<String> excludedFields = Collections.emptyList();
                    threadLocalRealmState.realm = realm;
                    threadLocalRealmState.row = row;
                    threadLocalRealmState.columnInfo = columnInfo;
                    threadLocalRealmState.acceptDefaultValue = false;
                    threadLocalRealmState.excludeFields = excludedFields;
                    realmObject = new FooterElementRealmProxy();
                    // The proxy is cached before its row is overwritten below; its getters read
                    // the row directly, so it returns the new values.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    threadLocalRealmState.clear();
                }
            }
        }

        // All ten source values are passed to the builder together with excludeFields, and
        // updateExistingTopLevelObject applies them to the row that has the same id.
        if (update) {
            Table table = realm.schema.getTable(FooterElement.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, excludeFields);
            builder.addString(columnInfo.idIndex, ((FooterElementInterface) object).realmGet$id());
            builder.addString(columnInfo.applicationIdIndex, ((FooterElementInterface) object).realmGet$applicationId());
            builder.addString(columnInfo.applicationVersionIdIndex, ((FooterElementInterface) object).realmGet$applicationVersionId());
            builder.addString(columnInfo.bodyHtmlIndex, ((FooterElementInterface) object).realmGet$bodyHtml());
            builder.addDate(columnInfo.createDateIndex, ((FooterElementInterface) object).realmGet$createDate());
            builder.addString(columnInfo.linkIndex, ((FooterElementInterface) object).realmGet$link());
            builder.addInteger(columnInfo.shopifyPageIdIndex, ((FooterElementInterface) object).realmGet$shopifyPageId());
            builder.addString(columnInfo.titleIndex, ((FooterElementInterface) object).realmGet$title());
            builder.addDate(columnInfo.updateDateIndex, ((FooterElementInterface) object).realmGet$updateDate());
            builder.addBoolean(columnInfo.activeIndex, ((FooterElementInterface) object).realmGet$active());

            builder.updateExistingTopLevelObject();
        } else {
            // Insert path, also reached when the update lookup found no row.
            Object cachedObj = cache.get(object);
            if (cachedObj != null) {
                realmObject = (FooterElement) cachedObj;
            } else {
                Table table = realm.schema.getTable(FooterElement.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, excludeFields);
                builder.addString(columnInfo.idIndex, ((FooterElementInterface) object).realmGet$id());
                builder.addString(columnInfo.applicationIdIndex, ((FooterElementInterface) object).realmGet$applicationId());
                builder.addString(columnInfo.applicationVersionIdIndex, ((FooterElementInterface) object).realmGet$applicationVersionId());
                builder.addString(columnInfo.bodyHtmlIndex, ((FooterElementInterface) object).realmGet$bodyHtml());
                builder.addDate(columnInfo.createDateIndex, ((FooterElementInterface) object).realmGet$createDate());
                builder.addString(columnInfo.linkIndex, ((FooterElementInterface) object).realmGet$link());
                builder.addInteger(columnInfo.shopifyPageIdIndex, ((FooterElementInterface) object).realmGet$shopifyPageId());
                builder.addString(columnInfo.titleIndex, ((FooterElementInterface) object).realmGet$title());
                builder.addDate(columnInfo.updateDateIndex, ((FooterElementInterface) object).realmGet$updateDate());
                builder.addBoolean(columnInfo.activeIndex, ((FooterElementInterface) object).realmGet$active());

                // createNewObject inserts a row carrying all ten values, the id included, and
                // returns it for the new proxy.
                UncheckedRow row = builder.createNewObject();
                BaseRealm.RealmObjectContext threadLocalState = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
                RealmSchema schema = realm.schema;

                // Column info on this path comes from the schema after checkIndices, not from the
                // columnInfo argument that the update path uses.
                schema.checkIndices();
                ColumnInfo col = schema.columnIndices.getColumnInfo(FooterElement.class);
                List<String> excludedFields = Collections.emptyList();
                threadLocalState.realm = realm;
                threadLocalState.row = row;
                threadLocalState.columnInfo = col;
                // As in the update path, acceptDefaultValue false keeps assignments made during
                // construction from overwriting the values just inserted.
                threadLocalState.acceptDefaultValue = false;
                threadLocalState.excludeFields = excludedFields;
                realmObject = new FooterElementRealmProxy();
                // The context is cleared right after construction, so a later proxy on this thread
                // does not pick up this row.
                threadLocalState.clear();
                cache.put(object, (RealmObjectProxy) realmObject);
            }
        }

        // Either a proxy on the updated row or a proxy on the newly inserted row; the early
        // returns above cover managed and cached objects.
        return realmObject;
    }

    /**
     * Later calls return at the null check, so the state set during construction is never
     * replaced. The first call copies columnInfo, Realm, row, acceptDefaultValue and excludeFields
     * from the thread-local context, which copyOrUpdate fills before each new
     * FooterElementRealmProxy().
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext threadLocalRealmState = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        this.columnInfo = (FooterElementColumnInfo) threadLocalRealmState.columnInfo;
        this.proxyState = new ProxyState<>(this);
        proxyState.realm = threadLocalRealmState.realm;
        proxyState.row = threadLocalRealmState.row;
        proxyState.acceptDefaultValue = threadLocalRealmState.acceptDefaultValue;
        proxyState.excludeFields = threadLocalRealmState.excludeFields;
    }
}
