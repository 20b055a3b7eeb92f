package com.bun.miitmdid.supplier.identifier;

/**
 * Supplies one kind of device identifier to IdentifierManager.
 */
public interface IdentifierSupplier {
}
