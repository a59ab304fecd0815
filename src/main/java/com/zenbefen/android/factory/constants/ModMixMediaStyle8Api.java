/*
 * String constants for the style-8 mixed-media module, adding to the base API constants three page
 * identifiers and three lowercase keys used as names.
 */
package com.zenbefen.android.factory.constants;

public class ModMixMediaStyle8Api extends ModMixMediaBaseApi {
	
	public static final String MIX_VOD_DETAIL="ModMixMediaStyle8VodDetail1"; //点播详情
	public static final String MIX_VOD_PLAYER="ModMixMediaStyle8VodDetail2"; //点播播放器
	public static final String MIX_LIVE_DETAIL="ModMixMediaStyle8LiveDetail1"; //直播详情
	public static final String JMDB_COLUMN="jmdb_column";
	public static final String SUB_COLUMN="sub_column";
	public static final String CHANNEL_NODE="channel_node";
	
}
