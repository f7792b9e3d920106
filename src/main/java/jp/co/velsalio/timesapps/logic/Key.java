/*
 * Marks a method parameter with a key string for an associative array; runtime retention lets
 * reflection read it.
 */
package jp.co.velsalio.timesapps.logic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Key {

	/**
	 * 連想配列用キー
	 */
	String value();
}
