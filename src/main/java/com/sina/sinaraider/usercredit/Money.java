package com.sina.sinaraider.usercredit;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An amount of money in yuan, kept as the decimal string the server sends ("12.30"). A value that
 * does not parse counts as zero.
 */
public class Money implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value = "0.00";

	public Money() {
	}

	public Money(String value) {
		setValue(value);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		// Null becomes "0.00" so getBigDecimal never parses null; any other string is kept as
		// sent.
		this.value = value == null ? "0.00" : value;
	}

	public void objectUpdate(Money money) {
		if (money != null) {
			setValue(money.getValue());
		}
	}

	public BigDecimal getBigDecimal() {
		try {
			return new BigDecimal(value.trim());
		} catch (Exception e) {
			return BigDecimal.ZERO;
		}
	}

	public double getDouble() {
		return getBigDecimal().doubleValue();
	}

	/** The amount in fen (hundredths of a yuan), as the payment requests send it: "12.30" gives "1230". */
	public String getValueByFen() {
		// ROUND_DOWN drops digits below a fen, toward zero: "12.305" gives "1230".
		return getBigDecimal().movePointRight(2).setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
	}

	/** The whole yuan, "12" for "12.30". */
	public String getInteger() {
		return getBigDecimal().setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
	}

	/** The two decimals after the point, "30" for "12.30". */
	public String getDecimal() {
		// abs drops the sign, so "-12.30" gives "30"; scale 2 and toPlainString always leave a
		// point to split at.
		String scaled = getBigDecimal().abs().setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
		return scaled.substring(scaled.indexOf('.') + 1);
	}

	@Override
	public String toString() {
		return value;
	}
}
