/*
 * Server details from the init reply, with every value kept as a String.
 */
package com.belvanix.migamesdk.bean.result.ResultInit;

/**
 * Server part of the init reply; run_env "test" marks the test environment.
 */
public class ResultInitServer {
    private String run_env;
    /**
     * Timestamp and version are text and are not parsed or compared here.
     */
    private String timestamp;
    private String version;

    public String getRun_env() {
        return run_env;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public void setRun_env(String run_env) {
        this.run_env = run_env;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
