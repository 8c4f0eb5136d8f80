// Stand-in for the device-id (OAID) SDK com.bun.miitmdid, which no registry serves.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
