/*
 * Shared app block used by the init, login, register and open/close bodies, holding five strings
 * with plain accessors.
 */
package com.belvanix.migamesdk.bean.req.ReqPublicBody;

public class ReqBodyApp {

    /**
     * Field names mix underscores and camel case as they stand, and accessor names follow them,
     * such as getBundle_id.
     */
    private String bundle_id;
    private String id;
    private String package_id;
    private String version;
    /**
     * versionCode is a String like version, so nothing here checks that it is numeric.
     */
    private String versionCode;

    public String getBundle_id() {
        return bundle_id;
    }

    public String getId() {
        return id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
