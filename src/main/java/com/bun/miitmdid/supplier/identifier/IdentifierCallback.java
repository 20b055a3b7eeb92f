package com.bun.miitmdid.supplier.identifier;

/**
 * Told by IdentifierManager when the identifiers are ready.
 */
public interface IdentifierCallback {
}
