/*
 * Stand-in for the Baidu auto-update SDK's update-check callback (com.baidu.autoupdatesdk, outside
 * code that no registry serves). The app's callback implements none of its members, so it has
 * none here.
 */
package com.baidu.autoupdatesdk;

public interface b {
}
