/*
 * Stand-in for the push SDK's Recommendation (outside push service, not rebuilt): a pushed item.
 * uuid identifies the push; messageId is the id or URL of what it opens. A screen opened from a
 * push it has no record of keeps an empty one (null uuid) to know it came from a push.
 */
package com.sina.sinagame.push.recommendations;

import java.io.Serializable;

public abstract class Recommendation implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public String messageId;

    public String getUuid() {
        return uuid;
    }
}
