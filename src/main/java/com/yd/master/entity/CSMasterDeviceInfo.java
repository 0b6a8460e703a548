/*
 * Declares no fields or methods.
 */
package com.yd.master.entity;

public class CSMasterDeviceInfo {
}
