/*
 * Declares realmGet$/realmSet$ pairs for each stored PointList field; the six p_ fields are all
 * Strings, so any arithmetic on p_sum, p_saled or p_cur_sum needs parsing first.
 */
package io.realm;

/**
 * Accessor pairs for each stored PointList field. credit and selectedCount are primitive ints.
 */
public interface PointListRealmProxyInterface {
    public String realmGet$p_id();
    public void realmSet$p_id(String value);
    public String realmGet$p_name();
    public void realmSet$p_name(String value);
    public String realmGet$p_cur_sum();
    public void realmSet$p_cur_sum(String value);
    public String realmGet$p_saled();
    public void realmSet$p_saled(String value);
    public String realmGet$p_sum();
    public void realmSet$p_sum(String value);
    /**
     * credit and selectedCount are the only int fields, so a reader sees 0 until a value is set.
     */
    public int realmGet$credit();
    public void realmSet$credit(int value);
    public String realmGet$p_image();
    public void realmSet$p_image(String value);
    public int realmGet$selectedCount();
    public void realmSet$selectedCount(int value);
}
