package com.ibm.pdp.pac.publishing.tool;

import com.ibm.pdp.maf.rpp.kernel.Element;
import com.ibm.pdp.maf.rpp.kernel.RadicalElement;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * An item of the schema tree of a model class: the class itself, or one of the features (attribute,
 * composition, aggregation) given by the getters of its interface
 * 
 */
public class PacSchemaItem {

	/**
	 * The kinds of schema items
	 */
	public enum SchemaItemKind {
		_CLASS, _ATTRIBUTE, _COMPOSITION, _AGGREGATION
	}

	/** the getter prefix */
	private static final String _GET = "get"; //$NON-NLS-1$

	/** the kind */
	private SchemaItemKind _kind;

	/** the class of the item (the element class for a feature) */
	private Class<?> _clazz;

	/** the getter of a feature, null for a class */
	private Method _method;

	/** the item this feature belongs to, null for a class */
	private PacSchemaItem _parent;

	/** the children, computed on first request */
	private List<PacSchemaItem> _children;

	/**
	 * Constructor of a class item
	 * 
	 * @param clazz
	 *            the model access interface
	 */
	public PacSchemaItem(Class<?> clazz) {
		_kind = SchemaItemKind._CLASS;
		_clazz = clazz;
	}

	/**
	 * Constructor of a feature item
	 * 
	 * @param parent
	 *            the item the feature belongs to
	 * @param method
	 *            the getter of the feature
	 */
	private PacSchemaItem(PacSchemaItem parent, Method method) {
		_kind = getKind(method);
		_method = method;
		_parent = parent;
		_clazz = isMultiple(method) ? getGenericClass(method) : method.getReturnType();
	}

	/**
	 * Gets the kind of feature a getter gives
	 * 
	 * @param method
	 *            the method
	 * @return the kind, or null when the method is not a public no-argument getter
	 */
	public static SchemaItemKind getKind(Method method) {
		if (!Modifier.isPublic(method.getModifiers()) || method.getParameterCount() > 0 || method.getReturnType() == void.class
				|| !method.getName().startsWith(_GET)) {
			return null;
		}
		Class<?> type = isMultiple(method) ? getGenericClass(method) : method.getReturnType();
		if (isChildOf(type, RadicalElement.class)) {
			return SchemaItemKind._AGGREGATION;
		}
		if (isChildOf(type, Element.class)) {
			return SchemaItemKind._COMPOSITION;
		}
		return SchemaItemKind._ATTRIBUTE;
	}

	/**
	 * Does the getter give a list ?
	 * 
	 * @param method
	 *            the method
	 * @return the answer
	 */
	public static boolean isMultiple(Method method) {
		return List.class.isAssignableFrom(method.getReturnType());
	}

	/**
	 * Is a class a child of another one ?
	 * 
	 * @param aClass
	 *            the class to check, may be null
	 * @param motherClass
	 *            the mother class
	 * @return the answer
	 */
	public static boolean isChildOf(Class<?> aClass, Class<?> motherClass) {
		return aClass != null && motherClass.isAssignableFrom(aClass);
	}

	/**
	 * Gets the class used as type argument of the method return type
	 * 
	 * @param method
	 *            the method
	 * @return the single class argument of the generic return type, or null
	 */
	public static Class<?> getGenericClass(Method method) {
		Type genericType = method.getGenericReturnType();
		if (genericType instanceof ParameterizedType) {
			Type[] arguments = ((ParameterizedType) genericType).getActualTypeArguments();
			if (arguments.length == 1 && arguments[0] instanceof Class) {
				return (Class<?>) arguments[0];
			}
		}
		return null;
	}

	/**
	 * @return the kind
	 */
	public SchemaItemKind getKind() {
		return _kind;
	}

	/**
	 * Gets the features of a class or of a composition, sorted by simple name
	 * 
	 * @return the children, empty for an attribute or an aggregation
	 */
	public List<PacSchemaItem> getChildren() {
		if (_children == null) {
			_children = new ArrayList<PacSchemaItem>();
			if (_kind == SchemaItemKind._CLASS || _kind == SchemaItemKind._COMPOSITION) {
				for (Method method : _clazz.getMethods()) {
					if (getKind(method) != null) {
						_children.add(new PacSchemaItem(this, method));
					}
				}
				_children.sort(new Comparator<PacSchemaItem>() {

					public int compare(PacSchemaItem item1, PacSchemaItem item2) {
						return item1.getSimpleName().compareTo(item2.getSimpleName());
					}
				});
			}
		}
		return _children;
	}

	/**
	 * @return the item this feature belongs to, null for a class
	 */
	public PacSchemaItem getParent() {
		return _parent;
	}

	/**
	 * @return the class name, or the getter name for a feature
	 */
	public String getName() {
		return _method == null ? _clazz.getName() : _method.getName();
	}

	/**
	 * @return the class simple name, or the getter name without its prefix for a feature
	 */
	public String getSimpleName() {
		return _method == null ? _clazz.getSimpleName() : _method.getName().substring(_GET.length());
	}

	/**
	 * @return the getter of a feature, null for a class
	 */
	public Method getMethod() {
		return _method;
	}

	/**
	 * @return the class, or the element class of a feature
	 */
	public Class<?> getClazz() {
		return _clazz;
	}
}
