package com.ccbsdk.api;

/**
 * Stand-in for the bank's H5 SDK (not rebuilt): the answer to a third-party SDK call the bank's
 * page asked for.
 */
public interface ResponseThirdSDKListener {
}
