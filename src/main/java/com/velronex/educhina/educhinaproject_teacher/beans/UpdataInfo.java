/*
 * Holds one downloadable textbook-data record as a Realm object, with type, name, id, flag and url
 * strings. The public getters and setters never touch the fields directly. They go through the
 * realmGet$/realmSet$ methods of UpdataInfoRealmProxyInterface, so the same calls work on an
 * unmanaged instance and on one managed by Realm.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import io.realm.RealmObject;
import io.realm.UpdataInfoRealmProxyInterface;

/**
 * 教材数据包下载信息（Realm 保存）
 */
public class UpdataInfo extends RealmObject implements UpdataInfoRealmProxyInterface {
    private String type;
    private String name;
    private String id;
    private String flag;
    private String url;

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getFlag() {
        return realmGet$flag();
    }

    public void setFlag(String flag) {
        realmSet$flag(flag);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    /**
     * On an unmanaged instance these accessors just read and write the plain fields. For a managed
     * object, Realm's proxy subclass overrides them to reach the stored row, which is why the
     * public accessors must call them rather than the fields.
     */
    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String value) {
        this.type = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public String realmGet$flag() {
        return flag;
    }

    @Override
    public void realmSet$flag(String value) {
        this.flag = value;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$url(String value) {
        this.url = value;
    }
}
