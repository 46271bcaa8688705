/*
 * Helpers for random strings, whole-file text reading and writing, substring extraction, MD5 hex
 * digests and null checks, plus reflection-based conversion between objects with public fields and
 * JSON. toJSONByBean and toBeanByJSON mirror each other: both walk the public fields, pick
 * handling by the suffix of the field's type name, and recurse into nested objects and into lists
 * of objects. The only shared state is the SecureRandom that randomString creates on first use.
 */
package com.lorreno.opensdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {
	/**
	 * 26 lowercase letters, 26 uppercase letters and 10 digits, 62 characters in all, matching the
	 * bound randomString draws from.
	 */
	static final String VEC = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

	/**
	 * Created on the first randomString call and reused after that.
	 */
	private static Random random;

	/**
	 * Appends one character per iteration, so a length of zero or less returns an empty string.
	 */
	public static String randomString(int length) {
		if (random == null)
			random = new SecureRandom();
		String s = "";
		int pos = 0;
		for (int i = 0; i < length; i++) {
			// nextInt(62) yields 0 to 61, which covers every index of the 62-character alphabet;
			// for example 0 gives 'a' and 61 gives '0'.
			pos = random.nextInt(62);
			s += "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".charAt(pos);
		}
		return s;
	}

	/**
	 * Reads the file in 1024-byte chunks and decodes each chunk with the platform default charset.
	 * Returns null if the file cannot be opened or read, and closes the stream in finally on both
	 * paths.
	 */
	public static String readTxtfile(File file) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			StringBuilder builder = new StringBuilder();
			byte[] xx = new byte[1024];
			int line = -1;
			while ((line = fis.read(xx)) != -1) {
				// Only the bytes filled by this read are decoded, so a short final chunk does not
				// repeat bytes left from the previous read.
				builder.append(new String(xx, 0, line));
			}
			return builder.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static String readTxtfile(String path) {
		return readTxtfile(new File(path));
	}

	/**
	 * FileOutputStream without append replaces any existing content. The text is encoded with the
	 * default charset, and the method returns true only when both write and flush complete.
	 */
	public static boolean saveTxtfile(String path, String txt) {
		File file = new File(path);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(txt.getBytes());
			fos.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	public static String repeatString(String str, int count) {
		String ss = "";
		for (int i = 0; i < count; i++) {
			ss += str;
		}
		return ss;
	}

	/**
	 * An empty string makes substring(0, 1) throw StringIndexOutOfBoundsException, and case is
	 * changed using the default locale.
	 */
	public static String firstLetterUpperCase(String str) {
		return str.substring(0, 1).toUpperCase(Locale.getDefault()) + str.substring(1);
	}

	public static String firstLetterLowerCase(String str) {
		return str.substring(0, 1).toLowerCase(Locale.getDefault()) + str.substring(1);
	}

	/**
	 * Searches for right only after the end of left. For "a[b]c[d]" with "[" and "]": x=1, n=2,
	 * m=3, so the result is "b".
	 */
	public static String getSubString(String str, String left, String right) {
		int x = str.indexOf(left);
		if (x < 0)
			return null;
		int n = x + left.length();
		int m = str.indexOf(right, n);
		if (m < 0)
			return null;

		return str.substring(n, m);
	}

	/**
	 * Finds the last right marker, then the last left marker at or before it. For "a[b]c[d]": m=7,
	 * x=5, so the result is substring(6, 7), which is "d".
	 */
	public static String getSubStringFromLast(String str, String left, String right) {
		int m = str.lastIndexOf(right);
		if (m < 0)
			return null;
		int x = str.lastIndexOf(left, m);
		if (x < 0)
			return null;
		return str.substring(x + left.length(), m);
	}

	/**
	 * Returns the 16-byte digest as 32 lowercase hex characters, or null if MD5 is unavailable.
	 */
	public static String md5hex(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] md5 = md.digest(str.getBytes());

			StringBuilder builder = new StringBuilder(md5.length * 2);
			for (byte b : md5) {
				// Masking turns the signed byte into 0 to 255. Values below 0x10 print as one
				// digit, so a leading zero keeps each byte two characters wide; for example 0x0a
				// becomes "0a".
				int v = b & 0xFF;
				if (v < 0x10)
					builder.append("0");
				builder.append(Integer.toHexString(v));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Writes only public fields: primitive-named numbers and booleans raw, strings through
	 * JSONObject.quote, lists as arrays, and anything else by recursion. An IllegalAccessException
	 * stops the field loop, but "}" is still appended.
	 */
	public static String toJSONByBean(Object bean) {
		StringBuilder s = new StringBuilder("{");
		try {
			for (Field field : bean.getClass().getFields()) {
				String typeName = field.getType().getName();

				if (typeName.endsWith("int") || typeName.endsWith("long") || typeName.endsWith("double") || typeName.endsWith("boolean")) {
					s.append("\"").append(field.getName()).append("\":").append(field.get(bean)).append(",");
				} else if (typeName.endsWith("String")) {
					s.append("\"").append(field.getName()).append("\":").append(JSONObject.quote((String) field.get(bean))).append(",");
				} else if (typeName.endsWith("List")) {
					s.append("\"").append(field.getName()).append("\":[");
					List list = (List) field.get(bean);
					if (list.size() != 0) {
						// The element kind is taken from the first element's runtime class and
						// then applied to the whole list.
						String listTypeName = list.get(0).getClass().getName();
						if (listTypeName.endsWith("Integer") || listTypeName.endsWith("Long") || listTypeName.endsWith("Double") || listTypeName.endsWith("Boolean")) {
							for (Object obj : list) {
								s.append(obj).append(",");
							}
						} else if (listTypeName.endsWith("String")) {
							for (String obj : (List<String>) list) {
								s.append(JSONObject.quote(obj)).append(",");
							}
						} else {
							for (Object obj : list) {
								s.append(toJSONByBean(obj)).append(",");
							}
						}
						// drop the trailing comma
						s.replace(s.length() - 1, s.length(), "");
					}
					s.append("],");
				} else {
					// A null field becomes JSON null; any other value is serialized as a nested
					// object.
					s.append("\"").append(field.getName()).append("\":").append(field.get(bean) == null ? "null" : toJSONByBean(field.get(bean))).append(",");
				}
			}
			// drop the trailing comma, but keep the opening brace when there are no fields
			if (s.length() > 1)
				s.replace(s.length() - 1, s.length(), "");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		s.append("}");
		return s.toString();
	}

	/**
	 * Needs a public no-argument constructor for newInstance. Missing keys get the opt defaults:
	 * 0, false, NaN for double and "" for String. Any exception is printed and the bean is
	 * returned as filled so far, or null if construction failed.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <T> T toBeanByJSON(JSONObject obj, Class<T> type) {
		T bean = null;
		try {
			bean = type.newInstance();
			for (Field field : type.getFields()) {
				String typeName = field.getType().getName();
				if (typeName.endsWith("int")) {
					field.set(bean, obj.optInt(field.getName()));
				} else if (typeName.endsWith("long")) {
					field.set(bean, obj.optLong(field.getName()));
				} else if (typeName.endsWith("double")) {
					field.set(bean, obj.optDouble(field.getName()));
				} else if (typeName.endsWith("boolean")) {
					field.set(bean, obj.optBoolean(field.getName()));
				} else if (typeName.endsWith("String")) {
					field.set(bean, obj.optString(field.getName()));
				} else if (typeName.endsWith("List")) {
					JSONArray array = obj.optJSONArray(field.getName());
					if (array != null) {
						// The element class comes from the field's declared generic argument, so
						// the field must be declared as List with a class argument.
						Class listType = (Class) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];

						String listTypeName = listType.getName();
						// Values are appended to the list the new bean already holds, so the bean
						// must create that list itself.
						List list = (List) field.get(bean);
						if (listTypeName.endsWith("Integer")) {
							for (int i = 0; i < array.length(); i++) {
								list.add(array.optInt(i));
							}
						} else if (listTypeName.endsWith("Long")) {
							for (int i = 0; i < array.length(); i++) {
								list.add(array.optLong(i));
							}
						} else if (listTypeName.endsWith("Double")) {
							for (int i = 0; i < array.length(); i++) {
								list.add(array.optDouble(i));
							}
						} else if (listTypeName.endsWith("Boolean")) {
							for (int i = 0; i < array.length(); i++) {
								list.add(array.optBoolean(i));
							}
						} else if (listTypeName.endsWith("String")) {
							for (int i = 0; i < array.length(); i++) {
								list.add(array.optString(i));
							}
						} else {
							for (int i = 0; i < array.length(); i++) {
								list.add(toBeanByJSON(array.optJSONObject(i), listType));
							}
						}
					}
				} else {
					// A nested bean is built only when the key holds a JSON object; otherwise the
					// field is set to null.
					if (obj.optJSONObject(field.getName()) != null) {
						field.set(bean, toBeanByJSON(obj.optJSONObject(field.getName()), field.getType()));
					} else {
						field.set(bean, null);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}


	public static long generateUUID() {

		// Returns the current time in milliseconds.
		return System.currentTimeMillis();
	}

	public static boolean checkNUll(Object a) {
		return a == null;
	}

	/**
	 * Each overload returns true if at least one of its arguments is null.
	 */
	public static boolean checkNUll(Object a, Object b) {
		return a == null || b == null;
	}

	public static boolean checkNUll(Object a, Object b, Object c) {
		return a == null || b == null || c == null;
	}

	public static boolean checkNUll(Object a, Object b, Object c, Object d) {
		return a == null || b == null || c == null | d == null;
	}
}
