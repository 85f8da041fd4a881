/*
 * Empty marker interface that BridgeImpl implements, declaring no methods.
 */
package com.za.consultation.framework.html.js_bridge;

public interface IBridge {
}
