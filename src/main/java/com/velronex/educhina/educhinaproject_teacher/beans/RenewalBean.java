/*
 * Describes one renewal price option together with the counts remaining, through plain getters and
 * setters. The same class is nested inside itself as priceInfo, so one response can carry an outer
 * wrapper and an inner price record. A UI-only select flag sits beside the fields.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

public class RenewalBean {

    private String priceName;
    private int priceId;

    /**
     * Self-typed field: an outer RenewalBean can hold another RenewalBean here, and each level
     * exposes the full set of fields. Nothing stops a chain, so readers must choose which level
     * they read, and it is null until set.
     */
    private RenewalBean priceInfo;

    /**
     * Reference to a RenewalRemain holding freeTimes, feeTime and canTest; null until setRemain is
     * called.
     */
    private RenewalRemain remain;
    /**
     * A float price sits beside the String NPrice. The two are set separately and never converted
     * into each other here, so they can disagree.
     */
    private float price;
    private int unitCount;
    private int priceType;
    private String areaCode;
    private int idPriceNo;
    /**
     * NMonths and validMonths are separate ints; neither is computed from the other.
     */
    private int NMonths;
    private String testCode;
    /**
     * Kept as a string; callers that need arithmetic must parse it themselves and handle a value
     * that is not a number.
     */
    private String NPrice;
    private int idCreateUser;
    private String tmCreateTime;
    private int validMonths;
    private String chPriceName;
    private String chCloseStatus;
    private String chSoftwareCode;
    private int NSoftware;
    /**
     * priceUnit and unitCount are independent ints with no relation enforced here.
     */
    private  int priceUnit;

    /**
     * Defaults to false. It is read through isSelect, the boolean getter form, and is not tied to
     * any other field.
     */
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getNSoftware() {
        return NSoftware;
    }

    /**
     * The parameter shadows the field of the same name, so this. is needed to assign the field.
     */
    public void setNSoftware(int NSoftware) {
        this.NSoftware = NSoftware;
    }


    public String getChPriceName() {
        return chPriceName;
    }

    public void setChPriceName(String chPriceName) {
        this.chPriceName = chPriceName;
    }

    public int getIdCreateUser() {
        return idCreateUser;
    }

    public void setIdCreateUser(int idCreateUser) {
        this.idCreateUser = idCreateUser;
    }

    public String getTmCreateTime() {
        return tmCreateTime;
    }

    public void setTmCreateTime(String tmCreateTime) {
        this.tmCreateTime = tmCreateTime;
    }

    public String getChCloseStatus() {
        return chCloseStatus;
    }

    public void setChCloseStatus(String chCloseStatus) {
        this.chCloseStatus = chCloseStatus;
    }

    public int getNMonths() {
        return NMonths;
    }

    public void setNMonths(int NMonths) {
        this.NMonths = NMonths;
    }

    public int getIdPriceNo() {
        return idPriceNo;
    }

    public void setIdPriceNo(int idPriceNo) {
        this.idPriceNo = idPriceNo;
    }

    public String getChSoftwareCode() {
        return chSoftwareCode;
    }

    public void setChSoftwareCode(String chSoftwareCode) {
        this.chSoftwareCode = chSoftwareCode;
    }

    public String getNPrice() {
        return NPrice;
    }

    public void setNPrice(String NPrice) {
        this.NPrice = NPrice;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getTestCode() {
        return testCode;
    }

    public void setTestCode(String testCode) {
        this.testCode = testCode;
    }

    public int getValidMonths() {
        return validMonths;
    }

    public void setValidMonths(int validMonths) {
        this.validMonths = validMonths;
    }

    public int getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(int priceUnit) {
        this.priceUnit = priceUnit;
    }

    public int getPriceId() {
        return priceId;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public String getPriceName() {
        return priceName;
    }

    public void setPriceName(String priceName) {
        this.priceName = priceName;
    }

    public RenewalBean getPriceInfo() {
        return priceInfo;
    }

    /**
     * Stores the given reference as is; passing this object itself would make getPriceInfo return
     * the same instance.
     */
    public void setPriceInfo(RenewalBean priceInfo) {
        this.priceInfo = priceInfo;
    }

    public RenewalRemain getRemain() {
        return remain;
    }

    public void setRemain(RenewalRemain remain) {
        this.remain = remain;
    }
}
