package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's share record, passed to share listeners.
 */
public class SocializeEntity {
}
