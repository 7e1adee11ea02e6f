package com.dormevio.zhiyue.android.utils.bitmap;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageCache {

	/**
	 * The disk-cache file name of a URL: the hex MD5 digest of it.
	 */
	public static String hashKeyForDisk(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			// %032x keeps leading zeros, so every name is 32 hex characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// The fallback string hash can be negative and shorter than 32 characters.
			return String.valueOf(key.hashCode());
		}
	}
}
