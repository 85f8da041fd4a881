// Stand-in for the MSA (MIIT) OAID SDK's identifier supplier.
package com.bun.supplier;

public interface IdSupplier {

    String getOAID();
}
