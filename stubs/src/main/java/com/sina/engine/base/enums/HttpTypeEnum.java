/*
 * Stand-in for the request engine's HTTP method enum (com.sina.engine is outside code that no
 * registry serves): how a RequestBuilder sends its request.
 */
package com.sina.engine.base.enums;

public enum HttpTypeEnum {
    get, post
}
