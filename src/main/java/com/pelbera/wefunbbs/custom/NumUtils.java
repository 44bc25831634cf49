package com.pelbera.wefunbbs.custom;

public class NumUtils {

    /**
     * A password is 6 to 16 letters and digits with at least one of each.
     */
    public static boolean passWordVerify(String password) {
        return password != null && password.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");
    }
}
