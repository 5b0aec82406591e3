/*
 * Stores a record's attributes in a private string-keyed HashMap, with chained setters and typed
 * getters that cast or convert values on read. The self type parameter M lets put and set return
 * the subclass, so calls can be chained. Ok.parseObj fills this map through _getAttrs with JSON
 * properties that fastjson did not map to fields.
 */
package com.wc310.gl.base.model;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({ "serial", "unchecked" })
public class Model<M extends Model> {

	private HashMap<String, Object> attrs = new HashMap<String, Object>();

	// Returns the live map, not a copy, so callers such as Ok.parseObj write straight into this
	// model's attributes.
	public Map<String, Object> _getAttrs() {
		return attrs;
	}

	public M put(String attr, Object value) {
		attrs.put(attr, value);
		return (M) this;
	}

	public M set(String attr, Object value) {
		return put(attr, value);
	}

	// The cast is unchecked here; a wrong target type only fails where the caller assigns the
	// result.
	public <T> T get(String attr) {
		return (T) attrs.get(attr);
	}

	public <T> T get(String attr, Object defaultValue) {
		Object result = attrs.get(attr);
		return (T) (result != null ? result : defaultValue);
	}

	public String getStr(String attr) {
		Object s = attrs.get(attr);
		return s != null ? s.toString() : null;
	}

	// Any Number is converted by its own intValue; a non-Number value throws ClassCastException,
	// and a missing key gives null.
	public Integer getInt(String attr) {
		Number n = (Number)  attrs.get(attr);
		return n != null ? n.intValue() : null;
	}

	public Long getLong(String attr) {
		Number n = (Number)  attrs.get(attr);
		return n != null ? n.longValue() : null;
	}

	public BigInteger getBigInteger(String attr) {
		return (BigInteger) attrs.get(attr);
	}

	public Date getDate(String attr) {
		return (Date)  attrs.get(attr);
	}

	public Time getTime(String attr) {
		return (Time)  attrs.get(attr);
	}

	public Timestamp getTimestamp(String attr) {
		return (Timestamp)  attrs.get(attr);
	}

	public Double getDouble(String attr) {
		Number n = (Number)  attrs.get(attr);
		return n != null ? n.doubleValue() : null;
	}

	public Float getFloat(String attr) {
		Number n = (Number)  attrs.get(attr);
		return n != null ? n.floatValue() : null;
	}

	public Short getShort(String attr) {
		Number n = (Number)  attrs.get(attr);
		return n != null ? n.shortValue() : null;
	}

	// Narrowing keeps only the low bits: a stored Long 300 reads back as byte 44.
	public Byte getByte(String attr) {
		Number n = (Number)  attrs.get(attr);
		return n != null ? n.byteValue() : null;
	}

	/**
	 * 缺少该属性时返回 false
	 */
	public Boolean getBoolean(String attr) {
		Object b = attrs.get(attr);
		if (b == null) {return false;}
		return (Boolean)b;
	}

	public BigDecimal getBigDecimal(String attr) {
		return (BigDecimal) attrs.get(attr);
	}

	public byte[] getBytes(String attr) {
		return (byte[])  attrs.get(attr);
	}

	public Number getNumber(String attr) {
		return (Number)  attrs.get(attr);
	}


	}
