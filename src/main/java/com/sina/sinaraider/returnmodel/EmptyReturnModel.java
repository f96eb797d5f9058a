package com.sina.sinaraider.returnmodel;

import java.io.Serializable;

/**
 * A response that carries nothing beyond its result and message.
 */
public class EmptyReturnModel implements Serializable {

	/**
	 * Keep at 1: a new value breaks deserializing instances written before the change.
	 */
	private static final long serialVersionUID = 1L;
}
