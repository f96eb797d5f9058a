/*
 * Stand-in for the request engine's return-shape enum (com.sina.engine is outside code that no
 * registry serves): the data of a response is one model (object), a list of models (list), or
 * either, as the body has it (generic).
 */
package com.sina.engine.base.enums;

public enum ReturnDataClassTypeEnum {
    object, list, generic
}
