/*
 * Role events a game reports through submitUserInfo: create, enter server, level up.
 */
package com.yd.master.contacts;

public enum CSMasterGameAction {
    CREATE_ROLE, ENTER_SERVER, LEVEL_UP
}
