package model;

import io.realm.RealmObject;
import io.realm.ShopMetaProxyInterface;

/**
 * A piece of store metadata kept in Realm: a key and its value within a group, with a weight and a
 * rank for ordering. The realmGet$/realmSet$ members read and write the fields of the same name.
 */
public class ShopMeta extends RealmObject implements ShopMetaProxyInterface {
    private String keyName;
    private String groupName;
    private String valueName;
    private Double weight;
    private Integer rank;

    @Override
    public String realmGet$keyName() {
        return keyName;
    }

    @Override
    public void realmSet$keyName(String value) {
        this.keyName = value;
    }

    @Override
    public String realmGet$groupName() {
        return groupName;
    }

    @Override
    public void realmSet$groupName(String value) {
        this.groupName = value;
    }

    @Override
    public String realmGet$valueName() {
        return valueName;
    }

    @Override
    public void realmSet$valueName(String value) {
        this.valueName = value;
    }

    @Override
    public Double realmGet$weight() {
        return weight;
    }

    @Override
    public void realmSet$weight(Double value) {
        this.weight = value;
    }

    @Override
    public Integer realmGet$rank() {
        return rank;
    }

    @Override
    public void realmSet$rank(Integer value) {
        this.rank = value;
    }
}
