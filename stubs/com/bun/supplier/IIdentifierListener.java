// Stand-in for the MSA (MIIT) OAID SDK's result listener.
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
