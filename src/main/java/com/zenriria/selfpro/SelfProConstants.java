package com.zenriria.selfpro;

/**
 * Shared constants of the SelfPro sync; the service implements it.
 */
public interface SelfProConstants {
}
