/*
 * Stand-in for the ad SDK's AdModel (outside ad service, not rebuilt): an ad as handed to a tap
 * listener; actionUrl is the page the tap opens.
 */
package com.sina.sinaadsdk.returnmodel;

import java.io.Serializable;

public class AdModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String actionUrl;

    public String getActionUrl() {
        return actionUrl;
    }
}
