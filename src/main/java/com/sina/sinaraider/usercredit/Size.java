package com.sina.sinaraider.usercredit;

/**
 * A size in bytes, read in megabytes for the cache figure in the settings.
 */
public class Size {

	private long value;

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public double getMSize() {
		// Divides by 1024 twice: 5,242,880 bytes gives 5.0 MB.
		return value / (1024.0 * 1024.0);
	}
}
