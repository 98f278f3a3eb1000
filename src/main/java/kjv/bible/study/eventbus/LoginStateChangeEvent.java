/*
 * Holds one int login state, meant to be one of the five constants.
 */
package kjv.bible.study.eventbus;

/**
 * 登录状态变更
 */

public class LoginStateChangeEvent {

    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_FAILED = 2;
    public static final int LOGOUT_SUCCESS = 3;
    public static final int LOGOUT_FAILED = 4;
    public static final int LOGOUT_UPDATE_PROFILE = 5;

    /**
     * The default of 0 matches none of the constants, but every constructor call overwrites it.
     */
    public int loginState = 0;

    public LoginStateChangeEvent(int state) {
        loginState = state;
    }
}
