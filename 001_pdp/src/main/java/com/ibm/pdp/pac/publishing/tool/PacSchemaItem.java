package com.ibm.pdp.pac.publishing.tool;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * TODO skeleton
 */
public class PacSchemaItem {

	public enum SchemaItemKind {
		_CLASS, _ATTRIBUTE, _COMPOSITION, _AGGREGATION
	}

	private Class<?> _clazz;

	public PacSchemaItem(Class<?> clazz) {
		_clazz = clazz;
	}

	public static SchemaItemKind getKind(Method method) {
		return null;
	}

	public static boolean isMultiple(Method method) {
		return false;
	}

	public static boolean isChildOf(Class<?> aClass, Class<?> motherClass) {
		return false;
	}

	public static Class<?> getGenericClass(Method method) {
		return null;
	}

	public SchemaItemKind getKind() {
		return SchemaItemKind._CLASS;
	}

	public List<PacSchemaItem> getChildren() {
		return new ArrayList<PacSchemaItem>();
	}

	public PacSchemaItem getParent() {
		return null;
	}

	public String getName() {
		return _clazz.getName();
	}

	public String getSimpleName() {
		return _clazz.getSimpleName();
	}

	public Method getMethod() {
		return null;
	}

	public Class<?> getClazz() {
		return _clazz;
	}
}
