/*
 * Holds one LTS user ID and password pair, set once by the constructor and only read afterwards.
 */
package com.bravelia.bms.ui.screens.Logger;

public class LTSCredentials { 
    private String _userID;
    private String _pw;

    public LTSCredentials(String userID, String pw) {
        _userID = userID;
        _pw = pw;
    }

    public String getUserID() {
        return _userID;
    }

    public String getPassword() {
        return _pw;
    }
}
