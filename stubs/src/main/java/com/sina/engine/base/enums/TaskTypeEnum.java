/*
 * Stand-in for the request engine's task-type enum (com.sina.engine is outside code that no
 * registry serves): where the return model of a callback came from, the network or the caller's
 * cache.
 */
package com.sina.engine.base.enums;

public enum TaskTypeEnum {
    getNet, getCache
}
