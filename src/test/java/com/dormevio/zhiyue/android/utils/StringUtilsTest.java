/*
 * Pins the behaviour of the string helpers for mobile-number checks, HTML escaping and joining,
 * using fixed inputs and exact expected outputs.
 */
package com.dormevio.zhiyue.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void mobileNumbers() {
        assertTrue(StringUtils.isMobileNumber("13812345678"));
        assertTrue(StringUtils.isMobileNumber("17012345678"));
        // Eleven digits is not enough: a number with this second digit is rejected, while the two
        // above are accepted.
        assertFalse(StringUtils.isMobileNumber("12812345678"));
        assertFalse(StringUtils.isMobileNumber("1381234567"));
        // Blank input is rejected, not trimmed and retried.
        assertFalse(StringUtils.isMobileNumber(" "));
    }

    @Test
    public void htmlTextEscapAndJoin() {
        assertEquals("&lt;a&gt; &amp; b", StringUtils.htmlTextEscap("<a> & b"));
        String plain = "无需转义";
        // Text with nothing to escape comes back as the very same instance, not a copy.
        assertSame(plain, StringUtils.htmlTextEscap(plain));
        // join puts the separator after every item, including the last.
        assertEquals("a,b,", StringUtils.join(Arrays.asList("a", "b"), ","));
        assertEquals("ab", StringUtils.join(Arrays.asList("a", "b"), " "));
    }
}
