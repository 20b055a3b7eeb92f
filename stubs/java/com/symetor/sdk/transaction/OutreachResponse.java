package com.symetor.sdk.transaction;

/**
 * Replacement for the bank's transaction SDK: the base of a reply; the bank's JSON fills the
 * subclass's fields of the same names.
 */
public class OutreachResponse {
}
