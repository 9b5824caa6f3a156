/*
 * Declares a getter and setter pair for each Screening field, each typed int or String, so code
 * holding a Screening can reach its values through this interface. Unlike the nCount of
 * ScreeningInfo, which is a String, nCount here is an int.
 */
package io.realm;

public interface ScreeningRealmProxyInterface {
    public int realmGet$idNo();
    public void realmSet$idNo(int value);
    public String realmGet$sTitle();
    public void realmSet$sTitle(String value);
    public String realmGet$sAuthorName();
    public void realmSet$sAuthorName(String value);
    public int realmGet$nWordCount();
    public void realmSet$nWordCount(int value);
    public String realmGet$sSummary();
    public void realmSet$sSummary(String value);
    public int realmGet$likeCount();
    public void realmSet$likeCount(int value);
    public int realmGet$nCount();
    public void realmSet$nCount(int value);
    public int realmGet$flag();
    public void realmSet$flag(int value);
    public int realmGet$branchNo();
    public void realmSet$branchNo(int value);
    public int realmGet$isLect();
    public void realmSet$isLect(int value);
    public int realmGet$isPract();
    public void realmSet$isPract(int value);
    public int realmGet$isCourse();
    public void realmSet$isCourse(int value);
    public int realmGet$isMiclass();
    public void realmSet$isMiclass(int value);
}
