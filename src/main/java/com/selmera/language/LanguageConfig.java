/*
 * Holds the current language code as a mutable static field that starts as "en".
 */
package com.selmera.language;

public final class LanguageConfig {
	public static String language = "en";
}
