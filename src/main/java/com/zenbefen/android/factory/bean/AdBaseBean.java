package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Stand-in for the ad service's pre-roll data: the ad service is not part of this program, so
 * an ad in an answer is only recognised, never played.
 */
public class AdBaseBean implements Serializable {
}
