/*
 * Stand-in for the request engine's response parser (com.sina.engine is outside code that no
 * registry serves): fills return model classes from JSON by field name. A field's declared type
 * decides how its value is read: text, numbers, booleans, enums, nested models, and lists or arrays
 * of any of these (the list's element type comes from its generic declaration).
 */
package com.sina.engine.base.request.parser;

import com.sina.engine.base.enums.ReturnDataClassTypeEnum;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class JsonModelParser {

    private JsonModelParser() {
    }

    /**
     * Turns the envelope's data into the return model: one model for object, an ArrayList of
     * models for list, whichever the data is for generic. Null when there is no data.
     */
    public static Object parse(Object data, Class<?> cls, ReturnDataClassTypeEnum type) throws Exception {
        if (data == null || data == JSONObject.NULL || cls == null) {
            return null;
        }
        boolean asList = type == ReturnDataClassTypeEnum.list
                || (type == ReturnDataClassTypeEnum.generic && data instanceof JSONArray);
        if (asList) {
            if (!(data instanceof JSONArray)) {
                return new ArrayList<Object>();
            }
            return toList((JSONArray) data, cls);
        }
        if (data instanceof JSONObject) {
            return fill((JSONObject) data, cls);
        }
        return convert(data, cls);
    }

    private static ArrayList<Object> toList(JSONArray array, Type elementType) throws Exception {
        ArrayList<Object> list = new ArrayList<Object>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(convert(array.opt(i), elementType));
        }
        return list;
    }

    /** Makes an instance of cls and sets every field whose name is a key of json. */
    public static <T> T fill(JSONObject json, Class<T> cls) throws Exception {
        Constructor<T> ctor = cls.getDeclaredConstructor();
        ctor.setAccessible(true);
        T model = ctor.newInstance();
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                String name = field.getName();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()
                        || !seen.add(name) || !json.has(name)) {
                    continue;
                }
                Object value = convert(json.opt(name), field.getGenericType());
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                field.setAccessible(true);
                field.set(model, value);
            }
        }
        return model;
    }

    private static Object convert(Object json, Type type) throws Exception {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (type instanceof WildcardType) {
            type = ((WildcardType) type).getUpperBounds()[0];
        }
        Class<?> raw = rawClass(type);
        if (raw == Object.class) {
            return json instanceof JSONObject || json instanceof JSONArray ? json.toString() : json;
        }
        if (raw == String.class || raw == CharSequence.class) {
            return String.valueOf(json);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw) || raw == Boolean.class
                || raw == Character.class) {
            return scalar(json, raw);
        }
        if (raw.isEnum()) {
            return enumValue(json, raw);
        }
        if (raw.isArray() || type instanceof GenericArrayType) {
            Type component = type instanceof GenericArrayType
                    ? ((GenericArrayType) type).getGenericComponentType() : raw.getComponentType();
            JSONArray array = json instanceof JSONArray ? (JSONArray) json : new JSONArray().put(json);
            Object result = Array.newInstance(rawClass(component), array.length());
            for (int i = 0; i < array.length(); i++) {
                Object v = convert(array.opt(i), component);
                if (v != null) {
                    Array.set(result, i, v);
                }
            }
            return result;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            JSONArray array = json instanceof JSONArray ? (JSONArray) json : new JSONArray().put(json);
            ArrayList<Object> list = toList(array, typeArgument(type, 0));
            if (raw.isAssignableFrom(ArrayList.class)) {
                return list;
            }
            if (raw.isAssignableFrom(LinkedHashSet.class)) {
                return new LinkedHashSet<Object>(list);
            }
            @SuppressWarnings("unchecked")
            Collection<Object> c = (Collection<Object>) raw.getDeclaredConstructor().newInstance();
            c.addAll(list);
            return c;
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(json instanceof JSONObject)) {
                return null;
            }
            JSONObject obj = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            Type valueType = typeArgument(type, 1);
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(obj.opt(key), valueType));
            }
            return map;
        }
        if (json instanceof JSONObject) {
            return fill((JSONObject) json, raw);
        }
        return null;
    }

    private static Object scalar(Object json, Class<?> raw) {
        String text = String.valueOf(json).trim();
        if (raw == boolean.class || raw == Boolean.class) {
            if (json instanceof Boolean) {
                return json;
            }
            if (json instanceof Number) {
                return ((Number) json).doubleValue() != 0;
            }
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        if (raw == char.class || raw == Character.class) {
            return text.isEmpty() ? null : text.charAt(0);
        }
        BigDecimal number;
        if (json instanceof Number) {
            number = new BigDecimal(json.toString());
        } else if (json instanceof Boolean) {
            number = ((Boolean) json) ? BigDecimal.ONE : BigDecimal.ZERO;
        } else {
            try {
                number = new BigDecimal(text);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (raw == int.class || raw == Integer.class) {
            return number.intValue();
        } else if (raw == long.class || raw == Long.class) {
            return number.longValue();
        } else if (raw == double.class || raw == Double.class) {
            return number.doubleValue();
        } else if (raw == float.class || raw == Float.class) {
            return number.floatValue();
        } else if (raw == short.class || raw == Short.class) {
            return number.shortValue();
        } else if (raw == byte.class || raw == Byte.class) {
            return number.byteValue();
        } else if (raw == BigDecimal.class) {
            return number;
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Object json, Class<?> raw) {
        Object[] constants = raw.getEnumConstants();
        if (json instanceof Number) {
            int i = ((Number) json).intValue();
            return i >= 0 && i < constants.length ? constants[i] : null;
        }
        try {
            return Enum.valueOf((Class) raw, String.valueOf(json));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) {
                return args[index];
            }
        }
        return Object.class;
    }
}
