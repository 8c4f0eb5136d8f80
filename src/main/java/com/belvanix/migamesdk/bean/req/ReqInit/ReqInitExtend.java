/*
 * Carries twenty-five device detail strings for the init request's device block, each with a plain
 * getter and setter and no checks. Every field stays null until its setter runs, and setters keep
 * whatever string they are given, empty or not. toString renders only a subset of the fields as
 * text.
 */
package com.belvanix.migamesdk.bean.req.ReqInit;

public class ReqInitExtend {
    private String adid;
    private String brand;
    private String hardware;
    private String imei;
    /**
     * imei2 and meid2 are separate from imei and meid, so setting one of a pair leaves the other
     * unchanged.
     */
    private String imei2;
    /**
     * Kept as a String like every other field here; any number or flag form is left to whoever
     * fills it, since nothing in this class parses it.
     */
    private String landscape;
    private String lang;
    private String mac;
    private String meid;
    private String meid2;
    private String model;
    private String name;
    private String network;
    private String oaid;
    private String os;
    private String osv;
    private String product;
    private String scale;
    private String screen;
    private String simulator;
    private String udid;
    private String vaid;
    private String vendor;
    private String version;
    private String wifi;

    public String getAdid() {
        return adid;
    }

    public String getBrand() {
        return brand;
    }

    public String getHardware() {
        return hardware;
    }

    public String getImei() {
        return imei;
    }

    public String getImei2() {
        return imei2;
    }

    public String getLandscape() {
        return landscape;
    }

    public String getLang() {
        return lang;
    }

    public String getMac() {
        return mac;
    }

    public String getMeid() {
        return meid;
    }

    public String getMeid2() {
        return meid2;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getNetwork() {
        return network;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOs() {
        return os;
    }

    public String getOsv() {
        return osv;
    }

    public String getProduct() {
        return product;
    }

    public String getScale() {
        return scale;
    }

    public String getScreen() {
        return screen;
    }

    public String getSimulator() {
        return simulator;
    }

    public String getUdid() {
        return udid;
    }

    public String getVaid() {
        return vaid;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVersion() {
        return version;
    }

    public String getWifi() {
        return wifi;
    }

    /**
     * Each setter stores the string as passed; a later call replaces the value, and passing null
     * returns the field to its unset state.
     */
    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setLandscape(String landscape) {
        this.landscape = landscape;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public void setMeid2(String meid2) {
        this.meid2 = meid2;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setSimulator(String simulator) {
        this.simulator = simulator;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }


    /**
     * Builds text from eight fields only: imei, imei2, meid, adid, oaid, model, hardware and osv,
     * in that order; the other seventeen are left out. Each appears as name='value', entries are
     * split by a blank line, and every entry after the first starts with a space. String
     * concatenation prints a null field as null inside the quotes, so with imei set to "a" and
     * imei2 unset the text begins imei='a', a blank line, then imei2='null' after a space.
     */
    @Override
    public String toString() {
        return "imei='" + imei + "'\n\n" +
                " imei2='" + imei2 + "'\n\n" +
                " meid='" + meid + "'\n\n" +
                " adid='" + adid + "'\n\n" +
                " oaid='" + oaid + "'\n\n" +
                " model='" + model + "'\n\n" +
                " hardware='" + hardware + "'\n\n" +
                " osv='" + osv + "'";
    }

}
