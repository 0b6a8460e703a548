/*
 * The return type of onGetMemberInfo; it declares no fields or methods.
 */
package com.yd.master.entity.member;

public class CSMasterMemberInfo {
}
