package com.zenbefen.android.factory.constants;

/**
 * Base of the media modules' api constants.
 */
public class ModMixMediaBaseApi {
}
