/*
 * Checks the validators used by the account screens: password form, equality of two passwords,
 * mobile number form and email form.
 */
package com.velrivik.lib.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserVerifyUtilTest {

    @Test
    public void passwordRulesOfTheAccountScreens() {
        assertTrue(UserVerifyUtil.isPassword("abc123"));
        // "abc123" passes, but "abc12" is one character short and the underscore in "abc_123" is
        // not accepted.
        assertFalse(UserVerifyUtil.isPassword("abc12"));
        assertFalse(UserVerifyUtil.isPassword("abc_123"));
        // Two empty strings are equal, yet they do not count as consistent passwords.
        assertFalse(UserVerifyUtil.iSPasswordConsistent("", ""));
        assertFalse(UserVerifyUtil.iSPasswordConsistent("abc123", "abc124"));
    }

    @Test
    public void phoneAndEmailFormats() {
        assertTrue(UserVerifyUtil.isMobileNumber("13800000001"));
        // A number starting with 12 is refused where one starting with 13 is accepted, and a comma
        // inside the digits also fails.
        assertFalse(UserVerifyUtil.isMobileNumber("12800000001"));
        assertFalse(UserVerifyUtil.isMobileNumber("15,12345678"));
        assertTrue(UserVerifyUtil.isEmail("boss@example.com"));
        // The short local part "ab" is enough to fail the email check, while "boss" passes.
        assertFalse(UserVerifyUtil.isEmail("ab@example.com"));
    }
}
